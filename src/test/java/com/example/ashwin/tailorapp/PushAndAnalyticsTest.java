/*
 * Covers push handling in MyFcmMessageListenerService and the login analytics sent by
 * HomeBatchActivity. The first test passes a data-only RemoteMessage straight to onMessageReceived
 * and inspects the posted notification through the shadowed NotificationManager. The second opens
 * HomeBatchActivity for a logged-in tailor and reads, in order, the messages logged under the
 * analytics log tag.
 */
package com.example.ashwin.tailorapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.ashwin.tailorapp.services.MyFcmMessageListenerService;
import com.example.ashwin.tailorapp.ui.activities.HomeBatchActivity;
import com.example.ashwin.tailorapp.ui.activities.LoginActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndAnalyticsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApi();
    }

    @Test
    public void aPushShowsANotificationWhoseTapOpensLoginWithTheType() {
        Map<String, String> data = new HashMap<>();
        // Keys of the data payload: nt becomes the notification title, nm its text, and type is
        // passed on to the intent fired by a tap.
        data.put("nt", "Delayed items");
        data.put("nm", "2 products are past their expected date");
        data.put("type", "delayed_items");
        // setupService creates the service; calling onMessageReceived directly skips message
        // delivery.
        Robolectric.setupService(MyFcmMessageListenerService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        // The notification names a channel, and that channel must also be registered with the
        // manager.
        assertEquals("mirraw", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("mirraw"));
        assertEquals("Delayed items", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("2 products are past their expected date",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The content intent must start an activity: LoginActivity, carrying the push's type
        // extra.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivity());
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("delayed_items", tap.getStringExtra("type"));
    }

    @Test
    public void theBatchHomeTagsLoginSuccessWithTheProfileAndTheFcmToken() throws Exception {
        // Logged in before the screen is built so the profile and event carry this tailor's name
        // and number.
        TestSupport.logIn("Ravi Kumar", "9876543210");
        Robolectric.buildActivity(HomeBatchActivity.class).setup();

        List<String> received = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CleverTapAPI")) {
            received.add(item.msg);
        }
        // Exactly three messages, in this order: the profile, the Login Success event, then the
        // token registration.
        assertEquals(3, received.size());
        assertTrue(received.get(0).startsWith("profile: {"));
        assertTrue(received.get(0).contains("Name=Ravi Kumar") && received.get(0).contains("Identity=9876543210"));
        assertTrue(received.get(1).startsWith("event: Login Success {"));
        assertTrue(received.get(1).contains("Name=Ravi Kumar") && received.get(1).contains("Identity=9876543210"));
        // The registered token must be the one the instance currently holds.
        assertEquals("fcm token: " + FirebaseInstanceId.getInstance().getToken() + " register: true", received.get(2));
    }
}
