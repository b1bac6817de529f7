package com.norrebex.android.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app for a person to look at (README "Start"): args[0] is the folder for the screenshots.
 * Robolectric only boots its sandbox inside its JUnit runner, so this main drives JUnitCore.
 */
public class StartMain {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("screens.dir", args[0]);
        Result r = JUnitCore.runClasses(StartApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
