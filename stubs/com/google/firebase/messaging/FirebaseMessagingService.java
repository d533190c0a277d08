/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the push SDK is not available
 * here). Only what the app's push service uses: a Service whose onMessageReceived takes the app's
 * RemoteMessage. Nothing delivers messages on its own; a caller hands them to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.RemoteMessage;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
