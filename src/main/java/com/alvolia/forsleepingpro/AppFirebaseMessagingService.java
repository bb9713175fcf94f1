/*
 * Receives push messages, takes a title and body from the data payload, and posts each one as a
 * high-importance notification that opens SplashActivity with the title and body as extras.
 * onMessageReceived first resets the shared messageTitle and messageBody fields. It then fills
 * them from matching payload keys and builds the intent, channel and notification from them. When
 * a new registration token is issued, onNewToken subscribes the app to a topic.
 */
package com.alvolia.forsleepingpro;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alvolia.forsleepingpro.activities.SplashActivity;

import java.util.Map;
import java.util.Random;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    public String messageBody = "";
    public String messageTitle = "";

    public String channelId = "myAppChannel";
    public String channelName = "myAppChannel";

    public static final String MESSAGE_EXTRA = "message";
    public static final String TITLE_EXTRA = "title";
    public static final String VERSION_EXTRA = "version";
    public static final String ACTION_EXTRA = "action";

    @SuppressLint("WrongThread")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Both fields are cleared first, so a message without a title or body cannot reuse text
        // left over from the previous message.
        messageBody = "";
        messageTitle = "";

        if (remoteMessage.getData().size() > 0) {

            Log.d("FCMService: onMessage", "Message data payload: " + remoteMessage.getData());

            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                Log.d("message data", entry.getKey() + "  " + entry.getValue());

                String action;
                String version;

                // The keys "message" and "body" both set the body, and if a payload carries both,
                // whichever the map yields last wins. Keys not listed here are ignored.
                switch (entry.getKey()) {
                    case ACTION_EXTRA:
                        action = entry.getValue();
                        break;
                    case VERSION_EXTRA:
                        version = entry.getValue();
                        break;
                    case MESSAGE_EXTRA:
                        messageBody = entry.getValue();
                        break;
                    case "body":
                        messageBody = entry.getValue();
                        break;
                    case TITLE_EXTRA:
                        messageTitle = entry.getValue();
                        break;
                }
            }
        }

        // If any exception is thrown while the notification is built or posted, it is printed and
        // the message is dropped without a notification.
        try {
            Bundle extras = new Bundle();
            // SplashActivity receives the raw values, which may be empty strings; the fallback to
            // the app name below applies only to the notification text.
            extras.putString(TITLE_EXTRA, messageTitle);
            extras.putString(MESSAGE_EXTRA, messageBody);

            // Creates an Intent for the Activity
            Intent notifyIntent = new Intent(this, SplashActivity.class);
            // The PendingIntent below uses a random request code from 5000 to 10000 (nextInt(5001)
            // gives 0 to 5000, plus 5000). With FLAG_UPDATE_CURRENT, each notification therefore
            // usually keeps its own extras. Two notifications that draw the same code share one
            // PendingIntent, and the later extras replace the earlier ones.
            notifyIntent.putExtras(extras);
            // Sets the Activity to start in a new, empty task
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Creates the PendingIntent
            PendingIntent notifyPendingIntent =
                    PendingIntent.getActivity(
                            this,
                            new Random().nextInt(5000 + 1) + 5000,
                            notifyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from Android O on. Creating a channel id that
            // already exists does not reset the importance the user chose for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder notificationBuilder;
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setAutoCancel(true);


            // An empty title or body falls back to the app name, so the notification never shows a
            // blank title or text.
            notificationBuilder.setContentTitle(messageTitle.isEmpty() ? getString(R.string.app_name) : messageTitle);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(messageBody.isEmpty() ? getString(R.string.app_name) : messageBody);
            // Attach the big text style to the builder
            notificationBuilder.setStyle(bigTextStyle);


            notificationBuilder.setContentText(messageBody.isEmpty() ? getString(R.string.app_name) : messageBody);

            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentIntent(notifyPendingIntent);
            // The first value is a delay and the second a vibration length, both in milliseconds:
            // wait one second, then vibrate for one second.
            long[] pattern = {1000, 1000};
            notificationBuilder.setVibrate(pattern);

            // The notification id is drawn the same way, from 5000 to 10000, so messages normally
            // stack as separate notifications. An id that is already showing is replaced.
            notificationManager.notify(new Random().nextInt(5000 + 1) + 5000, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Runs each time a token is issued. The token itself is not passed anywhere; only the topic
     * subscription is renewed, and only success is logged.
     */
    @Override
    public void onNewToken(String token) {
        // Subscribe to the app's topic
        FirebaseMessaging.getInstance().subscribeToTopic("SoundMachineApp").addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                Log.d("success", "success topic register");
            }
        });
    }
}
