/*
 * Shows comments the user has received, using the comments-received endpoint and a CommentsHelper
 * as the data helper, and turns a tap into a choice dialog. Only items from Android react. Which
 * dialog appears depends on whether the comment is tied to an app. Each choice opens a details or
 * reply screen built from whichever of the reply weibo, question or comment objects is present.
 * The dialog is kept in the inherited select_dialog field so that the cancel choice can dismiss
 * it.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.QuestionDetailsActivity;
import com.norrebex.android.Activity.ReplyQuestionCommentActivity;
import com.norrebex.android.Activity.ReplyWeiboCommentActivity;
import com.norrebex.android.Activity.ShareDetailsActivity;
import com.norrebex.android.Adapter.CommentAdapter;
import com.norrebex.android.Bean.CommentsReceiveMeItem;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.Dao.CommentsHelper;
import com.norrebex.android.R;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Vendor.ShareInApi;

/**
 * 评论
 */
public class CommentFragment extends MsgBaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void ItemOnClick(int position) {
        // final so that the dialog callbacks, which run later, can read the same item.
        final CommentsReceiveMeItem item = getAdapter().getItem(position);

        //1.来自Android
        if (!item.isFromAndroid())
            return;

        //2.判断与评论内容是否关连软件
        if (item.getReply_comment_apps() != null) {
            // When an app is linked, the index which is matched against 0 to 3: view original,
            // view app, reply and cancel. The order of msg_comment_item_has_app_select must line
            // up with these cases.
            select_dialog = MaterialDialogUtils.getListNoTitle(activity, R.array.msg_comment_item_has_app_select
                    , new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            switch (which) {
                                case 0://查看原贴
                                    Intent intent = new Intent(activity, QuestionDetailsActivity.class);
                                    // The question id comes from reply_question when its id is
                                    // non-empty, otherwise from reply_comment; if neither has an
                                    // id, no screen opens.
                                    if (item.getReply_question() != null && !TextUtils.isEmpty(item.getReply_question().getQuestion_id())) {
                                        intent.putExtra("question_id", item.getReply_question().getQuestion_id());
                                        startActivity(intent);
                                    } else if (item.getReply_comment() != null && !TextUtils.isEmpty(item.getReply_comment().getQuestion_id())) {
                                        intent.putExtra("question_id", item.getReply_comment().getQuestion_id());
                                        startActivity(intent);
                                    }
                                    break;
                                case 1://查看软件
                                    intent = new Intent(activity, AppDetailsActivity.class);
                                    // reply_comment_apps was checked as non-null before this
                                    // dialog was built.
                                    intent.putExtra("package_name", item.getReply_comment_apps().getPackage_name());
                                    startActivity(intent);
                                    break;
                                case 2://回复
                                    intent = new Intent(activity, ReplyQuestionCommentActivity.class);
                                    WeiboDetails weiboDetails = new WeiboDetails();
                                    // Uses the same lookup order as viewing the original. Here,
                                    // though, if neither object has an id, the reply screen still
                                    // opens, with no question_id extra and a WeiboDetails whose
                                    // user is unset.
                                    if (item.getReply_question() != null && !TextUtils.isEmpty(item.getReply_question().getQuestion_id())) {
                                        intent.putExtra("question_id", item.getReply_question().getQuestion_id());
                                        weiboDetails.setUser(new User(item.getReply_question().getQuestion_uid()));
                                    } else if (item.getReply_comment() != null && !TextUtils.isEmpty(item.getReply_comment().getQuestion_id())) {
                                        intent.putExtra("question_id", item.getReply_comment().getQuestion_id());
                                        weiboDetails.setUser(new User(item.getReply_comment().getQuestion_uid()));
                                    }
                                    intent.putExtra("WeiboDetails", weiboDetails);
                                    // The comment itself is passed after conversion to a
                                    // CommentsItem, alongside a WeiboDetails that carries only the
                                    // question owner's uid.
                                    intent.putExtra("commentsItem", item.CommentsReceiveMeItem2CommentsItem());
                                    startActivity(intent);
                                    break;
                                case 3://取消
                                    // Cancel closes the dialog through the stored field rather
                                    // than through the dialog argument passed to the callback.
                                    select_dialog.dismiss();
                                    break;
                            }
                        }
                    });
        } else {
            // Without a linked app there are three entries: view source, reply and cancel.
            select_dialog = MaterialDialogUtils.getListNoTitle(activity, R.array.msg_comment_item_no_app_select
                    , new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            Intent intent = null;
                            switch (which) {
                                case 0://查看微博/帖子
                                    // A weibo takes priority; otherwise the question id comes from
                                    // reply_question if that object exists, else from
                                    // reply_comment. Unlike the app dialog, a reply_question with
                                    // an empty id does not fall back to reply_comment, and an
                                    // empty id opens nothing.
                                    if (item.getReply_weibo() != null) {
                                        intent = new Intent(activity, ShareDetailsActivity.class);
                                        intent.putExtra("weibo_id", item.getReply_weibo().getWeibo_id());
                                        startActivity(intent);
                                    } else {
                                        String question_id = null;
                                        if (item.getReply_question() != null)
                                            question_id = item.getReply_question().getQuestion_id();
                                        else if (item.getReply_comment() != null)
                                            question_id = item.getReply_comment().getQuestion_id();
                                        if (!TextUtils.isEmpty(question_id)) {
                                            intent = new Intent(activity, QuestionDetailsActivity.class);
                                            intent.putExtra("question_id", question_id);
                                            startActivity(intent);
                                        }
                                    }
                                    break;
                                case 1://回复
                                    WeiboDetails weiboDetails = new WeiboDetails();
                                    // The reply target follows the same priority. A weibo opens
                                    // the weibo reply screen, with its id, author uid, content and
                                    // apps copied into WeiboDetails. A question or comment opens
                                    // the question reply screen with only the question id and the
                                    // owner's uid.
                                    if (item.getReply_weibo() != null) {
                                        intent = new Intent(activity, ReplyWeiboCommentActivity.class);
                                        intent.putExtra("weibo_id", item.getReply_weibo().getWeibo_id());
                                        weiboDetails.setUser(new User(item.getReply_weibo().getWeibo_uid()));
                                        weiboDetails.setWeibo_id(item.getReply_weibo().getWeibo_id());
                                        weiboDetails.setContent(item.getReply_weibo().getContent());
                                        weiboDetails.setApps(item.getReply_weibo().getApps());
                                    } else if (item.getReply_question() != null) {
                                        intent = new Intent(activity, ReplyQuestionCommentActivity.class);
                                        intent.putExtra("question_id", item.getReply_question().getQuestion_id());
                                        weiboDetails.setUser(new User(item.getReply_question().getQuestion_uid()));
                                    } else if (item.getReply_comment() != null) {
                                        intent = new Intent(activity, ReplyQuestionCommentActivity.class);
                                        intent.putExtra("question_id", item.getReply_comment().getQuestion_id());
                                        weiboDetails.setUser(new User(item.getReply_comment().getQuestion_uid()));
                                    }
                                    // If reply_weibo, reply_question and reply_comment are all
                                    // null, intent is still null here and nothing opens.
                                    if (intent == null)
                                        break;
                                    intent.putExtra("WeiboDetails", weiboDetails);
                                    intent.putExtra("commentsItem", item.CommentsReceiveMeItem2CommentsItem());
                                    startActivity(intent);
                                    break;
                                case 2://取消
                                    select_dialog.dismiss();
                                    break;
                            }
                        }
                    });
        }
        // Both branches assign select_dialog before it is shown here.
        select_dialog.show();
    }

    @Override
    protected String getUrl() {
        return ShareInApi.MESSAGE_COMMENTS_RECEIVE_ME;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new CommentAdapter(activity);
    }

    @Override
    protected BaseDataHelper newHelper() {
        return new CommentsHelper(activity);
    }

    @Override
    public CommentAdapter getAdapter() {
        return (CommentAdapter) super.getAdapter();
    }
}
