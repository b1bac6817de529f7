package com.norrebex.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norrebex.android.Bean.LoginResp;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.MyApplication;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.testutil.Idle;
import com.norrebex.android.testutil.TestServer;

import org.apache.http.Header;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One login and one session for both generations: after a login through one generation's
 * network layer (ApiUtil for the main one, AsyncHttpUtils for the older one) the other's requests
 * carry the same session and see the same user; a logout ends it for both.
 */
@RunWith(RobolectricTestRunner.class)
public class BothGenerationsTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** The older screens' way: AsyncHttpUtils with a String callback, parsed with JsonUtils. */
    private static LoginResp olderCall(boolean login, String email, String password) {
        final String[] body = new String[1];
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                body[0] = content;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                body[0] = "failed " + statusCode;
            }
        };
        if (login) {
            AsyncHttpUtils.LocalLogin(ParamsUtils.getLocalLoginParams(email, password, ParamsUtils.getDeviceToken()), handler);
        } else {
            AsyncHttpUtils.getUserInfo(ParamsUtils.getBaseParams(), handler);
        }
        Idle.until(() -> body[0] != null);
        LoginResp resp = JsonUtils.JsonToBean(body[0], LoginResp.class);
        assertNotNull(body[0], resp);
        return resp;
    }

    /** The main screens' way: ApiUtil with the store of the current status. */
    private static Reply mainUserShow() {
        Reply r = new Reply();
        ApiUtil.user_show(new BaseRequestParams(), new ShareInCookieStore(RuntimeEnvironment.getApplication(),
                PrefUtil.getUserStatus()), r);
        return r.await();
    }

    private static void loggedOut() {
        new ShareInCookieStore(RuntimeEnvironment.getApplication(), UserStatus.VIP).clear();
        PrefUtil.setUserStatus(UserStatus.ANONYMOUS);
    }

    @Test
    public void loginOnTheMainSideServesTheOlderSide() {
        String email = SessionTest.register();
        loggedOut();
        assertEquals(5001, olderCall(false, null, null).getCode());
        assertEquals(200, SessionTest.login(email, "secret1").code());
        PrefUtil.setUserStatus(UserStatus.VIP); // as LoginActivity does after a 200

        LoginResp me = olderCall(false, null, null);
        assertEquals(200, me.getCode());
        assertEquals(email, me.getData().getEmail());
    }

    @Test
    public void loginOnTheOlderSideServesTheMainSide() {
        String email = SessionTest.register();
        loggedOut();
        assertEquals(5001, mainUserShow().code());
        LoginResp login = olderCall(true, email, "secret1");
        assertEquals(200, login.getCode());
        // as LoginFragment does after a 200
        UserInfoKeeper.writeUserInfo(MyApplication.getContext(), JsonUtils.BeanToJson(login.getData()));

        assertEquals(UserStatus.VIP, PrefUtil.getUserStatus());
        Reply me = mainUserShow();
        assertEquals(200, me.code());
        assertEquals(email, com.norrebex.android.Util.JsonUtil.objToBean(me.resp.getData(),
                com.norrebex.android.Bean.UserInfo.class).getEmail());

        // Logout on the main side (SettingActivity) ends it for the older side too.
        Reply out = new Reply();
        ApiUtil.oauth_logout(new BaseRequestParams(), new ShareInCookieStore(RuntimeEnvironment.getApplication(),
                PrefUtil.getUserStatus()), out);
        assertEquals(200, out.await().code());
        assertEquals(5001, olderCall(false, null, null).getCode());
    }
}
