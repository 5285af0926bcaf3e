/*
 * Stand-in for the CleverTap SDK's CleverTapAPI: the analytics client and its notification helpers,
 * with only the members the app calls. The client (one per process) logs each profile, event and
 * FCM token it is given under the tag "CleverTapAPI"; the channel helpers create the channel group
 * and channels on the device's NotificationManager.
 *
 * getNotificationInfo's rule: a push is taken as CleverTap's own when its bundle carries both a
 * title ("nt") and a message ("nm"), the two keys the app's notification is built from; anything
 * else is not.
 */
package com.clevertap.android.sdk;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

public class CleverTapAPI {

    private static final String TAG = "CleverTapAPI";

    private static CleverTapAPI defaultInstance;

    private CleverTapAPI() {
    }

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new CleverTapAPI();
        }
        return defaultInstance;
    }

    public void pushProfile(Map<String, Object> profile) {
        Log.i(TAG, "profile: " + profile);
    }

    public void pushEvent(String eventName, Map<String, Object> eventActions) {
        Log.i(TAG, "event: " + eventName + " " + eventActions);
    }

    public void pushFcmRegistrationId(String fcmId, boolean register) {
        Log.i(TAG, "fcm token: " + fcmId + " register: " + register);
    }

    public static NotificationInfo getNotificationInfo(Bundle extras) {
        boolean fromCleverTap = extras != null && extras.containsKey("nt") && extras.containsKey("nm");
        return new NotificationInfo(fromCleverTap);
    }

    public static void createNotificationChannelGroup(Context context, String groupId, String groupName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
        }
    }

    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
                                                 String channelDescription, int importance, String groupId,
                                                 boolean showBadge) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            channel.setGroup(groupId);
            channel.setShowBadge(showBadge);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
                                                 String channelDescription, int importance, boolean showBadge) {
        createNotificationChannel(context, channelId, channelName, channelDescription, importance, null, showBadge);
    }
}
