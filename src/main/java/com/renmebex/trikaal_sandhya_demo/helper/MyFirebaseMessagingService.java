/*
 * Receives push messages, keeps the data values of the latest one in four public fields, and, when
 * a message carries a notification part, passes its body together with those values to
 * NotificationHelper for display.
 */
package com.renmebex.trikaal_sandhya_demo.helper;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public final String TAG = MyFirebaseMessagingService.class.getName();

    /**
     * Set per message from the data keys of the same name; a key missing from the payload leaves
     * its field null.
     */
    public String action;
    public String version;
    public String alertTitle;
    public String alertMessage;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e(TAG, "Firebase Messaging Service");
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // The four fields are cleared first, so a message without entries passes on none of an
        // earlier message's values.
        action = version = alertTitle = alertMessage = null;
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            action = remoteMessage.getData().get("action");
            version = remoteMessage.getData().get("version");
            alertTitle = remoteMessage.getData().get("alertTitle");
            alertMessage = remoteMessage.getData().get("alertMessage");
        }
        // A data-only message only updates the fields and shows nothing; the fields are filled
        // before this check, so a message with both parts forwards its own values.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            NotificationHelper mNotificationHelper = new NotificationHelper(this);
            mNotificationHelper.showPushNotification(remoteMessage.getNotification().getBody(), action, version, alertTitle, alertMessage,true, 100);
        }
    }
}
