/*
 * Active-users tab that shows one server response as two titled sections, week first and then
 * month, instead of loading more pages on scroll. initListView creates the adapter but does not
 * attach it, and installs no scroll listener, so no next-page load runs. processData parses the
 * response in an AsyncTask. On the UI thread it then fills the adapter, wraps it in a
 * SimpleSectionedListAdapter with the section start positions, and attaches that wrapper.
 * ItemOnClick maps a tapped row back through the wrapper to a user and, for VIP users, opens that
 * user's home page.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.norrebex.android.Activity.PersonHomeActivity;
import com.norrebex.android.Adapter.PopularPersonAdapter;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.PopularPersonList;
import com.norrebex.android.Bean.PopularPersonListData;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.R;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Vendor.ShareInApi;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;

public class PopularPersonFragment extends PersonBaseFragment {
    /**
     * Set only when processData finishes. ItemOnClick reads it, and there are rows to tap only
     * after that point.
     */
    private SimpleSectionedListAdapter simpleSectionedListAdapter;

    @Override
    public void initListView() {
        listView = (ListView) rootView.findViewById(R.id.content_listview);

        if (listView != null) {
            if (getHeaderView() != null)
                listView.addHeaderView(getHeaderView());

            if (getLoadingFooter() != null) listView.addFooterView(getLoadingFooter().getView());

            // The adapter is not attached here; processData later attaches it inside the sectioned
            // wrapper.
            adapter = newAdapter();
            // Only item clicks are wired up; long presses get no listener in this tab.
            listView.setOnItemClickListener(new ItemClickListener());
            // A null scroll listener turns off the base class's automatic next-page loading.
            listView.setOnScrollListener(null);
        }
    }

    @Override
    public BaseRequestParams getParams(int page) {
        // Unlike the base version, only the page number is sent, with no page size.
        BaseRequestParams params = new BaseRequestParams();
        params.setPage(String.valueOf(page));
        return params;
    }

    @Override
    protected void processData(final BaseResp baseResp) {
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, ArrayList<SimpleSectionedListAdapter.Section>>() {
            private ArrayList<UserInfo> userInfos;

            @Override
            protected ArrayList<SimpleSectionedListAdapter.Section> doInBackground(Object... params) {
                // Parsing and list building run on the AsyncTask's background thread.
                PopularPersonList popularPersonList = JsonUtil.objToBean(baseResp.getData(), PopularPersonList.class);
                PopularPersonListData data = popularPersonList.getList();

                ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
                // The headers are read at index 0 and index 1, so the array needs at least two
                // entries.
                String[] item_headers = res.getStringArray(R.array.popular_person_item_heard);
                // Section starts: the week list begins at 0 and the month list at the week list's
                // size. Example: 5 weekly and 8 monthly users put headers before items 0 and 5 of
                // 13 users.
                Integer[] items = {0, data.getWeek().size()};

                for (int i = 0; i < items.length; i++) {
                    sections.add(new SimpleSectionedListAdapter.Section(items[i], item_headers[i]));
                }

                // Kept in a field because onPostExecute receives only the sections and still needs
                // this list for the adapter.
                userInfos = new ArrayList<>();
                // Week users must come before month users to match the section offsets above.
                userInfos.addAll(data.getWeek());
                userInfos.addAll(data.getMonth());

                return sections;
            }

            @Override
            protected void onPostExecute(final ArrayList<SimpleSectionedListAdapter.Section> sections) {
                super.onPostExecute(sections);
                // The list is replaced on the UI thread, before the new sectioned wrapper is
                // attached, so the ListView never lays out a changed list it was not told about.
                getAdapter().setList(userInfos);

                simpleSectionedListAdapter = new
                        SimpleSectionedListAdapter(activity, adapter, R.layout.item_header_popular_person, R.id.item_header_text);
                // setSections needs an array; passing a zero-length array lets toArray create one
                // of the right size.
                simpleSectionedListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
                // Each load attaches a new wrapper, so a refresh rebuilds both sections.
                listView.setAdapter(simpleSectionedListAdapter);
                // The scroll listener is cleared again after setAdapter, which keeps load-more
                // off.
                listView.setOnScrollListener(null);
                // The spinner is stopped here as well as in the base request callbacks.
                if (swipe_ly.isRefreshing()) swipe_ly.setRefreshing(false);

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_active_user;
    }

    @Override
    protected void ItemOnClick(final int position) {
        switch (PrefUtil.getUserStatus()) {
            case VIP:
                Intent intent = new Intent(activity, PersonHomeActivity.class);
                // position is already shifted past header rows, and the wrapper maps it to a data
                // index. Example: with 5 weekly users the rows are header 0, users 1 to 5 and
                // header 6, so row 7 maps to index 5, the first monthly user.
                intent.putExtra("uid", getAdapter().getItem(simpleSectionedListAdapter.sectionedPositionToPosition(position)).getUid());
                startActivity(intent);
                break;
            case ANONYMOUS:
                // Anonymous users get a dialog instead of a profile page.
                MaterialDialogUtils.getAnonymousDialog(activity);
                break;
        }
    }

    @Override
    protected String getUrl() {
        return ShareInApi.SEARCH_GET_POPULAR_USERS;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new PopularPersonAdapter(activity);
    }

    @Override
    public PopularPersonAdapter getAdapter() {
        return (PopularPersonAdapter) super.getAdapter();
    }
}
