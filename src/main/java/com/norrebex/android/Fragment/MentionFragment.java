/*
 * Message tab that lists mentions fetched from ShareInApi.MESSAGE_MENTIONS and shows them through
 * a MentionAdapter. Tapping a mention whose isFromAndroid is true opens a list dialog. The chosen
 * index opens the original post, opens the first attached app, opens a reply screen for the post,
 * or cancels. Login gating and loading come from MsgBaseFragment.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.ReplyWeiboActivity;
import com.norrebex.android.Activity.ShareDetailsActivity;
import com.norrebex.android.Adapter.MentionAdapter;
import com.norrebex.android.Bean.MentionsItem;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.Dao.MentionsHelper;
import com.norrebex.android.R;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Vendor.ShareInApi;

public class MentionFragment extends MsgBaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mention;
    }

    @Override
    protected void ItemOnClick(final int position) {
        // The base click listener has already removed header rows from position, so it indexes the
        // adapter's data directly.
        final MentionsItem item = getAdapter().getItem(position);

        // A tap on a mention whose isFromAndroid is false does nothing.
        if (item.isFromAndroid()) {
            // The dialog is kept in the inherited select_dialog field so that the Cancel branch
            // can dismiss it.
            select_dialog = MaterialDialogUtils.getListNoTitle(activity, R.array.msg_mention_item_select, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    // The case numbers follow the order of the entries in the
                    // msg_mention_item_select array, so reordering that array changes what each
                    // entry does.
                    switch (which) {
                        case 0://查看原始微博
                            Intent intent = new Intent(activity, ShareDetailsActivity.class);
                            // The original post is passed to the details screen by weibo_id alone.
                            intent.putExtra("weibo_id", item.getWeibo_id());
                            startActivity(intent);
                            break;
                        case 1://进入应用页面
                            Intent intent1 = new Intent(activity, AppDetailsActivity.class);
                            // Opens the first app only when the mention has at least one.
                            if (item.getApps().size() > 0) {
                                intent1.putExtra("package_name", item.getApps().get(0).getPackage_name());
                                startActivity(intent1);
                            }
                            break;
                        case 2://评论微博
                            Intent intent2 = new Intent(activity, ReplyWeiboActivity.class);
                            intent2.putExtra("weibo_id", item.getWeibo_id());
                            // The reply screen receives a WeiboDetails filled from the mention's
                            // own fields. putExtra requires this object to be Serializable or
                            // Parcelable.
                            WeiboDetails weiboDetails = new WeiboDetails();
                            weiboDetails.setUser(item.getUser());
                            weiboDetails.setContent(item.getContent());
                            weiboDetails.setCtime(item.getCtime());
                            weiboDetails.setPraise(item.getPraise());
                            weiboDetails.setApps(item.getApps());
                            weiboDetails.setComment(item.getComment());
                            weiboDetails.setAtUsers(item.getAtUsers());
                            intent2.putExtra("WeiboDetails", weiboDetails);
                            startActivity(intent2);
                            break;
                        case 3://取消
                            select_dialog.dismiss();
                            break;
                    }
                }
            });
            select_dialog.show();
        }

    }

    @Override
    protected String getUrl() {
        return ShareInApi.MESSAGE_MENTIONS;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new MentionAdapter(activity);
    }

    @Override
    protected BaseDataHelper newHelper() {
        return new MentionsHelper(activity);
    }

    @Override
    public MentionAdapter getAdapter() {
        // The cast relies on newAdapter returning a MentionAdapter. It gives callers the typed
        // getItem that returns MentionsItem.
        return (MentionAdapter) super.getAdapter();
    }

}
