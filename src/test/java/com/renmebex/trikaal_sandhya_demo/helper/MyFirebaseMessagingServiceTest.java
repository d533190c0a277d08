/*
 * Feeds RemoteMessages built from bundles straight into the push service's onMessageReceived, then
 * reads the notification it posts under id 100 and replays its content intent. tap starts the
 * splash screen with the saved intent and the home screen with whatever the splash starts, as a
 * real tap would. The update test checks that the message's title and text reach the home screen's
 * dialog. The events test checks that a message without a body posts nothing, that a later message
 * replaces an earlier notification's data, and that the events list refreshes from the
 * ContentServer as soon as it opens.
 */
package com.renmebex.trikaal_sandhya_demo.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.google.firebase.messaging.RemoteMessage;
import com.renmebex.trikaal_sandhya_demo.AppTestSupport;
import com.renmebex.trikaal_sandhya_demo.ContentServer;
import com.renmebex.trikaal_sandhya_demo.MainActivity;
import com.renmebex.trikaal_sandhya_demo.R;
import com.renmebex.trikaal_sandhya_demo.SplashScreenActivity;
import com.renmebex.trikaal_sandhya_demo.event.EventListActivity;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppConstants.ExtraKeys;

/** A push message through the push service, its notification and its tap into the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Created fresh for each test; onMessageReceived is called on it directly rather than through
     * message delivery.
     */
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        AppTestSupport.deviceReady();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Uses the same four keys the home screen tests pass as launch extras, so a message's data
     * reaches the home screen the same way.
     */
    private static Map<String, String> data(String action, String title, String message) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("action", action);
        data.put("version", "1");
        data.put("alertTitle", title);
        data.put("alertMessage", message);
        return data;
    }

    /** A message from the sender with the data and, when body is not null, a notification part with that body. */
    private static RemoteMessage message(String from, Map<String, String> data, String body) {
        Bundle bundle = new Bundle();
        // RemoteMessage reads the sender from the "from" key of its bundle.
        bundle.putString("from", from);
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        if (body != null) {
            // RemoteMessage builds its notification part from these gcm.n keys; without them the
            // message carries data only.
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.body", body);
        }
        return new RemoteMessage(bundle);
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /** Taps the push notification: the splash screen opens, and hands on to, the home screen. */
    private static MainActivity tap(Notification notification) {
        // getSavedIntent recovers the intent the notification's PendingIntent wraps, so the tap
        // can be replayed.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anUpdatePushShowsTheUpdateDialogWithTheMessagesTexts() {
        service.onMessageReceived(message("sender", data("update", "New chapters", "Get them now"), "Album update"));
        // The service posts under notification id 100, and the body becomes the notification's
        // text.
        Notification notification = shadowOf(notifications()).getNotification(100);
        assertEquals("Album update", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        tap(notification);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New chapters", ((TextView) dialog.findViewById(R.id.download_dialog_title)).getText().toString());
        assertEquals("Get them now", ((TextView) dialog.findViewById(R.id.download_dialog_msg)).getText().toString());
        // an update offers Update and Cancel, not Replace
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_positive).getVisibility());
    }

    @Test
    public void anEventsPushOpensTheEventsListWhichRefreshesAtOnce() throws Exception {
        // data without a notification body posts nothing
        service.onMessageReceived(message("sender", data("update", "Old", "Old"), null));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // a body without data carries none of the earlier message's data
        service.onMessageReceived(message("sender", null, "Hello"));
        // The body-only message did post under id 100, but its tap intent has no action extra.
        assertNull(shadowOf(shadowOf(notifications()).getNotification(100).contentIntent).getSavedIntent().getStringExtra("action"));
        // The third message reuses id 100 and replaces the body-only one, so the tap below carries
        // action=notification.
        service.onMessageReceived(message("sender", data("notification", null, null), "New events"));

        MainActivity main = tap(shadowOf(notifications()).getNotification(100));
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(EventListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra(ExtraKeys.fromNotification, false));
        try (ContentServer server = ContentServer.start()) {
            EventListActivity events = Robolectric.buildActivity(EventListActivity.class, list).setup().get();
            // Opening from a notification downloads at once, so the wait on downloadTask passes
            // without any refresh click.
            AppTestSupport.waitUntil("events downloaded", () -> events.downloadTask == null);
            assertEquals(3, events.eventList.getAdapter().getCount());
        }
    }
}
