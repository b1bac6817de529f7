package com.norrebex.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.norrebex.android.Activity.InitActivity;
import com.norrebex.android.testutil.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;

/**
 * The start: runs the app from its launcher, InitActivity, against the server replacement, follows each screen the
 * app opens, and writes a PNG of each screen shown to the folder in system property "screens.dir"
 * (default target/screens). Run through StartMain (README), not by Surefire.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.server().state().seedDemo();   // a few users, shares and questions to show
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        int screens = Integer.getInteger("screens.max", 4);
        for (int n = 1; ; n++) {
            settle(activity);
            shot(activity, new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName())));
            ViewPager feeds = innerPager(activity.getWindow().getDecorView());
            if (feeds != null && feeds.getAdapter() != null && feeds.getAdapter().getCount() > 2) {
                // the home opens on the friends feed, empty for an anonymous user: show the public one too
                feeds.setCurrentItem(2);
                settle(activity);
                shot(activity, new File(dir, String.format("%02d-%s-public.png", n, activity.getClass().getSimpleName())));
            }
            if (n >= screens) break;
            Intent next = waitForNextScreen(activity, 60000);
            if (next == null || next.getComponent() == null) break;
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
    }

    /** Lets the loopers run (clock and network callbacks) until the activity starts another screen. */
    private static Intent waitForNextScreen(Activity activity, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /** The second ViewPager of the screen (the timelines' tabs inside the home's root pages), or null. */
    private static ViewPager innerPager(View root) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(root);
        int found = 0;
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof ViewPager && ++found == 2) return (ViewPager) v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) queue.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    /** Gives network callbacks of the new screen a moment to arrive before the picture is taken. */
    private static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void shot(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen written: " + out.getPath());
    }
}
