/*
 * Builds the form parameters for the older screens' requests, each as a new RequestParams. Most
 * builders start from getBaseParams, so they carry sysVersion. Some build on others: register
 * extends login, and each praise call extends its unpraise call. The way field picks between two
 * variants of a call: "0" goes with weibo ids, "1" with comment or question ids. Device tokens and
 * the saved Weibo token are read through PrefUtil.
 */
package com.norrebex.android.Utils;

import com.loopj.android.http.RequestParams;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Vendor.ShareInApi;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Request parameters of the older screens, with the same field names as IO.RequestParams.
 */
public class ParamsUtils {

    /**
     * The sex is sent as its ordinal, so declaration order is the wire value: Women is "0" and Man
     * is "1". Reordering or inserting constants changes what the server receives.
     */
    public enum SexStates {
        Women, Man
    }

    public static RequestParams getBaseParams() {
        RequestParams params = new RequestParams();
        // Every request built from here carries sysVersion 3.0. getWeiboUserInfoParams and the
        // WanDouJiaParams call start from an empty set instead.
        params.put("sysVersion", "3.0");
        return params;
    }

    /**
     * Adds to and returns the caller's own params object, so chained calls see the same fields.
     * Page and count go as decimal strings; for example, page 2 with count 10 gives "2" and "10".
     */
    private static RequestParams getCountParams(RequestParams params, int page, int count) {
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    /**
     * The three public wrappers fix the page size at 10, 21 and 27.
     */
    public static RequestParams getCount10Params(RequestParams params, int page) {
        return getCountParams(params, page, 10);
    }

    public static RequestParams getCount21Params(RequestParams params, int page) {
        return getCountParams(params, page, 21);
    }

    public static RequestParams getCount27Params(RequestParams params, int page) {
        return getCountParams(params, page, 27);
    }

    public static String getDeviceToken() {
        // This is the push user id from PrefUtil, "" while push is not bound.
        return PrefUtil.readBaiduUserId();
    }

    public static RequestParams getLocalLoginParams(String email, String password, String device_token) {
        RequestParams params = getBaseParams();
        params.put("email", email);
        params.put("password", password);
        // A null token is put as "" instead.
        params.put("device_token", device_token == null ? "" : device_token);
        return params;
    }

    public static RequestParams getLocalRegisterParams(String email, String password, String uname, SexStates sex, String device_token) {
        // Register reuses the login fields and adds uname and sex; for SexStates.Man the sex field
        // is "1".
        RequestParams params = getLocalLoginParams(email, password, device_token);
        params.put("uname", uname);
        params.put("sex", String.valueOf(sex.ordinal()));
        return params;
    }

    public static RequestParams getOauthLoginParams(String type_uid, String access_token, Object expirationTime, String login_type, String device_token) {
        RequestParams params = getBaseParams();
        params.put("type_uid", type_uid);
        params.put("access_token", access_token);
        // expirationTime is an Object turned into text by String.valueOf, so a long 1500 gives
        // "1500" and null gives "null".
        params.put("expirationTime", String.valueOf(expirationTime));
        params.put("login_type", login_type);
        params.put("device_token", device_token == null ? "" : device_token);
        return params;
    }

    /**
     * Login again with the saved Weibo token (after push is bound).
     */
    public static RequestParams getOauthLoginParams(String login_type, String device_token) {
        // When no Weibo token is saved, readAccessToken still returns one with uid and token ""
        // and expiry 0, so the request goes out with those values and nothing fails here.
        Oauth2AccessToken token = PrefUtil.readAccessToken();
        return getOauthLoginParams(token.getUid(), token.getToken(), token.getExpiresTime(), login_type, device_token);
    }

    public static RequestParams getWeiboUserInfoParams(Oauth2AccessToken token) {
        // No base params are added here: only access_token and uid, taken from the token passed
        // in.
        RequestParams params = new RequestParams();
        params.put("access_token", token.getToken());
        params.put("uid", token.getUid());
        return params;
    }

    public static RequestParams getRecommendUsersParams(int page) {
        RequestParams params = getBaseParams();
        // Sends page only, without the count field that the getCountNNParams builders add.
        params.put("page", String.valueOf(page));
        return params;
    }

    public static RequestParams getPraiseParams(String weibo_id, String weibo_uid) {
        // Praise is the unpraise set plus weibo_uid, so both share way "0" and weibo_id.
        RequestParams params = getUnPraiseParams(weibo_id);
        params.put("weibo_uid", weibo_uid);
        return params;
    }

    public static RequestParams getUnPraiseParams(String weibo_id) {
        RequestParams params = getBaseParams();
        params.put("way", "0");
        params.put("weibo_id", weibo_id);
        return params;
    }

    public static RequestParams getCommentPraiseParams(String comment_id, String comment_uid) {
        // The comment praise likewise extends its unpraise set and shares way "1" with it.
        RequestParams params = getCommentUnPraiseParams(comment_id);
        params.put("comment_uid", comment_uid);
        return params;
    }

    public static RequestParams getCommentUnPraiseParams(String comment_id) {
        RequestParams params = getBaseParams();
        params.put("way", "1");
        params.put("comment_id", comment_id);
        return params;
    }

    public static RequestParams delectWbComment(String comment_id, String weibo_id) {
        RequestParams params = getBaseParams();
        // way "0" goes with weibo_id here; delectQustionComment below uses "1" with question_id.
        params.put("way", "0");
        params.put("comment_id", comment_id);
        params.put("weibo_id", weibo_id);
        return params;
    }

    public static RequestParams delectQustionComment(String comment_id, String question_id) {
        RequestParams params = getBaseParams();
        params.put("way", "1");
        params.put("comment_id", comment_id);
        params.put("question_id", question_id);
        return params;
    }

    public static RequestParams getReplyWbCommentParams(String weibo_id, String weibo_uid, String reply_comment_id, String reply_uid, String content) {
        RequestParams params = getBaseParams();
        params.put("way", "0");
        params.put("weibo_id", weibo_id);
        params.put("weibo_uid", weibo_uid);
        params.put("reply_comment_id", reply_comment_id);
        params.put("reply_uid", reply_uid);
        params.put("comment_content", content);
        return params;
    }

    public static RequestParams getReplyQuestionCommentParams(String question_id, String question_uid, String reply_comment_id, String reply_uid, String content, String package_name) {
        RequestParams params = getBaseParams();
        // Same fields as the weibo reply, but with question ids in place of weibo ids, way "1",
        // and an extra package_name.
        params.put("way", "1");
        params.put("question_id", question_id);
        params.put("question_uid", question_uid);
        params.put("reply_comment_id", reply_comment_id);
        params.put("reply_uid", reply_uid);
        params.put("comment_content", content);
        params.put("package_name", package_name);
        return params;
    }

    public static class WanDouJiaParams {
        public static RequestParams getShareInCheckNewParams() {
            // Delegates to the shared ShareInApi.WAN_DOU_JIA instance, so each call gets a fresh
            // timestamp and token.
            return ShareInApi.WAN_DOU_JIA.getShareInCheckNewParams();
        }
    }
}
