/*
 * Shows a user's profile: a header with the user's details and follow controls, above a paged list
 * that shows either that user's shares or their questions. onCreate reads the target uid and works
 * out isOrder, then findView builds the header, footer and list. LoadingUserInfo fetches the
 * profile, and only after the header is filled does loadFirstData request page 1 of the current
 * tab. The field statues is the tab state they all share: LoadingData picks the adapter and
 * endpoint from it, PersonHomeDataHandler drops replies for a tab no longer shown, and taps in the
 * header switch it. Scrolling to the end requests page mPage + 1, and broadcasts registered in
 * onResume patch the shown items in place.
 */
package com.norrebex.android.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrebex.android.Adapter.DefaultBaseAdapter;
import com.norrebex.android.Adapter.PersonHomeQuestionAdapter;
import com.norrebex.android.Adapter.PersonHomeShareAdapter;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.FriendPublicTimeLineItem;
import com.norrebex.android.Bean.QuestionTimeLineItem;
import com.norrebex.android.Bean.RefreshUi;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Broadcast.RefreshUiBroadcast;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.RequestParams.ShowUserAppsParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.HttpUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Vendor.ShareInApi;
import com.norrebex.android.View.LoadingFooter;

import java.util.ArrayList;

import org.apache.http.Header;

public class PersonHomeActivity extends BaseActivity {
    private static final String TAG = "PersonHomeActivity";
    /**
     * Profile owner's id, first taken from the "uid" extra and later replaced by the id in the
     * server's user response. It is sent with every list request and passed on to the follower and
     * followed screens.
     */
    private String uid;
    /**
     * Tab shown at present. LoadingData, item clicks, the broadcast callbacks and
     * PersonHomeDataHandler all read it to decide which adapter type and endpoint apply.
     */
    private HomeListStatues statues;
    private ListView lv;
    private LoadingFooter loadingFooter;
    /**
     * Holds either a PersonHomeShareAdapter or a PersonHomeQuestionAdapter, matching statues once
     * LoadingData has run. Click handling and the broadcast callbacks cast it by tab, so the
     * adapter type and statues must be kept in step.
     */
    private DefaultBaseAdapter adapter;
    /**
     * True when the profile belongs to someone other than the signed-in VIP user, or when the
     * viewer is anonymous. False for one's own profile and for any other status. It decides
     * whether the follow and message buttons show, whether fetched data is written to the local
     * store, which empty-state text is used and whether the edit menu item shows.
     */
    private boolean isOrder = false;
    /**
     * Last page number taken from a list response, 0 before any load. The next scroll load asks
     * for mPage + 1.
     */
    private int mPage = 0;
    /**
     * Profile parsed from the user response. It stays null until the background step of
     * LoadingUserInfo has run.
     */
    private UserInfo thisUser;
    private HeaderHolder headerHolder;
    private NoContentHeaderHolder noContentHeaderHolder;
    private UserInfoHelper userInfoHelper;
    /**
     * Created in onCreate on the main thread, so it posts to the main looper. changeTextStyle runs
     * its view changes through it.
     */
    private Handler UiHandler;

    /**
     * Tabs of the list. Each one carries the endpoint that LoadingData posts to for that tab.
     */
    public enum HomeListStatues {
        Share(ShareInApi.STATUSES_USER_TIMELINE), Question(
                ShareInApi.STATUSES_USER_QUESTION_TIMELINE);
        private final String value;

        private HomeListStatues(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * Response handler tagged with the tab that made the request. Success and failure reach the
     * parent handler only while that tab is still statues. Example: a Share page is loading and
     * the user taps questions, so statues becomes Question; when the Share reply arrives its tag
     * no longer matches and it is dropped, so share items never land in the question adapter.
     */
    private class PersonHomeDataHandler<T> extends GsonHttpResponseHandler {
        HomeListStatues homeListStatues;

        public PersonHomeDataHandler(Class aClass,
                HomeListStatues homeListStatues) {
            super(aClass);
            this.homeListStatues = homeListStatues;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                byte[] responseBody) {
            if (homeListStatues == statues) {
                super.onSuccess(statusCode, headers, responseBody);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                byte[] responseBody, Throwable error) {
            if (homeListStatues == statues) {

                super.onFailure(statusCode, headers, responseBody, error);
            }
        }

        @Override
        public void onFinish() {
            // The parent's finish handling always runs, whatever tab is current.
            super.onFinish();
            if (homeListStatues != statues) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_home);
        // An empty or missing uid ends the activity.
        uid = this.getIntent().getStringExtra("uid");
        // The older screens send the whole user under "UserInfo" instead of its uid.
        if (TextUtils.isEmpty(uid) && getIntent().getSerializableExtra("UserInfo") != null) uid = ((UserInfo) getIntent().getSerializableExtra("UserInfo")).getUid();
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }
        // Sets isOrder from the login status. For VIP the locally stored user is compared with the
        // requested uid. Anonymous viewers always count as viewing someone else.
        switch (PrefUtil.getUserStatus()) {
            case VIP:
                userInfoHelper = new UserInfoHelper(activity);
                // Equal ids give false (one's own profile) and different ids give true.
                isOrder = (userInfoHelper.query().getUid().equals(uid)) ? false
                        : true;
                break;
            case ANONYMOUS:
                isOrder = true;
                break;
            default:
                break;
        }
        UiHandler = new Handler();
        // findView must come first, because LoadingUserInfo sets the state of loadingFooter and
        // later fills headerHolder, and both are created there.
        findView();
        LoadingUserInfo();

    }

    /**
     * Shows the loading footer and requests the profile for uid, using the cookie store for the
     * current login status. The reply body is parsed off the main thread inside Methods200.
     */
    private void LoadingUserInfo() {
        loadingFooter.setState(LoadingFooter.State.Loading);

        final ShowUserAppsParams params = new ShowUserAppsParams(uid);
        ApiUtil.user_show(params, new ShareInCookieStore(activity, PrefUtil
                .getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers,
                            final BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, UserInfo>() {

                            @Override
                            protected UserInfo doInBackground(Object... params) {
                                // Parsing and the local update run in the background. thisUser and
                                // uid are both set here before onPostExecute, so loadFirstData
                                // sends the uid from the server's reply.
                                thisUser = JsonUtil.objToBean(
                                        baseResp.getData(), UserInfo.class);
                                // Only one's own profile is written back to the local user store;
                                // userInfoHelper is created only for VIP users.
                                if (!isOrder) {
                                    userInfoHelper.update(thisUser);
                                }
                                uid = thisUser.getUid();
                                return thisUser;
                            }

                            @Override
                            protected void onPostExecute(UserInfo userInfo) {
                                super.onPostExecute(userInfo);
                                // Back on the main thread the header is filled and revealed and
                                // the footer goes idle, then page 1 of the current tab is
                                // requested. Chaining the list load here keeps the list request
                                // from going out before the profile has arrived.
                                headerHolder.setHeaderData(userInfo);
                                loadingFooter.setState(LoadingFooter.State.Idle);
                                loadFirstData();
                            }

                        });
                    }
                });
    }

    private void findView() {
        // Header and footer are attached before setAdapter, which older Android versions require
        // for header views.
        headerHolder = new HeaderHolder(R.layout.header_person_home);
        // The header starts hidden and is revealed by setHeaderData once the profile has loaded.
        headerHolder.setHeaderStatus(false);
        noContentHeaderHolder = new NoContentHeaderHolder(
                R.layout.header_personhome_no_content);
        loadingFooter = new LoadingFooter(this);
        lv = (ListView) findViewById(R.id.content_listview);
        lv.addHeaderView(headerHolder.header_layout);
        lv.addFooterView(loadingFooter.getView());
        // Share is the starting tab, matching the share adapter created just below.
        statues = HomeListStatues.Share;
        adapter = new PersonHomeShareAdapter(activity);
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Loads the next page when the footer is idle and the last row is visible; the
                // idle check stops repeat requests while one is still loading. totalItemCount
                // includes header and footer rows, so a total equal to their count means there are
                // no real items. Example: one header, one footer and ten items give 12, and with
                // firstVisibleItem 5 and visibleItemCount 7 the sum 12 ≥ 12 calls loadNextData.
                if (loadingFooter != null
                        && loadingFooter.getState() == LoadingFooter.State.Idle

                        && (firstVisibleItem + visibleItemCount) >= totalItemCount

                        && totalItemCount != 0

                        && totalItemCount != lv.getHeaderViewsCount()
                        + lv.getFooterViewsCount()

                        && lv.getCount() > 0)

                    loadNextData();

            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             * <p/>
             * Implementers can call getItemAtPosition(position) if they need to
             * access the data associated with the selected item.
             *
             * @param parent   The AdapterView where the click happened.
             * @param view     The view within the AdapterView that was clicked (this
             *                 will be a view provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id       The row id of the item that was clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Click positions include header rows, so subtracting them gives the adapter
                // index. With one header, position 0 is the header itself, which goes negative and
                // is ignored, and position 3 maps to item 2. An added empty-state header is
                // counted the same way.
                position = position - lv.getHeaderViewsCount();
                if (position < 0) {
                } else {
                    switch (statues) {
                        case Share:
                            // Only shares marked as coming from Android respond to a tap. An
                            // unknown app shows a toast instead, and any other share opens the
                            // details screen with its weibo_id.
                            FriendPublicTimeLineItem friendPublicTimeLineItem = ((PersonHomeShareAdapter) adapter)
                                    .getItem(position);
                            if (friendPublicTimeLineItem != null
                                    && friendPublicTimeLineItem.isFromAndroid()) {
                                if (friendPublicTimeLineItem.isAppUnknow()) {
                                    ShareInApplication.showToast("该应用是未知应用，暂时无法打开...");
                                } else {
                                    Intent intent = new Intent(
                                            PersonHomeActivity.this.activity,
                                            ShareDetailsActivity.class);
                                    intent.putExtra("weibo_id",
                                            friendPublicTimeLineItem
                                                    .getWeibo_id());
                                    PersonHomeActivity.this.activity
                                            .startActivity(intent);
                                }
                            }
                            break;
                        case Question:
                            // Question rows open the question details screen, passing the
                            // question_id.
                            QuestionTimeLineItem item = ((PersonHomeQuestionAdapter) adapter)
                                    .getItem(position);
                            if (item != null) {
                                Intent intent = new Intent(
                                        PersonHomeActivity.this.activity,
                                        QuestionDetailsActivity.class);
                                intent.putExtra("question_id",
                                        item.getQuestion_id());
                                PersonHomeActivity.this.activity
                                        .startActivity(intent);
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        });
    }

    private void loadNextData() {
        // Asks for the page after the last one received, so with mPage 2 it requests page 3.
        LoadingData(mPage + 1);
    }

    private void doFollow() {
        // Sends a follow request for the profile owner. When Methods200 runs, the header button
        // switches to the followed icon.
        ApiUtil.user_do_follow(getFollowParams(), new ShareInCookieStore(
                activity, PrefUtil.getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers,
                            BaseResp content) {
                        super.Methods200(statusCode, headers, content);
                        headerHolder.user_add_friend
                                .setImageResource(R.drawable.profile_followed);
                        thisUser.setIs_follow(1);
                    }
                });

    }

    private void doUnfollow() {
        // Sends an unfollow request for the profile owner. When Methods200 runs, the header button
        // switches back to the follow icon.
        ApiUtil.user_un_follow(getFollowParams(), new ShareInCookieStore(
                activity, PrefUtil.getUserStatus()),
                new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
                    @Override
                    public void Methods200(int statusCode, Header[] headers,
                            BaseResp content) {
                        super.Methods200(statusCode, headers, content);
                        headerHolder.user_add_friend
                                .setImageResource(R.drawable.profile_follow);
                        thisUser.setIs_follow(0);
                    }
                });
    }

    /**
     * Builds params holding only the profile owner's id, so thisUser must already be loaded. The
     * follow button that leads here stays hidden until setHeaderData runs, and by then thisUser
     * has been set.
     */
    private BaseRequestParams getFollowParams() {
        BaseRequestParams params = new BaseRequestParams();
        params.setUser_id(thisUser.getUid());
        Log.i(TAG, "getFollowParams---------->>" + params.getParams().toString());
        return params;
    }

    /**
     * 加载第一页内容
     */
    private void loadFirstData() {
        // Drops any empty-state header before reloading so that copies don't stack up. The page 1
        // reply then replaces the list through setList.
        lv.removeHeaderView(noContentHeaderHolder.noContent_header);
        LoadingData(1);

    }

    /**
     * Makes sure the adapter matches statues and restyles the tab labels. It then posts the page
     * request to the endpoint of that tab, with the page number and uid.
     */
    private void LoadingData(final int page) {
        switch (statues) {
            case Share:
                // Switching tabs clears the old adapter's list and builds a fresh adapter of the
                // right type. If the type already matches, the current adapter and its items stay
                // until the reply arrives.
                if (adapter instanceof PersonHomeQuestionAdapter) {
                    adapter.getList().clear();
                    adapter = null;
                }
                if (adapter == null) {
                    adapter = new PersonHomeShareAdapter(activity);
                    lv.setAdapter(adapter);
                }
                break;
            case Question:
                if (adapter instanceof PersonHomeShareAdapter) {
                    adapter.getList().clear();
                    adapter = null;
                }
                if (adapter == null) {
                    adapter = new PersonHomeQuestionAdapter(activity);
                    lv.setAdapter(adapter);
                }
                break;
            default:
                break;
        }
        changeTextStyle();
        loadingFooter.setState(LoadingFooter.State.Loading);
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        baseRequestParams.setPage(String.valueOf(page));
        baseRequestParams.setUser_id(uid);
        Log.i(TAG, "BaseRequestParams--------->>" + baseRequestParams.getParams());
        HttpUtil.doPost(statues.getValue(), baseRequestParams,
                new PersonHomeDataHandler<BaseResp>(BaseResp.class, statues) {

                    @Override
                    public void Methods200(int statusCode, Header[] headers,
                            final BaseResp baseResp) {
                        super.Methods200(statusCode, headers, baseResp);
                        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                            @Override
                            protected Object doInBackground(Object... params) {
                                try {
                                    return JsonUtil
                                            .objToBean(baseResp.getData(),
                                                    ArrayListBaseResp.class);
                                } catch (Exception e) {
                                    // A parse failure returns false, and onPostExecute then leaves
                                    // the items as they are.
                                    return false;

                                }
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                                if (homeListStatues != statues) {
                                    return;
                                }
                                boolean isEnd = false;
                                if (o instanceof ArrayListBaseResp) {
                                    try {
                                        ArrayListBaseResp arrayListBaseResp = (ArrayListBaseResp) o;
                                        ArrayList listItems = arrayListBaseResp
                                                .getList();
                                        try {
                                            // mPage takes the page number the server reports; if that
                                            // field can't be parsed, mPage is the page requested.
                                            // Example: the first load reports "1", so setList replaces
                                            // the items; the next scroll asks for page 2, the reply
                                            // says "2", and addList appends to the list.
                                            mPage = Integer
                                                    .parseInt(arrayListBaseResp
                                                            .getPage());
                                        } catch (Exception e) {
                                            mPage = page;
                                        }
                                        if (mPage == 1) {
                                            adapter.setList(listItems);
                                            replaceNoContent(listItems.isEmpty());
                                        } else {
                                            adapter.addList(listItems);
                                        }
                                        isEnd = listItems.isEmpty();
                                    } catch (Exception e) {
                                    }
                                }
                                // notifyDataSetChanged and the footer run on the main thread,
                                // after the list was changed above. Going idle lets onScroll
                                // request another page; an empty page ends the list.
                                adapter.notifyDataSetChanged();
                                loadingFooter.setState(isEnd ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
                            }
                        });
                    }

                    @Override
                    public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                        super.MethodsDefault(statusCode, headers, baseResp);
                        // Another code (201 for a page past the last) ends the list too.
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }

                });
    }

    /**
     * When called with true, fills the empty-state header for the current tab and owner and adds
     * it to the list.
     */
    private void replaceNoContent(boolean isFromTop) {
        // 没有数据
        if (isFromTop) {
            noContentHeaderHolder.replaceNoContent(isOrder, statues, lv);
        }
    }

    /**
     * 改变TextView的颜色
     */
    private void changeTextStyle() {
        // Colors are resolved once up front. The Runnable reads statues when it runs, so the
        // latest tab value decides the styling.
        final int mainColor = getResources().getColor(R.color.main_color);
        final int blackColor = getResources().getColor(R.color.color_9d);
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The selected tab gets the main color and a visible underline. The other tab gets
                // the grey color and an invisible underline, which keeps its layout space.
                switch (statues) {
                    case Share:
                        headerHolder.myshare_count.setTextColor(mainColor);
                        headerHolder.myquestion_counts
                                .setTextColor(blackColor);
                        headerHolder.myshare_count_under_line
                                .setVisibility(View.VISIBLE);
                        headerHolder.myquestion_count_under_line
                                .setVisibility(View.INVISIBLE);
                        break;
                    case Question:
                        headerHolder.myquestion_counts
                                .setTextColor(mainColor);
                        headerHolder.myshare_count.setTextColor(blackColor);
                        headerHolder.myshare_count_under_line
                                .setVisibility(View.INVISIBLE);
                        headerHolder.myquestion_count_under_line
                                .setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Inflates the profile header and keeps references to its views. The clickable ones all share
     * the activity's onClickListener.
     */
    class HeaderHolder {
        public View header_layout;
        public ImageView user_face;
        public ImageView user_sex;
        public ImageView user_add_friend;
        public ImageView user_send_email;
        public TextView user_name;
        public TextView user_introduce;
        public TextView followed_count;
        public TextView followers_count;
        public LinearLayout myshare_layout;
        public TextView myshare_count;
        public View myshare_count_under_line;
        public LinearLayout myquestion_layout;
        public TextView myquestion_counts;
        public View myquestion_count_under_line;

        public HeaderHolder(int layout) {
            header_layout = LayoutInflater.from(activity).inflate(layout, null);
            user_face = (ImageView) header_layout
                    .findViewById(R.id.person_face);
            user_sex = (ImageView) header_layout.findViewById(R.id.person_sex);
            user_add_friend = (ImageView) header_layout
                    .findViewById(R.id.user_add_friend);
            user_send_email = (ImageView) header_layout
                    .findViewById(R.id.user_send_email);
            user_name = (TextView) header_layout.findViewById(R.id.person_name);
            user_introduce = (TextView) header_layout
                    .findViewById(R.id.person_introduce);
            followed_count = (TextView) header_layout
                    .findViewById(R.id.followed_count);
            followers_count = (TextView) header_layout
                    .findViewById(R.id.followers_count);
            myshare_layout = (LinearLayout) header_layout
                    .findViewById(R.id.myshare_layout);
            myshare_count = (TextView) header_layout
                    .findViewById(R.id.myshare_count);
            myshare_count_under_line = (View) header_layout
                    .findViewById(R.id.myshare_count_under_line);
            myquestion_layout = (LinearLayout) header_layout
                    .findViewById(R.id.myquestion_layout);
            myquestion_counts = (TextView) header_layout
                    .findViewById(R.id.myquestion_count);
            myquestion_count_under_line = (View) header_layout
                    .findViewById(R.id.myquestion_count_under_line);

            header_layout.setOnClickListener(null);
            user_face.setOnClickListener(onClickListener);
            user_add_friend.setOnClickListener(onClickListener);
            user_send_email.setOnClickListener(onClickListener);
            followed_count.setOnClickListener(onClickListener);
            followers_count.setOnClickListener(onClickListener);
            myshare_layout.setOnClickListener(onClickListener);
            myquestion_layout.setOnClickListener(onClickListener);

        }

        /**
         * Passing false hides every detail view, including the follow and message buttons. Passing
         * true shows them all, but shows the two buttons only when isOrder, so one's own profile
         * never offers follow or message.
         */
        public void setHeaderStatus(boolean visible) {
            int v;
            if (visible) {
                v = View.VISIBLE;
                if (isOrder) {
                    user_add_friend.setVisibility(View.VISIBLE);
                    user_send_email.setVisibility(View.VISIBLE);
                } else {
                    user_add_friend.setVisibility(View.GONE);
                    user_send_email.setVisibility(View.GONE);
                }
            } else {
                v = View.GONE;
                user_add_friend.setVisibility(v);
                user_send_email.setVisibility(v);
            }
            user_face.setVisibility(v);
            user_sex.setVisibility(v);
            user_name.setVisibility(v);
            user_introduce.setVisibility(v);
            followed_count.setVisibility(v);
            followers_count.setVisibility(v);
            myshare_layout.setVisibility(v);
            myshare_count.setVisibility(v);
            myquestion_layout.setVisibility(v);
            myquestion_counts.setVisibility(v);

        }

        /**
         * Fills only the fields that are non-empty and leaves the layout defaults for the rest. It
         * then reveals the header.
         */
        public void setHeaderData(UserInfo userInfo) {
            if (!TextUtils.isEmpty(userInfo.getFace())) {
                ShareInApplication.loadPersonFace(user_face, userInfo.getFace());
            }
            if (!TextUtils.isEmpty(userInfo.getUname())) {
                user_name.setText(userInfo.getUname());
            }
            if (!TextUtils.isEmpty(userInfo.getSex())) {
                // A sex of "0" shows the female icon, and any other non-empty value shows the male
                // icon.
                if ("0".equals(userInfo.getSex())) {
                    user_sex.setImageResource(R.drawable.profile_gender_female);
                } else {
                    user_sex.setImageResource(R.drawable.profile_gender_male);
                }
            }
            // An is_follow of 1 means the viewer already follows this user; any other value shows
            // the follow icon.
            if (userInfo.getIs_follow() == 1) {
                user_add_friend.setImageResource(R.drawable.profile_followed);
            } else {
                user_add_friend.setImageResource(R.drawable.profile_follow);
            }
            if (!TextUtils.isEmpty(userInfo.getIntroduce())) {
                user_introduce.setText(userInfo.getIntroduce());
            }
            if (!TextUtils.isEmpty(userInfo.getFollowed_count())) {
                // Counts are inserted into the localized format strings read from res.
                followed_count.setText(String.format(res.getString(R.string.followed_count), userInfo.getFollowed_count()));
            }
            if (!TextUtils.isEmpty(userInfo.getFollowers_count())) {
                followers_count.setText(String.format(res.getString(R.string.followers_count), userInfo.getFollowers_count()));
            }
            if (!TextUtils.isEmpty(userInfo.getWeibo_count())) {
                myshare_count.setText(String.format(res.getString(R.string.share_count), userInfo.getWeibo_count()));
            }
            if (!TextUtils.isEmpty(userInfo.getQuestion_count())) {
                myquestion_counts.setText(String.format(res.getString(R.string.question_count), userInfo.getQuestion_count()));
            }
            setHeaderStatus(true);

        }
    }

    /**
     * Holds the empty-state header shown above the list. loadFirstData removes it before each
     * reload.
     */
    class NoContentHeaderHolder {
        public View noContent_header;
        public LinearLayout no_content_layout;
        public ImageView no_content_hint_img;
        public TextView no_content_hint_top;
        public TextView no_content_hint_btm;

        public NoContentHeaderHolder(int layout) {
            noContent_header = LayoutInflater.from(activity).inflate(layout,
                    null);
            no_content_layout = (LinearLayout) noContent_header
                    .findViewById(R.id.no_content_layout);
            no_content_hint_img = (ImageView) noContent_header
                    .findViewById(R.id.no_content_hint_img);
            no_content_hint_top = (TextView) noContent_header
                    .findViewById(R.id.no_ccontent_hint_top);
            no_content_hint_btm = (TextView) noContent_header
                    .findViewById(R.id.no_ccontent_hint_btm);
        }

        /**
         * Others' profiles get one shared image and a tab-specific top line only. One's own
         * profile gets a tab-specific image, top line and bottom line, plus a click handler on the
         * layout that does nothing. The header is then added to lv, so callers must remove it
         * first to avoid a second copy.
         */
        public void replaceNoContent(boolean isOrder,
                HomeListStatues homeListStatues, ListView lv) {
            if (isOrder) {
                no_content_hint_img
                        .setImageResource(R.drawable.othersprofile_default);
                switch (homeListStatues) {
                    case Share:
                        no_content_hint_top
                                .setText(PersonHomeActivity.this
                                        .getResources()
                                        .getString(
                                                R.string.personhome_other_share_no_content_hint));
                        break;
                    case Question:
                        no_content_hint_top
                                .setText(PersonHomeActivity.this
                                        .getResources()
                                        .getString(
                                                R.string.personhome_other_question_no_content_hint));
                        break;
                    default:
                        break;
                }
            } else {
                switch (homeListStatues) {
                    case Share:
                        no_content_hint_img
                                .setImageResource(R.drawable.profile_share_default);
                        no_content_hint_top
                                .setText(PersonHomeActivity.this
                                        .getResources()
                                        .getString(
                                                R.string.personhome_my_share_no_content_hint_top));
                        no_content_hint_btm
                                .setText(PersonHomeActivity.this
                                        .getResources()
                                        .getString(
                                                R.string.personhome_my_share_no_content_hint_btm));
                        no_content_layout
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                        break;
                    case Question:
                        no_content_hint_img
                                .setImageResource(R.drawable.profile_question_default);
                        no_content_hint_top
                                .setText(PersonHomeActivity.this
                                        .getResources()
                                        .getString(
                                                R.string.personhome_my_question_no_content_hint_top));
                        no_content_hint_btm
                                .setText(PersonHomeActivity.this
                                        .getResources()
                                        .getString(
                                                R.string.personhome_my_question_no_content_hint_btm));
                        no_content_layout
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                        break;
                    default:
                        break;
                }

            }
            lv.addHeaderView(noContent_header);
        }
    }

    /**
     * Handles taps on the header. It toggles the follow state, switches between the two tabs, or
     * opens the follower and followed lists.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_add_friend:
                    // Follow toggling works only for VIP users; other statuses ignore the tap. The
                    // is_follow flag of thisUser decides whether to send follow or unfollow.
                    switch (PrefUtil.getUserStatus()) {
                        case VIP:
                            if (thisUser.getIs_follow() == 1) {
                                doUnfollow();
                            } else {
                                doFollow();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.myshare_layout:
                    // statues is set first, because changeTextStyle and loadFirstData both read
                    // it.
                    statues = HomeListStatues.Share;
                    changeTextStyle();

                    loadFirstData();
                    break;
                case R.id.myquestion_layout:
                    statues = HomeListStatues.Question;
                    changeTextStyle();

                    loadFirstData();
                    break;
                case R.id.followed_count: {
                    // Both follow-list screens are opened with the profile owner's uid.
                    Intent intent = new Intent(PersonHomeActivity.this.activity, FollowedActivity.class);
                    intent.putExtra("uid", PersonHomeActivity.this.uid);
                    PersonHomeActivity.this.activity.startActivity(intent);
                }
                    break;
                case R.id.followers_count: {
                    Intent intent = new Intent(PersonHomeActivity.this.activity, FollowersActivity.class);
                    intent.putExtra("uid", PersonHomeActivity.this.uid);
                    PersonHomeActivity.this.activity.startActivity(intent);
                }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.person_home, menu);
        // The edit-profile item is hidden for anonymous viewers and for VIP users looking at
        // someone else. Other statuses leave it as inflated.
        switch (PrefUtil.getUserStatus()) {
            case VIP:
                if (isOrder) {
                    menu.findItem(R.id.go_change_user_info).setVisible(false);
                }
                break;
            case ANONYMOUS:
                menu.findItem(R.id.go_change_user_info).setVisible(false);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's home button closes the screen.
                finish();
                break;
            case R.id.go_change_user_info:
                Intent intent = new Intent(activity, ChangeDataActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Broadcast callbacks that patch the list in place when an item changes on another screen.
     * Each one acts only when the current tab holds that item type, so the cast of adapter
     * matches, and it finds the item by its id.
     */
    private RefreshUi refreshUi = new RefreshUi() {

        @Override
        public void praiseWeibo(Context context, Intent intent) {
            switch (statues) {
                case Share:
                    PersonHomeShareAdapter friendPublicTimeLineAdapter = ((PersonHomeShareAdapter) adapter);
                    if (!friendPublicTimeLineAdapter.getList().isEmpty()) {
                        String weibo_id = intent.getStringExtra("weibo_id");
                        // Linear scan for the share with this weibo_id. The first match is
                        // praised, written back and redrawn, and then the loop stops.
                        for (int i = 0; i < friendPublicTimeLineAdapter
                                .getCount(); i++) {
                            FriendPublicTimeLineItem item = friendPublicTimeLineAdapter
                                    .getItem(i);
                            if (item.getWeibo_id().equals(weibo_id)) {
                                item.doPraise();
                                friendPublicTimeLineAdapter.getList().set(i,
                                        item);
                                friendPublicTimeLineAdapter
                                        .notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void unPraiseWeibo(Context context, Intent intent) {
            switch (statues) {
                case Share:
                    PersonHomeShareAdapter friendPublicTimeLineAdapter = ((PersonHomeShareAdapter) adapter);
                    if (!friendPublicTimeLineAdapter.getList().isEmpty()) {
                        String weibo_id = intent.getStringExtra("weibo_id");
                        // Same scan as for praise, but the first match has its praise removed.
                        for (int i = 0; i < friendPublicTimeLineAdapter
                                .getCount(); i++) {
                            FriendPublicTimeLineItem item = friendPublicTimeLineAdapter
                                    .getItem(i);
                            if (item.getWeibo_id().equals(weibo_id)) {
                                item.doUnPraise();
                                friendPublicTimeLineAdapter.getList().set(i,
                                        item);
                                friendPublicTimeLineAdapter
                                        .notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void deleteWeibo(Context context, Intent intent) {
            switch (statues) {
                case Share:
                    PersonHomeShareAdapter friendPublicTimeLineAdapter = ((PersonHomeShareAdapter) adapter);
                    if (!friendPublicTimeLineAdapter.getList().isEmpty()) {
                        String weibo_id = intent.getStringExtra("weibo_id");
                        // Every share whose weibo_id matches is removed through
                        // removeItemAndRefresh.
                        for (int i = 0; i < friendPublicTimeLineAdapter
                                .getCount(); i++) {
                            FriendPublicTimeLineItem item = friendPublicTimeLineAdapter
                                    .getItem(i);
                            if (item.getWeibo_id().equals(weibo_id)) {
                                friendPublicTimeLineAdapter
                                        .removeItemAndRefresh(item);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void deleteQuestion(Context context, Intent intent) {
            switch (statues) {
                case Question:
                    PersonHomeQuestionAdapter personHomeQuestionAdapter = ((PersonHomeQuestionAdapter) adapter);
                    if (!personHomeQuestionAdapter.getList().isEmpty()) {
                        String question_id = intent
                                .getStringExtra("question_id");
                        // The first question whose question_id matches is removed, and then the
                        // scan stops.
                        for (int i = 0; i < personHomeQuestionAdapter
                                .getCount(); i++) {
                            QuestionTimeLineItem item = personHomeQuestionAdapter
                                    .getItem(i);
                            if (item.getQuestion_id().equals(question_id)) {
                                personHomeQuestionAdapter
                                        .removeItemAndRefresh(item);
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void deleteWeiboComment(Context context, Intent intent) {
            switch (statues) {
                case Share:
                    PersonHomeShareAdapter friendPublicTimeLineAdapter = ((PersonHomeShareAdapter) adapter);
                    if (!friendPublicTimeLineAdapter.getList().isEmpty()) {
                        // The deleted comment arrives as a serializable extra. Its weibo_id picks
                        // the share whose comment is dropped through deleteComment, and the item
                        // is then stored again and redrawn.
                        CommentsItem commentsItem = (CommentsItem) intent
                                .getSerializableExtra("commentsItem");
                        for (int i = 0; i < friendPublicTimeLineAdapter
                                .getCount(); i++) {
                            FriendPublicTimeLineItem item = friendPublicTimeLineAdapter
                                    .getItem(i);
                            if (item.getWeibo_id().equals(
                                    commentsItem.getWeibo_id())) {
                                item.deleteComment();
                                friendPublicTimeLineAdapter.setItemAndRefresh(i,
                                        item);
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void deleteQuestionComment(Context context, Intent intent) {
            switch (statues) {
                case Question:
                    PersonHomeQuestionAdapter personHomeQuestionAdapter = ((PersonHomeQuestionAdapter) adapter);
                    if (!personHomeQuestionAdapter.getList().isEmpty()) {
                        // The comment's question_id picks the question whose comment is dropped,
                        // and the item is then stored again and redrawn.
                        CommentsItem commentsItem = (CommentsItem) intent
                                .getSerializableExtra("commentsItem");
                        for (int i = 0; i < personHomeQuestionAdapter
                                .getCount(); i++) {
                            QuestionTimeLineItem item = personHomeQuestionAdapter.getItem(i);
                            if (item.getQuestion_id().equals(
                                    commentsItem.getQuestion_id())) {
                                item.deleteComment();
                                personHomeQuestionAdapter.setItemAndRefresh(i, item);
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs every time the screen returns, so the flag makes sure the receiver is
        // registered once only. Its filter lists the six actions that the refreshUi callbacks
        // handle.
        if (!isRefreshUiBroadcast_start) {
            Log.i(TAG, "onResume");
            refreshUiBroadcast = new RefreshUiBroadcast(this.refreshUi);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_praise_weibo");
            filter.addAction("action_unpraise_weibo");
            filter.addAction("action_delete_weibo");
            filter.addAction("action_delete_question");
            filter.addAction("action_delete_weibo_comment");
            filter.addAction("action_delete_question_comment");
            registerReceiver(refreshUiBroadcast, filter);
            isRefreshUiBroadcast_start = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registration happened, because unregistering a receiver that was
        // never registered throws an exception.
        if (isRefreshUiBroadcast_start && refreshUiBroadcast != null) {
            unregisterReceiver(refreshUiBroadcast);
        }
    }
}
