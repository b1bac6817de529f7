/*
 * Exercises ApiUtil and HttpUtil.doPost against the in-process server, using ShareInCookieStore
 * instances keyed by UserStatus and waiting on each call through Reply.await. register and login
 * are package-level helpers reused by other tests here. register creates a new account with
 * password secret1, and login posts credentials through the VIP store. The tests check that the
 * anonymous and VIP stores hold separate sessions, that posts reach the timelines, and which codes
 * bad logins get.
 */
package com.norrebex.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.FriendPublicTimeLineItem;
import com.norrebex.android.Bean.QuestionTimeLineItem;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.IO.RequestParams.BaseRequestParams;
import com.norrebex.android.IO.RequestParams.LocalRegisterParams;
import com.norrebex.android.IO.ShareInCookieStore;
import com.norrebex.android.Util.ApiUtil;
import com.norrebex.android.Util.HttpUtil;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Vendor.ShareInApi;
import com.norrebex.android.testutil.TestServer;

import org.apache.http.cookie.Cookie;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main generation's network layer (ApiUtil / HttpUtil / GsonHttpResponseHandler /
 * ShareInCookieStore) against the in-process server.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Incremented on each register so that, together with nanoTime, every email in a run differs.
     */
    private static int users;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static ShareInCookieStore store(UserStatus status) {
        return new ShareInCookieStore(RuntimeEnvironment.getApplication(), status);
    }

    /** Registers (and so logs in) a new user, as RegisterActivity does; returns the email. */
    static String register() {
        // The first call gives an address of the form net1-<nanos>@test.example.
        String email = "net" + (++users) + "-" + System.nanoTime() + "@test.example";
        Reply r = new Reply();
        // The VIP store receives the session cookie from registering, where logged-in calls read
        // it.
        ApiUtil.oauth_local_register(LocalRegisterParams.getDefaultParams(
                new LocalRegisterParams(email, "secret1", null, null, "")), store(UserStatus.VIP), r);
        assertEquals(200, r.await().code());
        return email;
    }

    /** Logs in as LoginActivity does: with the VIP store. */
    static Reply login(String email, String password) {
        BaseRequestParams params = new BaseRequestParams();
        params.setEmail(email);
        params.setPassword(password);
        params.setDevice_token("");
        Reply r = new Reply();
        ApiUtil.oauth_local_login(params, store(UserStatus.VIP), r);
        return r.await();
    }

    @Test
    public void anonymousSessionThenLoginKeepsTheCookie() {
        ShareInCookieStore anonymous = store(UserStatus.ANONYMOUS);
        // Cleared first, so the non-empty check below proves this call set the cookie.
        anonymous.clear();
        Reply r = new Reply();
        ApiUtil.oauth_anonymous(new BaseRequestParams(), anonymous, r);
        assertEquals(200, r.await().code());
        assertFalse("the anonymous call sets a session cookie", store(UserStatus.ANONYMOUS).getCookies().isEmpty());

        String email = register();
        // Cleared so the cookie checked below comes from the login, not from register.
        store(UserStatus.VIP).clear();
        Reply login = login(email, "secret1");
        assertEquals(200, login.code());
        assertEquals(email, JsonUtil.objToBean(login.resp.getData(), UserInfo.class).getEmail());
        List<Cookie> cookies = store(UserStatus.VIP).getCookies();
        assertFalse("the login sets the session cookie in the VIP store", cookies.isEmpty());

        // A call that needs a logged-in user (5001 otherwise) passes with that store.
        Reply me = new Reply();
        // Page 1 with 27 rows. The same call with the anonymous store gets 5001, so the store's
        // session decides the result, not the endpoint.
        ApiUtil.message_conversations(new BaseRequestParams("1", "27"), store(UserStatus.VIP), me);
        assertEquals(200, me.await().code());
        Reply stranger = new Reply();
        ApiUtil.message_conversations(new BaseRequestParams("1", "27"), store(UserStatus.ANONYMOUS), stranger);
        assertEquals(5001, stranger.await().code());
    }

    @Test
    public void postsShowInTheTimelines() {
        String email = register();
        assertEquals(200, login(email, "secret1").code());

        BaseRequestParams question = new BaseRequestParams();
        // Way 1 is posted as the question and way 0, with a package name, as the share. The loops
        // below look for them in the matching timelines.
        question.setWay_1();
        question.setFrom_data_android();
        question.setMcontent("哪个应用记账好用？" + email);
        Reply posted = new Reply();
        HttpUtil.doPost(ShareInApi.STATUSES_UPDATE, question, store(UserStatus.VIP), posted);
        assertEquals(200, posted.await().code());

        BaseRequestParams share = new BaseRequestParams();
        share.setWay_0();
        share.setFrom_data_android();
        share.setMcontent("推荐一个应用 " + email);
        share.setPackage_name("org.sampleapps.dailynotes");
        Reply shared = new Reply();
        HttpUtil.doPost(ShareInApi.STATUSES_UPDATE, share, store(UserStatus.VIP), shared);
        assertEquals(200, shared.await().code());

        boolean found = false;
        for (Object o : page(ShareInApi.STATUSES_QUESTION_TIMELINE)) {
            // Both contents end with the unique email. |= stays true once any row matches.
            found |= JsonUtil.objToBean(o, QuestionTimeLineItem.class).getContent().endsWith(email);
        }
        assertTrue("the question is in the question timeline", found);
        found = false;
        for (Object o : page(ShareInApi.STATUSES_PUBLIC_TIMELINE3)) {
            found |= JsonUtil.objToBean(o, FriendPublicTimeLineItem.class).getContent().endsWith(email);
        }
        assertTrue("the share is in the public timeline", found);
        found = false;
        for (Object o : page(ShareInApi.STATUSES_FRIENDS_TIMELINE)) {
            found |= JsonUtil.objToBean(o, FriendPublicTimeLineItem.class).getContent().endsWith(email);
        }
        // The poster reads their own friends timeline, and their own share must be on it.
        assertTrue("the share is in the friends timeline", found);
    }

    /** Page 1 of a timeline as the list fragments load it (their getUrl(), page, count). */
    private static ArrayList page(String url) {
        Reply r = new Reply();
        // Only page 1 is fetched, so the new posts must be among the newest 27 rows.
        HttpUtil.doPost(url, new BaseRequestParams("1", "27"), store(UserStatus.VIP), r);
        assertEquals(200, r.await().code());
        return JsonUtil.objToBean(r.resp.getData(), ArrayListBaseResp.class).getList();
    }

    @Test
    public void wrongPasswordAndEmptyFieldGetTheErrorCodes() {
        String email = register();
        Reply wrong = login(email, "wrong-password");
        // ok stays false because the reply went to MethodsDefault, not Methods200.
        assertFalse(wrong.ok);
        assertEquals(4100, wrong.code()); // DataBase/Code: 邮箱或密码错误
        Reply empty = login(email, "");
        assertFalse(empty.ok);
        // An empty password gets 4300 and an empty email gets 4306, each distinct from the
        // wrong-password code.
        assertEquals(4300, empty.code());
        Reply noEmail = login("", "secret1");
        assertFalse(noEmail.ok);
        assertEquals(4306, noEmail.code());
    }
}
