/*
 * Stand-in for Firebase's FirebaseMessagingService: a Service whose onMessageReceived the app
 * overrides to handle a push message. It offers no binding.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
