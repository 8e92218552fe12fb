/*
 * Turns each incoming push message that carries a notification payload into a system notification
 * that opens the app when tapped. onMessageReceived passes the title and body to
 * createNotification. That method obtains the NotificationManager once per service instance and,
 * on Android 8 and later, makes sure channel "1" exists. It then builds and posts the
 * notification. On those versions a tap opens Main3Activity; on older ones it opens SplashScreen.
 * Every notification is posted with id 0, so each new message replaces the one still showing.
 */
package com.evbevio.ownstores.firebaserv;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evbevio.ownstores.Activity.Main3Activity;
import com.evbevio.ownstores.Activity.SplashScreen;
import com.evbevio.ownstores.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static  final String TAG = "MyFirebaseMsgService";
    /**
     * Cached on first use and reused by later calls on the same service instance.
     */
    private NotificationManager notifManager;
    String str_gues;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages carry no notification payload
        if (remoteMessage.getNotification() == null) {
            return;
        }
        // Title and body go through unchanged, and either may be null if the payload lacks it.
        createNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification()
                .getBody(), getApplicationContext());
    }

    public void createNotification(String aMessageTitle, String aMessageText,
                                   Context context) {
        // The same channel id serves every message. Before Android 8, NotificationCompat ignores
        // it.
        String NOTIFICATION_CHANNEL_ID = "1";
        Notification notification;
        NotificationCompat.Builder notificationBuilder;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (notifManager == null) {
            notifManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // For oreo version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notifManager
                    .getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            // The channel is created only when absent. Android keeps an existing channel's
            // importance and vibration settings, so editing the values below has no effect on
            // installs where channel "1" already exists.
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "channel_1",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                // The first value is the delay before starting; the rest alternate vibrate and
                // pause. For example, wait 100 ms, vibrate 200, pause 300, vibrate 400, and so on.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                notifManager.createNotificationChannel(notificationChannel);
            }

            notificationBuilder = new NotificationCompat.Builder(context,
                    NOTIFICATION_CHANNEL_ID);

            Intent notificationIntent = new Intent(context, Main3Activity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing Main3Activity and clears activities
            // above it instead of stacking a new copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with the same target activity makes later messages share the same
            // PendingIntent.
            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    notificationIntent, 0);
            // BigTextStyle lets the full body show when the notification is expanded, beyond the
            // single collapsed line.
            notificationBuilder.setContentTitle(aMessageTitle)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(aMessageText)
                    .setLargeIcon(BitmapFactory.decodeResource(
                            getApplicationContext().getResources(),
                            R.mipmap.ic_launcher))
                    .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                    .setContentIntent(intent).setTicker(aMessageTitle).setSound(defaultSoundUri)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(aMessageText));
        } else {
            // Older versions have no channels, so the tap target here is SplashScreen instead of
            // Main3Activity.
            notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            Intent notificationIntent = new Intent(context, SplashScreen.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    notificationIntent, 0);

            notificationBuilder.setContentTitle(aMessageTitle)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(aMessageText)
                    .setLargeIcon(BitmapFactory.decodeResource(
                            getApplicationContext().getResources(),
                            R.mipmap.ic_launcher))
                    .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                    .setContentIntent(intent).setTicker(aMessageTitle).setSound(defaultSoundUri)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(Notification.PRIORITY_HIGH).
                    setStyle(new NotificationCompat.BigTextStyle().bigText(aMessageText));


        }
        notification = notificationBuilder.build();
        // The fixed id 0 means a newer message replaces the one currently shown rather than adding
        // a second notification.
        notifManager.notify(0, notification);


    }
}
