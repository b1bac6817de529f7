/*
 * Drives the M account screens under Robolectric against the test server, which is started once
 * per class. Each test builds an activity, types into its fields and clicks through the Flows
 * helpers, then hands a Callable condition to until to wait for the asynchronous reply before
 * asserting. Results are checked in three places: the UI (toasts, started intents, field text),
 * the app's stored user (UserInfoKeeper, UserInfoHelper, PrefUtil, MyApplication) and, where
 * state() is non-null, the server's own records such as users and outbox. The static helpers here
 * wrap the common waits, and waitToastAfter counts toasts instead of matching their text.
 */
package com.norrebex.android.account;

import static com.norrebex.android.account.Flows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.norrebex.android.Activity.ChangeDataActivity;
import com.norrebex.android.Activity.EmailActivity;
import com.norrebex.android.Activity.ForgetPasswordActivity;
import com.norrebex.android.Activity.LoginRegisterActivity;
import com.norrebex.android.Activity.NextStepActivity;
import com.norrebex.android.Activity.PrefectUserInfoActivity;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.testutil.TestServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * M account screens: LoginRegisterActivity (email login, Weibo sign-in, register), the password
 * recovery chain and the push receiver's re-login on bind.
 */
@RunWith(RobolectricTestRunner.class)
public class MLoginRegisterTest {

    /**
     * Runs once before any test in the class, so every test talks to the same running test server.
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
     * Builds the screen through Robolectric's full create-start-resume-visible setup and calls
     * idle() before returning; tests also use this for a second, fresh instance.
     */
    static LoginRegisterActivity openLoginRegister() {
        LoginRegisterActivity activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * A screen here finishes itself when its flow succeeds, so this wait is the common signal that
     * a login, register or save completed.
     */
    static void waitFinishing(final android.app.Activity activity) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * Matches the exact text returned by toast(); used where the toast only appears after a server
     * reply, unlike the local checks that are asserted at once.
     */
    static void waitToast(final String text) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    @Test
    public void emailLoginIsSeenByNewerScreensAndRebindsPush() {
        // Seeds the account on the server first, so the screen only logs in and never registers.
        String email = newEmail();
        String name = "老版" + unique();
        seedUser(email, "secret1", name);

        final LoginRegisterActivity activity = openLoginRegister();
        type(activity, R.id.new_login_email, email);
        type(activity, R.id.new_login_password, "secret1");
        click(activity, R.id.new_login);
        waitFinishing(activity);

        // After the login screen finishes, the user saved through UserInfoKeeper must carry the
        // typed email.
        assertEquals(email, UserInfoKeeper.readUserInfo(activity).getEmail());
        // one login for both generations: the newer screens show this user
        assertEquals(UserStatus.VIP, PrefUtil.getUserStatus());
        // A fresh ChangeDataActivity, built only after login, must show the seeded nickname, which
        // proves it reads the same stored user.
        ChangeDataActivity data = Robolectric.buildActivity(ChangeDataActivity.class).setup().get();
        assertEquals(name, ((TextView) data.findViewById(R.id.change_data_name)).getText().toString());

        // login started push; on bind the receiver logs in again with the push user id
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stub push manager's user id must reach PrefUtil before the server-side token
                // check below makes sense.
                return PushManager.STUB_USER_ID.equals(PrefUtil.readBaiduUserId());
            }
        });
        // state() can be null; the server-side check then is skipped rather than failed.
        server.State st = state();
        if (st != null) {
            // Looks the server user up by the uid the app stored locally, then waits until its
            // deviceToken becomes the push user id sent by the second login.
            final server.State.User user = st.users.get(new UserInfoHelper(activity).query().getUid());
            until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return PushManager.STUB_USER_ID.equals(user.deviceToken);
                }
            });
        }
    }

    @Test
    public void emptyEmailAndWrongPasswordAreRefused() {
        String email = newEmail();
        seedUser(email, "secret1", "老错" + unique());
        LoginRegisterActivity activity = openLoginRegister();
        type(activity, R.id.new_login_password, "secret1");
        click(activity, R.id.new_login);
        // Asserted right after the click with no wait, so the empty-email refusal happens before
        // any request is sent.
        assertEquals("邮箱或密码不为空", toast());

        type(activity, R.id.new_login_email, email);
        type(activity, R.id.new_login_password, "wrong-1");
        click(activity, R.id.new_login);
        // The wrong password can only be judged by the server, so this waits for the reply's
        // toast.
        waitToast("邮箱地址或者密码错误");
        assertFalse(activity.isFinishing());
        UserInfo stored = UserInfoKeeper.readUserInfo(activity);
        // Accepts either no stored user or one with another email; the test fails only if this
        // email was stored.
        assertTrue(stored == null || !email.equals(stored.getEmail()));
    }

    @Test
    public void unknownWeiboUserGoesToProfileCompletion() {
        // The generated uid also determines the Weibo display name checked below.
        String wbUid = newWeiboUid();
        LoginRegisterActivity activity = openLoginRegister();
        click(activity, R.id.new_login_weibo);
        // The login screen hands an unknown Weibo user on to profile completion and finishes
        // itself.
        Intent prefect = waitStarted(PrefectUserInfoActivity.class);
        assertTrue(activity.isFinishing());
        PrefectUserInfoActivity screen = Robolectric.buildActivity(PrefectUserInfoActivity.class, prefect).setup().get();
        // The expected name is the fixed prefix followed by the uid, so a uid of 123 gives the
        // prefix immediately followed by 123.
        assertEquals("微博用户" + wbUid, ((TextView) screen.findViewById(R.id.person_name)).getText().toString());
        type(screen, R.id.input_email, newEmail());
        Shadows.shadowOf(screen).setIsTaskRoot(false);
        click(screen, R.id.finish);
        waitFinishing(screen);
        // The completed profile is stored under the Weibo name even though only an email was
        // typed.
        assertEquals("微博用户" + wbUid, UserInfoKeeper.readUserInfo(screen).getUname());
        // The older MyApplication status must also turn VIP, not only PrefUtil's.
        assertEquals(MyApplication.UserStatus.VIP, MyApplication.getStatus());
    }

    @Test
    public void registerAndRegisteredEmail() {
        String email = newEmail();
        LoginRegisterActivity activity = openLoginRegister();
        type(activity, R.id.new_register_email, email);
        type(activity, R.id.new_register_password, "secret1");
        click(activity, R.id.new_register);
        waitFinishing(activity);
        UserInfo user = UserInfoKeeper.readUserInfo(activity);
        assertEquals(email, user.getEmail());
        // Registration must write the user both through UserInfoKeeper and into the UserInfoHelper
        // store.
        assertEquals(email, new UserInfoHelper(activity).query().getEmail());
        // the profile step: the typed nickname is saved on the server
        Intent profile = started(ChangeDataActivity.class);
        assertNotNull(profile);
        ChangeDataActivity data = Robolectric.buildActivity(ChangeDataActivity.class, profile).setup().get();
        String name = "新名" + unique();
        type(data, R.id.change_data_name, name);
        Shadows.shadowOf(data).clickMenuItem(R.id.changedata_finish);
        waitFinishing(data);
        // Verified through a separate server login rather than the app's copy, so the nickname
        // really reached the server.
        assertEquals(name, data(serverLogin(email, "secret1")).get("uname"));

        // A second, fresh screen registers the same email with another password; it must be
        // refused and stay open.
        LoginRegisterActivity again = openLoginRegister();
        type(again, R.id.new_register_email, email);
        type(again, R.id.new_register_password, "secret2");
        click(again, R.id.new_register);
        waitToast("您输入的邮箱已被注册");
        assertFalse(again.isFinishing());
    }

    @Test
    public void recoverPasswordOfAVerifiedEmail() {
        String email = newEmail();
        seedUser(email, "secret1", "忘记" + unique());
        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        idle();
        // Clicking Next with an empty field gives an immediate toast, checked without waiting.
        click(forget, R.id.first_next);
        assertEquals("请输入邮箱地址", toast());
        // the keyboard's send key checks the address as the Next button does
        type(forget, R.id.first_email, "nobody");
        ((TextView) forget.findViewById(R.id.first_email)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The malformed address is also refused locally, so the toast is asserted at once.
        assertEquals("请输入正确的邮箱地址", toast());
        type(forget, R.id.first_email, "nobody" + unique() + "@example.com");
        click(forget, R.id.first_next);
        // A well-formed but unregistered address needs the server, so this one is waited for.
        waitToast("输入的邮箱还未注册");

        // not yet verified (4106): the verification mail goes out, then the mailbox is opened
        type(forget, R.id.first_email, email);
        click(forget, R.id.first_next);
        // The screen shows its second step by making second_email findable; waiting for the view
        // is the only signal of that switch.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return forget.findViewById(R.id.second_email) != null;
            }
        });
        waitToast("邮件已发送");
        // The second step shows the address the user typed.
        assertEquals(email, ((TextView) forget.findViewById(R.id.second_email)).getText().toString());
        click(forget, R.id.btn_active);
        Intent mailbox = started(EmailActivity.class);
        // The mailbox screen is started with an "address" extra; the test expects mail.example.com
        // for this account.
        assertEquals("mail.example.com", mailbox.getStringExtra("address"));

        server.State st = state();
        // Placed after the UI steps so they still run without server state; from here on the test
        // is skipped, not failed, when state() is null.
        org.junit.Assume.assumeNotNull(st);
        // the user follows the link in the verification mail
        server.State.Mail mail = st.outbox.get(st.outbox.size() - 1);
        assertEquals(email, mail.to);
        // Posting the mail's token to mailLink stands for the user opening the link.
        assertEquals(200, code(post("/api/common/mailLink", null, "token", mail.token)));

        EmailActivity emailActivity = Robolectric.buildActivity(EmailActivity.class, mailbox).setup().get();
        // The finish menu item on the mailbox screen continues the flow to NextStepActivity.
        Shadows.shadowOf(emailActivity).clickMenuItem(R.id.changedata_finish);
        Intent next = waitStarted(NextStepActivity.class);
        NextStepActivity step = Robolectric.buildActivity(NextStepActivity.class, next).setup().get();
        idle();
        type(step, R.id.set_new_password, "newpass1");
        type(step, R.id.reconfirmation_new_password, "newpass2");
        click(step, R.id.next_step);
        // The mismatching confirmation is refused locally, so the toast is asserted without
        // waiting.
        assertEquals("两次输入的新密码不一致", toast());
        type(step, R.id.reconfirmation_new_password, "newpass1");
        click(step, R.id.next_step);
        waitToast("邮件已发送");
        assertEquals(email, ((TextView) step.findViewById(R.id.fourth_email)).getText().toString());
        // The reset mail is now the newest outbox entry and carries the chosen password.
        server.State.Mail reset = st.outbox.get(st.outbox.size() - 1);
        assertEquals("reset", reset.kind);
        assertEquals("newpass1", reset.newPassword);
    }

    @Test
    public void recoveryStepsSurviveRecreation() {
        String email = newEmail();
        seedUser(email, "secret1", "转屏" + unique());
        // The controller is kept, unlike in other tests, because recreate() needs it.
        ActivityController<ForgetPasswordActivity> forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        idle();
        type(forget.get(), R.id.first_email, email);
        click(forget.get(), R.id.first_next);
        waitToast("邮件已发送");
        // Counting toasts before recreating lets the wait below detect a fresh toast even if its
        // text equals the earlier one.
        int shown = ShadowToast.shownToastCount();
        // Destroys and rebuilds the activity as a configuration change would; the second step and
        // its email must survive it.
        forget.recreate();
        idle();
        // forget.get() now returns the rebuilt instance, not the one the email was typed into.
        assertEquals(email, ((TextView) forget.get().findViewById(R.id.second_email)).getText().toString());
        waitToastAfter(shown);

        // Opens the last step directly with only the email extra instead of walking through the
        // mailbox screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NextStepActivity.class).putExtra("email", email);
        ActivityController<NextStepActivity> step = Robolectric.buildActivity(NextStepActivity.class, intent).setup();
        idle();
        type(step.get(), R.id.set_new_password, "newpass1");
        type(step.get(), R.id.reconfirmation_new_password, "newpass1");
        shown = ShadowToast.shownToastCount();
        click(step.get(), R.id.next_step);
        // Waits for the reply to the password step before recreating, so the rebuilt screen is
        // checked in its answered state.
        waitToastAfter(shown);
        shown = ShadowToast.shownToastCount();
        step.recreate();
        idle();
        // The rebuilt screen must still show the email on its final step.
        assertEquals(email, ((TextView) step.get().findViewById(R.id.fourth_email)).getText().toString());
        waitToastAfter(shown);
    }

    /** Waits until more than this many toasts have been shown (a step's mail request was answered). */
    static void waitToastAfter(final int shown) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Strictly greater, so a toast already counted before the action never satisfies
                // the wait.
                return ShadowToast.shownToastCount() > shown;
            }
        });
    }
}
