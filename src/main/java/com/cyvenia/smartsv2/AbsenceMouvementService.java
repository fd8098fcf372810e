package com.cyvenia.smartsv2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.WindowManager;

/**
 * Foreground service that counts down a no-movement period and broadcasts "alarmemouvement" when
 * it runs out. Any movement that lasts through a 2-second check restarts the countdown from its
 * full length.
 */
public class AbsenceMouvementService extends Service implements SensorEventListener {


    SensorManager sensorManager = null;
    private double movementSensitivity;
    /**
     * Static, so it is shared by every instance. onSensorChanged treats a non-null timerMouvement
     * as "countdown running" and ignores readings otherwise.
     */
    private static CountDownTimer timerMouvement;
    private static CountDownTimer verif3Secondes;
    private boolean absenceMouvement;
    private int tempsAbsenceMouvement;
    private double lastAcceleration = 0;
    private boolean verifBouge = false;
    //Déclaration des variables de l'accéléromètre
    Sensor accelerometre;
    float x;
    float y;
    float z;
    Display mDisplay;
    Vibrator vibrator;

    private static final double BASE_MOVEMENT_SENSITIVITY = .1; // Changer la valeur pour changer la sensibilité
    NotificationManager notificationManager;
    NotificationChannel channel;

    // WAKELOCK
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    // BASES DE DONNEES
    BDD bdd;

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println(getClass().getName() + " execution");
        // NotificationChannel and Notification.Builder(context, channelId) exist only from API 26.
        // If anything in the try fails, it is only logged and the service keeps running without a
        // foreground notification.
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

                // The foreground notification id must be non-zero. AgressionService uses the same
                // id 1 and the same channel id.
                startForeground(1, serviceNotification);
            } catch (Exception e) {
                System.out.println(getClass().getName() + " service start foreground -- failed");
            }
        }

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometre = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TempWakeLock");

        bdd = new BDD(this.getApplicationContext());
        bdd.open();

        // Readings arrive from here on, but they are ignored until onStartCommand creates
        // timerMouvement.
        sensorManager.registerListener(this, accelerometre, SensorManager.SENSOR_DELAY_NORMAL);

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
        sensorManager.unregisterListener(this);
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        bdd.close();

        // Swallows the NullPointerException thrown when the timer was never created or was already
        // cleared by sendMessageMouvement.
        try {
            timerMouvement.cancel();
            timerMouvement = null;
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


        // 0.1 * 750 / 100 = 0.75, a change in acceleration magnitude in m/s².
        movementSensitivity = (BASE_MOVEMENT_SENSITIVITY * 750) / 100;
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometre = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        absenceMouvement = true;
        bdd.open();
        // Read as seconds: compteurMouvement multiplies it by 1000.
        tempsAbsenceMouvement = bdd.getAlarmeAM().getTemps();

        if (absenceMouvement) {
            if (wakeLock != null) {
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            }
            compteurMouvement();

        } else {
            System.out.println(absenceMouvement + " fonction désactivée");
        }
        return START_STICKY;
    }

    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    public void onSensorChanged(SensorEvent event) {

        if (timerMouvement != null) { // Vérifie si l'alarme est à l'arrêt ou pas
            if (absenceMouvement) { // Vérifie si l'utilisateur veut utiliser l'alarme ou pas
                double actualAcceleration = 0;

                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                    //Récupération des 3 paramètres : x, y et z
                    x = event.values[0];
                    y = event.values[1];
                    z = event.values[2];

                    // Magnitude of the acceleration vector. At rest it stays near gravity, about
                    // 9.8, so only changes in it are compared. lastAcceleration starts at 0, so
                    // the first reading always counts as movement.
                    actualAcceleration = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));

                    double accelerationChange = Math.abs(actualAcceleration - lastAcceleration);

                    if (accelerationChange > movementSensitivity) {
                        verif3Secondes();
                        verifBouge=true;
                        // Updated only when the threshold is crossed. A slow drift therefore
                        // builds up until it differs by more than 0.75 from the last recorded
                        // value.
                        lastAcceleration = actualAcceleration;
                    } else {
                        // Any reading under the threshold cancels the latest check and clears
                        // verifBouge, so the countdown restarts only if movement is still flagged
                        // when the check ends.
                        if (verif3Secondes !=null){
                            verif3Secondes.cancel();
                        }
                        verifBouge = false;
                    }
                }
            }
        }
    }

    /**
     * Starts a 2000 ms check. When it ends, it restarts timerMouvement if the last reading was
     * still over the threshold. Each call replaces the static reference, so only the newest check
     * can be cancelled.
     */
    public void verif3Secondes(){
        verif3Secondes = new CountDownTimer(2000, 1000) {//création du timer

            @Override
            public void onTick(long temps) {
            }

            @Override
            public void onFinish() {

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (verifBouge) {
                            if (timerMouvement != null) {
                                timerMouvement.cancel();
                                // cancel() followed by start() makes the countdown begin again
                                // from its full duration.
                                timerMouvement.start();
                            }
                        }
                    }
                });
            }
        };
        verif3Secondes.start();
    }

    public void compteurMouvement() {
        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
        // A countdown still running is replaced by the new one.
        if (timerMouvement != null) timerMouvement.cancel();
        // int arithmetic, for example 30 s gives 30000 ms. Values above about 2,147,483 s
        // overflow.
        timerMouvement = new CountDownTimer((tempsAbsenceMouvement * 1000), 1000) {//création du timer

            @Override
            public void onTick(long temps) {
                long secondes = temps / 1000;
                System.out.println("Compteur Absence de mouvement (" + secondes + ")");
            }

            @Override
            public void onFinish() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendMessageMouvement();
                    }
                });
            }
        };

        timerMouvement.start();//Lancement du timer

    }

    /**
     * Setting timerMouvement to null makes onSensorChanged ignore movement and stops pending
     * checks from restarting it. This lasts until the next onStartCommand.
     */
    private void sendMessageMouvement() {
        try {
            timerMouvement.cancel();
            timerMouvement = null;
        } catch (Exception e) {

        }
        // The action and the "message" extra are both "alarmemouvement". LocalBroadcastManager
        // delivers only to receivers in this process.
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        Intent intent = new Intent("alarmemouvement");
        intent.putExtra("message", "alarmemouvement");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
