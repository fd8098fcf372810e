/*
 * Counts down the number of minutes passed in the start intent and reports progress as local
 * broadcasts, running as a sticky service with a partial wake lock and, on Android O and later, a
 * foreground notification. onStartCommand reopens BDD, reads the minutes and calls
 * compteurVerticale. That method adds the duree_pa value of the stored IZSR row to the minute
 * count it broadcasts under the izsrcompteur action. When the countdown ends, sendPopupIZSR drops
 * the timer and the wake lock and broadcasts fincompteurizsr. The static timerIZSR field is shared
 * by these steps and by onDestroy.
 */
package com.cyvenia.smartsv2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

public class IZSRService extends Service {


    /**
     * Static, so it is shared by every instance; compteurVerticale cancels any running countdown
     * before creating a new one.
     */
    private static CountDownTimer timerIZSR;

    PowerManager.WakeLock wakeLock;
    PowerManager powerManager;
    NotificationChannel channel;
    BroadcastReceiver mReceiver;
    NotificationManager notificationManager;
    /**
     * Countdown length in minutes, set from the start intent before compteurVerticale reads it.
     */
    int temps;
    /**
     * Minute value the tick handler compares against, to broadcast only when the whole-minute
     * count changes.
     */
    int currentMinute = 0;
    /**
     * A single Intent is reused for every progress broadcast; each putExtra overwrites the
     * previous "valeur".
     */
    Intent intent = new Intent("izsrcompteur");
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println(intent.getAction());
            if (intent.getAction().equals("RESET_IZSR")) {
                System.out.println("IZSR VA SE REDEMARRER");

            }
        }
    };
    BDD bdd;

    public IZSRService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // onCreate already opened a handle, so it is closed before a new one replaces it.
        bdd.close();
        bdd = new BDD(getApplicationContext());
        bdd.open();
        //au redémarrage par le système l'intent peut être null
        temps = intent != null ? intent.getIntExtra("temps", 5) : 5;
        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
        compteurVerticale();
        // 1 is START_STICKY, so the system may recreate the service with a null intent, which the
        // default of 5 above covers.
        return 1;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        System.out.println(this.getClass().getName() + " execution");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            System.out.println(this.getClass().getName() + " service start foreground");
            try {
                Intent resultIntent = new Intent(this, MenuActivity.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                channel = new NotificationChannel(getString(R.string.channel_id), getString(R.string.channel_name), NotificationManager.IMPORTANCE_MIN);
                notificationManager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(this, channel.getId())
                        .setContentTitle(getString(R.string.channel_content_title))
                        .setSmallIcon(R.drawable.icone)
                        .setContentIntent(resultPendingIntent).build();


                // Uses the same notification id and channel as GpsLoopService.
                startForeground(1, notification);
            } catch (Exception e) {
                System.out.println(this.getClass().getName() + " service start foreground -- failed");
            }
        }

        bdd = new BDD(getApplicationContext());
        bdd.open();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running so the countdown keeps ticking with the
        // screen off.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TempWakeLock");


        System.out.println("IZSR créée");


    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null && channel != null) {
                // Refused while another service still shows its notification on this channel.
                try { notificationManager.deleteNotificationChannel(channel.getId()); } catch (SecurityException e) { }
            }
        }
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        bdd.close();

        // If the countdown never started or has already ended through sendPopupIZSR, the timer is
        // null and the exception is swallowed.
        try {
            timerIZSR.cancel();
            timerIZSR = null;
        } catch (Exception e) {

        }
        super.onDestroy();
    }


    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent.getAction().equals("RESET_IZSR")) {


            }
        }
    }

    public void compteurVerticale() {
        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
        bdd.open();
        int prealarme = bdd.getIZSR().getDuree_pa();

        System.out.println("Le temps défini est : " + temps);

        currentMinute = temps;
        // The first broadcast carries the full total: with temps 5 and prealarme 2 it sends "7".
        intent.putExtra("valeur", String.valueOf(currentMinute + prealarme));

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);


        // A countdown still running is replaced by the new one.
        if (timerIZSR != null) timerIZSR.cancel();
        // temps is in minutes: 5 gives 5 * 1000 * 60 = 300000 ms, ticking about once per second.
        timerIZSR = new CountDownTimer((temps * 1000) * 60, 1000) { //adjust the milli seconds here
            public void onTick(long millisUntilFinished) {
                // This local String shadows the temps field inside onTick, so the field is never
                // changed here.
                String temps;
                String minute;
                temps = String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                );

                minute = String.format("%d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));

                System.out.println(currentMinute + " ///// " + minute);

                //diffuse la valeur à chaque changement de minute
                if (currentMinute != Integer.parseInt(minute)) {
                    System.out.println("nouvelle minute");
                    intent.putExtra("valeur", String.valueOf(currentMinute + prealarme));
                    currentMinute = Integer.parseInt(minute);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                }


                System.out.println("TEMPS IZSR : " + temps);
                System.out.println("IZSR : " + millisUntilFinished / 1000);


            }

            public void onFinish() {
                Handler mHandler = new Handler(Looper.getMainLooper());
                // The end of the countdown is handed to the main thread before the timer is
                // cleared and the lock released.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendPopupIZSR();
                    }
                });

            }
        };
        timerIZSR.start();


    }


    /**
     * Clears the static timer and releases the wake lock, so onDestroy's own cleanup finds nothing
     * left to do; then announces the end with a message extra equal to the action name.
     */
    private void sendPopupIZSR() {

        try {
            timerIZSR.cancel();
            timerIZSR = null;
        } catch (Exception e) {

        }
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        System.out.println("déclenchement de la popup izsr fin de préalarme");
        Intent intent = new Intent("fincompteurizsr");
        intent.putExtra("message", "fincompteurizsr");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


}
