/*
 * Runs an alarm call cascade. Each start reads up to five numbers and one call length from the
 * database, builds a schedule in seconds and plays it with a CountDownTimer. At each scheduled
 * second it sends an in-process broadcast asking another component to dial a number or hang up,
 * and when the schedule ends it broadcasts a restart request. While the cascade runs, a
 * self-reposting runnable shows a toast every 5 seconds and a partial wake lock is held; on
 * Android O and later a foreground notification is posted too. onCreate must run before
 * onStartCommand, which reopens the database and starts both loops, and onDestroy tears them down.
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
import android.widget.Toast;

public class AppelBoucleService extends Service {

    BDD bdd;

    NotificationChannel channel;
    NotificationManager notificationManager;

    /**
     * Static, so it is shared by every instance of the service. Each compteurVerticale call stores
     * a new timer here, and onDestroy cancels it and sets it to null.
     */
    private static CountDownTimer timerAppelBoucle;

    /**
     * Seconds, counted from the timer start, at which each of the five calls starts (deb) and ends
     * (fin); temps is the total length of the schedule.
     */
    int temps, finAppel1, debAppel2, finAppel2, debAppel3, finAppel3, finAppel4, debAppel4, debAppel5, finAppel5;

    int debAppel1;

    Toast toast;

    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    /**
     * Read by the toast runnable on each run; once false, the runnable stops reposting itself.
     */
    boolean appelEnCours = false;

    Handler handlerToast;

    /**
     * Always the most recently posted toast runnable, since each run creates and posts a new one;
     * onDestroy removes this one.
     */
    Runnable runnableToast;

    @Override
    public void onStart(Intent intent, int startId) {

    }

    @Override
    public void onCreate() {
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


                // Uses notification id 1 and the same channel id that RenvoiMessageAttenteService
                // and WaitService use. Any failure is only logged, and the service carries on
                // without a notification.
                startForeground(1, notification);

            } catch (Exception e) {
                System.out.println(this.getClass().getName() + " service start foreground -- failed");
            }
        }

        // Ouverture de la BDD
        bdd = new BDD(this.getApplicationContext());
        // The database stays open for the service's life and is closed in onDestroy;
        // onStartCommand closes and reopens it.
        bdd.open();

        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off so the timer ticks keep
        // firing. It is acquired in onStartCommand and compteurVerticale and released only in
        // onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "s:TempWakeLock");

        System.out.println("AB créée");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // handlerToast is null until onStartCommand runs, so this call can throw; the empty
            // catch makes it a no-op in that case.
            handlerToast.removeCallbacks(runnableToast);
        } catch (Exception e) {

        }


        if (handlerToast != null) {
            // remove any pending posts of callbacks and sent messages whose obj is token.
            // If token is null, all callbacks and messages will be removed.
            handlerToast.removeCallbacksAndMessages(runnableToast);
            handlerToast = null;
        }

        // Annulation de la notification si elle existe.
        // On annule uniquement si la version d'android est supérieure à Oréo (version possédant les NC).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // stopForeground(true) also removes the notification posted in onCreate.
            stopForeground(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Refused while another service still shows its notification on this channel.
            if (notificationManager != null && channel != null) try { notificationManager.deleteNotificationChannel(this.channel.getId()); } catch (SecurityException e) { }
        }
        // The isHeld check avoids releasing a lock that was never acquired, which would throw.
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        bdd.close();

        try {
            // The timer is null if no start happened; the catch covers that case. Cancelling stops
            // further ticks, so no dial or hang-up broadcast is sent after the service ends.
            timerAppelBoucle.cancel();
            timerAppelBoucle = null;
        } catch (Exception e) {

        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Ouverture BDD
        handlerToast = new Handler();
        bdd.close();
        bdd = new BDD(this.getApplicationContext());
        bdd.open();

        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }

        // The first toast runs 5 seconds after it is posted and reads appelEnCours only then, so
        // setting the flag just after this call still lets that toast show.
        toast();
        appelEnCours = true;

        compteurVerticale();

        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // never read, so a null intent on restart does no harm.
        return START_STICKY;
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println(intent.getAction());
            if (intent.getAction().equals("RESET_IZSR")) {

            }

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts a runnable that, 5 seconds later, replaces any visible toast with the cascade message
     * and calls toast() again. This gives one toast every 5 seconds until appelEnCours is false.
     * Nothing is posted when handlerToast is null.
     */
    private void toast() {
        if (handlerToast != null) {
            runnableToast = new Runnable() {

                @Override
                public void run() {
                    if (appelEnCours) {
                        if (toast != null) {
                            // Cancelling first keeps toasts from queueing up behind each other.
                            toast.cancel();
                        }
                        toast = Toast.makeText(getApplicationContext(), "Cascade alarme en cours", Toast.LENGTH_SHORT);
                        toast.show();
                        toast();
                    }
                }
            };

            handlerToast.postDelayed(runnableToast, 5000);

        }

    }

    /**
     * Builds the call schedule from the configured numbers and starts the timer that plays it.
     * Each non-empty number gets a call of dureeAppel seconds, and every call after the first set
     * one starts 8 seconds after the previous end. With dureeAppel 30 and numbers 1 and 2 set,
     * call 1 runs from 0 to 30, call 2 from 38 to 68, and temps is 68. If number 1 is empty, call
     * 2 starts at 8.
     */
    public void compteurVerticale() {
        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
        bdd.open();

        temps = 0;
        // An empty number keeps Integer.MIN_VALUE, a second that no tick gives (the first tick can give -1).
        debAppel1 = finAppel1 = debAppel2 = finAppel2 = debAppel3 = finAppel3 = debAppel4 = finAppel4 = debAppel5 = finAppel5 = Integer.MIN_VALUE;

        int dureeAppel = bdd.getAppelBoucle().getDureeAppel();

        if (!bdd.getRepertoire().getNumeroSMS1().isEmpty()) {
            debAppel1 = 0;
            finAppel1 = dureeAppel;
            temps = dureeAppel;
        }
        if (!bdd.getRepertoire().getNumeroSMS2().isEmpty()) {
            // temps is where the last call set so far ends.
            debAppel2 = temps + 8;
            finAppel2 = temps + 8 + dureeAppel;
            temps += dureeAppel + 8;
        }
        if (!bdd.getRepertoire().getNumeroSMS3().isEmpty()) {
            debAppel3 = temps + 8;
            finAppel3 = temps + 8 + dureeAppel;
            temps += dureeAppel + 8;
        }
        if (!bdd.getRepertoire().getNumeroSMS4().isEmpty()) {
            debAppel4 = temps + 8;
            finAppel4 = temps + 8 + dureeAppel;
            temps += dureeAppel + 8;
        }
        if (!bdd.getRepertoire().getNumeroSMS5().isEmpty()) {
            debAppel5 = temps + 8;
            finAppel5 = temps + 8 + dureeAppel;
            temps += dureeAppel + 8;
        }

        System.out.println("Boucle appel - temps défini est : " + temps);

        // One extra second makes the countdown reach every value from 0 to temps. With temps 68 it
        // lasts 69 000 ms and ticks every 1000 ms.
        timerAppelBoucle = new CountDownTimer((temps + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // The cast applies to the milliseconds before the division, and the int division
                // drops the partial second, so 30 500 ms left gives 30.
                int secondesRestantes = (int) millisUntilFinished / 1000;

                // value is the number of seconds elapsed. With temps 68 and 30 seconds left it is
                // 38, the start of call 2 in the example above.
                int value = temps - secondesRestantes;

                System.out.println("AB : " + value);

                // Only the first matching branch runs on each tick, in this order, and unset slots
                // never match. If dureeAppel is 0, a call's start and end fall on the same second
                // and only the dial branch runs.
                if (value == debAppel1) {
                    System.out.println("premier appel  [" + value + "] [" + debAppel1 + "]");
                    appelerNumero(bdd.getRepertoire().getNumeroSMS1());
                } else if (value == finAppel1) {
                    System.out.println("fin premier appel [" + value + "] [" + finAppel1 + "]");
                    raccrocherNumero();
                } else if (value == debAppel2) {
                    System.out.println("deuxieme appel [" + value + "] [" + debAppel2 + "]");
                    appelerNumero(bdd.getRepertoire().getNumeroSMS2());
                } else if (value == finAppel2) {
                    System.out.println("fin deuxiem appel [" + value + "] [" + finAppel2 + "]");
                    raccrocherNumero();
                } else if (value == debAppel3) {
                    System.out.println("troisieme appel [" + value + "] [" + debAppel3 + "]");
                    appelerNumero(bdd.getRepertoire().getNumeroSMS3());
                } else if (value == finAppel3) {
                    System.out.println("fin troisieme appel [" + value + "] [" + finAppel3 + "]");
                    raccrocherNumero();
                } else if (value == debAppel4) {
                    System.out.println("quatrieme appel [" + value + "] [" + debAppel4 + "]");
                    appelerNumero(bdd.getRepertoire().getNumeroSMS4());
                } else if (value == finAppel4) {
                    System.out.println("fin quatrieme appel [" + value + "] [" + finAppel4 + "]");
                    raccrocherNumero();

                } else if (value == debAppel5) {
                    System.out.println("cinquieme appel [" + value + "] [" + debAppel5 + "]");
                    appelerNumero(bdd.getRepertoire().getNumeroSMS5());
                } else if (value == finAppel5) {
                    System.out.println("fin cinquieme appel [" + value + "] [" + finAppel5 + "]");
                    raccrocherNumero();

                }
            }

            // Posts to a new main-looper handler. Clearing appelEnCours there stops the toast loop
            // at its next run, and then the restart broadcast is sent. The wake lock stays held
            // until onDestroy.
            @Override
            public void onFinish() {


                handlerToast = new Handler(Looper.getMainLooper());
                handlerToast.post(new Runnable() {
                    public void run() {
                        appelEnCours = false;
                        redemarrage();
                    }
                });
            }


        };
        timerAppelBoucle.start();
    }

    /**
     * Sends an in-process LocalBroadcastManager broadcast, action appelernumero with extra numero,
     * asking whichever component listens for it to dial; this service does not place the call
     * itself.
     */
    public void appelerNumero(String numero) {
        Intent intent = new Intent("appelernumero");
        intent.putExtra("numero", numero);
        LocalBroadcastManager.getInstance(AppelBoucleService.this).sendBroadcast(intent);
    }

    /**
     * Uses the same in-process channel with action raccrochernumero and no extra, so the receiver
     * decides which call to end.
     */
    public void raccrocherNumero() {
        Intent intent = new Intent("raccrochernumero");
        LocalBroadcastManager.getInstance(AppelBoucleService.this).sendBroadcast(intent);
    }

    /**
     * Action redemarrageappelboucle signals that the schedule has finished; what follows is up to
     * the receiver.
     */
    public void redemarrage() {
        Intent intent = new Intent("redemarrageappelboucle");
        LocalBroadcastManager.getInstance(AppelBoucleService.this).sendBroadcast(intent);
    }
}
