/*
 * Retries pending SMS records on a 30-second cycle while the service runs. On each cycle, if
 * mobile data or wifi is connected or connecting, it scans the SMS table. For each record that has
 * not succeeded and has a positive attempt count, it schedules a logging runnable, with these
 * runnables staggered 500 ms apart. Then, whether or not there is a network, scheduleNext posts
 * the next cycle on mHandler. onStartCommand must create mHandler before the first cycle, and
 * onDestroy clears its queue, which ends the cycle. On Android O and later the service also runs
 * in the foreground on the shared notification channel.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.text.Normalizer;

public class RenvoiMessageAttenteService extends Service {

    /**
     * Index of the last matching record in the most recent scan; it is left unchanged when nothing
     * matches.
     */
    int ceSms = 0;
    NotificationChannel channel;
    NotificationManager notificationManager;

    /**
     * Running delay in milliseconds for the staggered runnables, reset to 0 at the start of each
     * scan.
     */
    int time = 0;

    BDD bdd;

    public static final String SMS_SENT_ACTION_SERVICE = "SMS_SENT_ACTION_SERVICE";
    BroadcastReceiver smsReceiverDelivery;

    /**
     * Created in onStartCommand; scheduleNext posts on it and onDestroy clears it.
     */
    Handler mHandler;

    @Override
    public void onCreate() {
        // Ouverture de la BDD
        bdd = new BDD(this.getApplicationContext());
        bdd.open();

        super.onCreate();
        System.out.println(this.getClass().getName() + " execution");

        // DEFINIR NOTIFICATION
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


                startForeground(1, notification);

            } catch (Exception e) {
                System.out.println(this.getClass().getName() + " service start foreground -- failed");
            }
        }

    }

    public void envoiMessageAttente() {

        // Vérification de présence du réseau.
        if (isNetworkAvailable(this.getApplicationContext())) {

            System.out.println("RENVOI MESSAGE HTTP head service");

            try {
                bdd.open();
                time = 0;
                // countSMS is read again on every pass of the loop, and each check fetches the
                // record by index through getSMS.
                if (bdd.countSMS() > 0) {
                    // Vérification de message (tentative et enable) pour une tentative de renvoi.
                    for (int i = 0; i < bdd.countSMS(); i++) {
                        if (!bdd.getSMS(i).isSucces() && bdd.getSMS(i).getTentative() > 0) {
                            System.out.println("head " + i + " tentative de transfert wifi" + !bdd.getSMS(i).isSucces() + " / " + (bdd.getSMS(i).getTentative() > 0 ));

                            ceSms = i;

                            // Delays grow by 500 ms for each matching record: the first runs after
                            // 500 ms, the second after 1000 ms, and so on. Each uses a fresh
                            // Handler on the current thread rather than mHandler.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("head post method appelé");
                                }
                            }, time + 500);
                            time += 500;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // Runs whether or not the network was up and whether or not the scan threw, so the cycle
        // keeps going until onDestroy.
        scheduleNext();
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex deletes
     * the marks, so "déclenchée" becomes "declenchee". Letters with no decomposition, such as ø,
     * are left as they are.
     */
    public static String stripAccents(String s)
    {
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
        return s;
    }

    /** RAPPEL ENVOI MESSAGE. **/
    private void scheduleNext() {
            // Any exception is swallowed, including a null mHandler when onStartCommand has not
            // run. In that case no further cycle is scheduled.
            try {
                bdd.open();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        envoiMessageAttente();
                    }
                },  Long.valueOf(30000));

            } catch (Exception e) {

            }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // Must come before envoiMessageAttente, whose scheduleNext posts on this handler. A second
        // start replaces the handler and begins another cycle, and the old handler's pending cycle
        // still runs alongside it.
        mHandler = new Handler();
        envoiMessageAttente();
        return Service.START_STICKY;
    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 0 and 1 are the ConnectivityManager TYPE_MOBILE and TYPE_WIFI constants.
        NetworkInfo ni = cm.getNetworkInfo(0);
        // A device without mobile data or without wifi has no info for that type.
        boolean isConnected3g = ni != null && ni.isConnectedOrConnecting();
        ni = cm.getNetworkInfo(1);
        boolean isConnectedWifi = ni != null && ni.isConnectedOrConnecting();
        // A network that is still connecting counts as available.
        return isConnected3g || isConnectedWifi;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending cycle on mHandler; mHandler is null if onStartCommand
        // never ran.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        bdd.close();

        // Annulation de la notification si elle existe.
        // On annule uniquement si la version d'android est supérieure à Oréo (version possédant les NC).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            stopForeground(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Refused while another service still shows its notification on this channel.
            if (notificationManager != null && channel != null) try { notificationManager.deleteNotificationChannel(this.channel.getId()); } catch (SecurityException e) { }
        }

        try {
            // unregisterReceiver throws when the receiver is null or not registered; the empty
            // catch lets onDestroy finish.
            unregisterReceiver(smsReceiverDelivery);
        }catch (Exception e){

        }

    }
}
