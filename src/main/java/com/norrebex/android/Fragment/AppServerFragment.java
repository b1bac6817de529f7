/*
 * Shows the signed-in user's app list as stored on the server. onCreateView reads the local user
 * record first. LoadData then requests that user's apps, turns the reply into grid items in a
 * background task and swaps them into the adapter. Every reply path ends the refresh spinner. A
 * tap opens a menu whose entries depend on whether the app is on this device.
 */
package com.norrebex.android.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;

import com.norrebex.android.Adapter.AppServerAdapter;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.GetUserAppsItem;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserServerAppItem;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AppUtils;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.SystemUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 应用库 - 服务器
 */
public class AppServerFragment extends AppLibraryFragment {
    private UserInfo userInfo;
    private UserInfoHelper userInfoHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // userInfo must be set before LoadData runs, because the request uses its uid; it is read
        // once each time the view is created.
        userInfoHelper = new UserInfoHelper(activity);
        userInfo = userInfoHelper.query();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void doingLazyLoad() {
        // Loads only when the adapter has no items, so switching back to this tab does not fetch
        // again.
        if (getAdapter() == null || getAdapter().getList().isEmpty())
            LoadData();
    }

    @Override
    protected void LoadData() {
        swipe_ly.setRefreshing(true);
        BaseRequestParams params = new BaseRequestParams();
        params.setUser_id(userInfo.getUid());
        // One request asks for page 1 with up to 1000 apps; later pages are never requested here,
        // so apps beyond that count are not shown.
        params.setPage("1");
        params.setCount("1000");
        ApiUtil.user_get_user_apps(params, new ShareInCookieStore(activity, PrefUtil.getUserStatus())
                , new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, final BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
                AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        // data is converted into a list wrapper, and each raw element is mapped to
                        // a GetUserAppsItem. Items flagged by isAppError are dropped, and the rest
                        // are wrapped in UserServerAppItem together with the activity.
                        ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(baseResp.getData(), ArrayListBaseResp.class);
                        ArrayList arrayList = arrayListBaseResp.getList();
                        ArrayList newList = new ArrayList();
                        for (Object o : arrayList) {
                            GetUserAppsItem item = JsonUtil.objToBean(o, GetUserAppsItem.class);
                            if (!item.isAppError()) {
                                UserServerAppItem userServerAppItem = new UserServerAppItem();
                                userServerAppItem.setAppsItem(activity, item);
                                newList.add(userServerAppItem);
                            }
                        }
                        // The new list is handed to onPostExecute, which sets it on the adapter
                        // on the main thread together with notifyDataSetChanged.
                        return newList;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        //刷新界面
                        getAdapter().setList((ArrayList) o);
                        getAdapter().notifyDataSetChanged();
                        // The spinner is cleared only after the new list has been set and the
                        // adapter notified.
                        swipe_ly.setRefreshing(false);
                    }
                });
            }

            @Override
            public void MethodsDefault(int statusCode, Header[] headers, BaseResp baseResp) {
                super.MethodsDefault(statusCode, headers, baseResp);
                // Non-200 replies and transport failures both stop the spinner and leave the
                // current list as it was.
                swipe_ly.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                swipe_ly.setRefreshing(false);
            }
        });
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new AppServerAdapter(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_app_server;
    }

    /**
     * A long press has no action here; the base listener still reports it as handled.
     */
    @Override
    protected void ItemOnLongClick(View view, int position) {
    }

    @Override
    protected void ItemOnClick(View view, int position) {
        UserServerAppItem item = getAdapter().getItem(position);
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_library_server
                , popupMenu.getMenu());
        // Open and uninstall are visible only when isInMyMobile is true, and download only when it
        // is false, so exactly one of the two sets of actions is offered.
        popupMenu.getMenu().findItem(R.id.app_open).setVisible(item.isInMyMobile());
        popupMenu.getMenu().findItem(R.id.app_uninstall).setVisible(item.isInMyMobile());
        popupMenu.getMenu().findItem(R.id.app_download).setVisible(!item.isInMyMobile());
        // The listener gets the underlying GetUserAppsItem, because each action only needs its
        // package name.
        popupMenu.setOnMenuItemClickListener(new AppServerMenuItem(item.getAppsItem()));
        popupMenu.show();
    }

    @Override
    public AppServerAdapter getAdapter() {
        return (AppServerAdapter) super.getAdapter();
    }

    class AppServerMenuItem implements PopupMenu.OnMenuItemClickListener {
        GetUserAppsItem appItem;

        public AppServerMenuItem(GetUserAppsItem appItem) {
            this.appItem = appItem;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.app_download:
                    // Download passes the package name to an app market, while open and uninstall
                    // act on the installed package through AppUtils.
                    SystemUtil.downloadAppMarket(activity, appItem.getPackage_name());
                    break;
                case R.id.app_open:
                    AppUtils.startAppFromPackageName(activity, appItem.getPackage_name());
                    break;
                case R.id.app_uninstall:
                    AppUtils.unInStallAppFromPackageName(activity, appItem.getPackage_name());
                    break;
            }
            return true;
        }
    }
}
