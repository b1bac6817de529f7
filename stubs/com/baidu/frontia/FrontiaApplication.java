/*
 * Stand-in for Baidu Frontia's com.baidu.frontia.FrontiaApplication (not served by any public
 * registry): the Application base of the app. initFrontiaApplication has nothing to set up.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

    public FrontiaApplication() {
    }

    public static void initFrontiaApplication(Context context) {
    }
}
