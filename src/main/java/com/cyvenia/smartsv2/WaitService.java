/*
 * Foreground service with no work of its own. On Android O and later, onCreate posts a
 * minimum-importance notification with id 1 on the shared channel, and a tap on it opens
 * MenuActivity. onStartCommand only returns START_STICKY, so the system recreates the service if
 * it is killed. It holds no database, timer or handler, and onBind returns null, so clients cannot
 * bind to it.
 */
package com.cyvenia.smartsv2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class WaitService extends Service {

    NotificationManager notificationManager;
    NotificationChannel channel;

    @Override
    public void onCreate() {
        super.onCreate();

        // DEFINIR NOTIFICATION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            System.out.println(this.getClass().getName() + " service start foreground");
            try {
                Intent notificationIntent = new Intent(this, MenuActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent;

                // Création de la liaison avec une activité.
                pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                channel = new NotificationChannel(getString(R.string.channel_id), getString(R.string.channel_name), NotificationManager.IMPORTANCE_MIN);

                notificationManager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(this, channel.getId())
                        .setContentTitle(getString(R.string.channel_content_title))
                        .setSmallIcon(R.drawable.icone)
                        .setContentIntent(pendingIntent)
                        .build();


                // Failures are swallowed without logging, unlike in the other two services, so a
                // missing notification leaves no trace in the output.
                startForeground(1, notification);

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Does not delete the notification channel, unlike AppelBoucleService and
        // RenvoiMessageAttenteService, so the shared channel stays registered after this service
        // stops.
        super.onDestroy();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

}
