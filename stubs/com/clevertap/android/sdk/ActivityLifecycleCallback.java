/*
 * Stand-in for the CleverTap SDK's ActivityLifecycleCallback: registers, once per application,
 * activity lifecycle callbacks that log each activity's start and pause under the tag
 * "CleverTapLifecycle".
 */
package com.clevertap.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class ActivityLifecycleCallback {

    private static final String TAG = "CleverTapLifecycle";

    private static boolean registered = false;

    public static synchronized void register(Application application) {
        if (application == null || registered) {
            return;
        }
        registered = true;
        // These callbacks only write log lines, unlike the SDK's own, which feed CleverTap's
        // activity and session tracking.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d(TAG, "created: " + activity.getLocalClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d(TAG, "resumed: " + activity.getLocalClassName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d(TAG, "paused: " + activity.getLocalClassName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        Log.d(TAG, "registered");
    }
}
