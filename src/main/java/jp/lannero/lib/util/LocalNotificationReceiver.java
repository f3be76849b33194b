/*
 * Builds and posts a notification from a broadcast whose action is the package name plus
 * ".ACTION_LOCAL_PUSH", reading its id and text from the "notification_id" and "message" extras.
 * The "default" channel must already exist for it to show on newer Android versions.
 */
package jp.lannero.lib.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Posts the local notification that an alarm of RegistLocalPush carries, on the "default"
 * channel, with the app's name and icon. Tapping it opens the app.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(!(context.getPackageName() + ".ACTION_LOCAL_PUSH").equals(intent.getAction())) {
            return;
        }
        // A missing id falls back to 0, and posting again under an id replaces that notification.
        int id = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Using the id as the request code gives each notification its own PendingIntent rather
        // than one shared by all.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, launch, 0);

        ApplicationInfo app = context.getApplicationInfo();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default")
                .setSmallIcon(app.icon)
                .setContentTitle(context.getPackageManager().getApplicationLabel(app))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
