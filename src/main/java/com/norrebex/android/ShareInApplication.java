/*
 * Sets up process-wide services when the process starts and exposes them through static accessors.
 * onCreate stores the application context, creates eight DAO helpers, configures the shared image
 * loader and creates a location client. Static helpers then load images with a default placeholder
 * for each kind of image and keep a list of open activities so they can all be finished at once.
 * They also cache local app info by package name and hold the users picked for an @-mention.
 */
package com.norrebex.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.AppLocal;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Dao.CommentsHelper;
import com.norrebex.android.Dao.ConversationHelper;
import com.norrebex.android.Dao.FriendPublicHelper;
import com.norrebex.android.Dao.LetterHelper;
import com.norrebex.android.Dao.MentionsHelper;
import com.norrebex.android.Dao.PraiseHelper;
import com.norrebex.android.Dao.QuestionHelper;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.Util.ImgLoaderOptionUtil;
import com.norrebex.android.Util.SystemUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Application subclass that owns process-wide state: the DAO helpers, the image loader, the
 * open-activity list and small in-memory caches. All of it is held in static fields, so it exists
 * only after onCreate has run. It extends MyApplication, the older generation's Application, so that
 * one Application object sets up the statics of both: super.onCreate() runs MyApplication's onCreate.
 */
public class ShareInApplication extends MyApplication {

    public final static String IMG_PATH = "/ShareIn/ImageFile";
    private static final String TAG = "ShareInApplication";
    /**
     * Initialized when the class loads, so these option sets exist before onCreate; each
     * loadPersonFace, loadAppIcon and loadScreecshot call passes one of them to the loader.
     */
    protected static DisplayImageOptions appIconOption = ImgLoaderOptionUtil.getAppIconOption();
    protected static DisplayImageOptions screecshotOptions = ImgLoaderOptionUtil.getScreecshotOptions();
    protected static DisplayImageOptions personFaceOption = ImgLoaderOptionUtil.getPersonFaceOptions90();
    /**
     * Created in initBaiduLocation; listeners are attached through setBdLocationListener, which
     * stores one and registers it on this client.
     */
    public LocationClient locationClient;
    public BDLocationListener bdLocationListener;
    private static Context mContext;
    private static FriendPublicHelper friendPublicHelper;
    private static QuestionHelper questionHelper;
    private static UserInfoHelper userInfoHelper;
    private static CommentsHelper commentsHelper;
    private static PraiseHelper praiseHelper;
    private static MentionsHelper mentionsHelper;
    private static LetterHelper letterHelper;
    private static ConversationHelper conversationHelper;
    /**
     * Holds strong references to the activities added through addActivity until removeActivity or
     * finishAllActivity drops them.
     */
    private static ArrayList<Activity> activities = new ArrayList<>();
    private static Map<String, AppLocal> appLocalCache = new HashMap<>();
    /**
     * Keyed by user uid; addTemporaryAtUser keeps the first user stored for a uid, so a later user
     * with the same uid does not replace it.
     */
    private static Map<String, User> temporaryAtUsers = new HashMap<>();
    public static ImageLoader loader;

    @Override
    public void onCreate() {
        super.onCreate();
        // mContext must be set before initHelper and initBaiduLocation, because both pass it to
        // constructors.
        mContext = getApplicationContext();
        initHelper();
        initImageLoader(getApplicationContext());
        initBaiduLocation();
    }

    private void initBaiduLocation() {
        locationClient = new LocationClient(mContext);
    }


    public void setBdLocationListener(BDLocationListener bdLocationListener) {
        this.bdLocationListener = bdLocationListener;
        // Needs onCreate to have run first, since locationClient is created there.
        locationClient.registerLocationListener(bdLocationListener);
    }

    private void initHelper() {
        friendPublicHelper = new FriendPublicHelper(mContext);
        questionHelper = new QuestionHelper(mContext);
        userInfoHelper = new UserInfoHelper(mContext);
        commentsHelper = new CommentsHelper(mContext);
        praiseHelper = new PraiseHelper(mContext);
        mentionsHelper = new MentionsHelper(mContext);
        letterHelper = new LetterHelper(mContext);
        conversationHelper = new ConversationHelper(mContext);
    }

    private void initImageLoader(Context context) {
        // StorageUtils resolves a cache directory named from this app's package name; the disk
        // cache below writes its files there.
        File cacheDir = StorageUtils.getOwnCacheDirectory(
                getApplicationContext(), "/Android/data/" + context.getPackageName()
                        + "/cache/");
        // Five worker threads run below normal priority and take the newest request first (LIFO).
        // Only one decoded size per image is kept in memory. The memory budget is half of
        // SystemUtil.getAppTotalMemory() after an int cast, so a total of 67108864 gives 33554432,
        // with least-frequently-used eviction.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(100)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new UsingFreqLimitedMemoryCache(((int) SystemUtil.getAppTotalMemory()) / 2))
                .memoryCacheSize(((int) SystemUtil.getAppTotalMemory()) / 2)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        if (loader == null) {
            loader = ImageLoader.getInstance();
        }
        // Runs on the ImageLoader singleton, so this configuration applies to every caller of
        // getLoader.
        loader.init(config);
    }


    public static Context getContext() {
        return mContext;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The list is cleared after the loop rather than during it, so the index walk reaches every
     * entry.
     */
    public static void finishAllActivity() {
        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).finish();
        }
        activities.clear();
    }

    /**
     * Keyed by package name; adding a second AppLocal for the same package replaces the first.
     */
    public static void addAppLocalInfoCache(AppLocal app) {
        appLocalCache.put(app.getPackage_name(), app);
    }

    public static void removeAppLocalInfoCache(String package_name) {
        if (appLocalCache.containsKey(package_name)) {
            appLocalCache.remove(package_name);
        }
    }

    /**
     * Returns null when the package has no cached entry.
     */
    public static AppLocal getAppLocalInfo(String package_name) {
        if (appLocalCache.containsKey(package_name)) {
            return appLocalCache.get(package_name);
        }
        return null;
    }

    /**
     * Same lookup, keyed by the App's package name; the log line records whether the cached
     * entry's local icon is null.
     */
    public static AppLocal getAppLocalInfo(App app) {
        if (appLocalCache.containsKey(app.getPackage_name())) {
            Log.i(TAG, "getAppLocalInfo----------->>" + (appLocalCache.get(app.getPackage_name()).getLoca_icon() == null));
            return appLocalCache.get(app.getPackage_name());
        } else {
            return null;
        }
    }

    public static void addTemporaryAtUser(User user) {
        if (!temporaryAtUsers.containsKey(user.getUid())) {
            temporaryAtUsers.put(user.getUid(), user);
        }
    }

    public static void removeTemporaryAtUser(User user) {
        if (temporaryAtUsers.containsKey(user.getUid())) {
            temporaryAtUsers.remove(user.getUid());
        }
    }

    /**
     * Empties all pending mentions at once, for example after a post has used them.
     */
    public static void clearTemporaryAtUser() {
        temporaryAtUsers.clear();
    }

    /**
     * Fetches the ImageLoader singleton lazily, so the image helpers work even if loader was never
     * assigned. Displaying still needs the init call made in onCreate.
     */
    public static ImageLoader getLoader() {
        if (loader == null) {
            loader = ImageLoader.getInstance();
        }
        return loader;
    }

    public static void loadImage(ImageView imageView, String imgUrl, DisplayImageOptions option) {
        getLoader().displayImage(imgUrl, imageView, option);
    }

    public static void loadPersonFace(ImageView imageView, String imgUrl) {
        if (imageView != null) {
            //判断图像是否为空
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.user_face_default));
            }
            getLoader().displayImage(imgUrl, imageView, personFaceOption);
        }
    }

    public static void loadAppIcon(ImageView imageView, String imgUrl) {
        if (imageView != null) {
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.app_default));
            }
            getLoader().displayImage(imgUrl, imageView, appIconOption);
        }
    }

    /**
     * A null app takes the empty-URL path and so shows the default app icon.
     */
    public static void loadAppIcon(ImageView imageView, App app) {
        if (imageView != null) {
            if (app == null) {
                loadAppIcon(imageView, "");
                return;
            }
            loadAppIcon(imageView, app.getIcon_url());
        }
    }

    public static void loadScreecshot(ImageView imageView, String imgUrl) {
        if (imageView != null) {
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.screenshot_default));
            }
            getLoader().displayImage(imgUrl, imageView, screecshotOptions);
        }
    }

    /**
     * Same as the two-argument version, except that the listener is handed to the loader to be
     * told when loading starts, fails, is cancelled or completes.
     */
    public static void loadScreecshot(ImageView imageView, String imgUrl, ImageLoadingListener imageLoadingListener) {
        if (imageView != null) {
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.screenshot_default));
            }
            getLoader().displayImage(imgUrl, imageView, screecshotOptions, imageLoadingListener);
        }
    }

    /**
     * Uses the application context, so classes without an activity can call it; Toast still needs
     * to be shown from a thread with a Looper, usually the main thread.
     */
    public static void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static ConversationHelper getConversationHelper() {
        return conversationHelper;
    }

    public static LetterHelper getLetterHelper() {
        return letterHelper;
    }

    public static MentionsHelper getMentionsHelper() {
        return mentionsHelper;
    }

    public static PraiseHelper getPraiseHelper() {
        return praiseHelper;
    }

    public static CommentsHelper getCommentsHelper() {
        return commentsHelper;
    }

    public static UserInfoHelper getUserInfoHelper() {
        return userInfoHelper;
    }

    public static QuestionHelper getQuestionHelper() {
        return questionHelper;
    }

    public static FriendPublicHelper getFriendPublicHelper() {
        return friendPublicHelper;
    }

    /**
     * Returns the stored map itself, so changes made through it change the pending mentions.
     */
    public static Map<String, User> getTemporaryAtUsers() {
        return temporaryAtUsers;
    }

    public static void removeImgCache(String url) {
        getLoader().getDiskCache().remove(url);
        getLoader().getMemoryCache().remove(url);
        getLoader().getDiscCache().remove(url);
    }

    /**
     * Empties both the disk and memory caches of the shared loader; going through getLoader means
     * this works even before loader was assigned.
     */
    public static void clearCacheAll() {
        getLoader().clearDiskCache();
        getLoader().clearMemoryCache();
        getLoader().clearDiscCache();
    }
}
