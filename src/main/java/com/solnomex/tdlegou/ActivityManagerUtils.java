/*
 * Tracks the most recently created or resumed activity in one shared instance. Android's lifecycle
 * callbacks on the main thread feed it, so code without an Activity of its own can reach the
 * current one.
 */
package com.solnomex.tdlegou;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity that the user sees; App registers it for the activities' lifecycle.
 */
public class ActivityManagerUtils implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManagerUtils INSTANCE = new ActivityManagerUtils();

    private Activity currentActivity;

    public static ActivityManagerUtils getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field. Destroying a background activity A while B
        // is current leaves B in place. Once cleared, the field stays null until another activity
        // is created or resumed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
