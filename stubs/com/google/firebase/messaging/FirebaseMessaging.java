// Stand-in for Firebase Cloud Messaging, which is not served here: only the members the app's
// service calls, under the names it calls them.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import d.c.d.c_2;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    /** The topics this app instance is subscribed to. */
    public final Set<String> topics = new LinkedHashSet<>();

    /** Completes with the messaging instance that topic continuations subscribe through. */
    public final Task<FirebaseMessaging> f = Tasks.forResult(this);

    public static synchronized FirebaseMessaging getInstance(c_2 app) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }
}
