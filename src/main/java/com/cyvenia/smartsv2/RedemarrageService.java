/*
 * Keeps a service running in the foreground on API 26 and later by posting a minimum-importance
 * notification whose tap opens MenuActivity. It does no work of its own when started and asks the
 * system not to recreate it after it is killed. When the app's task is removed from recents, it
 * launches MenuActivity again. On destroy it drops its notification and tries to delete the
 * channel.
 */
package com.cyvenia.smartsv2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class RedemarrageService extends Service {

    NotificationManager notificationManager;
    NotificationChannel channel;

    public RedemarrageService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println(getClass().getName()+" execution");

        // NotificationChannel and the channel-id Notification.Builder constructor exist only from
        // API 26, so on older systems the service runs without a foreground notification.
        if (Build.VERSION.SDK_INT >= 26) {
            System.out.println(getClass().getName()+" service start foreground");
            try {
                Intent notificationIntent = new Intent(this, MenuActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // FLAG_UPDATE_CURRENT reuses an existing PendingIntent that matches request code 0
                // and this intent, replacing its extras instead of creating a second one.
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel whose id already exists does not add a duplicate, so
                // repeating this on every onCreate is harmless.
                channel = new NotificationChannel(getString(R.string.channel_id), getString(R.string.channel_name), NotificationManager.IMPORTANCE_MIN);
                notificationManager.createNotificationChannel(channel);

                Notification.Builder notificationBuilder =
                    new Notification.Builder(this, channel.getId())
                        .setContentTitle(getString(R.string.channel_content_title))
                        .setSmallIcon(R.drawable.icone)
                        .setContentIntent(pendingIntent);
                Notification notification = notificationBuilder.build();
                // The id must be nonzero, and posting again with id 1 replaces the same
                // notification rather than adding one.
                startForeground(1, notification);
            } catch (Exception ex) {
                // Any failure above is only logged, and the service keeps running without
                // foreground status.
                System.out.println(getClass().getName()+" service start foreground -- failed");
            }
        }
    }

    @Override
    public @Nullable
    IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The default onStartCommand is what would call onStart, and it is overridden without calling
     * super, so this method does not run.
     */
    @Override
    public void onStart(Intent intent, int startId) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something starts it again.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= 26) {
            // Passing true also removes the notification posted by startForeground.
            stopForeground(true);
            NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channel stays null when onCreate skipped the API 26 branch or failed before
            // assigning it.
            if (manager != null && channel != null) {
                // Refused while another service still shows its notification on this channel.
                try { manager.deleteNotificationChannel(channel.getId()); } catch (SecurityException e) { }
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK, since there
        // is no existing task to join.
        Intent restartServiceIntent = new Intent(this, MenuActivity.class);
        restartServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        restartServiceIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(restartServiceIntent);
    }

}
