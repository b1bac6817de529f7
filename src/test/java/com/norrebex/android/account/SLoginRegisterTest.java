/*
 * Exercises the S account screens against the test server started once per class: first boot
 * through InitActivity, email login through LoginActivity and registration through
 * RegisterActivity. Tests that start from InitActivity first call bootToChoices, because only a
 * second boot shows the login choices. Each test waits on a Callable condition for the
 * asynchronous server reply, then checks the user stored through UserInfoHelper, PrefUtil's
 * status, MyApplication's older status and, through serverLogin, the server's own record.
 */
package com.norrebex.android.account;

import static com.norrebex.android.account.Flows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrebex.android.Activity.HomeActivity;
import com.norrebex.android.Activity.InitActivity;
import com.norrebex.android.Activity.LoginActivity;
import com.norrebex.android.Activity.MainActivity;
import com.norrebex.android.Activity.RegisterActivity;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * S account screens: the first-boot login choices, email login (LoginActivity) and register
 * (RegisterActivity), against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SLoginRegisterTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** Boots twice (the first boot gets the anonymous session); the second shows the choices. */
    static InitActivity bootToChoices() {
        final InitActivity first = Robolectric.buildActivity(InitActivity.class).setup().get();
        // The first boot is waited on with untilWithTime rather than until, and it must finish by
        // starting MainActivity.
        untilWithTime(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.isFinishing();
            }
        });
        assertNotNull("first boot goes home", started(MainActivity.class));
        // The second boot does not finish; it is ready once its hidden choices layout turns
        // visible.
        final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return init.findViewById(R.id.init_invisible_layout).getVisibility() == View.VISIBLE;
            }
        });
        return init;
    }

    /**
     * Reads the user stored in UserInfoHelper; callers treat null as "nobody stored".
     */
    static UserInfo storedUser() {
        return new UserInfoHelper(RuntimeEnvironment.getApplication()).query();
    }

    @Test
    public void emailLoginFromFirstBootChoicesEndsOnHome() {
        String email = newEmail();
        String name = "登录" + unique();
        seedUser(email, "secret1", name);

        InitActivity init = bootToChoices();
        click(init, R.id.init_go_email_login);
        Intent intent = started(LoginActivity.class);
        assertNotNull(intent);
        // Choosing email login makes InitActivity finish itself.
        assertTrue(init.isFinishing());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.input_email, email);
        type(login, R.id.input_password, "secret1");
        click(login, R.id.doing_login_register);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });

        // After login the flow must reach MainActivity rather than just ending the task.
        assertNotNull("home opens instead of the app closing", started(MainActivity.class));
        assertEquals(UserStatus.VIP, PrefUtil.getUserStatus());
        assertEquals(email, storedUser().getEmail());
        // the older screens see the same user
        assertEquals(MyApplication.UserStatus.VIP, MyApplication.getStatus());
        assertEquals(email, MyApplication.getUserInfo().getEmail());
        // A HomeActivity built after login must show the seeded nickname in its drawer.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(name, ((TextView) home.findViewById(R.id.drawer_user_name)).getText().toString());
    }

    @Test
    public void emptyEmailAndWrongPasswordShowLoginFailed() {
        String email = newEmail();
        seedUser(email, "secret1", "错密" + unique());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // an empty email is refused by the server
        type(login, R.id.input_password, "secret1");
        click(login, R.id.doing_login_register);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "登录失败".equals(toast());
            }
        });
        // Clears the recorded toasts, so the second wait cannot be satisfied by the first
        // attempt's identical toast.
        org.robolectric.shadows.ShadowToast.reset();
        type(login, R.id.input_email, email);
        type(login, R.id.input_password, "wrong-one");
        click(login, R.id.doing_login_register);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "登录失败".equals(toast());
            }
        });
        // The failed login leaves the screen open.
        assertFalse(login.isFinishing());
        // Fails only if this email was stored; no stored user or another user both pass.
        assertTrue(storedUser() == null || !email.equals(storedUser().getEmail()));
    }

    @Test
    public void registerKeepsTheTypedNickname() {
        String email = newEmail();
        String name = "新人" + unique();
        InitActivity init = bootToChoices();
        click(init, R.id.init_go_register);
        Intent intent = started(RegisterActivity.class);
        assertNotNull(intent);

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.input_person_name, name);
        type(register, R.id.input_email, email);
        type(register, R.id.input_password, "secret1");
        click(register, R.id.doing_login_register);
        // Registration ends by starting MainActivity, so the test waits for that intent.
        waitStarted(MainActivity.class);

        UserInfo user = storedUser();
        assertEquals(email, user.getEmail());
        assertEquals(name, user.getUname());
        // The new account is treated as logged in at once.
        assertEquals(UserStatus.VIP, PrefUtil.getUserStatus());
        // in the server: the account exists under the typed nickname
        assertEquals(name, data(serverLogin(email, "secret1")).get("uname"));
    }

    @Test
    public void registerWithARegisteredEmailFails() {
        String email = newEmail();
        seedUser(email, "secret1", "旧人" + unique());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.input_person_name, "另一个" + unique());
        type(register, R.id.input_email, email);
        type(register, R.id.input_password, "secret2");
        click(register, R.id.doing_login_register);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "注册失败".equals(toast());
            }
        });
        // The refused registration must not store this email locally.
        assertTrue(storedUser() == null || !email.equals(storedUser().getEmail()));
        // A login with the attempted password gets 4100 instead of 200, showing the existing
        // account kept its original password.
        assertEquals(4100, code(serverLogin(email, "secret2")));
    }
}
