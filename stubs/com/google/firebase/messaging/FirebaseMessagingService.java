// Stand-in for Firebase Cloud Messaging, which is not served here: only the members the app's
// service calls, under the names it calls them. On a phone Firebase's own dispatcher hands each
// message to e(v) and each new token to g(String); here a caller does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import d.c.d.v.v;

public abstract class FirebaseMessagingService extends Service {

    /** A data message arrived. */
    public void e(v remoteMessage) {
    }

    /** The app instance got a new registration token. */
    public void g(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
