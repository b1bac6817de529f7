package com.norrebex.android.people;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norrebex.android.Activity.LoginActivity;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.R;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.testutil.Idle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Steps a user takes in the app that several tests share. */
final class InApp {

    private InApp() {
    }

    /** Logs the peer in on the app's own login screen. */
    static void login(Peer p) {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.input_email)).setText(p.email);
        ((EditText) a.findViewById(R.id.input_password)).setText(p.password);
        a.findViewById(R.id.doing_login_register).performClick();
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing() && PrefUtil.getUserStatus() == UserStatus.VIP
                        && new UserInfoHelper(RuntimeEnvironment.getApplication()).query() != null;
            }
        }, 30000);
        // Forget the screens the login itself opened, so tests see only their own.
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
    }

    /** The header view of a list (a ListView only builds its rows when laid out). */
    static View header(ListView lv, int index) {
        return lv.getAdapter().getView(index, null, lv);
    }
}
