/*
 * Keeps the music stream volume at a percentage read from the BDD store, running as a foreground
 * service on Android 8 and later. sonAuMax posts a runnable that reads the stored percentage every
 * second, scales it to the stream's maximum, sets the volume, then reposts itself while running is
 * true. The first call sets runnable, so later calls through scheduleNext or a new start return at
 * once and a single loop keeps going. onDestroy clears running, which stops the loop at its next
 * tick.
 */
package com.cyvenia.smartsv2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

public class SoundService extends Service {
    AudioManager am;
    Handler mHandler;
    /**
     * Read by the volume runnable and scheduleNext; set false only in onDestroy.
     */
    boolean running = true;
    /**
     * Non-null once sonAuMax has started the loop and never reset, so the loop starts once per
     * service instance.
     */
    Runnable runnable;
    NotificationChannel channel;
    NotificationManager notificationManager;
    BDD bdd;

    /**
     * Left empty; super.onStartCommand calls it, so nothing runs there.
     */
    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println(getClass().getName() + " execution");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            System.out.println(getClass().getName() + " service start foreground");
            try
            {
                Intent notificationIntent = new Intent(this, MenuActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingDialog = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                channel = new NotificationChannel(getString(R.string.channel_id), getString(R.string.channel_name), NotificationManager.IMPORTANCE_MIN);
                notificationManager.createNotificationChannel(channel);

                Notification.Builder note = new Notification.Builder(this, channel.getId())
                        .setContentTitle(getString(R.string.channel_content_title))
                        .setSmallIcon(R.drawable.icone)
                        .setContentIntent(pendingDialog);

                Notification serviceNotification = note.build();
                startForeground(1, serviceNotification);
            }
            catch (Exception ex)
            {
                System.out.println(getClass().getName() + " service start foreground -- failed");
            }
        }
        // Opened after the foreground step; the runnable opens it again before each read.
        bdd = new BDD(getApplicationContext());
        bdd.open();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A new Handler on each start; it only carries scheduleNext's post, while the volume loop
        // runs on its own handler made in sonAuMax.
        mHandler = new Handler();
        sonAuMax();
        // The base implementation calls the empty onStart and returns a sticky restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    public void sonAuMax() {
        // One loop keeps the volume: a later call, from scheduleNext or a new start, finds it
        // running.
        if (runnable != null) return;

        // This local handler shadows the field, and the runnable reposts through it, so removing
        // callbacks from the field handler would not stop the loop.
        Handler mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if(running) {
                    try {
                        am = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
                        int maxVolumeM = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int volumeM;
                        bdd.open();
                        // A percentage, for example 50.
                        volumeM = bdd.getParametreB().getVolume();
                        float secondeM = volumeM / 100f;
                        // Scaled to the stream's steps and truncated: 50 with a maximum of 15
                        // gives 0.5 × 15 = 7.5, set as 7.
                        int nouveauVolumeM = (int) (maxVolumeM * secondeM);

                        System.out.println(volumeM + "/" + secondeM + "/" + nouveauVolumeM);
                        // Flags 0 change the volume without showing the volume UI or playing a
                        // sound.
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, nouveauVolumeM, 0);
                    } catch (Exception ex) {
                    }

                    // Reposts itself whether or not the update threw, so a missing setting only
                    // skips that second.
                    mHandler.postDelayed(this, 1000);
                }
            }
        };

        mHandler.post(runnable);
        scheduleNext();
    }

    /**
     * Posts one sonAuMax call after 1 s on the field handler; runnable is already set by then, so
     * that call returns at once and queues nothing further.
     */
    private void scheduleNext() {
        if (running) {
            try {

                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        sonAuMax();
                    }
                }, 1000);
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            stopForeground(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null && channel != null)
            {
                // Refused while another service still shows its notification on this channel.
                try { notificationManager.deleteNotificationChannel(channel.getId()); } catch (SecurityException e) { }
            }
        }
        bdd.close();
        // A tick already queued still runs once, but it sees running false and neither sets the
        // volume nor reposts.
        running = false;
        super.onDestroy();
    }
}
