/*
 * Wraps a single shared AsyncHttpClient that sends the app's requests to its server endpoints and
 * a few outside services. Most endpoint methods call asyncPostCookie or asyncGetCookie. These
 * check the login status in MyApplication and send either the app-wide persistent cookie store or
 * an anonymous store that is fetched asynchronously. The chosen store is installed on the shared
 * client before sending, so cookie state is global. A request made later reuses the last store
 * installed unless it passes its own. The other helpers read cookies, fetch them with a throwaway
 * client, or start anonymous registration from stored credentials.
 */
package com.norrebex.android.Utils;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.norrebex.android.Bean.AnonymousCookieBean;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.NetWork.AnonymousShapf;
import com.norrebex.android.NetWork.AsyncLisener;
import com.norrebex.android.NetWork.CookieUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.norrebex.android.Vendor.ShareInApi;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class AsyncHttpUtils {

    private static final String TAG="AsyncHttpUtils";
    /**
     * One static client serves every method here. setCookieStore and setURLEncodingEnabled change
     * it for all later requests, not only the current one.
     */
    private static final AsyncHttpClient client = new ShareInApi.ServerClient();

    static {
        // 8 * 1000 = 8000 ms timeout; the User-Agent is built once from device build fields when
        // the class loads.
        client.setTimeout(8 * 1000);
        client.addHeader("User-Agent","Android "+ Build.MODEL+" "+Build.DEVICE+" "+Build.VERSION.RELEASE+" "+Build.VERSION.INCREMENTAL+" "+Build.VERSION.SDK);
    }
    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * Fetches url with a separate DefaultHttpClient, not the shared one, and returns the cookies
     * that client collected; IOException from execute is passed to the caller.
     */
    public static List<Cookie> getCookie(String url) throws IOException{
        HttpGet get = new HttpGet(url);
        DefaultHttpClient dc = new DefaultHttpClient();
        try {

        HttpResponse response = dc.execute(get);
        List<Cookie> cookies = null;
        // Only a 200 status yields cookies; any other status returns null.
        if(response.getStatusLine().getStatusCode()==200){

            android.util.Log.i("系统状态", response.getEntity().toString());
            CookieStore cs = dc.getCookieStore();
            cookies = cs.getCookies();
        }
        return cookies;
        } finally {
            // Runs in finally so the throwaway client's connections are released even when execute
            // throws.
            dc.getConnectionManager().shutdown();
        }

    }

    /**
     * 获取当前的cookie
     */
    public static List<Cookie> getCookies(){
        HttpContext httpcontext = client.getHttpContext();
        // Reads the store from the shared client's context under "http.cookie-store" and casts it
        // to PersistentCookieStore; returns null when no store has been set.
        PersistentCookieStore context = (PersistentCookieStore) httpcontext.getAttribute("http.cookie-store");
        if(context!=null)        return context.getCookies();
        return null;
    }
    /**
     * Post封装
     * @param url
     * @param param
     * @param handler
     */
    public static void asyncPost(String url,RequestParams param, CookieStore cookieStore,ResponseHandlerInterface handler){
        // A null cookieStore keeps whatever store an earlier call installed on the shared client.
        if(cookieStore!=null)  client.setCookieStore(cookieStore);
        HttpContext localContext = client.getHttpContext();
        CookieStore cookieStore_ = (CookieStore) localContext.getAttribute(ClientContext.COOKIE_STORE);

        // The loop only logs cookie names and has no effect on the request.
        List<Cookie> list_Cookie = cookieStore_.getCookies();// 获取当前的Cookie
        for (Cookie cookie : list_Cookie) {
            Log.i(TAG,"cookie---name----->>"+cookie.getName());
        }
        client.post(url,param,handler);
    }

    public static void asyncPostCookie(final String url, final RequestParams param, final ResponseHandlerInterface handler){
        // Picks the cookie store from the current login status; for any status other than VIP or
        // ANONYMOUS nothing is sent and the handler is never called.
        switch (MyApplication.getStatus()){
            case VIP:
                // VIP requests use the app-wide persistent store and are sent at once.
                PersistentCookieStore cookieStore= MyApplication.getCookieStore();
                AsyncHttpUtils.asyncPost(url, param, cookieStore, handler);
                break;
            case ANONYMOUS:
                // The anonymous store arrives through a callback, so the post is started only
                // inside asyncAfter and this method returns before the request begins.
                CookieUtils.getAnonymousPersistentCookieStore(MyApplication.getContext(), new AsyncLisener() {
                    @Override
                    public void asyncAfter(CookieStore cookieStore) {
                        super.asyncAfter(cookieStore);
                        AsyncHttpUtils.asyncPost(url, param, cookieStore, handler);
                    }
                });
                break;
        }

    }


    /**
     * Get封装
     * @param url
     * @param param
     * @param handler
     */
    public static void asyncGet(String url,RequestParams param, ResponseHandlerInterface handler){
        // Uses whatever cookie store is currently installed on the shared client.
        client.get(url,param,handler);
    }

    public static void asyncGetCookie(final String url,final RequestParams param,final ResponseHandlerInterface handler){
        // Same status selection as asyncPostCookie, delegating to the four-argument asyncGet
        // overload with the chosen store.
        switch (MyApplication.getStatus()){
            case VIP:
                PersistentCookieStore cookieStore= MyApplication.getCookieStore();
                AsyncHttpUtils.asyncGet(url, param, cookieStore, handler);
                break;
            case ANONYMOUS:
                CookieUtils.getAnonymousPersistentCookieStore(MyApplication.getContext(), new AsyncLisener() {
                    @Override
                    public void asyncAfter(CookieStore cookieStore) {
                        super.asyncAfter(cookieStore);
                        AsyncHttpUtils.asyncGet(url, param, cookieStore, handler);
                    }
                });
                break;
        }

    }

    public static void asyncGet(String url,RequestParams param,boolean isEnCode, ResponseHandlerInterface handler){
        // Encoding is switched on but never switched back here, so it stays enabled for later
        // requests; false leaves the current setting unchanged.
        if(isEnCode) client.setURLEncodingEnabled(true);
        client.get(url,param,handler);
    }

    public static void asyncPost(String url,CookieStore cookieStore, ResponseHandlerInterface handler){
        if(cookieStore!=null)  client.setCookieStore(cookieStore);
        client.post(url, handler);
    }
    public static void asyncPost(String url, ResponseHandlerInterface handler){
        // Builds a new PersistentCookieStore on the application context for each call, then
        // installs it through the two-store overload.
        PersistentCookieStore cpc=new PersistentCookieStore(MyApplication.getContext());
        asyncPost(url,cpc,handler);
    }

    public static void asyncPost(String url,RequestParams param, ResponseHandlerInterface handler){
        client.post(url, param, handler);
    }

    public static  void asyncGet(String url,CookieStore cookieStore, ResponseHandlerInterface handler){
        if(cookieStore!=null)   client.setCookieStore(cookieStore);
        client.post(url, handler);
    }
    public static void asyncGet(String url,RequestParams param,CookieStore cookieStore, ResponseHandlerInterface handler){
        if(cookieStore!=null)   client.setCookieStore(cookieStore);
        client.post(url,param,handler);
    }

    public static  void asyncGet(String url, ResponseHandlerInterface handler){
        client.get(url, handler);
    }

    /**
     *
     * @param param
     * @param handle
     */
    public static void oauthLogin(final RequestParams param, final ResponseHandlerInterface handle){
        // Login, register and the other app endpoints below go through asyncPostCookie or
        // asyncGetCookie, so the cookie store follows the login status.
        asyncPostCookie("http://www.app.example/api/oauth/oauthLogin", param, handle);
    }
    /**
     * 用户注册
     * @param param
     * @param handle
     */
    public static void localRegister(final RequestParams param, final ResponseHandlerInterface handle){
        asyncPostCookie("https://www.app.example/api/oauth/localRegister", param, handle);
    }


    public static void oauthAnonymousRegister(final ResponseHandlerInterface handler){
        // Reads the stored anonymous cookies in doInBackground and decides in onPostExecute
        // whether to register.
        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, AnonymousCookieBean>(){

            @Override
            protected AnonymousCookieBean doInBackground(Object... objects) {
                AnonymousCookieBean anonymousCookieBean=null;
                try{
                    anonymousCookieBean= AnonymousShapf.readCookies(MyApplication.getContext());//本地获取认证信息
                }catch (Exception e){
                    // A read failure is reported to analytics and leaves the result null, so
                    // onPostExecute sends nothing.
                    MobclickAgent.reportError(MyApplication.getContext(),e);
                }
                return anonymousCookieBean;
            }

            @Override
            protected void onPostExecute(AnonymousCookieBean anonymousCookieBean) {
                super.onPostExecute(anonymousCookieBean);
                // The request is sent only when a bean was read, it is not yet logged in, and it
                // holds a cookie store; in every other case the handler is never called.
                if(anonymousCookieBean!=null){
                    boolean isLogined=anonymousCookieBean.isLogined();
                    if(!isLogined){
                        CookieStore cookieStore= anonymousCookieBean.getCookieStore();
                        // The path has no host; how it is resolved is left to the client.
                        if(cookieStore!=null) asyncGet("/api/oauth/oauthAnonymousRegister",  cookieStore, handler);
                    }
                }

            }
        });
    }
    /**
     * 用户登陆
     * @param param
     * @param handle
     */
    public static void LocalLogin(final RequestParams param, final ResponseHandlerInterface handle){
        asyncPostCookie("https://www.app.example/api/oauth/localLogin", param, handle);
    }

    /**
     * logout
     * @param param
     * @param handle
     */
    public static void LogOut(final RequestParams param, final ResponseHandlerInterface handle){
        asyncGetCookie("http://www.app.example/api/oauth/logout", param, handle);
    }

    //-----------------------------------
    // 点赞
    //-----------------------------------
    /**
     * @param param
     * @param handle
     */
    public static void doPraise(final RequestParams param, final ResponseHandlerInterface handle){
        asyncPostCookie("http://www.app.example/api/statuses/praise", param, handle);
    }

    //取消赞
    public static void unPraise(final RequestParams param, final ResponseHandlerInterface handle){
        asyncPostCookie("http://www.app.example/api/statuses/unPraise", param, handle);
    }

    //删除评论
    public static void delectComment(final RequestParams param, final ResponseHandlerInterface handle){
        asyncPostCookie("http://www.app.example/api/statuses/delComment", param, handle);
    }

    // 添加Follow
    public static void doFollow(final RequestParams param, final ResponseHandlerInterface handle){
        asyncGetCookie("http://www.app.example/api/user/dofollow", param, handle);
    }

    // 取消Follow
    public static void unFollow(final RequestParams param, final ResponseHandlerInterface handle){
        asyncGetCookie("http://www.app.example/api/user/unfollow", param, handle);
    }
    /*--------------------------------------
	 * 获取个人资料
	 *--------------------------------------*/
    /**
     * @param param
     * @param handle
     */
    public static void getUserInfo(final RequestParams param, final ResponseHandlerInterface handle){
        asyncPostCookie("http://www.app.example/api/user/show", param, handle);
    }

    // 获取关注，粉丝，收藏Users
    public static void getSuggestiveUsers(final RequestParams param, final ResponseHandlerInterface handle){
        asyncPostCookie("http://www.app.example/api/search/getSuggestiveUsers", param, handle);
    }
    // 获取推荐Users
    public static void getRecommendUsers(final RequestParams param, final ResponseHandlerInterface handle){
        asyncPostCookie("http://www.app.example/api/search/getRecommendUsers", param, handle);
    }

    // 获取微博用户信息
    public static void getWeiboUserInfo(final RequestParams param, final ResponseHandlerInterface handle){
        // Sent straight on the shared client with no status-based store selection, so it carries
        // whichever cookie store was last installed.
        client.get("https://api.weibo.com/2/users/show.json", param, handle);
    }

    // 第三方登录注册
    public static void OauthRegister(final RequestParams param, final ResponseHandlerInterface handle){
        asyncPostCookie("http://www.app.example/api/oauth/oauthRegister", param, handle);
    }
    /* -------------------------------------------个人信息设置-----------------------------------*/
      public static void SetUserInfo(final RequestParams param, final ResponseHandlerInterface handle){
        asyncPostCookie("http://www.app.example/api/user/setUserInfo", param, handle);
    }
    public static void UpdateUserFace(final RequestParams param, final ResponseHandlerInterface handle){
        asyncPostCookie("http://www.app.example/api/user/setUserFace", param, handle);
    }
     /*-----------------------------------回复-------------------------------------------------*/
    public static void Reply_Comment(final RequestParams param, final ResponseHandlerInterface handle){
        asyncPostCookie("http://www.app.example/api/statuses/comment", param, handle);
    }
  /*-----------------------------------豌豆荚 校验版本号-------------------------------------------------*/

    public static void ShareInCheckNewFromWDJ(final ResponseHandlerInterface handle){
        RequestParams wandoujia_params= ParamsUtils.WanDouJiaParams.getShareInCheckNewParams();
        // The URL ends with this app's own package name, and the true flag turns URL encoding on
        // for the shared client.
        asyncGet("http://api.wandoujia.com/v1/apps/"+ MyApplication.getContext().getPackageName(),wandoujia_params, true,handle);
    }
}
