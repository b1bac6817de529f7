package com.norrebex.android.testutil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Idles the main looper (where async-http and AsyncTask deliver their results) until a condition
 * holds, or fails the test after a timeout.
 */
public final class Idle {

    private Idle() {
    }

    public static void until(Callable<Boolean> condition) {
        until(condition, 10000);
    }

    public static void until(Callable<Boolean> condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                // Runs what is due and moves the looper clock on with real time, so postDelayed
                // work runs too.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("condition not met within " + timeoutMs + " ms");
                }
                Thread.sleep(10);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Like until, but each round also moves the main looper's clock on by 100 ms, so that
     * delayed posts (e.g. the lists' 1500 ms load delay, the splash's stay time) run.
     */
    public static void untilAdvancing(Callable<Boolean> condition) {
        try {
            // counted in rounds: the app's clock is Robolectric's, and moves with idleFor
            for (int round = 0; ; round++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (round > 1000) {
                    fail("condition not met within 1000 rounds");
                }
                Thread.sleep(10);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
