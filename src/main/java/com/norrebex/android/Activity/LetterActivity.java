/*
 * Shows the private-message thread with one other user, backed by a local letter table that a
 * cursor loader watches. onCreate picks reply mode when a conversation item is passed and
 * new-letter mode when only a user is passed, and closes the screen otherwise. In reply mode the
 * loader starts at once, and onLoadFinished fetches page 1 from the server when the local thread
 * is empty or the conversation reports unread letters; loadData writes each fetched page into the
 * table. Sending first inserts a temporary letter locally, then posts it; on success the temporary
 * row is replaced, the conversation is upserted and the screen switches to reply mode. list_id,
 * statues, send_text and mPage are shared across these callbacks.
 */
package com.norrebex.android.Activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Adapter.LetterAdapter;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.ConversationsItem;
import com.norrebex.android.Bean.LettersItem;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Dao.ConversationHelper;
import com.norrebex.android.Dao.LetterHelper;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Receives the cursors of loader id 0, which holds the letters exchanged with sendToUser.
 */
public class LetterActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final java.lang.String TAG = "LetterActivity";

    private SwipeRefreshLayout swipe_ly;
    private ListView listView;
    private MaterialDialog waitDialog, deleteDialog;

    private EditText input_text;
    private View send_btn;

    private LetterAdapter letterAdapter;
    private ConversationsItem conversationsItem;
    private User sendToUser, myUser;
    /**
     * Set once in onCreate and switched to replyLetter after a successful send; it decides whether
     * the loader starts in onCreate, whether list_id goes with a sent letter, and how the
     * conversation row is written.
     */
    private LetterStatues statues;

    /**
     * Last page number reported by the server; loadNextData asks for mPage + 1, so after page 1
     * has loaded a pull-to-refresh requests page 2.
     */
    private int mPage;
    /**
     * Stays "-1" until a passed conversation item supplies an id or a sent letter returns one;
     * buildTemporaryItem copies it onto each temporary row.
     */
    private String list_id = "-1";
    /**
     * Not reassigned in this class, so every temporary letter built by buildTemporaryItem carries
     * the same "-1" id.
     */
    private String letter_id = "-1";
    /**
     * Refreshed by the text watcher on every edit, then read by buildTemporaryItem and sendMsg.
     */
    private String send_text;

    private LetterHelper letterHelper;
    private ConversationHelper conversationHelper;
    private UserInfoHelper myUserHelper;

    public enum LetterStatues {
        newLetter, replyLetter
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a conversation item is present, its user replaces the one from the "user" extra.
        conversationsItem = (ConversationsItem) getIntent().getSerializableExtra("conversationItem");

        sendToUser = (User) getIntent().getSerializableExtra("user");


        if (conversationsItem != null) {
            list_id = conversationsItem.getList_id();
            sendToUser = conversationsItem.getUser();
            statues = LetterStatues.replyLetter;
        } else if (sendToUser != null) {
            statues = LetterStatues.newLetter;
        } else {
            // With neither extra there is nothing to show; the return skips setContentView and
            // everything below, which would dereference sendToUser.
            finish();
            return;
        }


        Log.i(TAG,"statues-------->>"+statues);

        letterHelper = new LetterHelper(activity);
        conversationHelper = new ConversationHelper(activity);
        myUserHelper = new UserInfoHelper(activity);

        // The stored current user supplies from_uid for temporary letters.
        myUser = myUserHelper.query();

        setContentView(R.layout.activity_letter);

        getSupportActionBar().setTitle(sendToUser.getUname());

        waitDialog = MaterialDialogUtils.getProgressDialog(activity, "正在删除...");
        swipe_ly = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        swipe_ly.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);

        // Pull-to-refresh asks for the page after mPage rather than reloading page 1.
        swipe_ly.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNextData();
            }
        });

        listView = (ListView) findViewById(R.id.content_listview);
        letterAdapter = new LetterAdapter(activity, sendToUser);
        listView.setAdapter(letterAdapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the list position to an adapter index by removing header rows; a negative
                // index means a header was pressed, and false leaves that long press unconsumed.
                int i = position - listView.getHeaderViewsCount();
                if (i < 0) {
                    return false;
                } else {
                    final LettersItem item = letterAdapter.getItem(i);
                    deleteDialog = MaterialDialogUtils.getDialog(activity, "提示", "是否删除该私信?", "删除", "取消", new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            deleteConversation(item);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }
                    });
                    deleteDialog.show();
                    return true;
                }
            }
        });


        input_text = (EditText) findViewById(R.id.input_text);
        send_btn = findViewById(R.id.send);

        input_text.addTextChangedListener(textWatcher);

        // New-letter mode starts no loader here; doSendMsg starts it after the first temporary
        // letter is inserted.
        switch (statues) {
            case replyLetter:
                getSupportLoaderManager().initLoader(0, null, this);
                break;
            default:
                break;
        }

    }

    /**
     * Deletes one letter on the server, then updates the local tables in the background. The wait
     * dialog is dismissed on every outcome: success after the local writes, a non-200 reply, a
     * failure, and in onFinish.
     */
    private void deleteConversation(final LettersItem item) {
        waitDialog.show();
        BaseRequestParams params = new BaseRequestParams();
        params.setLetter_id(item.getLetter_id());
        ApiUtil.message_del_letter(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {

                        // The count is taken before the delete, so 1 means this letter is the
                        // partner's only one and the whole conversation row goes with it.
                        if (letterHelper.quertCountByUid(sendToUser.getUid()) == 1) {
                            conversationHelper.deleteById(list_id);
                            letterHelper.deleteByLetterId(item.getLetter_id());
                        } else {
                            letterHelper.deleteByLetterId(item.getLetter_id());
                            // The content of the row queryLast returns after the delete becomes
                            // the conversation's preview text.
                            String last_msg = letterHelper.queryLast().getContent();
                            ConversationsItem nowItem = conversationHelper.query(list_id);
                            // The conversation may have no local row; in that case only the letter
                            // is removed.
                            if (nowItem != null) {
                                nowItem.setContent(last_msg);
                                conversationHelper.update(nowItem);
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        waitDialog.dismiss();
                    }
                });

            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
                waitDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                waitDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                waitDialog.dismiss();
            }
        });

    }

    /**
     * The send button only gets a click listener while the input is non-empty, so tapping it with
     * an empty field does nothing.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // doSendMsg clears the field with setText(""), which runs this watcher again and
            // detaches the listener.
            send_text = input_text.getText().toString();
            if (TextUtils.isEmpty(send_text)) {
                send_btn.setOnClickListener(null);
            } else {
                send_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doSendMsg();
                    }
                });
            }
        }
    };

    /**
     * Inserts the temporary letter off the main thread, then on the main thread starts the loader,
     * posts the letter and clears the input, in that order.
     */
    private void doSendMsg() {

        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                LettersItem item = buildTemporaryItem();
                letterHelper.insert(item);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // In new-letter mode this creates the loader; when loader 0 already exists,
                // initLoader reuses it.
                getSupportLoaderManager().initLoader(0, null, LetterActivity.this);
                sendMsg();
                // Must follow sendMsg: clearing the field fires the watcher, which sets send_text
                // to an empty string.
                input_text.setText("");
            }
        });
    }

    /**
     * Posts send_text to sendToUser. On a 200 reply the server's copy of the letter replaces the
     * temporary row and the conversation row is written in the background; other outcomes only run
     * the base handler.
     */
    private void sendMsg() {
        final BaseRequestParams params = new BaseRequestParams();
        params.setUser_id(sendToUser.getUid());
        params.setMcontent(send_text);


        // Only replies name the conversation; a new letter is addressed by user id alone.
        switch (statues) {
            case replyLetter:
                params.setList_id(list_id);
                break;
            default:
                break;
        }

        Log.i(TAG,"params--------->>"+params.getParams());

        ApiUtil.message_sent_letter(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        // The letter returned by the server becomes the stored row; between_uid is
                        // set so it matches the partner's cursor.
                        LettersItem item = JsonUtil.objToBean(baseResp.getData(), LettersItem.class);

                        item.setBetween_uid(sendToUser.getUid());
                        letterHelper.updateTemporaryItem(item);
                        // A new letter inserts its conversation; a reply updates the row for the
                        // returned list_id or inserts one when none is stored.
                        switch (statues) {
                            case newLetter:
                                conversationHelper.insert(getNewConversationsItem(item));
                                break;

                            case replyLetter:
                                ConversationsItem oldItem = conversationHelper.query(item.getList_id());
                                if (oldItem != null) {
                                    conversationHelper.update(getNewConversationsItem(item));
                                } else {
                                    conversationHelper.insert(getNewConversationsItem(item));
                                }
                                break;
                            default:
                                break;
                        }

                        // After the first successful send, later letters from this screen go out
                        // as replies in the returned conversation.
                        list_id = item.getList_id();
                        statues = LetterStatues.replyLetter;
                        return null;
                    }
                });


            }

            // Builds the conversation row from the returned letter: its id, content and time, with
            // sendToUser as the partner.
            private ConversationsItem getNewConversationsItem(LettersItem item) {
                ConversationsItem conversationsItem = new ConversationsItem();
                conversationsItem.setList_id(item.getList_id());
                conversationsItem.setContent(item.getContent());
                conversationsItem.setCtime(item.getCtime());
                conversationsItem.setUser(sendToUser);
                return conversationsItem;
            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * Builds the row shown before the server answers: the partner is both receive_uid and
     * between_uid, the current user is from_uid, new_message is "1", and ctime is the current time
     * in milliseconds.
     */
    private LettersItem buildTemporaryItem() {
        LettersItem item = new LettersItem();
        item.setList_id(list_id);
        item.setLetter_id(letter_id);
        item.setReceive_uid(sendToUser.getUid());
        item.setBetween_uid(sendToUser.getUid());
        item.setFrom_uid(myUser.getUid());
        item.setContent(send_text);
        item.setNew_message("1");
        item.setCtime(System.currentTimeMillis());
        return item;
    }

    /**
     * Swaps in the new cursor. In reply mode, page 1 is fetched when the thread has no rows, or
     * when the passed conversation's unread count is non-empty and not "0": a count of "3"
     * fetches, while "" or "0" does not. A page-1 load sets that count to "", so the reload caused
     * by its own writes does not fetch again.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        letterAdapter.changeCursor(data);
        switch (statues) {
            case replyLetter:
                // A null cursor skips this branch and falls through to the unread-count check.
                if (data != null && data.getCount() == 0) {
                    Log.i(TAG, "data != null && data.getCount() == 0");
                    loadFirstData();
                } else if (conversationsItem != null) {
                    String new_msg_num = conversationsItem.getNew_message_count();
                    Log.i(TAG, "new_msg_num--------->>" + new_msg_num);
                    if (!TextUtils.isEmpty(new_msg_num)) {
                        if (!new_msg_num.equals("0")) {
                            loadFirstData();
                        }
                    }
                }
                break;
            default:
                break;

        }

    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader is reset.
        letterAdapter.changeCursor(null);
    }

    /**
     * The spinner is turned on here because this load is not started by a swipe.
     */
    private void loadFirstData() {
        swipe_ly.setRefreshing(true);
        loadData(list_id, 1);

    }

    private void loadNextData() {
        loadData(list_id, mPage + 1);
    }

    /**
     * The list_id parameter shadows the field of the same name. The reply is parsed in the
     * background, and every outcome turns the spinner off.
     */
    private void loadData(String list_id, int page) {
        BaseRequestParams params = new BaseRequestParams();

        params.setList_id(list_id);
        params.setPage(String.valueOf(page));

        ApiUtil.message_letters(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        try {
                            ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);

                            try {
                                // The page comes from the server; if it cannot be parsed, mPage
                                // simply advances by one, for example from 2 to 3.
                                mPage = Integer.parseInt(arrayListBaseResp.getPage());
                            } catch (Exception e) {
                                mPage = mPage + 1;
                            }

                            // Page 1 replaces the whole local letter table and clears the unread
                            // count. conversationsItem is null in new-letter mode, so only the
                            // letter table is cleared in that case.
                            if (mPage== 1) {
                                letterHelper.delectAll();
                                if (conversationsItem != null) {
                                    conversationsItem.setNew_message_count("");
                                    conversationHelper.update(conversationsItem);
                                }
                            }

                            // Each raw element is converted to a letter and tagged with the
                            // partner's uid so the loader's cursor picks it up.
                            ArrayList listItems = arrayListBaseResp.getList();

                            if (listItems != null) {
                                ArrayList newlist = new ArrayList();
                                for (Object o : listItems) {
                                    LettersItem item = JsonUtil.objToBean(o, LettersItem.class);
                                    item.setBetween_uid(sendToUser.getUid());
                                    newlist.add(item);
                                }
                                letterHelper.bulkInsert(newlist);
                            }

                        } catch (Exception e) {
                            // Any parse or database error ends the task with false, which is only
                            // logged in onPostExecute.
                            return false;
                        }

                        return true;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        Log.i(TAG, "onPostExecute---------->>" + o);
                        // Runs after the database writes; onFinish may already have hidden the
                        // spinner.
                        swipe_ly.setRefreshing(false);
                    }
                });

            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
                swipe_ly.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                swipe_ly.setRefreshing(false);
            }

            @Override
            public void onFinish() {
                swipe_ly.setRefreshing(false);
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The cursor is scoped to the partner's uid; the id and args are not used.
        return letterHelper.getCursorLoader(sendToUser.getUid());
    }
}
