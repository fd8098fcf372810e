package com.cyvenia.smartsv2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Foreground service that counts down temps minutes. It broadcasts the action "15" down to "1" as
 * the remaining time enters each minute band, then "fincompteuragression" at the end.
 */
public class AgressionService extends Service {

    NotificationManager notificationManager;
    NotificationChannel channel;
    private static CountDownTimer timerAgression;
    int temps;
    /**
     * Indexes 1 to 15 flag the minute bands already announced. Index 0 is never used.
     */
    boolean[] nombres = {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};

    // WAKELOCK
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    // BASES DE DONNEES
    BDD bdd;

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println(getClass().getName() + " execution");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            System.out.println(getClass().getName() + " service start foreground");

            try {
                Intent i = new Intent(this, MenuActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingDialog = PendingIntent.getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                channel = new NotificationChannel(getString(R.string.channel_id), getString(R.string.channel_name), NotificationManager.IMPORTANCE_MIN);
                notificationManager.createNotificationChannel(channel);

                Notification serviceNotification = new Notification.Builder(this, channel.getId())
                        .setContentTitle(getString(R.string.channel_content_title))
                        .setSmallIcon(R.drawable.icone)
                        .setContentIntent(pendingDialog).build();

                startForeground(1, serviceNotification);
            } catch (Exception e) {
                System.out.println(getClass().getName() + " service start foreground -- failed");
            }
        }
        bdd = new BDD(this.getApplicationContext());
        bdd.open();

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TempWakeLock");

    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && channel != null) {
                // Refused while another service still shows its notification on this channel.
                try { nm.deleteNotificationChannel(channel.getId()); } catch (SecurityException e) { }
            }
        }
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        bdd.close();

        // Swallows the NullPointerException thrown when the timer was never created or
        // sendPopupAgression already cleared it.
        try {
            timerAgression.cancel();
            timerAgression = null;
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int i) {
    }

    public int onStartCommand(Intent intent, int flags, int startID) {
        bdd.close();
        bdd = new BDD(this.getApplicationContext());
        bdd.open();
        // Un redémarrage START_STICKY fournit un intent null : durée par défaut
        temps = intent != null ? intent.getIntExtra("temps", 5) : 5;
        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
        // Cleared on every start so that a new countdown announces each band again.
        nombres = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
        compteurAgression();
        return START_STICKY;
    }

    public void compteurAgression() {
        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
        bdd.open();
        System.out.println("Le temps défini est : " + temps);
        // A countdown still running is replaced by the new one.
        if (timerAgression != null) timerAgression.cancel();
        // temps is in minutes, for example 5 gives 300000 ms. Values above about 35791 minutes
        // overflow the int.
        timerAgression = new CountDownTimer((temps * 1000 * 60), 1000) {//création du timer

            // Inside this method, temps is the milliseconds remaining, which shadows the minutes
            // field.
            @Override
            public void onTick(long temps) {
                long secondes = temps / 1000;
                System.out.println("Compte à rebours (Agression) : " + secondes);

                // Index n covers a remaining time in ((n-1)*60, n*60] seconds, and anything above
                // 840 goes to "15". The flag sends each band once even though ticks repeat, and
                // the else-if sends at most one broadcast per tick. For example, with temps = 5,
                // the first tick at about 299 s sends "5", and 240 s sends "4".
                if (secondes > 840 && !nombres[15]) {
                    Intent intent = new Intent("15");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[15] = true;
                } else if (secondes > 780 && secondes <= 840 && !nombres[14]) {
                    Intent intent = new Intent("14");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[14] = true;
                } else if (secondes > 720 && secondes <= 780 && !nombres[13]) {
                    Intent intent = new Intent("13");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[13] = true;
                } else if (secondes > 660 && secondes <= 720 && !nombres[12]) {
                    Intent intent = new Intent("12");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[12] = true;
                } else if (secondes > 600 && secondes <= 660 && !nombres[11]) {
                    Intent intent = new Intent("11");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[11] = true;
                } else if (secondes > 540 && secondes <= 600 && !nombres[10]) {
                    Intent intent = new Intent("10");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[10] = true;
                } else if (secondes > 480 && secondes <= 540 && !nombres[9]) {
                    Intent intent = new Intent("9");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[9] = true;
                } else if (secondes > 420 && secondes <= 480 && !nombres[8]) {
                    Intent intent = new Intent("8");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[8] = true;
                } else if (secondes > 360 && secondes <= 420 && !nombres[7]) {
                    Intent intent = new Intent("7");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[7] = true;
                } else if (secondes > 300 && secondes <= 360 && !nombres[6]) {
                    Intent intent = new Intent("6");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[6] = true;
                } else if (secondes > 240 && secondes <= 300 && !nombres[5]) {
                    Intent intent = new Intent("5");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[5] = true;
                } else if (secondes > 180 && secondes <= 240 && !nombres[4]) {
                    Intent intent = new Intent("4");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[4] = true;
                } else if (secondes > 120 && secondes <= 180 && !nombres[3]) {
                    Intent intent = new Intent("3");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[3] = true;
                } else if (secondes > 60 && secondes <= 120 && !nombres[2]) {
                    Intent intent = new Intent("2");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[2] = true;
                } else if (secondes <= 60 && !nombres[1]) {
                    Intent intent = new Intent("1");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    nombres[1] = true;
                }
            }

            @Override
            public void onFinish() {

                // Posts the final broadcast to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendPopupAgression();
                    }
                });

            }
        };

        timerAgression.start();//Lancement du timer

    }

    private void sendPopupAgression() {
        try {
            timerAgression.cancel();
            timerAgression = null;
        } catch (Exception e) {

        }

        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        Intent intent = new Intent("fincompteuragression");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
