/*
 * Receives Firebase data messages and, for those CleverTap recognises as its own, shows a local
 * notification that opens LoginActivity. onMessageReceived copies the data map into a Bundle and
 * makes sure the notification channel exists on Android O and later. It then passes the nt, nm and
 * type values to showNotification as title, message and extra.
 */
package com.example.ashwin.tailorapp.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.NotificationInfo;
import com.example.ashwin.tailorapp.App;
import com.example.ashwin.tailorapp.R;
import com.example.ashwin.tailorapp.ui.activities.LoginActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFcmMessageListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {


            // Messages with an empty data map are ignored here.
            if (message.getData().size() > 0) {

                Log.e("message Data", message.getData() + "");

                // The channel must exist before a notification posted to it can appear on Android
                // O and later.
                checkNotificaitonFromOreo(App.getContext());
                Bundle extras = new Bundle();


                // CleverTap's check takes a Bundle, so each data entry is copied over as a string.
                for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                    extras.putString(entry.getKey(), entry.getValue());
                }

                //pass the extras bundle
                NotificationInfo info = CleverTapAPI.getNotificationInfo(extras);
                if (info.fromCleverTap) {


                    if (extras.getString("type") != null) {

                        showNotification(extras.getString("nt"), extras.getString("nm"), extras.getString("type"));
                    } else {

                        showNotification(extras.getString("nt"), extras.getString("nm"), null);
                    }
                }

            }
        } catch (Throwable t) {
            // Catching Throwable keeps a malformed payload from crashing the messaging service;
            // the error is only logged.
            Log.d("MYFCMLIST", "Error parsing FCM message", t);
        }

    }


    private void showNotification(String title,String message,String type) {
        Intent resultIntent = new Intent(this, LoginActivity.class);
        resultIntent.putExtra("type",type);


        Bitmap icon = BitmapFactory.decodeResource(App.getContext().getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(this);

        // Green light, on for 100 ms and off for 2000 ms. The vibrate pattern waits 1000 ms, then
        // vibrates for 500 ms.
        mBuilder.setLights(Color.GREEN, 100, 2000);
        long[] pattern = {1000,500};
        mBuilder.setVibrate(pattern);
        mBuilder.setSmallIcon(getNotificationIcon());
        mBuilder.setLargeIcon(icon);
        // Appending an empty string turns a missing title or message into the text null instead of
        // leaving it unset.
        mBuilder.setContentTitle(title + "");
        mBuilder.setContentText(message + "");
        mBuilder.setAutoCancel(true);
        mBuilder.setChannelId("mirraw");
        mBuilder.setColor(Color.parseColor("#000000"));
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so the latest type wins.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each new notification replaces the previous one instead of
        // stacking.
        mNotifyMgr.notify(0, mBuilder.build());

    }

    private void checkNotificaitonFromOreo(Context context) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            CleverTapAPI.createNotificationChannelGroup(context,"mirraw","mirraw");
            CleverTapAPI.createNotificationChannel(context,"mirraw","mirraw","this is notificaiton",NotificationManager.IMPORTANCE_MAX,"mirraw",true);
            CleverTapAPI.createNotificationChannel(context,"mirraw","mirraw","this is notificaiton",NotificationManager.IMPORTANCE_MAX,true);


        }
    }


    /**
     * From Lollipop on, the transparent launcher icon serves as the small icon; older versions use
     * the regular one.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_launcher_transparent : R.mipmap.ic_launcher;
    }
}
