/*
 * Creates AppFirebaseMessagingService under Robolectric, calls its callbacks directly and inspects
 * what it leaves behind: the notifications posted to the NotificationManager shadow, the
 * subscribed topics and the log. A message's title and body become the notification's title, text
 * and big text, and tapping the notification opens SplashActivity. A message without them falls
 * back to the app name.
 */
package com.alvolia.forsleepingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alvolia.forsleepingpro.activities.SplashActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {

    AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();

    /**
     * Fails unless exactly one notification was posted, then returns it.
     */
    Notification onlyNotification() {
        List<Notification> posted = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void messagePostsANotificationThatOpensTheApp() {
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Sleep well", "body", "New sounds are here")));
        Notification notification = onlyNotification();
        assertEquals("Sleep well", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New sounds are here", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("New sounds are here", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The mask tests the auto-cancel bit alone, whatever other flags are set.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The shadow returns the intent wrapped in the content PendingIntent, whose component must
        // be the launcher activity.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void emptyMessageShowsTheAppName() {
        service.onMessageReceived(new RemoteMessage(Map.of()));
        Notification notification = onlyNotification();
        assertEquals("For Sleeping", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("For Sleeping", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void newTokenSubscribesTheTopic() {
        service.onNewToken("token");
        // Lets queued work finish before the topic and the log are checked.
        PlaybackTest.idle();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("SoundMachineApp"));
        assertEquals("success topic register", ShadowLog.getLogsForTag("success").get(0).msg);
    }
}
