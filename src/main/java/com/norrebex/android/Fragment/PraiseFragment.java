/*
 * Lists the praise messages the current user has received and, on a tap, opens the shared post or
 * the question that was praised. Base-class hooks supply the layout, the request URL, the row
 * adapter and the data helper. The tap handler in ItemOnClick reads the tapped row back through
 * the narrowed getAdapter.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.norrebex.android.Activity.QuestionDetailsActivity;
import com.norrebex.android.Activity.ShareDetailsActivity;
import com.norrebex.android.Adapter.PraiseAdapter;
import com.norrebex.android.Bean.PraiseReceiveMeItem;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.Dao.PraiseHelper;
import com.norrebex.android.R;
import com.norrebex.android.Vendor.ShareInApi;

public class PraiseFragment extends MsgBaseFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_praise;
    }

    @Override
    protected void ItemOnClick(int position) {
        // Looks up the row object by list position. This assumes the position maps directly onto
        // the adapter's item index.
        PraiseReceiveMeItem item = getAdapter().getItem(position);
        // Items that are not from Android are ignored, so tapping them does nothing.
        if(item.isFromAndroid()) {
            // A non-null praised post takes priority. If there is none, the item is treated as a
            // praised comment and its question is opened instead.
            if(item.getPraise_weibo() != null) {
                Intent intent = new Intent(activity, ShareDetailsActivity.class);
                intent.putExtra("weibo_id", item.getPraise_weibo().getWeibo_id());
                startActivity(intent);
            }else {
                Intent intent = new Intent(activity, QuestionDetailsActivity.class);
                // This branch expects getPraise_comment() to be set whenever getPraise_weibo() is
                // null.
                intent.putExtra("question_id", item.getPraise_comment().getQuestion_id());
                startActivity(intent);
            }
        }
    }

    @Override
    protected String getUrl() {
        return ShareInApi.MESSAGE_PRAISE_RECEIVE_ME;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new PraiseAdapter(activity);
    }

    @Override
    protected BaseDataHelper newHelper() {
        return new PraiseHelper(activity);
    }

    @Override
    public PraiseAdapter getAdapter() {
        // The cast succeeds as long as the adapter held by the base class is the PraiseAdapter
        // built in newAdapter.
        return (PraiseAdapter) super.getAdapter();
    }
}
