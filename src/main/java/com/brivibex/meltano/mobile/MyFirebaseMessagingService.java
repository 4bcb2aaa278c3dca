/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications and keeps the
 * device's messaging token in the app preferences. onMessageReceived builds the alert text from
 * the message extras and passes it to showPushNotification. That method picks a client-specific
 * accent colour, chooses the tap action from isAppOnForeground and renders the large icon with
 * getBitmap. On Android O and later it creates the channel before posting. A static counter gives
 * every posted notification its own id, so alerts stack instead of replacing each other.
 */
package com.brivibex.meltano.mobile;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brivibex.meltano.CxStatic;
import com.brivibex.util.Util;
import com.brivibex.util.logger.MSFLog;

import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    NotificationManagerCompat mNotificationManagerCompat;
    NotificationManager mNotificationManager;
    View view;
    int mLargeIconWidth;
    int mLargeIconHeight;
    /**
     * Static, so all instances of the service in the process share one count; it starts again at
     * 1000 when the process restarts. It is post-incremented on each post, so the first alert gets
     * id 1000 and the next 1001.
     */
    private static int notificationId = 1000;

    public MyFirebaseMessagingService() {
    }

    /**
     * Draws the drawable into a new ARGB bitmap sized to the platform's large notification icon.
     * setBounds stretches the drawable to fill that area whatever its own size. The pixel
     * dimensions come back as floats, are truncated by the cast and are kept in the two size
     * fields.
     */
    private Bitmap getBitmap(Drawable drawable) {

        mLargeIconWidth = (int) getResources().getDimension(android.R.dimen.notification_large_icon_width);
        mLargeIconHeight = (int) getResources().getDimension(android.R.dimen.notification_large_icon_height);
        Bitmap result;
        result = Bitmap.createBitmap(mLargeIconWidth, mLargeIconHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, mLargeIconWidth, mLargeIconHeight);
        drawable.draw(canvas);
        return result;
    }

    /**
     * Returns true only if a running process named exactly like this package reports foreground
     * importance. A null process list, or a process that is merely visible or in the background,
     * gives false.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called when message is received.
     *
     * @param message Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);


        System.out.println("Divs MyInstListenerService Title" + message.toIntent().getStringExtra("pair"));
        System.out.println("Divs MyInstListenerService Content" + message.toIntent().getStringExtra("side"));

        Intent intent = message.toIntent();
        int small_icon = getApplicationInfo().icon;
        String title = getString(R.string.APP_NAME);
        // The message's extras are read as string extras from its Intent form, and a missing one
        // shows as "null" in the text; for example pair EURUSD, side B and rate 1.1050 give
        // "EURUSD B hit @ 1.1050".
        String msg = intent.getStringExtra("pair") + " " + intent.getStringExtra("side") + " hit @ " + intent.getStringExtra("rate");
        MSFLog.msg(" Divs GCM Notification : " + msg);
        System.out.println("Msg123"+msg);
        showPushNotification(MyFirebaseMessagingService.this, title, msg, small_icon);


    }

    /**
     * Called when a new FCM token is generated; stores it in the preferences.
     */
    @Override
    public void onNewToken(String token) {
        Log.e("FirebaseMsgService", "onNewToken : " + token);
        System.out.println("Divs onNewToken" + token);
        // Stored under "FCM_TOKEN" in the app preferences, where each new token overwrites the
        // previous one.
        Util.getPrefs(this).edit().putString("FCM_TOKEN", token).commit();
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        System.out.println("Msg123"+msgId);
        Log.e("FCM ERRROR: ", msgId);
        super.onSendError(msgId, exception);
    }

    public void showPushNotification(Context context, String title, String message, int small_icon) {

        // The app name doubles as the notification channel id, so every alert goes to the same
        // channel.
        String NOTIFICATION_CHANNEL_ID = CxStatic.getAppName(context);
        Log.v("GCMBaseIntentService", "GCM generateNotification: " + title + "  " + message);
        Drawable drawable = getResources().getDrawable(R.drawable.icon);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title)
                .setContentText(message)

                .setSmallIcon(R.drawable.small_icon)

                .setLargeIcon(getBitmap(drawable))
                .setDefaults(Notification.DEFAULT_SOUND);

        // The CLIENTTYPE string resource selects the accent colour; a value that matches no case
        // leaves the builder's default colour.
        switch (getResources().getString(R.string.CLIENTTYPE)) {
            case "mbke":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_mbke));
                break;
            case "hantec":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_hantec));
                break;
            case "axi":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_axi));
                break;
            case "uob":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_uob));
                break;
            case "spectrafx":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_spectrafx));
                break;
            case "gmo":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_gmo));
                break;
            case "gaitame":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_giatame));
                break;
            case "haitong":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_haitong));
                break;
            case "ocbc":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_ocbc));
                break;
            case "blgm":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_blgm));
                break;
            case "philips":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_philips));
                break;
            case "yjfx":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_yjfx));
                break;
            case "t1fs":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_trust));
                break;
            case "neon":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_neon));
                break;
            case "oanda":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_oanda));
                break;
            case "cx":
                builder.setColor(getResources().getColor(R.color.alert_screen_app_icon_cx));
                break;
        }


        String packagename = context.getPackageName();
        Intent m_launchIntent = context
                .getPackageManager()
                .getLaunchIntentForPackage(packagename);
        // The launch intent is re-tagged as a MAIN/LAUNCHER start. NEW_TASK is required because a
        // service context has no task of its own, and REORDER_TO_FRONT brings an existing instance
        // of the activity forward instead of stacking a new one.
        m_launchIntent.setAction(Intent.ACTION_MAIN);
        m_launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        m_launchIntent
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every alert reuse one PendingIntent,
        // updated in place, instead of getting one per notification.
        PendingIntent pendigIntent = PendingIntent.getActivity(context, 0, m_launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        // In the background, a tap opens the app through the launch intent and the notification is
        // not auto-cancelled. In the foreground, the tap target is an empty intent and auto-cancel
        // removes the notification when it is tapped.
        if (!isAppOnForeground(context)) {
            builder.setContentIntent(pendigIntent);
        } else {
            Intent intent1 = new Intent();
            builder.setContentIntent(PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent1, 0));
            builder.setAutoCancel(true);

        }
        // Big-text style lets the expanded notification show the whole message instead of one
        // truncated line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification must name an existing channel, so the channel is created
        // on every call before notify. Re-creating an existing channel does not reset its
        // importance or the user's settings. Vibration values are milliseconds, alternating wait
        // and vibrate, starting with a 100 ms wait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            manager.createNotificationChannel(mChannel);
        }
        manager.notify(notificationId++, builder.build());
    }

}
