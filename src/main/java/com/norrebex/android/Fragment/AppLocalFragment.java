/*
 * Shows this device's apps in a grid and reports newly seen package names to the server. LoadData
 * builds the app list in a background task and hands it to the adapter on the main thread, then
 * calls synchronousApp. synchronousApp compares the current package names with the list saved in
 * preferences. When there are new names, it posts them through addUserApps and appends them to the
 * saved list. A tap launches an app, and a long press opens an uninstall menu.
 */
package com.norrebex.android.Fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;

import com.norrebex.android.Adapter.AppLocalAdapter;
import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.AppLocal;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.IO.GsonHttpResponseHandler;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.R;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.AppUtils;
import com.norrebex.android.Util.AsyncUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 应用库 - 本机
 */
public class AppLocalFragment extends AppLibraryFragment {

    @Override
    protected void doingLazyLoad() {
        // Loads only when there is nothing to show yet, so coming back to this tab keeps the
        // current list; a swipe refresh still reloads it.
        if (getAdapter() == null || getAdapter().getList().isEmpty())
            LoadData();
    }

    @Override
    protected void LoadData() {
        swipe_ly.setRefreshing(true);
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, ArrayList<AppLocal>>() {
            @Override
            protected ArrayList<AppLocal> doInBackground(Object... params) {
                ArrayList<AppLocal> apps = AppUtils.PackageInfoToAppInfo(activity
                        , AppUtils.getNoSystemAPP(activity));
                return apps;
            }

            @Override
            protected void onPostExecute(ArrayList<AppLocal> apps) {
                super.onPostExecute(apps);
                swipe_ly.setRefreshing(false);
                // The adapter gets the list before the sync starts, so the grid updates without
                // waiting for the server call.
                getAdapter().setListAndRefresh(apps);
                // 同步用户的软件到服务器
                synchronousApp(apps);
            }
        });
    }

    /**
     * 同步用户的软件到服务器
     *  * 1.取用当前安装的软件的包名
     *  * 2.取得上一次记录的已经同步的软件的包名
     *  * 3.相比较拿到本次同步的包名
     *  * 4.同步到服务器
     *
     * @param apps
     */
    private void synchronousApp(final ArrayList apps) {
        // The comparison runs off the main thread, and onPostExecute receives null when there is
        // nothing to send: either no apps were found or none of the names is new.
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Object... params) {
                //最终返回的包名list
                ArrayList<String> needUpdatePackageNames;

                // 1.取得当前安装的软件包名
                ArrayList<String> nowPackageNameList = getPackageNameList(apps);

                if (nowPackageNameList.isEmpty())
                    return null;

                //2取得上一次同步的记录
                ArrayList<String> lastRecordAppList = getLastRecordPackageNames();

                //3 是否是首次同步，没有纪录
                if (lastRecordAppList == null || lastRecordAppList.isEmpty()) {
                    // With no saved record, every current name is sent; for example, a first run
                    // with [a, b] sends both.
                    needUpdatePackageNames = nowPackageNameList;
                } else {
                    //4.计算需要更新的App包名
                    needUpdatePackageNames = getNeedUpdatePackageNames(lastRecordAppList, nowPackageNameList);
                    //5 如果没有需要更新的东西，为null
                    if (needUpdatePackageNames.isEmpty())
                        needUpdatePackageNames = null;
                }
                return needUpdatePackageNames;
            }

            @Override
            protected void onPostExecute(ArrayList<String> needUpdatePackageNames) {
                // Non-null means at least one new name, because an empty result was already turned
                // into null.
                if (needUpdatePackageNames != null) {
                    // 调用接口
                    addUserApps(needUpdatePackageNames);

                    // 记录本次提交到服务器的 包名信息，下一次提交和本次比较
                    ArrayList<String> lastRecordAppList = getLastRecordPackageNames();
                    if (lastRecordAppList == null) lastRecordAppList = new ArrayList<String>();

                    // The saved record only grows, since names are appended and never removed:
                    // record [a] plus new [b] is stored as [a, b]. It is written right after the
                    // request is sent, without waiting for the reply.
                    lastRecordAppList.addAll(needUpdatePackageNames);
                    PrefUtil.setLastRecordAppLocal(lastRecordAppList);
                }
            }
        });
        //End AsyncTask
    }

    /**
     * 获取最近一次记录的APP 包名
     *
     * @return
     */
    private ArrayList<String> getLastRecordPackageNames() {
        String lastRecordAppJson = PrefUtil.getLastRecordAppLocal();
        // A missing or empty stored string gives null rather than an empty list; synchronousApp
        // treats null and empty the same.
        return TextUtils.isEmpty(lastRecordAppJson) ? null : JsonUtil.jsonToList(lastRecordAppJson);
    }

    /**
     * 将应用安装的信息提交到服务器
     */
    private void addUserApps(final ArrayList<String> packageNames) {
        // 包名 拼装形式 com.fsfj.fdsj#ffds.comfdsf#...
        String pnames = null;
        // Names are joined with '#' and no trailing separator, so [a.b, c.d, e.f] becomes
        // "a.b#c.d#e.f"; a single name is sent as it is.
        if (packageNames.size() == 1) {
            pnames = packageNames.get(0);
        } else {
            pnames = "";
            for (int i = 0; i < packageNames.size(); i++) {
                if (i == packageNames.size() - 1)
                    pnames += packageNames.get(i);
                else
                    pnames += packageNames.get(i) + "#";
            }
        }

        //请求接口
        BaseRequestParams params = new BaseRequestParams();
        params.setPnames(pnames);
        // The cookie store is built from the current user status, and the 200 handler only calls
        // the base handler, so the response is not used here.
        ApiUtil.user_add_user_apps(params, new ShareInCookieStore(activity
                , PrefUtil.getUserStatus()), new GsonHttpResponseHandler<BaseResp>(BaseResp.class) {
            @Override
            public void Methods200(int statusCode, Header[] headers, BaseResp baseResp) {
                super.Methods200(statusCode, headers, baseResp);
            }
        });
    }

    /**
     * 计算需要更新的APP包名集合
     *
     * @param lastRecordAppList
     * @param nowAppList
     * @return
     */
    private ArrayList<String> getNeedUpdatePackageNames(ArrayList<String> lastRecordAppList, ArrayList<String> nowAppList) {
        ArrayList<String> temporaryList = null;
        // Returns null for an empty record, but synchronousApp only calls this with a non-empty
        // one. The result keeps the order of the current list: record [a, b] and current [b, c, d]
        // give [c, d].
        if (lastRecordAppList != null && !lastRecordAppList.isEmpty()) {
            temporaryList = new ArrayList<String>();
            for (String packageName : nowAppList) {
                if (!lastRecordAppList.contains(packageName)) {
                    temporaryList.add(packageName);
                }
            }
        }
        return temporaryList;
    }

    /**
     * 返回本地应用的包名
     *
     * @param apps
     * @return
     */
    private ArrayList<String> getPackageNameList(ArrayList<App> apps) {
        ArrayList<String> packageNameList = new ArrayList<String>();
        for (App app : apps) {
            packageNameList.add(app.getPackage_name());
        }
        return packageNameList;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new AppLocalAdapter(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_app_local;
    }

    @Override
    protected void ItemOnLongClick(View view, int position) {
        // The listener holds the tapped AppLocal itself rather than its position, so the menu acts
        // on the item that was long-pressed.
        AppLocal item = getAdapter().getItem(position);
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_library_local
                , popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new AppLocalMenuItem(item));
        popupMenu.show();
    }

    @Override
    protected void ItemOnClick(View view, int position) {
        App item = getAdapter().getItem(position);
        // Tapping this app's own entry does nothing; any exception from launching another app is
        // caught, and the tap is dropped.
        if (!item.getPackage_name().equals(activity.getPackageName()))
            try {
                AppUtils.startAppFromPackageName(activity, item.getPackage_name());
            } catch (Exception e) {
            }
    }

    @Override
    public AppLocalAdapter getAdapter() {
        return (AppLocalAdapter) super.getAdapter();
    }

    class AppLocalMenuItem implements PopupMenu.OnMenuItemClickListener {
        AppLocal appLocal;

        public AppLocalMenuItem(AppLocal appLocal) {
            this.appLocal = appLocal;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.app_uninstall:
                    // If the package is still installed, the system uninstall flow starts and the
                    // row stays; if it is already gone, only the row is removed from the adapter.
                    if (AppUtils.checkPackage(activity, appLocal.getPackage_name()))
                        AppUtils.unInStallAppFromPackageName(activity, appLocal.getPackage_name());
                    else
                        getAdapter().removeItemAndRefresh(appLocal);
                    break;
            }
            return true;
        }
    }
}
