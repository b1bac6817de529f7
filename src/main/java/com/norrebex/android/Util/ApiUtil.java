/*
 * Gathers the app's client-side calls to its HTTP API into static methods, most of which pair one
 * endpoint constant from ShareInApi with the caller's parameters, cookie store and response
 * handler and pass them all to HttpUtil. Nearly every ShareIn endpoint has two overloads: one
 * takes the library's RequestParams and the other the project's RequestParamsInterface, and both
 * forward in the same way. No method returns a value, so any result can reach the caller only
 * through the ResponseHandlerInterface it supplies. The class keeps no state apart from a log tag.
 * Any CookieStore belongs to the caller and is forwarded untouched. The last three methods call
 * WAN_DOU_JIA endpoints instead: they pass a literal true where the others pass a cookie store,
 * and one of them sends a GET.
 */
package com.norrebex.android.Util;

import static com.norrebex.android.Vendor.ShareInApi.*;

import android.util.Log;

import com.norrebex.android.Interface.RequestParamsInterface;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Vendor.ShareInApi;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.CookieStore;

/**
 * Holds only static forwarding methods, so callers use ApiUtil.name(...) directly. Adding an
 * endpoint means adding its constant to ShareInApi and writing both overloads here, so callers
 * with either parameter type can reach it.
 */
public class ApiUtil {
	/**
	 * Log tag used only by the six methods that log their endpoint before posting: both overloads
	 * of user_do_follow, user_un_follow and user_add_user_favourite_apps.
	 */
	private static final String TAG = "ApiUtil";

	/**
	 * Posts to OAUTH_ANONYMOUS. The cookieStore is forwarded exactly as given: this class never
	 * creates, reads or clears it, so the caller decides which requests share one store.
	 */
	public static void oauth_anonymous(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_ANONYMOUS, param, cookieStore, responseHandler);
	}

	/**
	 * Java picks between this overload and the previous one by the static type of param.
	 * RequestParams is a library class and RequestParamsInterface a project type, so neither is
	 * more specific, and a bare null literal for param matches both and fails to compile without a
	 * cast.
	 */
	public static void oauth_anonymous(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_ANONYMOUS, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to OAUTH_ANONYMOUS_REGISTER, a different constant from OAUTH_ANONYMOUS above. Swapping
	 * the two would send the request to the other endpoint with no compile-time warning, because
	 * both take the same argument types.
	 */
	public static void oauth_anonymous_register(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_ANONYMOUS_REGISTER, param, cookieStore,
				responseHandler);
	}

	/**
	 * Same forwarding as the RequestParams overload above; only the static type of param differs.
	 */
	public static void oauth_anonymous_register(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_ANONYMOUS_REGISTER, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to OAUTH_REGISTER. This endpoint has three overloads rather than the usual two.
	 */
	public static void oauth_register(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_REGISTER, param, cookieStore, responseHandler);
	}

	/**
	 * RequestParamsInterface overload with a cookie store, forwarding to the same four-argument
	 * HttpUtil.doPost shape as its sibling.
	 */
	public static void oauth_register(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_REGISTER, param, cookieStore, responseHandler);
	}

	/**
	 * The one ShareIn overload here that takes no CookieStore. It calls a three-argument
	 * HttpUtil.doPost, so no caller-owned store is handed along for this request; whatever that
	 * overload does about cookies is decided inside HttpUtil.
	 */
	public static void oauth_register(RequestParamsInterface param,
			ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_REGISTER, param, responseHandler);
	}

	/**
	 * Posts to OAUTH_LOGIN. Both overloads leave the given cookieStore in the caller's hands, so a
	 * later call that should share session cookies has to be passed that same store object.
	 */
	public static void oauth_login(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_LOGIN, param, cookieStore, responseHandler);
	}

	public static void oauth_login(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_LOGIN, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to OAUTH_LOCAL_REGISTER. This is a separate constant from OAUTH_REGISTER, so the local
	 * and plain variants reach different endpoints even though the argument lists are the same.
	 */
	public static void oauth_local_register(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_LOCAL_REGISTER, param, cookieStore,
				responseHandler);
	}

	public static void oauth_local_register(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_LOCAL_REGISTER, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to OAUTH_LOCAL_LOGIN, the local counterpart of OAUTH_LOGIN, with the same argument
	 * handling.
	 */
	public static void oauth_local_login(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_LOCAL_LOGIN, param, cookieStore, responseHandler);
	}

	public static void oauth_local_login(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_LOCAL_LOGIN, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to OAUTH_LOGOUT. Nothing here changes the passed cookieStore itself; the caller
	 * decides whether to reuse or discard it afterwards.
	 */
	public static void oauth_logout(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_LOGOUT, param, cookieStore, responseHandler);
	}

	public static void oauth_logout(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(OAUTH_LOGOUT, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to SEARCH_SEARCHAPPSVIAOURDB. The method name splits words with underscores, but the
	 * constant does not, so searching for the name will not turn up the constant.
	 */
	public static void search_search_apps_via_our_db(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_SEARCHAPPSVIAOURDB, param, cookieStore,
				responseHandler);
	}

	public static void search_search_apps_via_our_db(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_SEARCHAPPSVIAOURDB, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to SEARCH_SEARCH_KEY. Like every search method, it only forwards: any query fields
	 * must already be in param.
	 */
	public static void search_search_key(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_SEARCH_KEY, param, cookieStore, responseHandler);
	}

	public static void search_search_key(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_SEARCH_KEY, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to SEARCH_UP_SEARCHAPPSTORE_DATA. Again the constant joins words that the method name
	 * separates.
	 */
	public static void search_up_search_app_store_data(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_UP_SEARCHAPPSTORE_DATA, param, cookieStore,
				responseHandler);
	}

	public static void search_up_search_app_store_data(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_UP_SEARCHAPPSTORE_DATA, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to SEARCH_GET_RECOMMEND_USERS with the caller's params and store.
	 */
	public static void search_get_recommend_users(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_RECOMMEND_USERS, param, cookieStore,
				responseHandler);
	}

	public static void search_get_recommend_users(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_RECOMMEND_USERS, param, cookieStore,
				responseHandler);
	}

	public static void search_get_active_users(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_ACTIVE_USERS, param, cookieStore,
				responseHandler);
	}

	public static void search_get_active_users(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_ACTIVE_USERS, param, cookieStore,
				responseHandler);
	}

	/**
	 * The method name is singular (search_get_nearby_user) but it posts to
	 * SEARCH_GET_NEARBY_USERS, so look for the plural form when tracing the constant.
	 */
	public static void search_get_nearby_user(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_NEARBY_USERS, param, cookieStore,
				responseHandler);
	}

	public static void search_get_nearby_user(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_NEARBY_USERS, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to SEARCH_SEARCH_USERS. This differs from SEARCH_AT_USERS below, which has its own
	 * constant and method pair.
	 */
	public static void search_search_users(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_SEARCH_USERS, param, cookieStore, responseHandler);
	}

	public static void search_search_users(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_SEARCH_USERS, param, cookieStore, responseHandler);
	}

	public static void search_at_users(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_AT_USERS, param, cookieStore, responseHandler);
	}

	public static void search_at_users(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_AT_USERS, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to SEARCH_GET_FOLLOWED_SINA_USER_IDS. The RequestParamsInterface overload below splits
	 * its parameters over three lines but forwards identically.
	 */
	public static void search_get_followed_sina_user_ids(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_FOLLOWED_SINA_USER_IDS, param, cookieStore,
				responseHandler);
	}

	public static void search_get_followed_sina_user_ids(
			RequestParamsInterface param, CookieStore cookieStore,
			ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_FOLLOWED_SINA_USER_IDS, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to SEARCH_GET_REALLY_IN_USER_IDS with the usual pass-through arguments.
	 */
	public static void search_get_really_in_user_ids(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_REALLY_IN_USER_IDS, param, cookieStore,
				responseHandler);
	}

	public static void search_get_really_in_user_ids(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_REALLY_IN_USER_IDS, param, cookieStore,
				responseHandler);
	}

	/**
	 * The first of three SEARCH_SEARCH_SPECIAL* endpoints (_NAME_LIST, _NEW and the plain one).
	 * Each has its own method pair, so renaming one constant touches only its pair.
	 */
	public static void search_search_special_name_list(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_SEARCH_SPECIAL_NAME_LIST, param, cookieStore,
				responseHandler);
	}

	public static void search_search_special_name_list(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_SEARCH_SPECIAL_NAME_LIST, param, cookieStore,
				responseHandler);
	}

	public static void search_search_special_new(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_SEARCH_SPECIAL_NEW, param, cookieStore,
				responseHandler);
	}

	public static void search_search_special_new(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_SEARCH_SPECIAL_NEW, param, cookieStore,
				responseHandler);
	}

	public static void search_search_special(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_SEARCH_SPECIAL, param, cookieStore,
				responseHandler);
	}

	public static void search_search_special(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_SEARCH_SPECIAL, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to SEARCH_GET_UNREGED_SINA_FOLLOWINGS. The next pair posts to
	 * SEARCH_GET_FOLLOWED_SINA_FOLLOWINGS instead; the two names differ only in the middle word.
	 */
	public static void search_get_unreged_sina_followings(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_UNREGED_SINA_FOLLOWINGS, param, cookieStore,
				responseHandler);
	}

	public static void search_get_unreged_sina_followings(
			RequestParamsInterface param, CookieStore cookieStore,
			ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_UNREGED_SINA_FOLLOWINGS, param, cookieStore,
				responseHandler);
	}

	public static void search_get_followed_sina_followings(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_FOLLOWED_SINA_FOLLOWINGS, param, cookieStore,
				responseHandler);
	}

	public static void search_get_followed_sina_followings(
			RequestParamsInterface param, CookieStore cookieStore,
			ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(SEARCH_GET_FOLLOWED_SINA_FOLLOWINGS, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to USER_DO_FOLLOWS, plural. It is a separate constant from USER_DO_FOLLOW in the next
	 * pair, and unlike that pair it logs nothing.
	 */
	public static void user_do_follows(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_DO_FOLLOWS, param, cookieStore, responseHandler);
	}

	public static void user_do_follows(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_DO_FOLLOWS, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to USER_DO_FOLLOW and first writes the endpoint value to the info log under TAG.
	 */
	public static void user_do_follow(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		// The log call only reads the constant. It runs before the request is handed off, so the
		// line appears even if the post later fails.
		Log.i(TAG, "ShareInApi.USER_DO_FOLLOW------------->>"
				+ USER_DO_FOLLOW);
		HttpUtil.doPost(USER_DO_FOLLOW, param, cookieStore, responseHandler);
	}

	public static void user_do_follow(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		Log.i(TAG, "ShareInApi.USER_DO_FOLLOW------------->>"
				+ USER_DO_FOLLOW);
		HttpUtil.doPost(USER_DO_FOLLOW, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to USER_UN_FOLLOW and, like user_do_follow, logs the endpoint under TAG first.
	 */
	public static void user_un_follow(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		// Same info-level trace as in the follow methods. Removing it changes only the log output,
		// not the request.
		Log.i(TAG, "ShareInApi.USER_UN_FOLLOW------------->>"
				+ USER_UN_FOLLOW);
		HttpUtil.doPost(USER_UN_FOLLOW, param, cookieStore, responseHandler);
	}

	public static void user_un_follow(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		Log.i(TAG, "ShareInApi.USER_UN_FOLLOW------------->>"
				+ USER_UN_FOLLOW);
		HttpUtil.doPost(USER_UN_FOLLOW, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to USER_FOLLOWING. USER_FOLLOWERS in the next pair is the separate list in the other
	 * direction.
	 */
	public static void user_following(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_FOLLOWING, param, cookieStore, responseHandler);
	}

	public static void user_following(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_FOLLOWING, param, cookieStore, responseHandler);
	}

	public static void user_followers(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_FOLLOWERS, param, cookieStore, responseHandler);
	}

	public static void user_followers(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_FOLLOWERS, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to USER_SHOW. The parameter list is laid out differently from its neighbours, but the
	 * forwarding is the same.
	 */
	public static void user_show(RequestParams param, CookieStore cookieStore,
			ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_SHOW, param, cookieStore, responseHandler);
	}

	public static void user_show(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_SHOW, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to USER_SET_USERINFO. USER_SET_USERFACE below has its own constant and method pair.
	 */
	public static void user_set_userinfo(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_SET_USERINFO, param, cookieStore, responseHandler);
	}

	public static void user_set_userinfo(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_SET_USERINFO, param, cookieStore, responseHandler);
	}

	public static void user_set_userface(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_SET_USERFACE, param, cookieStore, responseHandler);
	}

	public static void user_set_userface(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_SET_USERFACE, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to USER_BIND_EMAIL. USER_BIND_SOCIAL_NETWORK below follows the same pattern with its
	 * own constant.
	 */
	public static void user_bind_email(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_BIND_EMAIL, param, cookieStore, responseHandler);
	}

	public static void user_bind_email(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_BIND_EMAIL, param, cookieStore, responseHandler);
	}

	public static void user_bind_social_network(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_BIND_SOCIAL_NETWORK, param, cookieStore,
				responseHandler);
	}

	public static void user_bind_social_network(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_BIND_SOCIAL_NETWORK, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to USER_RESET_PSD. This is distinct from COMMON_SEND_RESET_PSD further down, which has
	 * its own constant and method pair.
	 */
	public static void user_reset_psd(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_RESET_PSD, param, cookieStore, responseHandler);
	}

	public static void user_reset_psd(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_RESET_PSD, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to USER_GET_USER_INTEREST_TAGS. USER_SET_USER_INTEREST_TAGS in the next pair is its
	 * counterpart.
	 */
	public static void user_get_user_interest_tags(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_GET_USER_INTEREST_TAGS, param, cookieStore,
				responseHandler);
	}

	public static void user_get_user_interest_tags(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_GET_USER_INTEREST_TAGS, param, cookieStore,
				responseHandler);
	}

	public static void user_set_user_interest_tags(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_SET_USER_INTEREST_TAGS, param, cookieStore,
				responseHandler);
	}

	public static void user_set_user_interest_tags(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_SET_USER_INTEREST_TAGS, param, cookieStore,
				responseHandler);
	}

	/**
	 * The first of a block of USER_*_USER_APPS endpoints: get, add, delete, show and hide. Each
	 * forwards to its own constant, so the kind of operation depends only on which method is
	 * called.
	 */
	public static void user_get_user_apps(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_GET_USER_APPS, param, cookieStore, responseHandler);
	}

	public static void user_get_user_apps(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_GET_USER_APPS, param, cookieStore, responseHandler);
	}

	public static void user_add_user_apps(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_ADD_USER_APPS, param, cookieStore, responseHandler);
	}

	public static void user_add_user_apps(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_ADD_USER_APPS, param, cookieStore, responseHandler);
	}

	public static void user_delete_user_apps(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_DELETE_USER_APPS, param, cookieStore,
				responseHandler);
	}

	public static void user_delete_user_apps(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_DELETE_USER_APPS, param, cookieStore,
				responseHandler);
	}

	public static void user_show_user_apps(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_SHOW_USER_APPS, param, cookieStore,
				responseHandler);
	}

	public static void user_show_user_apps(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_SHOW_USER_APPS, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to USER_HIDE_USER_APPS. Its overload follows directly with no blank line, but forwards
	 * in the same way.
	 */
	public static void user_hide_user_apps(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_HIDE_USER_APPS, param, cookieStore,
				responseHandler);
	}
	public static void user_hide_user_apps(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_HIDE_USER_APPS, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to USER_GET_USER_FAVOURITE_APPS. The add and delete counterparts come next, each with
	 * its own constant.
	 */
	public static void user_get_user_favourite_apps(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_GET_USER_FAVOURITE_APPS, param, cookieStore,
				responseHandler);
	}

	public static void user_get_user_favourite_apps(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_GET_USER_FAVOURITE_APPS, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to USER_ADD_USER_FAVOURITE_APPS. Of the favourite-app methods, only this pair logs its
	 * endpoint under TAG before posting.
	 */
	public static void user_add_user_favourite_apps(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		Log.i(TAG, "ShareInApi.USER_ADD_USER_FAVOURITE_APPS------------->>"
				+ USER_ADD_USER_FAVOURITE_APPS);
		HttpUtil.doPost(USER_ADD_USER_FAVOURITE_APPS, param, cookieStore,
				responseHandler);
	}

	/**
	 * The same log-then-post sequence as the overload above, written on single lines; the order of
	 * the two calls is the same.
	 */
	public static void user_add_user_favourite_apps(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		Log.i(TAG, "ShareInApi.USER_ADD_USER_FAVOURITE_APPS------------->>" + USER_ADD_USER_FAVOURITE_APPS);
		HttpUtil.doPost(USER_ADD_USER_FAVOURITE_APPS, param, cookieStore, responseHandler);
	}
	
	/**
	 * Posts to USER_DEL_USER_FAVOURITE_APPS with no logging, unlike the add pair above.
	 */
	public static void user_del_user_favourite_apps(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_DEL_USER_FAVOURITE_APPS, param, cookieStore,
				responseHandler);
	}

	public static void user_del_user_favourite_apps(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_DEL_USER_FAVOURITE_APPS, param, cookieStore,
				responseHandler);
	}
	

	/**
	 * Posts to USER_GET_USER_APPS_BY_GENRE. Any genre selection has to be carried in param,
	 * because the method adds nothing of its own.
	 */
	public static void user_get_user_apps_by_genre(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_GET_USER_APPS_BY_GENRE, param, cookieStore,
				responseHandler);
	}

	public static void user_get_user_apps_by_genre(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_GET_USER_APPS_BY_GENRE, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to USER_UP_LOCATION. Any coordinates must already be in param; the method does no
	 * checking or formatting.
	 */
	public static void user_up_location(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_UP_LOCATION, param, cookieStore, responseHandler);
	}

	public static void user_up_location(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(USER_UP_LOCATION, param, cookieStore, responseHandler);
	}

	/**
	 * The first of three COMMON_* endpoints. Each still takes a cookieStore, forwarded unchanged
	 * like the rest.
	 */
	public static void common_verify_email(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(COMMON_VERIFY_EMAIL, param, cookieStore,
				responseHandler);
	}

	public static void common_verify_email(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(COMMON_VERIFY_EMAIL, param, cookieStore,
				responseHandler);
	}

	public static void common_send_reset_psd(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(COMMON_SEND_RESET_PSD, param, cookieStore,
				responseHandler);
	}

	public static void common_send_reset_psd(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(COMMON_SEND_RESET_PSD, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to COMMON_IS_ACTIVE_EMAIL with the usual pass-through arguments.
	 */
	public static void common_is_active_email(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(COMMON_IS_ACTIVE_EMAIL, param, cookieStore,
				responseHandler);
	}

	public static void common_is_active_email(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(COMMON_IS_ACTIVE_EMAIL, param, cookieStore,
				responseHandler);
	}

	/**
	 * The first of the STATUSES_* endpoints. Each maps to its own constant, with no shared
	 * parameter defaults added here.
	 */
	public static void statuses_get_discover_detail(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_GET_DISCOVER_DETAIL, param, cookieStore,
				responseHandler);
	}

	public static void statuses_get_discover_detail(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_GET_DISCOVER_DETAIL, param, cookieStore,
				responseHandler);
	}

	public static void statuses_get_app_timeline(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_GET_APP_TIMELINE, param, cookieStore,
				responseHandler);
	}

	public static void statuses_get_app_timeline(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_GET_APP_TIMELINE, param, cookieStore,
				responseHandler);
	}

	public static void statuses_related_recommend(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_RELATED_RECOMMEND, param, cookieStore,
				responseHandler);
	}

	public static void statuses_related_recommend(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_RELATED_RECOMMEND, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to STATUSES_GET_TIMELINE_DETAIL, a different constant from
	 * STATUSES_GET_DISCOVER_DETAIL above.
	 */
	public static void statuses_get_timeline_detail(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_GET_TIMELINE_DETAIL, param, cookieStore,
				responseHandler);
	}

	public static void statuses_get_timeline_detail(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_GET_TIMELINE_DETAIL, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to STATUSES_SELECT_TIMELINE.
	 */
	public static void statuses_select_timeline(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_SELECT_TIMELINE, param, cookieStore,
				responseHandler);
	}
	
	public static void statuses_select_timeline(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_SELECT_TIMELINE, param, cookieStore,
				responseHandler);
	}

	/**
	 * The method name drops the suffix, but the constant posted to is STATUSES_PUBLIC_TIMELINE3.
	 * Both overloads name it directly, so switching endpoints means editing both.
	 */
	public static void statuses_public_timeline(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_PUBLIC_TIMELINE3, param, cookieStore,
				responseHandler);
	}

	public static void statuses_public_timeline(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_PUBLIC_TIMELINE3, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to STATUSES_CATEGORY_TIMELINE. Any category choice must already be in param.
	 */
	public static void statuses_category_timeline(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_CATEGORY_TIMELINE, param, cookieStore,
				responseHandler);
	}

	public static void statuses_category_timeline(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_CATEGORY_TIMELINE, param, cookieStore,
				responseHandler);
	}

	public static void statuses_user_timeline(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_USER_TIMELINE, param, cookieStore,
				responseHandler);
	}

	public static void statuses_user_timeline(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_USER_TIMELINE, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to STATUSES_UPDATE. STATUSES_DELETE in the next pair is a separate endpoint with the
	 * same argument shape.
	 */
	public static void statuses_update(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_UPDATE, param, cookieStore, responseHandler);
	}

	public static void statuses_update(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_UPDATE, param, cookieStore, responseHandler);
	}

	public static void statuses_delete(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_DELETE, param, cookieStore, responseHandler);
	}

	public static void statuses_delete(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_DELETE, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to STATUSES_COMMENTS, plural. STATUSES_COMMENT in the pair after next is a separate
	 * constant, so picking the wrong one of these lookalike names changes the endpoint.
	 */
	public static void statuses_comments(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_COMMENTS, param, cookieStore, responseHandler);
	}

	public static void statuses_comments(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_COMMENTS, param, cookieStore, responseHandler);
	}

	public static void statuses_comment(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_COMMENT, param, cookieStore, responseHandler);
	}

	public static void statuses_comment(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_COMMENT, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to STATUSES_DEL_COMMENT with the caller's params and store.
	 */
	public static void statuses_del_comment(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_DEL_COMMENT, param, cookieStore,
				responseHandler);
	}

	public static void statuses_del_comment(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_DEL_COMMENT, param, cookieStore,
				responseHandler);
	}



	/**
	 * Posts to STATUSES_PLUS_APP_DOWNLOAD with the caller's params and store.
	 */
	public static void statuses_plus_app_download(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_PLUS_APP_DOWNLOAD, param, cookieStore,
				responseHandler);
	}

	public static void statuses_plus_app_download(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_PLUS_APP_DOWNLOAD, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to STATUSES_PRAISE. STATUSES_UN_PRAISE in the next pair is its counterpart.
	 */
	public static void statuses_praise(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_PRAISE, param, cookieStore, responseHandler);
	}

	public static void statuses_praise(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_PRAISE, param, cookieStore, responseHandler);
	}
	
	public static void statuses_un_praise(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_UN_PRAISE, param, cookieStore, responseHandler);
	}

	public static void statuses_un_praise(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_UN_PRAISE, param, cookieStore, responseHandler);
	}

	/**
	 * Posts to STATUSES_QUESTION_TIMELINE. STATUSES_USER_QUESTION_TIMELINE and
	 * STATUSES_QUESTION_COMMENTS below each have their own pair.
	 */
	public static void statuses_question_timeline(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_QUESTION_TIMELINE, param, cookieStore,
				responseHandler);
	}

	public static void statuses_question_timeline(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_QUESTION_TIMELINE, param, cookieStore,
				responseHandler);
	}


	public static void statuses_user_question_timeline(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_USER_QUESTION_TIMELINE, param, cookieStore,
				responseHandler);
	}

	public static void statuses_user_question_timeline(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_USER_QUESTION_TIMELINE, param, cookieStore,
				responseHandler);
	}
	public static void statuses_question_comments(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_QUESTION_COMMENTS, param, cookieStore,
				responseHandler);
	}

	public static void statuses_question_comments(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATUSES_QUESTION_COMMENTS, param, cookieStore,
				responseHandler);
	}

	/**
	 * The first of the MESSAGE_* endpoints, each forwarding to its own constant with the shared
	 * argument shape.
	 */
	public static void message_mentions(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_MENTIONS, param, cookieStore, responseHandler);
	}

	public static void message_mentions(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_MENTIONS, param, cookieStore, responseHandler);
	}

	public static void message_comments_receive_me(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_COMMENTS_RECEIVE_ME, param, cookieStore,
				responseHandler);
	}

	public static void message_comments_receive_me(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_COMMENTS_RECEIVE_ME, param, cookieStore,
				responseHandler);
	}

	public static void message_praise_receive_me(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_PRAISE_RECEIVE_ME, param, cookieStore,
				responseHandler);
	}

	public static void message_praise_receive_me(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_PRAISE_RECEIVE_ME, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to MESSAGE_CONVERSATIONS. MESSAGE_LETTERS and MESSAGE_SENT_LETTER below each have
	 * their own pair.
	 */
	public static void message_conversations(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_CONVERSATIONS, param, cookieStore,
				responseHandler);
	}

	public static void message_conversations(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_CONVERSATIONS, param, cookieStore,
				responseHandler);
	}

	public static void message_letters(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_LETTERS, param, cookieStore, responseHandler);
	}

	public static void message_letters(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_LETTERS, param, cookieStore, responseHandler);
	}

	public static void message_sent_letter(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_SENT_LETTER, param, cookieStore,
				responseHandler);
	}

	public static void message_sent_letter(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_SENT_LETTER, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to MESSAGE_DEL_CONVERSATION. MESSAGE_DEL_LETTER in the next pair is a separate
	 * constant.
	 */
	public static void message_del_conversation(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_DEL_CONVERSATION, param, cookieStore,
				responseHandler);
	}

	public static void message_del_conversation(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_DEL_CONVERSATION, param, cookieStore,
				responseHandler);
	}

	public static void message_del_letter(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_DEL_LETTER, param, cookieStore,
				responseHandler);
	}

	public static void message_del_letter(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(MESSAGE_DEL_LETTER, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to FEEDBACK_SENT_FEEDBACK. FEEDBACK_REPORT_USER below follows the same pattern.
	 */
	public static void feedback_sent_feedback(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(FEEDBACK_SENT_FEEDBACK, param, cookieStore,
				responseHandler);
	}

	public static void feedback_sent_feedback(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(FEEDBACK_SENT_FEEDBACK, param, cookieStore,
				responseHandler);
	}

	public static void feedback_report_user(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(FEEDBACK_REPORT_USER, param, cookieStore,
				responseHandler);
	}

	public static void feedback_report_user(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(FEEDBACK_REPORT_USER, param, cookieStore,
				responseHandler);
	}

	/**
	 * Posts to STATISTICS_COLLECT_DAU. This is the last ShareInApi endpoint pair before the
	 * WAN_DOU_JIA methods.
	 */
	public static void statistics_collect_dau(RequestParams param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATISTICS_COLLECT_DAU, param, cookieStore,
				responseHandler);
	}

	public static void statistics_collect_dau(RequestParamsInterface param,
			CookieStore cookieStore, ResponseHandlerInterface responseHandler) {
		HttpUtil.doPost(STATISTICS_COLLECT_DAU, param, cookieStore,
				responseHandler);
	}
	
	
	
	
	//wandoujia
	public static void wdj_check_apps(String package_name,RequestParams params, ResponseHandlerInterface responseHandler){
		// The URL is built at call time by WAN_DOU_JIA.getCheckAppsUrl from package_name, not
		// taken from a constant. The literal true selects a doPost overload that takes a boolean
		// where the ShareIn methods pass a CookieStore, so no caller-owned store is passed along.
		// Only the RequestParams type is accepted here.
		HttpUtil.doPost(ShareInApi.WAN_DOU_JIA.getCheckAppsUrl(package_name), params, true, responseHandler);
	}
	
	/**
	 * Builds its URL by passing key to WAN_DOU_JIA.getStrongSearchUrl, then posts through the same
	 * boolean doPost overload as wdj_check_apps.
	 */
	public static void wdj_strong_search(String key,RequestParams params, ResponseHandlerInterface responseHandler){
		HttpUtil.doPost(ShareInApi.WAN_DOU_JIA.getStrongSearchUrl(key), params, true, responseHandler);
	}
	
	/**
	 * Takes only a handler: both the parameters and the URL are worked out inside the method.
	 */
	public static void ShareInCheckNewFromWDJ(ResponseHandlerInterface responseHandler){
		// The request parameters come from WAN_DOU_JIA.getShareInCheckNewParams rather than from
		// the caller, so changing what is sent means changing that method.
		RequestParams params = WAN_DOU_JIA.getShareInCheckNewParams();
		// Sends a GET, the only one in this class, to a fixed base URL followed by the running
		// application's package name from ShareInApplication.getContext(). For example, a package
		// name of a.b gives a URL ending in /apps/a.b. The application context must be available
		// when this runs, or the URL cannot be built.
		HttpUtil.doGet("http://api.wandoujia.com/v1/apps/" +ShareInApplication.getContext().getPackageName(), params, true, responseHandler);
	}
	
	
}
