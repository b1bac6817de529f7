/*
 * Gathers the screen steps the post tests share. These are logging in through LoginActivity,
 * building activities with Robolectric, typing into and reading text views, clicking menu items,
 * confirming MaterialDialog prompts, and finding list rows by the text they show. Every wait goes
 * through Idle.until with a Callable. Row lookups build each row through the list's adapter, so
 * they see adapter data rather than views already on screen.
 */
package com.norrebex.android.post;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norrebex.android.Activity.LoginActivity;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.R;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.testutil.Idle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Steps a user takes on the app's screens that the post tests share. */
final class Screens {

    private Screens() {
    }

    /** Logs the account in on the app's own login screen. */
    static void login(Account a) {
        // The app's own login screen is used, so the session and user are stored the way the app
        // stores them for a real login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText(a.email);
        ((EditText) login.findViewById(R.id.input_password)).setText(a.password);
        login.findViewById(R.id.doing_login_register).performClick();
        // Login counts as done only when the stored user status is VIP and the local user table
        // returns a user; 60000 is passed as an explicit limit, unlike the other waits.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return PrefUtil.getUserStatus() == UserStatus.VIP
                        && new UserInfoHelper(RuntimeEnvironment.getApplication()).query() != null;
            }
        }, 60000);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void menu(Activity a, int id) {
        // The shadow selects the options-menu item directly, without showing a menu.
        shadowOf(a).clickMenuItem(id);
    }

    /** Waits for the dialog that asks the question, then presses its positive button. */
    static void confirm(final String question) {
        // Type, showing state and exact content text are all checked, so a dialog asking something
        // else is not pressed. After the wait, the positive button of the latest dialog is
        // clicked.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getContentView() != null
                        && question.equals(((MaterialDialog) d).getContentView().getText().toString());
            }
        });
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a row of the list (headers and footers left out) shows the text. */
    static int waitForRow(final ListView list, final String text) {
        // A one-element array lets the anonymous Callable hand the found position back out.
        final int[] found = {-1};
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = row(list, text);
                return found[0] >= 0;
            }
        });
        return found[0];
    }

    /** The list position (counting headers) of the first row that shows the text, or -1. */
    static int row(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        // The loop starts after the headers and stops before the footers. The index returned still
        // counts headers, which is what performItemClick and getView expect.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // A new view is built for each row (no convertView), so the search reads the adapter's
            // data and not a recycled view.
            View v = adapter.getView(i, null, list);
            if (shows(v, text)) {
                return i;
            }
        }
        return -1;
    }

    /** The row view at a list position, built by the adapter. */
    static View rowView(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            // Matching is by substring, so any text containing the wanted one matches; the tests
            // make their texts unique with System.nanoTime().
            return ((TextView) v).getText().toString().contains(text);
        }
        // Groups are searched depth first, and views that are neither text views nor groups never
        // match.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void until(Callable<Boolean> c) {
        Idle.until(c);
    }
}
