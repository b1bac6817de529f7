/*
 * Gives every server call a full URL built from one base address, and sends requests through a
 * client that rewrites where they go. BASE_URL is fixed during class initialisation from a system
 * property, and each endpoint constant is that base with a fixed path appended. ServerClient
 * passes each outgoing request's URI through toServer, which moves matched or relative URLs onto
 * BASE_URL and leaves others alone. The nested WanDouJia helper forms app-store URLs on the same
 * base and signs its version-check request with an MD5 token.
 */
package com.norrebex.android.Vendor;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.norrebex.android.Util.Md5Util;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import java.net.URI;

/**
 * Every ShareIn endpoint as a full URL. The server address is a setting: the Java system property
 * "sharein.api" (e.g. http://127.0.0.1:8080), read once when this class loads; default
 * http://127.0.0.1:8080. The app-store calls (WAN_DOU_JIA) go to the same address, and so do the
 * older screens' example hosts, api.wandoujia.com and api.weibo.com (see ServerClient).
 */
public class ShareInApi {

    /**
     * This is the name of the system property holding the server address. It is a compile-time
     * constant, so it is already set when readBaseUrl runs during static initialisation.
     */
    public static final String SETTING = "sharein.api";
    /**
     * Static fields initialise in the order they are written, so this must stay above every
     * constant that uses it. An endpoint moved above it would read null and become "null/api/...".
     */
    public static final String BASE_URL = readBaseUrl();

    public static final String OAUTH_ANONYMOUS = BASE_URL + "/api/oauth/oauthAnonymous";
    public static final String OAUTH_ANONYMOUS_REGISTER = BASE_URL + "/api/oauth/oauthAnonymousRegister";
    public static final String OAUTH_REGISTER = BASE_URL + "/api/oauth/oauthRegister";
    public static final String OAUTH_LOGIN = BASE_URL + "/api/oauth/oauthLogin";
    public static final String OAUTH_LOCAL_REGISTER = BASE_URL + "/api/oauth/localRegister";
    public static final String OAUTH_LOCAL_LOGIN = BASE_URL + "/api/oauth/localLogin";
    public static final String OAUTH_LOGOUT = BASE_URL + "/api/oauth/logout";
    public static final String COMMON_VERIFY_EMAIL = BASE_URL + "/api/common/verifyEmail";
    /**
     * The path here is sentResetPasswordLink, which differs from the constant's name. The same
     * holds for the favourite-app paths below, spelt Favorite, and for PUBLIC_TIMELINE3, whose
     * path is plain publicTimeLine.
     */
    public static final String COMMON_SEND_RESET_PSD = BASE_URL + "/api/common/sentResetPasswordLink";
    public static final String COMMON_IS_ACTIVE_EMAIL = BASE_URL + "/api/common/isActiveEmail";
    public static final String USER_SHOW = BASE_URL + "/api/user/show";
    public static final String USER_SET_USERINFO = BASE_URL + "/api/user/setUserInfo";
    public static final String USER_SET_USERFACE = BASE_URL + "/api/user/setUserFace";
    public static final String USER_BIND_EMAIL = BASE_URL + "/api/user/bindEmail";
    public static final String USER_BIND_SOCIAL_NETWORK = BASE_URL + "/api/user/bindSocialNetwork";
    public static final String USER_RESET_PSD = BASE_URL + "/api/user/resetPsd";
    public static final String USER_GET_USER_INTEREST_TAGS = BASE_URL + "/api/user/getUserInterestTags";
    public static final String USER_SET_USER_INTEREST_TAGS = BASE_URL + "/api/user/setUserInterestTags";
    public static final String USER_UP_LOCATION = BASE_URL + "/api/user/upLocation";
    public static final String USER_DO_FOLLOW = BASE_URL + "/api/user/dofollow";
    public static final String USER_DO_FOLLOWS = BASE_URL + "/api/user/dofollows";
    public static final String USER_UN_FOLLOW = BASE_URL + "/api/user/unfollow";
    public static final String USER_FOLLOWING = BASE_URL + "/api/user/following";
    public static final String USER_FOLLOWERS = BASE_URL + "/api/user/followers";
    public static final String USER_GET_USER_APPS = BASE_URL + "/api/user/getUserApps";
    public static final String USER_ADD_USER_APPS = BASE_URL + "/api/user/addUserApps";
    public static final String USER_DELETE_USER_APPS = BASE_URL + "/api/user/deleteUserApps";
    public static final String USER_SHOW_USER_APPS = BASE_URL + "/api/user/showUserApps";
    public static final String USER_HIDE_USER_APPS = BASE_URL + "/api/user/hideUserApps";
    public static final String USER_GET_USER_APPS_BY_GENRE = BASE_URL + "/api/user/getUserAppsByGenre";
    public static final String USER_GET_USER_FAVOURITE_APPS = BASE_URL + "/api/user/getUserFavoriteApps";
    public static final String USER_ADD_USER_FAVOURITE_APPS = BASE_URL + "/api/user/addUserFavoriteApp";
    public static final String USER_DEL_USER_FAVOURITE_APPS = BASE_URL + "/api/user/delUserFavoriteApp";
    public static final String SEARCH_SEARCHAPPSVIAOURDB = BASE_URL + "/api/search/searchAppsViaOurDb";
    public static final String SEARCH_SEARCH_KEY = BASE_URL + "/api/search/searchKey";
    public static final String SEARCH_UP_SEARCHAPPSTORE_DATA = BASE_URL + "/api/search/upSearchAppStoreData";
    public static final String SEARCH_GET_RECOMMEND_USERS = BASE_URL + "/api/search/getRecommendUsers";
    public static final String SEARCH_GET_ACTIVE_USERS = BASE_URL + "/api/search/getActiveUsers";
    public static final String SEARCH_GET_NEARBY_USERS = BASE_URL + "/api/search/getNearbyUsers";
    public static final String SEARCH_GET_POPULAR_USERS = BASE_URL + "/api/search/getPopularUsers";
    public static final String SEARCH_SEARCH_USERS = BASE_URL + "/api/search/searchuser";
    public static final String SEARCH_AT_USERS = BASE_URL + "/api/search/getAtUsers";
    public static final String SEARCH_GET_FOLLOWED_SINA_USER_IDS = BASE_URL + "/api/search/getFollowedSinaUserIds";
    public static final String SEARCH_GET_REALLY_IN_USER_IDS = BASE_URL + "/api/search/getReallyInUserIds";
    public static final String SEARCH_GET_UNREGED_SINA_FOLLOWINGS = BASE_URL + "/api/search/getUnregedSinaFollowings";
    public static final String SEARCH_GET_FOLLOWED_SINA_FOLLOWINGS = BASE_URL + "/api/search/getFollowedSinaFollowings";
    public static final String SEARCH_SEARCH_SPECIAL_NAME_LIST = BASE_URL + "/api/search/searchSpecialNameList";
    public static final String SEARCH_SEARCH_SPECIAL_NEW = BASE_URL + "/api/search/searchSpecialNew";
    public static final String SEARCH_SEARCH_SPECIAL = BASE_URL + "/api/search/searchSpecial";
    public static final String STATUSES_FRIENDS_TIMELINE = BASE_URL + "/api/statuses/friendsTimeLine";
    public static final String STATUSES_PUBLIC_TIMELINE3 = BASE_URL + "/api/statuses/publicTimeLine";
    public static final String STATUSES_SELECT_TIMELINE = BASE_URL + "/api/statuses/selectTimeLine";
    public static final String STATUSES_QUESTION_TIMELINE = BASE_URL + "/api/statuses/questionTimeLine";
    public static final String STATUSES_CATEGORY_TIMELINE = BASE_URL + "/api/statuses/categoryTimeLine";
    public static final String STATUSES_USER_TIMELINE = BASE_URL + "/api/statuses/userTimeLine";
    public static final String STATUSES_USER_QUESTION_TIMELINE = BASE_URL + "/api/statuses/userQuestionTimeLine";
    public static final String STATUSES_GET_APP_TIMELINE = BASE_URL + "/api/statuses/getAppTimeLine";
    public static final String STATUSES_GET_DISCOVER_DETAIL = BASE_URL + "/api/statuses/getDiscoverDetail";
    public static final String STATUSES_RELATED_RECOMMEND = BASE_URL + "/api/statuses/relatedRecommend";
    public static final String STATUSES_GET_TIMELINE_DETAIL = BASE_URL + "/api/statuses/getTimeLineDetail";
    public static final String STATUSES_UPDATE = BASE_URL + "/api/statuses/update";
    public static final String STATUSES_DELETE = BASE_URL + "/api/statuses/delete";
    public static final String STATUSES_COMMENTS = BASE_URL + "/api/statuses/comments";
    public static final String STATUSES_QUESTION_COMMENTS = BASE_URL + "/api/statuses/questionComments";
    public static final String STATUSES_COMMENT = BASE_URL + "/api/statuses/comment";
    public static final String STATUSES_DEL_COMMENT = BASE_URL + "/api/statuses/delComment";
    public static final String STATUSES_PRAISE = BASE_URL + "/api/statuses/praise";
    public static final String STATUSES_UN_PRAISE = BASE_URL + "/api/statuses/unPraise";
    public static final String STATUSES_PLUS_APP_DOWNLOAD = BASE_URL + "/api/statuses/plusAppDownload";
    public static final String MESSAGE_MENTIONS = BASE_URL + "/api/message/mentions";
    public static final String MESSAGE_COMMENTS_RECEIVE_ME = BASE_URL + "/api/message/commentsReceiveMe";
    public static final String MESSAGE_PRAISE_RECEIVE_ME = BASE_URL + "/api/message/praiseReceiveMe";
    public static final String MESSAGE_CONVERSATIONS = BASE_URL + "/api/message/conversations";
    public static final String MESSAGE_LETTERS = BASE_URL + "/api/message/letters";
    public static final String MESSAGE_SENT_LETTER = BASE_URL + "/api/message/sentLetter";
    public static final String MESSAGE_DEL_CONVERSATION = BASE_URL + "/api/message/delConversation";
    public static final String MESSAGE_DEL_LETTER = BASE_URL + "/api/message/delLetter";
    public static final String FEEDBACK_SENT_FEEDBACK = BASE_URL + "/api/feedback/sentFeedback";
    public static final String FEEDBACK_REPORT_USER = BASE_URL + "/api/feedback/reportUser";
    /**
     * Unlike the others, this path sits under /info rather than /api.
     */
    public static final String STATISTICS_COLLECT_DAU = BASE_URL + "/info/statistics/collectDAU";

    /**
     * One shared instance. Its methods read BASE_URL when called, so they build on the same
     * address as the constants above.
     */
    public static final WanDouJia WAN_DOU_JIA = new WanDouJia();

    private static String readBaseUrl() {
        String url = System.getProperty(SETTING, "http://127.0.0.1:8080").trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Points a URL of the service's example hosts (*.example), of api.wandoujia.com, of
     * api.weibo.com, or a relative one, at BASE_URL, keeping its path and query. Others stay.
     */
    public static URI toServer(URI uri) {
        // A relative URI has a null host, so it takes the rewriting branch just like the listed
        // hosts.
        String host = uri.getHost();
        if (host != null && !host.endsWith(".example") && !host.equals("api.wandoujia.com")
                && !host.equals("api.weibo.com")) {
            // Any absolute host outside the list is returned as the same URI object, untouched.
            return uri;
        }
        String query = uri.getRawQuery();
        return URI.create(BASE_URL + uri.getRawPath() + (query == null ? "" : "?" + query));
    }

    /**
     * The HTTP client of HttpUtil and AsyncHttpUtils: every request it sends goes through toServer.
     */
    public static class ServerClient extends AsyncHttpClient {
        /**
         * Rewrites the URI in place just before the library sends the request, so the rewrite
         * applies to every request this client issues. The cast expects an HttpRequestBase, since
         * setURI is defined there.
         */
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                            String contentType, ResponseHandlerInterface responseHandler, Context context) {
            ((HttpRequestBase) uriRequest).setURI(toServer(uriRequest.getURI()));
            // The rewritten request then continues along the library's normal path with the
            // caller's handler and context.
            return super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
        }
    }

    /**
     * Test builds use the test special ids (R.array.special_ids_test); this build uses the real ones.
     */
    public static boolean isTest() {
        // Hard-wired to false, so every caller takes its non-test branch in this build.
        return false;
    }

    /**
     * The app-store API (search and version lookup), served at the same address.
     */
    public static class WanDouJia {
        /**
         * ID is sent in the clear as the id field, while KEY only goes into the hashed token.
         */
        private static final String ID = "YOUR_WDJ_APP_ID";
        private static final String KEY = "YOUR_WDJ_APP_KEY";

        /**
         * Builds BASE_URL/v1/apps/<packageName>. getAppDownLoadUrlFromWDJ forms the identical URL.
         */
        public String getCheckAppsUrl(String packageName) {
            return BASE_URL + "/v1/apps/" + packageName;
        }

        public String getStrongSearchUrl(String key) {
            // The search key goes into the path exactly as given; for example, "notes" gives
            // BASE_URL/v1/search/notes.
            return BASE_URL + "/v1/search/" + key;
        }

        public String getAppDownLoadUrlFromWDJ(String packageName) {
            return BASE_URL + "/v1/apps/" + packageName;
        }

        public RequestParams getShareInCheckNewParams() {
            // The timestamp is in milliseconds, unlike getPhpTime's seconds. It is read once and
            // used both as a field and inside the hash, so the two always match.
            String timestamp = String.valueOf(System.currentTimeMillis());
            RequestParams params = new RequestParams();
            params.put("id", ID);
            params.put("timestamp", timestamp);
            // The token is the lower-case hex MD5 of ID, KEY and timestamp joined in that order
            // with no separator, so changing the order changes every token.
            params.put("token", Md5Util.toMd5(ID + KEY + timestamp));
            return params;
        }
    }
}
