/*
 * Stand-in for the CleverTap SDK's NotificationInfo: what CleverTapAPI.getNotificationInfo found
 * about a push bundle, here only whether it is CleverTap's own (see the rule in CleverTapAPI).
 */
package com.clevertap.android.sdk;

public class NotificationInfo {

    public final boolean fromCleverTap;

    NotificationInfo(boolean fromCleverTap) {
        this.fromCleverTap = fromCleverTap;
    }
}
