package com.example.ashwin.tailorapp.network;

import android.content.Context;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Values sent with every request in the headers that Headers names, and the app version shown on
 * the login screen.
 */
public class NetworkUtil {

    /**
     * The same version that ApiUrls puts into every URL.
     */
    private static final String APP_VERSION = "3.0.1";
    private static final String SOURCE = "android";
    private static final String SUB_APP = "tailor";

    public static String getAppVersion() {
        return APP_VERSION;
    }

    /**
     * This device's FCM registration token. OkHttp refuses a null header value, so a token that is
     * not there yet is sent as an empty string.
     */
    public static String getToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        return token == null ? "" : token;
    }

    /**
     * The device's ANDROID_ID, or an empty string where the device has none.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId == null ? "" : deviceId;
    }

    public static String getSource() {
        return SOURCE;
    }

    public static String getSubApp() {
        return SUB_APP;
    }
}
