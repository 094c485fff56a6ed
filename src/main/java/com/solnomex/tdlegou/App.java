/*
 * Registers the activity tracker when the process starts, so it sees every activity.
 */
package com.solnomex.tdlegou;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityManagerUtils.getInstance());
    }
}
