/*
 * Runs a repeating location loop as a sticky started service that holds a partial wake lock and,
 * on Android O and later, shows a foreground notification. Each onStartCommand cancels any phase
 * still running and calls timerGpsOn. That method first matches the latest Wi-Fi scan against
 * networks stored in BDD, then keeps the most accurate GPS fix seen during a countdown. Its
 * onFinish stores the fix or reports failure, then calls timerGpsOff, whose countdown stops GPS
 * and calls timerGpsOn again. The static timers, the bdd handle and the wifiTrouve,
 * positionGpsTrouvee and memoireGps flags are shared by these steps, and results leave the service
 * as position_find or position_fail local broadcasts.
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
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GpsLoopService extends Service {


    /**
     * Static, so the timers are shared by every instance of the service; onStartCommand and
     * onDestroy cancel them so that only one search or pause runs at a time.
     */
    private static CountDownTimer timerGps;
    private static CountDownTimer timerGpsOff;

    private WifiManager mWifiManager;
    PowerManager.WakeLock wakeLock;
    PowerManager powerManager;
    NotificationChannel channel;
    BroadcastReceiver mReceiver;
    NotificationManager notificationManager;
    BDD bdd;
    GPSTracker gps;
    Localisation meilleurPosition;
    /**
     * Best accuracy accepted so far in the current search, in the same unit as gps.getAccuracy();
     * timerGpsOn resets it to 1000, so a first fix must be no worse than 1000 as well as within
     * the configured precision.
     */
    private float memoireGps = 1000;
    /**
     * Set when a usable fix has been recorded in meilleurPosition, or when chercheWifi stored a
     * Wi-Fi position; onFinish reads it to choose between position_find and position_fail.
     */
    boolean positionGpsTrouvee = false;
    /**
     * Once true, GPS ticks stop recording fixes and onFinish broadcasts nothing, because
     * chercheWifi has already stored and announced the Wi-Fi position.
     */
    private boolean wifiTrouve = false;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println(intent.getAction());
            if (intent.getAction().equals("RESET_IZSR")) {
                System.out.println("IZSR VA SE REDEMARRER");

            }
        }
    };


    public GpsLoopService() {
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

        // onCreate already opened a handle, so it is closed before being replaced; each repeated
        // start command then holds only one open handle.
        bdd.close();
        bdd = new BDD(getApplicationContext());
        bdd.open();
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // The lock is acquired only when not held, so its reference count stays at one and the
        // single release in onDestroy frees it.
        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }

        // A search or pause still running is replaced by the new search.
        if (timerGps != null) timerGps.cancel();
        if (timerGpsOff != null) timerGpsOff.cancel();
        timerGpsOn();
        // 1 is START_STICKY, so the system recreates the service after killing it.
        return 1;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        System.out.println(this.getClass().getName() + " execution");


        // The notification lets the service run in the foreground; on older versions the block is
        // skipped and the service stays a background service.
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


                // IZSRService posts its notification with the same id and channel.
                startForeground(1, notification);
            } catch (Exception e) {
                // A failure is only logged; the service continues, without foreground status.
                System.out.println(this.getClass().getName() + " service start foreground -- failed");
            }
        }

        bdd = new BDD(getApplicationContext());
        bdd.open();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off, so the countdown
        // ticks keep firing.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TempWakeLock");

        gps = new GPSTracker(getApplicationContext());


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
        // A timer that never started is still null; the exception is swallowed so the cleanup
        // after it still runs.
        try {
            timerGps.cancel();
            timerGps = null;
        } catch (Exception e) {

        }
        try {
            timerGpsOff.cancel();
            timerGpsOff = null;
        } catch (Exception e) {

        }

        super.onDestroy();
        // Stops the GPS requests that a running search may have left on.
        gps.stopUsingGPS();
    }


    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


        }
    }


    //recherche la localisation du téléphone (wifi connu puis GPS)
    public void timerGpsOn() {
        // Each search starts with clean flags, so a result from the previous cycle cannot be
        // reported again.
        wifiTrouve = false;

        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
        // chercheWifi closes the database on every call, so each later use in this cycle reopens
        // it first.
        bdd.open();
        memoireGps = 1000;
        positionGpsTrouvee = false;

        //définition du temps que l'on souhaite créer
        int temps = bdd.getParametre().getGps_temps_rafr();

        // The refresh time is read in seconds: a value of 30 gives a 30000 ms countdown that ticks
        // about once per second.
        System.out.println("Le temps défini est : " + temps);


        // Wi-Fi is checked before GPS starts, so a known network sets wifiTrouve before the first
        // tick and GPS fixes are then ignored.
        chercheWifi();
        gps.precisionReset();
        gps.requeteGps();

        timerGps = new CountDownTimer((temps * 1000), 1000) { //adjust the milli seconds here
            public void onTick(long millisUntilFinished) {


                System.out.println("GPS ON : " + millisUntilFinished / 1000 + " " + gps.getLatitude() + "/" + gps.getLongitude() + "    --- " + gps.getAccuracy());


                // The service's own lock, taken again if something let it go.
                if (wakeLock != null) {
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                }
                bdd.open();
                // A fix is kept only if it is within the configured precision and no worse than
                // the best one so far. With precision 20 and successive accuracies 30, 15, 18 and
                // 12: 30 is rejected, 15 is kept, 18 is rejected as worse than 15, and 12 replaces
                // it. Because the test uses <=, a later fix of equal accuracy also replaces the
                // earlier one.
                if (gps.getAccuracy() <= bdd.getParametre().getPrecision_gps() && gps.getAccuracy() <= memoireGps && !wifiTrouve) {
                    positionGpsTrouvee  = true;
                    // Manual flag, MAC address and zone name are copied from the stored
                    // localisation; only the time, coordinates, accuracy and the source "Gps" are
                    // new.
                    meilleurPosition = new Localisation(0, demandeDate(), String.valueOf(gps.getLatitude()), String.valueOf(gps.getLongitude()), bdd.getLocalisation().getManuelle(), bdd.getLocalisation().getAdresseMac(), bdd.getLocalisation().getNomZone(), gps.getAccuracy(), "Gps");
                    System.out.println(meilleurPosition.toString());
                    memoireGps = meilleurPosition.getPrecision();

                }

            }

            public void onFinish() {
                // The work is posted to the main thread, whose looper the next CountDownTimer
                // created in timerGpsOff uses.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Three outcomes: a GPS fix is saved and announced; nothing was found and
                        // failure is announced; or Wi-Fi already handled the cycle and nothing is
                        // sent.
                        if (!wifiTrouve && positionGpsTrouvee) {
                            bdd.open();
                            bdd.updateLocalisation(meilleurPosition);
                            sendPositionFind();
                        } else if (!wifiTrouve) {
                            sendPositionFail();
                        }

                        // Called in every outcome, so the loop of searches and pauses continues
                        // until onDestroy cancels it.
                        timerGpsOff();


                    }
                });

            }
        };
        timerGps.start();


    }

    /**
     * Returns the current local time as text in the pattern day/month/year hours:minutes:seconds,
     * 24-hour clock.
     */
    public String demandeDate() {

        Date tempsActuel = Calendar.getInstance().getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String strDate = sdf.format(tempsActuel);

        return strDate;
    }

    public void chercheWifi() {
        bdd.open();
        
       
        // Reads the results the system holds from its latest scan; this method does not request a
        // new scan.
        List<ScanResult> mScanResults = mWifiManager.getScanResults();
        Map<String, Integer> scanDuWifi = new HashMap<>();
        ArrayList<String> wifiXml = new ArrayList<>();
        ArrayList<String> aSupprimer = new ArrayList<>();

        int maxFrequence = 0;

        for (int i = 0; i < mScanResults.size(); i++) {
            // Keyed by BSSID, so if the same access point appears twice, the later entry's level
            // overwrites the earlier one.
            scanDuWifi.put(mScanResults.get(i).BSSID, mScanResults.get(i).level);
            int temp = mScanResults.get(i).level;
            if (temp > maxFrequence) {
                maxFrequence = temp;
            }

        }

        for (String key : scanDuWifi.keySet()) {
            System.out.println("value : " + String.valueOf(scanDuWifi.get(key)));
        }


        // Collects the MAC addresses of every Wi-Fi row stored in BDD, by index from 0 to
        // countWifi() - 1.
        for (int i = 0; i <= bdd.countWifi() - 1; i++) {
            wifiXml.add(bdd.getWifi(i).getAdresseMac());
        }
        for (String bdd : wifiXml) {
        }

        //ne garde que les wifi connus de la base
        for (Map.Entry entry : scanDuWifi.entrySet()) {
            // Unknown entries are only noted here and removed in the next loop, because removing
            // from the map while iterating its entrySet would throw
            // ConcurrentModificationException.
            if (!wifiXml.contains(entry.getKey())) {
                aSupprimer.add(entry.getKey().toString());
            }
        }
        for (String wifiDelete : aSupprimer) {
            scanDuWifi.remove(wifiDelete.toString());
        }


        for (Map.Entry<String, Integer> entry : scanDuWifi.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
        }

        //wifi connu avec le meilleur signal
        Map.Entry<String, Integer> maxEntry = null;
        String adresseMacMax = "";
        // Picks the known network with the highest level; on a tie, the first one in HashMap order
        // wins. If no known network is in range, adresseMacMax stays empty and nothing is stored.
        for (Map.Entry<String, Integer> entry : scanDuWifi.entrySet()) {
            if (maxEntry == null || entry.getValue() > maxEntry.getValue()) {
                maxEntry = entry;
                adresseMacMax = entry.getKey();
            }
        }

        String monAdresseMac = adresseMacMax;
        String dernierWifi = adresseMacMax;
        Date tempsActuel = Calendar.getInstance().getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String strDate = sdf.format(tempsActuel);

        if (!dernierWifi.equals("")) {
            String tempZone = "";
            // Replaces the MAC address with the zone name of the matching stored row; if several
            // rows share the address, the last one wins.
            for (int i = 0; i <= bdd.countWifi() - 1; i++) {

                if (adresseMacMax.equals(bdd.getWifi(i).getAdresseMac())) {
                    tempZone = bdd.getWifi(i).getNomZone();
                }
            }
            dernierWifi = tempZone;

            if (bdd.countWifi() > 0) {
                // Rewrites the parameter row, copying every field from the current row except the
                // fourth constructor argument, which is set to false.
                Parametre lmDesactive = new Parametre(0, bdd.getParametre().getGps_temps_rafr(), bdd.getParametre().getPerte_reseau_gsm(), false, bdd.getParametre().isRedemarrage_flash(), bdd.getParametre().isRedemarrage_sonore(), bdd.getParametre().getPrecision_gps(), bdd.getParametre().isLock_alert(), bdd.getParametre().getProtocole());
                bdd.updateParametre(lmDesactive);
                positionGpsTrouvee = true;
                // Keeps the stored coordinates, manual flag and accuracy, and records the time,
                // the matched MAC address, its zone and the source "Wifi".
                Localisation wifiChange = new Localisation(0, strDate, bdd.getLocalisation().getLatitude(), bdd.getLocalisation().getLongitude(), bdd.getLocalisation().getManuelle(), monAdresseMac, dernierWifi, bdd.getLocalisation().getPrecision(), "Wifi");
                bdd.updateLocalisation(wifiChange);
                wifiTrouve = true;
                sendPositionFind();
            }

        }


        // Closing here is why timerGpsOn and the tick handler call bdd.open() before using the
        // database again.
        bdd.close();
    }

    //arrête le GPS pendant la durée définie puis relance la recherche
    public void timerGpsOff() {


        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
        //definition du temps que l'on souhaite créer
        bdd.open();
        // The pause length comes from getParametreC(), in seconds, as the refresh time does.
        int temps = bdd.getParametreC().getDureeArretGps();
        System.out.println("Le temps défini est : " + temps);

        // GPS stays off for the whole pause and is requested again by timerGpsOn.
        gps.stopUsingGPS();

        timerGpsOff = new CountDownTimer((temps * 1000), 1000) { //adjust the milli seconds here
            public void onTick(long millisUntilFinished) {
                System.out.println("GPS OFF : " + millisUntilFinished / 1000);


            }

            public void onFinish() {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread for the same looper reason as in timerGpsOn's
                        // onFinish.
                        timerGpsOn();
                    }
                });

            }
        };
        timerGpsOff.start();


    }

    private void sendPositionFind() {
        // Sent through LocalBroadcastManager, so only receivers registered inside this app get it.
        Intent intent = new Intent("position_find");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendPositionFail() {
        Intent intent = new Intent("position_fail");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
