package com.example.ashwin.tailorapp;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ashwin.tailorapp.models.Tailor_info;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import tailorapi.TailorApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the tailor API stand-in on one port for the whole run (ApiUrls reads its
 * base URL once), a bounded wait that idles the main looper while AsyncTasks work, and a stored
 * session.
 */
public final class TestSupport {

    private static TailorApiServer server;
    private static int port;

    private TestSupport() {
    }

    /** Starts the stand-in on a free port unless tailorapp.base_url already names one. */
    public static synchronized String api() throws Exception {
        if (System.getProperty("tailorapp.base_url") == null) {
            server = TailorApiServer.start(0);
            port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
            System.setProperty("tailorapp.base_url", server.baseUrl());
        }
        return System.getProperty("tailorapp.base_url");
    }

    /** Restarts the stand-in on the same port, so that a test sees the seeded data unchanged. */
    public static synchronized String freshApi() throws Exception {
        stopApi();
        if (port != 0) {
            server = TailorApiServer.start(port);
        }
        return api();
    }

    /** Stops the stand-in, as when the server can't be reached; the next freshApi() restarts it. */
    public static synchronized void stopApi() throws Exception {
        api();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Calls the stand-in as another device would: a GET, or a POST of the form when one is given.
     * Returns the body; a refused call throws.
     */
    public static String http(String call, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(api() + "api/v1/tailor/" + call
                + (call.contains("?") ? "&" : "?") + "app_version=3.0.1").openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** Puts the device on or off the mobile network, with Wi-Fi off. */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // Setting a null active network clears the per-type ones, so it goes first.
        shadowOf(manager).setActiveNetworkInfo(online ? mobile : null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    /** A device without a mobile radio (its mobile network info is null), online over Wi-Fi. */
    public static void setWifiOnly() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(wifi);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /** Runs what the main looper has queued, giving background tasks a moment to post. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("condition not met in time");
    }

    /** Stores a logged-in session for the tailor, as a successful login does. */
    public static Tailor_info logIn(String name, String contactNumber) throws Exception {
        api();
        Tailor_info tailor = new Tailor_info();
        tailor.setName(name);
        tailor.setContact_number(contactNumber);
        SharedPreferencesManager preferences = new SharedPreferencesManager(RuntimeEnvironment.getApplication());
        preferences.setTailorInfo(tailor);
        preferences.setLoggedIn(true);
        return tailor;
    }

    /** The texts of the shown TextViews (buttons too) under the activity's window, one a line. */
    public static String screenText(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The texts of the shown TextViews (buttons too) under the view, one a line. */
    public static String text(View view) {
        StringBuilder text = new StringBuilder();
        collectText(view, text);
        return text.toString();
    }

    /** The list's item at a position, scrolled into view; null while the list has not laid it out. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Binds the holder of the item at one position to another position, as when the list recycles it. */
    @SuppressWarnings("unchecked")
    public static View rebind(RecyclerView list, int from, int to) {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(item(list, from));
        list.getAdapter().bindViewHolder(holder, to);
        return holder.itemView;
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
