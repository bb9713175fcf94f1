// Stand-in for Firebase Cloud Messaging, which is not served here: only the members the app's
// service calls. On a phone Firebase's own dispatcher hands each message to onMessageReceived and
// each new token to onNewToken; here a caller does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /** A data message arrived. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** The app instance got a new registration token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
