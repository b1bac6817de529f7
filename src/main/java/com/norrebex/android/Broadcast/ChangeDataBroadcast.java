/*
 * Keeps the locally cached shares and questions consistent with praise, reply and delete actions.
 * The static send helpers broadcast intents limited to this app's package. onReceive maps each
 * action string to a handler, and the handler reads an id or a serialized CommentsItem from the
 * intent. It then does its database work in an AsyncTask started through AsyncUtil: it loads the
 * cached row, adjusts its counts with the item's own methods and writes it back. The lazily
 * created helpers are built with mContext, which onReceive sets, so a helper first requested
 * before any delivery would be given a null context.
 */
package com.norrebex.android.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.FriendPublicTimeLineItem;
import com.norrebex.android.Bean.QuestionTimeLineItem;
import com.norrebex.android.Bean.SelectPublicTimeLineItem;
import com.norrebex.android.Dao.CommentsHelper;
import com.norrebex.android.Dao.ConversationHelper;
import com.norrebex.android.Dao.FriendPublicHelper;
import com.norrebex.android.Dao.LetterHelper;
import com.norrebex.android.Dao.MentionsHelper;
import com.norrebex.android.Dao.PraiseHelper;
import com.norrebex.android.Dao.QuestionHelper;
import com.norrebex.android.Dao.SelectPublicDataHelper;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.AsyncUtil;

/**
 * 在数据发生改变时接收广播，并更新对应的数据库。
 */
public class ChangeDataBroadcast extends BroadcastReceiver {
    private static final String TAG = "ChangeDataBroadcast";
    /**
     * Overwritten by every onReceive call. A helper keeps the context that was current when it was
     * first created and is never rebuilt.
     */
    private Context mContext;

    /**
     * Sent by the M timeline adapters before a praise request: this receiver marks the cached
     * share (both generations' timeline tables) as praised, and open M screens get
     * "praise_action".
     */
    public static void sendPraiseBroadcast(String weibo_id) {
        // Each call sends two intents. The first carries an action that onReceive dispatches to a
        // database handler. The second goes to screens listening for "praise_action", with the
        // share id under "reply_praise_data".
        send(new Intent("action_praise_weibo").putExtra("weibo_id", weibo_id));
        send(new Intent("praise_action").putExtra("reply_praise_data", weibo_id));
    }

    /**
     * The reverse of sendPraiseBroadcast, also used to roll back a praise the server refused.
     */
    public static void sendUnPraiseBroadcast(String weibo_id) {
        // The database side runs doUnPraise and clears the praise flag in the discover table, so
        // calling this after sendPraiseBroadcast returns both tables to their earlier state.
        send(new Intent("action_unpraise_weibo").putExtra("weibo_id", weibo_id));
        send(new Intent("un_praise_action").putExtra("reply_praise_data", weibo_id));
    }

    /**
     * A comment was deleted on the server: the cached share or question loses one comment, and
     * open M screens remove it through "delect_comments_action".
     */
    public static void sendDelectCommentBroadcast(CommentsItem commentsItem) {
        // A question id that is null or empty marks a comment on a share. For example, a comment
        // whose question_id is "" goes to action_delete_weibo_comment, and one with a non-empty
        // question_id goes to action_delete_question_comment.
        String action = TextUtils.isEmpty(commentsItem.getQuestion_id()) ? "action_delete_weibo_comment"
                : "action_delete_question_comment";
        // The whole CommentsItem travels as a serializable extra. The handler needs its weibo or
        // question id to find the row whose count is decremented.
        send(new Intent(action).putExtra("commentsItem", commentsItem));
        send(new Intent("delect_comments_action").putExtra("delect_comments_data", commentsItem));
    }

    /**
     * The signed-in user changed (login, register, edited profile): M screens rebuild their views.
     */
    public static void sendChangeUserInfoSuccess() {
        send(new Intent("change_userinfo_success_action"));
    }

    /**
     * Nothing in this receiver's onReceive handles this action; only other listeners react to it.
     */
    public static void sendChangePasswordSuccess() {
        send(new Intent("change_password_success_action"));
    }

    /**
     * Uses the application context from ShareInApplication, so static callers need no Context of
     * their own. setPackage limits delivery to receivers inside this app's package.
     */
    private static void send(Intent intent) {
        Context context = ShareInApplication.getContext();
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Praise state of the M home feed's copy of a share (discover_table), kept in step with the S
     * copy.
     */
    private void changeSelectPublicPraise(String weibo_id, boolean praise) {
        // Acts only when the stored flag differs from the requested state, so a repeated praise or
        // unpraise for the same id does not shift the count twice. A praise count that cannot be
        // parsed is logged and treated as 0. Example: with is_praise 0, praise "5" and
        // praise=true, the row becomes is_praise 1 and praise "6". Unpraising a row with praise
        // "0" stays at "0" because of Math.max. It runs inside the praise handlers' background
        // tasks.
        SelectPublicTimeLineItem item = getSelectPublicDataHelper().queryById(weibo_id);
        if (item != null && (item.getIs_praise() == 1) != praise) {
            int count = 0;
            try {
                count = Integer.parseInt(item.getPraise());
            } catch (Exception e) {
                Log.i(TAG, "praise------------>>" + item.getPraise());
            }
            item.setIs_praise(praise ? 1 : 0);
            item.setPraise(String.valueOf(Math.max(0, count + (praise ? 1 : -1))));
            getSelectPublicDataHelper().updateWhereId(item);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must be stored before dispatch, because the handlers' background tasks create their
        // helpers from mContext.
        this.mContext = context;
        String action = intent.getAction();
        // Intents without an action, and actions matching none of the branches below, are ignored.
        if (!TextUtils.isEmpty(action)) {
            Log.i(TAG, "action------------>>" + action);
            if (action.equals("action_all_helper_delete_all")) {
                deleteAll(context, intent);
            } else if (action.equals("action_praise_weibo")) {
                praiseWeibo(context, intent);
            } else if (action.equals("action_unpraise_weibo")) {
                unPraiseWeibo(context, intent);
            } else if (action.equals("action_reply_weibo")) {
                replyWeibo(context, intent);
            } else if (action.equals("action_reply_weibo_comment")) {
                replyWeiboComment(context, intent);
            } else if (action.equals("action_reply_question")) {
                replyQuestion(context, intent);
            } else if (action.equals("action_reply_question_comment")) {
                replyQuestionComment(context, intent);
            } else if (action.equals("action_delete_weibo")) {
                deleteWeibo(context, intent);
            } else if (action.equals("action_delete_question")) {
                deleteQuestion(context, intent);
            } else if (action.equals("action_delete_weibo_comment")) {
                deleteWeiboComment(context, intent);
            } else if (action.equals("action_delete_question_comment")) {
                deleteQuestionComment(context, intent);
            }
        }
    }

    private void deleteQuestionComment(Context context, Intent intent) {
        // The extra is read on the thread running onReceive, and the database work runs in the
        // background task. If the question is not cached, nothing changes.
        final CommentsItem commentsItem = (CommentsItem) intent.getSerializableExtra("commentsItem");
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // Looks up the question by the comment's question_id. deleteComment lowers its
                // count in memory, and update writes the new JSON back and refreshes the in-memory
                // cache.
                QuestionTimeLineItem fpti = getQuestionHelper().query(commentsItem.getQuestion_id());
                if (fpti != null) {
                    fpti.deleteComment();
                    getQuestionHelper().update(fpti);
                }
                return null;

            }
        });

    }

    private void deleteWeiboComment(Context context, Intent intent) {
        final CommentsItem commentsItem = (CommentsItem) intent.getSerializableExtra("commentsItem");
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // Same steps as for questions, keyed by the comment's weibo_id in the friend
                // timeline table. Copies of the share in the discover table keep their comment
                // count.
                FriendPublicTimeLineItem fpti = getFriendPublicHelper().query(commentsItem.getWeibo_id());
                if (fpti != null) {
                    fpti.deleteComment();
                    getFriendPublicHelper().update(fpti);
                }
                return null;

            }
        });
    }

    private void deleteQuestion(Context context, Intent intent) {
        final String question_id = intent.getStringExtra("question_id");
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // Only the question table is touched, and only rows with this id.
                getQuestionHelper().deleteById(question_id);
                return null;
            }
        });
    }

    private void deleteWeibo(Context context, Intent intent) {
        final String weibo_id = intent.getStringExtra("weibo_id");
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // A share can be cached both in the friend timeline table and in the discover
                // table, so both copies are removed. FriendPublicHelper.deleteById does nothing
                // when the id is absent.
                getFriendPublicHelper().deleteById(weibo_id);
                getSelectPublicDataHelper().deleteById(weibo_id);
                return null;
            }
        });


    }

    private void deleteAll(Context context, Intent intent) {
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                return null;
            }
        });
    }


    /**
     * Replying to a comment on a question raises the question's comment count by one, exactly as a
     * direct reply does in replyQuestion.
     */
    private void replyQuestionComment(Context context, Intent intent) {
        final CommentsItem commentsItem = (CommentsItem) intent.getSerializableExtra("commentsItem");
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                QuestionTimeLineItem fpti = getQuestionHelper().query(commentsItem.getQuestion_id());
                if (fpti != null) {
                    fpti.doComment();
                    getQuestionHelper().update(fpti);
                }
                return null;

            }
        });
    }


    private void replyQuestion(Context context, Intent intent) {
        final CommentsItem commentsItem = (CommentsItem) intent.getSerializableExtra("commentsItem");
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                QuestionTimeLineItem fpti = getQuestionHelper().query(commentsItem.getQuestion_id());
                if (fpti != null) {
                    fpti.doComment();
                    getQuestionHelper().update(fpti);
                }
                return null;

            }
        });


    }


    /**
     * Replying to a comment on a share adds one to that share's comment count, exactly as
     * replyWeibo does.
     */
    private void replyWeiboComment(Context context, Intent intent) {
        final CommentsItem commentsItem = (CommentsItem) intent.getSerializableExtra("commentsItem");
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                FriendPublicTimeLineItem fpti = getFriendPublicHelper().query(commentsItem.getWeibo_id());
                if (fpti != null) {
                    fpti.doComment();
                    getFriendPublicHelper().update(fpti);
                }
                return null;

            }
        });
    }

    private void replyWeibo(Context context, Intent intent) {
        final CommentsItem commentsItem = (CommentsItem) intent.getSerializableExtra("commentsItem");
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                FriendPublicTimeLineItem fpti = getFriendPublicHelper().query(commentsItem.getWeibo_id());
                if (fpti != null) {
                    fpti.doComment();
                    getFriendPublicHelper().update(fpti);
                }
                return null;

            }
        });


    }


    /**
     * The friend timeline row is changed first, then the discover row, in the same background
     * task. Each table is updated only if it holds the id.
     */
    private void unPraiseWeibo(Context context, Intent intent) {
        final String weibo_id = intent.getStringExtra("weibo_id");
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                FriendPublicTimeLineItem fpti = getFriendPublicHelper().query(weibo_id);
                if (fpti != null) {
                    fpti.doUnPraise();
                    getFriendPublicHelper().update(fpti);
                }
                changeSelectPublicPraise(weibo_id, false);
                return null;

            }
        });

    }

    /**
     * Mirror of unPraiseWeibo: doPraise on the friend timeline copy, then
     * changeSelectPublicPraise(true) on the discover copy.
     */
    private void praiseWeibo(Context context, Intent intent) {
        final String weibo_id = intent.getStringExtra("weibo_id");
        intent.getStringExtra("weibo_uid");
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                FriendPublicTimeLineItem fpti = getFriendPublicHelper().query(weibo_id);
                if (fpti != null) {
                    fpti.doPraise();
                    getFriendPublicHelper().update(fpti);
                }
                changeSelectPublicPraise(weibo_id, true);
                return null;

            }
        });


    }


    /**
     * Each getter below creates its helper on first use from mContext and returns the same
     * instance afterwards. FriendPublicHelper is built without a category, so its id-based query,
     * update and delete span every category.
     */
    public FriendPublicHelper getFriendPublicHelper() {
        if (friendPublicHelper == null) {
            friendPublicHelper = new FriendPublicHelper(mContext);
        }
        return friendPublicHelper;
    }

    public SelectPublicDataHelper getSelectPublicDataHelper() {
        if (selectPublicDataHelper == null) {
            selectPublicDataHelper = new SelectPublicDataHelper(mContext);
        }
        return selectPublicDataHelper;
    }

    public QuestionHelper getQuestionHelper() {
        if (questionHelper == null) {
            questionHelper = new QuestionHelper(mContext);
        }
        return questionHelper;
    }

    public CommentsHelper getCommentsHelper() {
        if (this.commentsHelper == null) {
            this.commentsHelper = new CommentsHelper(this.mContext);
        }
        return this.commentsHelper;
    }

    public ConversationHelper getConversationHelper() {
        if (this.conversationHelper == null) {
            this.conversationHelper = new ConversationHelper(this.mContext);
        }
        return this.conversationHelper;
    }

    public LetterHelper getLetterHelper() {
        if (this.letterHelper == null) {
            this.letterHelper = new LetterHelper(this.mContext);
        }
        return this.letterHelper;
    }

    public MentionsHelper getMentionsHelper() {
        if (this.mentionsHelper == null) {
            this.mentionsHelper = new MentionsHelper(this.mContext);
        }
        return this.mentionsHelper;
    }

    public PraiseHelper getPraiseHelper() {
        if (this.praiseHelper == null) {
            this.praiseHelper = new PraiseHelper(this.mContext);
        }
        return this.praiseHelper;
    }

    /**
     * These fields stay null until their getters first run.
     */
    private PraiseHelper praiseHelper;
    private MentionsHelper mentionsHelper;
    private LetterHelper letterHelper;
    private ConversationHelper conversationHelper;
    private CommentsHelper commentsHelper;
    private FriendPublicHelper friendPublicHelper;
    private QuestionHelper questionHelper;
    private SelectPublicDataHelper selectPublicDataHelper;
}
