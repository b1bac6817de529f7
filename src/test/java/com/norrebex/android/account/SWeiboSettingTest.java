/*
 * Covers S Weibo login with profile completion, the settings screen and the screens it opens,
 * against the test server started once per class. The helpers chain: loginAs drives LoginActivity
 * and returns the server's user data, authorize runs BindWeiboActivity to its OK result, and
 * sessionCookie reads the logged-in cookie store so a request can later be replayed with the old
 * session. Tests needing server records call state() and skip through Assume when it is null.
 * checkNewVersionRateAndClearCache edits that shared server state and restores it in finally.
 */
package com.norrebex.android.account;

import static com.norrebex.android.account.Flows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Activity.AboutActivity;
import com.norrebex.android.Activity.ActiveActivity;
import com.norrebex.android.Activity.BindWeiboActivity;
import com.norrebex.android.Activity.ChangeDataActivity;
import com.norrebex.android.Activity.ChangePasswordActivity;
import com.norrebex.android.Activity.EmailActivity;
import com.norrebex.android.Activity.FeedBackActivity;
import com.norrebex.android.Activity.InitActivity;
import com.norrebex.android.Activity.LoginActivity;
import com.norrebex.android.Activity.MainActivity;
import com.norrebex.android.Activity.PrefectUserInfoActivity;
import com.norrebex.android.Activity.SettingActivity;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.R;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.testutil.TestServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * S Weibo login with profile completion, the settings screen (log out, bind Weibo, about) and the
 * three screens it and the home drawer open (change data, change password, feedback).
 */
@RunWith(RobolectricTestRunner.class)
public class SWeiboSettingTest {

    /**
     * Runs once before any test, so all tests share one running test server.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Removes the weibo.stub.uid system property after each test, so the next test starts without
     * it set.
     */
    @After
    public void defaultWeiboAccount() {
        System.clearProperty("weibo.stub.uid");
    }

    /**
     * Returns the user stored through UserInfoHelper, or null when nobody is stored.
     */
    static UserInfo storedUser() {
        return new UserInfoHelper(RuntimeEnvironment.getApplication()).query();
    }

    /**
     * Successful screens finish themselves, so finishing marks the end of each flow.
     */
    static void waitFinishing(final Activity activity) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Logs in through LoginActivity; returns the server's user. */
    static Map<String, Object> loginAs(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_email, email);
        type(login, R.id.input_password, password);
        click(login, R.id.doing_login_register);
        waitFinishing(login);
        // Login must already have switched the app to VIP before the server's data is fetched.
        assertEquals(UserStatus.VIP, PrefUtil.getUserStatus());
        // The returned map comes from a separate server login, not from the app's own session.
        return data(serverLogin(email, password));
    }

    /** Runs the Weibo authorization screen as it was started; returns its result intent. */
    static Intent authorize(Intent intent) {
        BindWeiboActivity bind = Robolectric.buildActivity(BindWeiboActivity.class, intent).setup().get();
        waitFinishing(bind);
        ShadowActivity shadow = shadowOf(bind);
        // Any result other than RESULT_OK fails the test here; the caller gets the intent to pass
        // on.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void unknownWeiboUserCompletesProfileAndEndsOnHome() {
        String wbUid = newWeiboUid();
        String email = newEmail();
        // Reuses the two-boot helper so InitActivity shows its login choices.
        InitActivity init = SLoginRegisterTest.bootToChoices();
        click(init, R.id.init_go_weibo_login);
        Intent bindIntent = started(BindWeiboActivity.class);
        // The action tells BindWeiboActivity that it is a login rather than a bind from settings.
        assertEquals("action_login_weibo", bindIntent.getAction());
        Intent token = authorize(bindIntent);

        // Delivers the authorization result back to InitActivity as if BindWeiboActivity had
        // returned, which continues the login.
        shadowOf(init).receiveResult(bindIntent, Activity.RESULT_OK, token);
        // the server does not know this Weibo user (4108): the Weibo profile is fetched and handed on
        Intent prefect = waitStarted(PrefectUserInfoActivity.class);
        // The fetched Weibo profile is passed as JSON and contains the name derived from the uid.
        assertTrue(prefect.getStringExtra("wbUserInfo_json").contains("微博用户" + wbUid));

        final PrefectUserInfoActivity screen = Robolectric.buildActivity(PrefectUserInfoActivity.class, prefect)
                .setup().get();
        assertEquals("微博用户" + wbUid, ((TextView) screen.findViewById(R.id.person_name)).getText().toString());
        type(screen, R.id.input_email, email);
        click(screen, R.id.finish);
        waitFinishing(screen);

        // After the profile is completed the flow must reach MainActivity.
        assertNotNull("home opens instead of the app closing", started(MainActivity.class));
        assertEquals("微博用户" + wbUid, storedUser().getUname());
        // in the server: the Weibo account now logs in
        Map<String, Object> reply = post("/api/oauth/oauthLogin", null, "login_type", "sina",
                "access_token", "wb-" + wbUid, "type_uid", wbUid);
        // A direct sina oauthLogin with this uid now succeeds and returns the email typed on the
        // profile screen.
        assertEquals(200, code(reply));
        assertEquals(email, data(reply).get("email"));
    }

    @Test
    public void settingsOpenForAnonymousUser() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Without any login the email row shows its unbound text.
        assertEquals("未绑定", ((TextView) setting.findViewById(R.id.setting_item_email_text)).getText().toString());
        click(setting, R.id.setting_item_about);
        Intent about = started(AboutActivity.class);
        assertNotNull(about);
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about screen shows version name 1.0.
        assertEquals("1.0", ((TextView) screen.findViewById(R.id.version_name_text)).getText().toString());
    }

    @Test
    public void bindEmailRowVerifiesTheAddress() {
        server.State st = state();
        // The test is skipped, not failed, without server state, because it needs the outbox.
        org.junit.Assume.assumeNotNull(st);
        String email = newEmail();
        seedUser(email, "secret1", "认证" + unique());
        // The account must be logged in, since the bind-email row acts on the current user.
        loginAs(email, "secret1");

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.setting_item_email);
        Intent active = started(ActiveActivity.class);
        assertNotNull(active);
        final ActiveActivity screen = Robolectric.buildActivity(ActiveActivity.class, active).setup().get();
        // Waits until the confirm button is enabled before the link is followed and the button
        // clicked.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.enter_the_email).isEnabled();
            }
        });
        // the user follows the link in the verification mail, then comes back to confirm
        assertEquals(200, code(post("/api/common/mailLink", null, "token", st.outbox.get(st.outbox.size() - 1).token)));
        // The verification token comes from the newest outbox entry, assumed to be the mail this
        // screen just requested.
        click(screen, R.id.enter_the_email);
        // The mailbox screen is built from the intent ActiveActivity started.
        EmailActivity mailbox = Robolectric.buildActivity(EmailActivity.class, started(EmailActivity.class)).setup().get();
        shadowOf(mailbox).clickMenuItem(R.id.changedata_finish);
        waitFinishing(mailbox);

        // A freshly built settings screen must now show the verified address.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(email, ((TextView) setting.findViewById(R.id.setting_item_email_text)).getText().toString());
    }

    @Test
    public void checkNewVersionRateAndClearCache() {
        server.State st = state();
        org.junit.Assume.assumeNotNull(st);
        final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.setting_item_score);
        Intent market = shadowOf(setting).getNextStartedActivity();
        // The rate row starts a market intent for this package.
        assertEquals("market://details?id=com.norrebex.android", market.getDataString());
        click(setting, R.id.setting_item_clear_cache);

        // the app store lists a newer version of this app
        server.State.AppRec self = st.apps.get("com.norrebex.android");
        int old = self.versionCode;
        // Raises the listed version by one so the app sees a newer release; the server state is
        // shared, hence the finally below.
        self.versionCode = old + 1;
        try {
            click(setting, R.id.setting_item_check_new_update);
            until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Waits until the latest dialog is a showing MaterialDialog carrying the
                    // new-version text, since the check runs asynchronously.
                    android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                    return d instanceof MaterialDialog && d.isShowing()
                            && "发现新版本".equals(((MaterialDialog) d).getContentView().getText().toString());
                }
            });
            MaterialDialog dialog = (MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // The positive button must open the same market page as the rate row.
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            idle();
            assertEquals("market://details?id=com.norrebex.android",
                    shadowOf(setting).getNextStartedActivity().getDataString());
        } finally {
            // Puts the old version back even when an assertion fails, so later tests see the
            // original record.
            self.versionCode = old;
        }
    }

    @Test
    public void bindWeiboThenLogOut() {
        String email = newEmail();
        String wbUid = newWeiboUid();
        seedUser(email, "secret1", "设置" + unique());
        loginAs(email, "secret1");
        // Captured while logged in, so after logout the same session can be replayed against the
        // server.
        final String cookie = sessionCookie();

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.setting_item_bind_weibo);
        Intent bindIntent = started(BindWeiboActivity.class);
        assertNotNull(bindIntent);
        // The result intent is not needed here; the bind is checked through the stored user
        // instead.
        authorize(bindIntent);
        assertTrue(storedUser().isBindSina());
        // the settings screen left open shows the new bind state
        final SettingActivity open = setting;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已绑定".equals(((TextView) open.findViewById(R.id.setting_item_bind_weibo_text)).getText().toString());
            }
        });
        // The newly bound Weibo account logs in directly on the server.
        assertEquals(200, code(post("/api/oauth/oauthLogin", null, "login_type", "sina",
                "access_token", "wb-" + wbUid, "type_uid", wbUid)));

        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("已绑定", ((TextView) setting.findViewById(R.id.setting_item_bind_weibo_text)).getText().toString());
        click(setting, R.id.setting_logout_btn);
        waitFinishing(setting);
        // Logging out returns the app to ANONYMOUS and removes the stored user.
        assertEquals(UserStatus.ANONYMOUS, PrefUtil.getUserStatus());
        assertNull(storedUser());
        // in the server: the old session is logged out
        assertEquals(5001, code(post("/api/user/resetPsd", cookie, "password", "secret1", "newPassword", "secret2")));
    }

    @Test
    public void changeDataPasswordAndFeedback() {
        String email = newEmail();
        seedUser(email, "secret1", "改前" + unique());
        loginAs(email, "secret1");

        String name = "改后" + unique();
        ChangeDataActivity data = Robolectric.buildActivity(ChangeDataActivity.class).setup().get();
        type(data, R.id.change_data_name, name);
        type(data, R.id.change_data_introduce, "喜欢好用的应用");
        // Saving happens through the menu item, not a button.
        shadowOf(data).clickMenuItem(R.id.changedata_finish);
        waitFinishing(data);
        assertEquals(name, storedUser().getUname());
        // The introduction is verified on the server, the nickname in local storage.
        assertEquals("喜欢好用的应用", data(serverLogin(email, "secret1")).get("introduce"));

        ChangePasswordActivity password = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(password, R.id.change_password_old, "wrong1");
        type(password, R.id.change_password_new, "secret2");
        type(password, R.id.change_password_confirm, "secret2");
        click(password, R.id.change_password_btn);
        // The wrong old password is refused after the server replies and the screen stays open.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码修改失败".equals(toast());
            }
        });
        // Only the old password is retyped; the new and confirm fields still hold secret2.
        type(password, R.id.change_password_old, "secret1");
        click(password, R.id.change_password_btn);
        waitFinishing(password);
        // The server now accepts the new password.
        assertEquals(200, code(serverLogin(email, "secret2")));

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(feedback, R.id.feedback_send);
        // Empty feedback is refused locally, so the toast is asserted without waiting.
        assertEquals("请输入反馈内容", toast());
        type(feedback, R.id.feedback_content, "希望支持夜间模式");
        click(feedback, R.id.feedback_send);
        waitFinishing(feedback);
        // The thank-you toast is still the latest one after the screen finishes.
        assertEquals("感谢你的反馈", toast());
        server.State st = state();
        if (st != null) {
            assertEquals("希望支持夜间模式", st.feedback.get(st.feedback.size() - 1).get("content"));
        }
    }

    /** The session cookie the app's logged-in cookie store holds, as a Cookie header. */
    static String sessionCookie() {
        // The store is opened for the VIP status, the cookie set used while logged in.
        for (org.apache.http.cookie.Cookie c : new com.norrebex.android.IO.ShareInCookieStore(
                RuntimeEnvironment.getApplication(), UserStatus.VIP).getCookies()) {
            // Only the cookie whose name matches the server's session cookie name is turned into a
            // "name=value" header.
            if (c.getName().equals(server.ShareInServer.COOKIE)) {
                return c.getName() + "=" + c.getValue();
            }
        }
        // Reaching here means no session cookie is held, which fails the calling test.
        throw new AssertionError("no session cookie");
    }
}
