/*
 * Shows the user's mentions as a paged list on top of BasePageListFragment, and supplies the
 * layout, adapter, endpoint, storage helper and empty-state content through its overrides.
 * processData takes each raw JSON reply and parses it into a MentionResp. On page 1 it wipes the
 * stored mentions and clears the mentions tab badge, then bulk-inserts the page's items through
 * MentionDataHelper. Tapping an item whose from_type is "2" opens a dialog offering details, the
 * first attached app, or a reply.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.InformationActivity;
import com.norrebex.android.Activity.InteractiveDetailsActivity;
import com.norrebex.android.Activity.ReplyWeiboActivity;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.Adapter.MentionAdapter;
import com.norrebex.android.Bean.MentionItem;
import com.norrebex.android.Bean.MentionList;
import com.norrebex.android.Bean.MentionResp;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.Dao.MentionDataHelper;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.View.MyNTFBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

public class MentionsFragment extends BasePageListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "MentionsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return view;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.information_list;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new MentionAdapter(getActivity());
    }

    @Override
    protected String getUrl() {
        return "http://www.api-host.example/api/message/mentions";
    }

    /**
     * Synchronized on the fragment, so overlapping replies run one at a time and a page-1 wipe
     * cannot interleave with another page's inserts.
     */
    @Override
    protected synchronized void processData(String result) {
        MentionResp resp = JsonUtils.JsonToBean(result,MentionResp.class);
        MentionList list = resp.getData();
        // The page number comes from the reply. If it is missing or not numeric, the error is
        // reported and mPage just advances by one; for example, mPage 2 with page "x" becomes 3.
        try {
            mPage = Integer.parseInt(list.getPage());
        } catch (Exception e) {
            Log.i(TAG,"Exception e" + e.toString());
            MobclickAgent.reportError(MyApplication.getContext(), e);
            mPage++;
        }
        // Page 1 is treated as a fresh load: the old mentions are deleted before the insert, and
        // the AtMes badge is cleared by its ordinal.
        if (mPage == 1) {
            getMentionDataHelper().delectAll();
            changeTabNoRed(MyNTFBuilder.InformationBadge.AtMes.ordinal());
        }
        ArrayList<MentionItem> user_list = list.getList();
        // A null list inserts nothing; on page 1 this leaves the store empty after the wipe.
        if(user_list != null) {
            getMentionDataHelper().bulkInsert(user_list);
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected BaseDataHelper newHelper() {
        return new MentionDataHelper(getActivity());
    }

    @Override
    protected String getActivityTag() {
        InformationActivity activity = (InformationActivity)getActivity();
        return "InformationActivity";
    }

    @Override
    protected int getNoContentImg() {
        return R.drawable.msgcenter_mention_default;
    }

    @Override
    protected String getNoContentHint_top() {
        return MyApplication.getContext().getResources().getString(R.string.mentions_fragment_no_content_hint_top);
    }

    @Override
    protected String getNoContentHint_btm() {
        return MyApplication.getContext().getResources().getString(R.string.mentions_fragment_no_content_hint_btm);
    }

    @Override
    protected void ItemOnClick(final Object item) {
        // An item that is not already a MentionItem is converted by a JSON round trip, which maps
        // fields by name into a new MentionItem.
        final MentionItem mentionItem = item instanceof MentionItem ? (MentionItem) item : JsonUtils.JsonToBean(JsonUtils.BeanToJson(item), MentionItem.class);
        String from_type = mentionItem.getFrom_type();
        if(from_type.equals("1")) {

        }else if(from_type.equals("2")) {
            // The dialog lists the entries of R.array.mention_dialog_list, and the selected index
            // picks the action: 0 opens details, 1 opens the first app, 2 opens a reply.
            new MaterialDialog.Builder(getActivity())
                    .items(R.array.mention_dialog_list)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            switch (which) {
                                case 0:
                                    Intent intent_details = new Intent(getActivity(), InteractiveDetailsActivity.class);
                                    // The whole mention is passed under the key
                                    // SelectPublicTimeLineItem for the details screen to read.
                                    intent_details.putExtra("SelectPublicTimeLineItem",mentionItem);
                                    startActivity(intent_details);
                                    break;
                                case 1:
                                    // Only the first attached app is opened; with no apps the
                                    // selection does nothing.
                                    if(mentionItem.getApps().size() > 0) {
                                        Intent intent = new Intent(getActivity(),AppDetailsActivity.class);
                                        intent.putExtra("package_name", mentionItem.getApps().get(0).getPackage_name());
                                        startActivity(intent);
                                    }
                                    break;
                                case 2:
                                    Intent intent_reply = new Intent(getActivity(), ReplyWeiboActivity.class);
                                    intent_reply.putExtra("weibo_id", mentionItem.getWeibo_id());
                                    // The reply screen gets a WeiboDetails carrying only the weibo
                                    // id and the author, with every other field null.
                                    intent_reply.putExtra("WeiboDetails", new WeiboDetails(mentionItem.getWeibo_id(), null, null, null, null, mentionItem.getUser(), null, null));
                                    startActivity(intent_reply);
                                    break;
                            }
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Relies on the base adapter being a CursorAdapter.
     */
    @Override
    protected CursorAdapter getAdapter() {
        return (CursorAdapter)super.getAdapter();
    }

    /**
     * Relies on the base helper being the MentionDataHelper created in newHelper.
     */
    protected MentionDataHelper getMentionDataHelper() {
        return (MentionDataHelper)super.getHelper();
    }
}
