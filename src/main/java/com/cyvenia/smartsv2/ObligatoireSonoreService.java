/*
 * Checks once a second whether the GPS provider is on, and keeps checking only while a stored
 * obligatoire value equals "True". While GPS is off, each tick sets the music volume from a stored
 * percentage. The first tick of each off spell also broadcasts PTI_OBLI_GPS_OFF, shows a toast and
 * calls Fonctions.sonGpsOn(), while ticks with GPS on call Fonctions.sonGpsOff(). On Android 8 and
 * later it runs in the foreground. periodicUpdate reposts itself through mHandler, and onDestroy
 * removes it before closing the helper.
 */
package com.cyvenia.smartsv2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class ObligatoireSonoreService extends Service {

    Handler mHandler;
    BDD bdd ;
    AudioManager am;
    NotificationManager notificationManager;
    NotificationChannel channel;
    /**
     * True from the first tick that finds GPS off until a tick finds it on, so the broadcast,
     * toast and sonGpsOn call fire once per off spell rather than every second.
     */
    private boolean sonne = false;


    @Override
    public void onCreate() {
        super.onCreate();
        bdd = new BDD(this.getApplicationContext());
        bdd.open();

        System.out.println(this.getClass().getName() + " execution");

        /* Initialisation du foreground pour l'android 8 et + */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            System.out.println(this.getClass().getName() + " service start foreground");
            try {
                //Construction de la notification
                Intent notificationIntent = new Intent(this, MenuActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingDialog = PendingIntent.getActivity(getApplicationContext(),
                        0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // If anything in this block throws, the service goes on without foreground status
                // and channel may stay null, which onDestroy allows for.
                channel = new NotificationChannel(getString(R.string.channel_id), getString(R.string.channel_name), NotificationManager.IMPORTANCE_MIN);
                notificationManager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(this, channel.getId())
                        .setContentTitle(getString(R.string.channel_content_title))
                        .setSmallIcon(R.drawable.icone)
                        .setContentIntent(pendingDialog)
                        .build();

                // Uses notification id 1, because startForeground refuses an id of 0.
                startForeground(1, notification);

            } catch (Exception e) {
                System.out.println(this.getClass().getName() + " service start foreground -- failed");
            }
        }
        sonne = false;
    }

    Runnable periodicUpdate = new Runnable() {
        @Override
        public void run() {
            try {
                bdd.open();
                // The match is exact and case-sensitive. A null value throws here and again in
                // scheduleNext, where it is swallowed, so the loop stops until the next start
                // command.
                if (bdd.getMode().getObligatoire().equals("True")) {
                    if (isGPSEnabled(getApplicationContext()) == false) {
                        //Faire sonner

                        am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                        /* Ajustement du volume */
                        bdd.open();
                        int pourcentage = bdd.getParametreB().getVolume();
                        float fraction = (float) pourcentage / 100;
                        // Example: a stream maximum of 15 and a stored volume of 50 give a
                        // fraction of 0.5, and 15 * 0.5 = 7.5 truncates to 7. The percentage is
                        // not clamped here.
                        int volume = (int) (max * fraction);
                        System.out.println(pourcentage + "/" + fraction + "/" + volume);

                        // Flag 0 changes the volume without showing the volume panel or playing a
                        // sound. It is reapplied on every off tick, so a manual change lasts about
                        // a second at most.
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

                        if (sonne == false) {
                            //Envoyer le broadcast aux autres services
                            getApplicationContext().sendBroadcast(new Intent("PTI_OBLI_GPS_OFF"));

                            //Toast sur l'ecran
                            final Toast toast = Toast.makeText(getApplicationContext(), "PTI : n\u00e9cessite GPS", Toast.LENGTH_SHORT);
                            toast.show();

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 5000);

                            Fonctions.sonGpsOn();
                        }
                        sonne = true;

                    } else {
                        sonne = false;
                        // Called on every tick with GPS on, not only when GPS comes back.
                        Fonctions.sonGpsOff();
                    }
                }

            } catch (Exception e) {
                Log.e("Error", "In onStartCommand");
                e.printStackTrace();
            }
            // Runs even after a failed tick, so one error in the check does not end the loop.
            scheduleNext();
        }
    };

    /**
     * Queues the next check only while the stored value still equals "True". Once it changes, or
     * any exception occurs here, no tick is queued and only a new start command restarts the loop.
     */
    private void scheduleNext() {
        try {
            bdd.open();
            if (bdd.getMode().getObligatoire().equals("True")) {
                mHandler.postDelayed(periodicUpdate, 1000);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first check runs synchronously inside this call. Later checks go through mHandler on
        // the thread that created it.
        // A new start replaces the waiting tick, so one loop runs.
        if (mHandler != null) mHandler.removeCallbacks(periodicUpdate);
        mHandler = new Handler();


        periodicUpdate.run();

        System.out.println("oblig son onsc");
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // which may then be null, is not read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isGPSEnabled(Context mContext) {
        LocationManager lm = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending tick first keeps it from running after the helper is closed.
        if (mHandler != null) mHandler.removeCallbacks(periodicUpdate);
        bdd.close();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // channel is only assigned in onCreate's Android 8 branch, and stays null when that
            // setup failed.
            if (mNotificationManager != null && channel != null) {
                // Refused while another service still shows its notification on this channel.
                try { mNotificationManager.deleteNotificationChannel(channel.getId()); } catch (SecurityException e) { }
            }
        }

    }
}
