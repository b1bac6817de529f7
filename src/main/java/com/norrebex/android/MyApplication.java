/*
 * Holds process-wide static state for the app: the application context, a persistent cookie store,
 * the logged-in user and derived login status, a password, an app list and a registry of live
 * activities. onCreate must run before the static getters are used, because getUserInfo and
 * getStatus lazily read the saved user through the context it sets. User info and status are each
 * cached after the first successful read; setUserInfo updates both together, while setStatus
 * overrides status alone. onCreate also configures the shared image loader's caches and thread
 * pool, which clearLoader later wipes and stops.
 */
package com.norrebex.android;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.norrebex.android.Bean.AppInfo;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Utils.MyUtils;
import com.loopj.android.http.PersistentCookieStore;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends FrontiaApplication {

    public static final String IMG_PATH = "/ShareIn/ImageFile";

    private static MyApplication instance;
    private static Context context;
    private static UserInfo userInfo;
    private static PersistentCookieStore cookieStore;
    private static ArrayList<AppInfo> list;
    public static String password;



    public static MyApplication getInstance() {
        return instance;
    }

    public static PersistentCookieStore getCookieStore() {
        return cookieStore;
    }


    /**
     * Returns the cached user if present, otherwise reads the stored one; a stored user that is
     * null or has an empty uid yields null and is not cached, so the next call reads storage
     * again.
     */
    public static UserInfo getUserInfo() {
        if (userInfo == null) {

            UserInfo user = UserInfoKeeper.readUserInfo(context);
            if (user==null)
            {
                return null;
            }else if (TextUtils.isEmpty(user.getUid()))
            {
                return null;
            }
            userInfo = user;
            return userInfo;
        }else
        {
            return userInfo;
        }
    }

    public static String getPassword(){
        return password;
    }

    public static void setPassword(String passwd){
        password = passwd;
    }

    /**
     * Keeps status in step with the user: a null user or one with an empty uid becomes ANONYMOUS,
     * any other becomes VIP.
     */
    public static void setUserInfo(UserInfo user) {

        userInfo = user;
        if (user==null)
        {
            status = UserStatus.ANONYMOUS;
        }else if (TextUtils.isEmpty(user.getUid()))
        {
            status = UserStatus.ANONYMOUS;
        }else
        {
            status = UserStatus.VIP;
        }
    }

    /**
     * Null means not yet derived; getStatus fills it on first use.
     */
    private static UserStatus status ;

    /**
     * Activities add and remove themselves here so exit and exit_unless can finish them all at
     * once.
     */
    private static List<Activity> activityList = new LinkedList();

    @Override
    public void onCreate() {
        super.onCreate();
        FrontiaApplication.initFrontiaApplication(this);

        // Assigned before anything else reads it, since the lazy user and status loads pass this
        // context to UserInfoKeeper.
        context = getApplicationContext();
        instance = this;
        cookieStore = new PersistentCookieStore(context);
        // UniversalImageLoader Config

        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "/Android/data/" + getApplicationContext().getPackageName() + "/cache/");
        Log.e("MyApplication", cacheDir.toString());
        // The memory cache limit is a quarter of MyUtils.getAppTotalMemory, cast to int before
        // dividing; for example 67108864 gives 16777216. LIFO makes the most recently requested
        // images load first, and disc files are named by MD5 and capped at 100.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(5)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(100)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new UsingFreqLimitedMemoryCache((int) MyUtils.getAppTotalMemory() / 4))
                .memoryCacheSize((int) MyUtils.getAppTotalMemory() / 4)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        // Must run before any ImageLoader display call elsewhere in the app.
        ImageLoader.getInstance().init(config);
    }


    public static Context getContext(){
        return context;
    }

    /**
     * Uses the same rule as setUserInfo but fills only status; once set it is returned as is, so
     * later storage changes show only after setStatus or setUserInfo.
     */
    public static UserStatus getStatus(){
        if (status ==null){
            UserInfo userInfo = UserInfoKeeper.readUserInfo(context);
            if (userInfo==null){
                status = UserStatus.ANONYMOUS;

            }else if (TextUtils.isEmpty(userInfo.getUid())){
                status = UserStatus.ANONYMOUS;
            }else{
                status = UserStatus.VIP;
            }
        }
        return status;
    }

    public static void setStatus(UserStatus setStatus){
        status = setStatus;
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    //移除Activity
    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    //遍历所有Activity并finish,退出
    public static void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    /**
     * The class check is exact, so instances of subclasses of cls are still finished.
     */
    public static void exit_unless(Class cls){
        for(Activity activity : activityList){
            if(activity.getClass()!=cls){
                activity.finish();
            }
        }

    }

    public enum UserStatus {
        VIP,
        ANONYMOUS

    }

    /**
     * Clears disk, then memory caches, and stops pending loader tasks.
     */
    public static void clearLoader(){
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().stop();
    }

    public static ArrayList<AppInfo> getList(){
        return list;
    }

    /**
     * Writes the static field, so getList returns it from anywhere.
     */
    public void setList(ArrayList<AppInfo> list){
        this.list = list;
    }


}
