/*
 * Shows the user's message conversations and lets them start, open or delete one. The header opens
 * a person picker for a new letter, and a tap on a row opens LetterActivity with that row's item.
 * A long press asks for confirmation, then calls the server delete. After a 200 response a
 * background task removes the conversation row through getHelper() and the partner's letters
 * through letterHelper. A single progress dialog stays up while the request is in flight.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Activity.LetterActivity;
import com.norrebex.android.Activity.SelectPersonForLetter;
import com.norrebex.android.Adapter.ConversationAdapter;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.ConversationsItem;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.Dao.ConversationHelper;
import com.norrebex.android.Dao.LetterHelper;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Vendor.ShareInApi;

import org.apache.http.Header;

public class ConversationFragment extends MsgBaseFragment {

    /**
     * Created in onViewCreated and used only by deletion, where it removes stored letters by the
     * conversation partner's uid.
     */
    private LetterHelper                   letterHelper;

    private MaterialDialog                 deleteDialog;
    /**
     * Built once in onViewCreated and reused for every deletion; deleteConversation shows it, and
     * each response callback dismisses it.
     */
    private MaterialDialog                 waitDialog;

    @Override protected int getLayoutResId() {
        return R.layout.fragment_conversation;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        letterHelper = new LetterHelper(activity);
        waitDialog = MaterialDialogUtils.getProgressDialog(activity, "正在删除...");
    }

    @Override protected View getHeaderView() {
        View headerView = activity.getLayoutInflater()
            .inflate(R.layout.header_conversation, null);
        // The whole header acts as a button that opens SelectPersonForLetter with no extras.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(activity, SelectPersonForLetter.class);
                startActivity(intent);
            }
        });
        return headerView;
    }

    @Override protected void ItemOnClick(int position) {
        Log.i(TAG, "position---------->>" + position);
        ConversationsItem item = getAdapter().getItem(position);
        Intent intent = new Intent(activity, LetterActivity.class);
        // The full item travels as an extra, so ConversationsItem must be Parcelable or
        // Serializable for this putExtra call to compile.
        intent.putExtra("conversationItem", item);
        startActivity(intent);
    }

    @Override protected void ItemLongOnClick(int position) {
        // Final so the dialog callback can capture it; each long press builds a new dialog, which
        // replaces the earlier deleteDialog reference.
        final ConversationsItem item = getAdapter().getItem(position);
        deleteDialog = MaterialDialogUtils.getDialog(activity, "提示", "是否删除该对话?", "删除",
            "取消", new MaterialDialog.ButtonCallback() {
                @Override public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    deleteConversation(item);
                }

                // Cancel adds nothing to the default handling, so the conversation is kept.
                @Override public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                }
            });
        deleteDialog.show();
    }

    /**
     * Sends the list_id to the delete endpoint with a cookie store for the current user status.
     * Local data is touched only in Methods200, so a failed request leaves the stored conversation
     * and letters as they were.
     */
    private void deleteConversation(final ConversationsItem item) {
        waitDialog.show();
        BaseRequestParams params = new BaseRequestParams();
        params.setList_id(item.getList_id());
        ApiUtil.message_del_conversation(params,
            new ShareInCookieStore(activity, PrefUtil.getUserStatus()),
            new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                @Override
                public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                    super.Methods200(statusCode, headers, baseResp);
                    // The database deletes run off the UI thread. The conversation row is removed
                    // by list_id, and the letters by item.getUser().getUid().
                    AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                        @Override protected Object doInBackground(Object... params) {
                            getHelper().deleteById(item.getList_id());
                            letterHelper.deleteById(item.getUser().getUid());
                            return null;
                        }

                        @Override protected void onPostExecute(Object o) {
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    waitDialog.dismiss();
                }

                @Override public void onFinish() {
                    super.onFinish();
                    waitDialog.dismiss();
                }
            });
    }

    @Override protected String getUrl() {
        return ShareInApi.MESSAGE_CONVERSATIONS;
    }

    /**
     * Each conversation row is drawn by a ConversationAdapter.
     */
    @Override protected BaseAdapter newAdapter() {
        return new ConversationAdapter(activity);
    }

    /**
     * Supplies the helper that getHelper() returns, which deletion uses for the conversation row.
     */
    @Override protected BaseDataHelper newHelper() {
        return new ConversationHelper(activity);
    }

    /**
     * The cast holds because newAdapter returns a ConversationAdapter.
     */
    @Override public ConversationAdapter getAdapter() {
        return (ConversationAdapter) super.getAdapter();
    }
}
