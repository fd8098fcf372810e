/*
 * Retries queued SMS records held in the BDD store from a service that goes foreground on Android
 * 8 and later. Each start clears pending work and runs envoiSms. That pass sends every record not
 * yet marked sent that still has tentatives left, spacing the sends 500 ms apart on mHandler, then
 * queues the next pass 30 s later. Each send carries a broadcast back to smsReceiverDelivery with
 * the record index, and the receiver either marks the record sent or lowers its tentative count,
 * which decides whether later passes retry it. The passes, the delayed sends and the receiver
 * share bdd, all on the main thread.
 */
package com.cyvenia.smartsv2;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Random;

public class RenvoiSmsService extends Service
{
    /**
     * Created on the first onStartCommand; envoiSms and scheduleNext post through it, so neither
     * may run before a start.
     */
    Handler mHandler;
    /**
     * Index of the most recent record queued for sending in the current pass.
     */
    int ceSms = 0;
    BDD bdd;
    BroadcastReceiver smsReceiverDelivery;
    public static final String SMS_SENT_ACTION_SERVICE = "SMS_SENT_ACTION_SERVICE";
    NotificationChannel channel;
    NotificationManager notificationManager;
    /**
     * Delay offset in milliseconds for the next queued send, reset to 0 at the start of each pass.
     */
    int time = 0;

    @Override
    public void onCreate() {
        // The store is opened before anything else so the receiver and the first pass find it
        // ready; later code calls bdd.open() again before each use.
        bdd = new BDD(getApplicationContext());
        bdd.open();
        super.onCreate();
        System.out.println(getClass().getName() + " execution");
        // On Android 8 and later the service shows a minimum-importance notification and goes
        // foreground; if that throws, the failure is only logged and the service goes on without
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            System.out.println(getClass().getName() + " service start foreground");
            try
            {
                Intent notificationIntent = new Intent(this, MenuActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingDialog = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                // Same channel id and name resources and the same notification id 1 as
                // SoundService, so both services post to one channel.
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

        smsReceiverDelivery = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                String message = null;
                Bundle extras = intent.getExtras();
                // Index of the record in bdd, put on the send intent by envoiSms; getInt returns 0
                // when the extra is absent, which would point at the first record.
                int numero = extras.getInt("identifiant");
                boolean probleme = false;
                // Result code the SMS layer sets for the sent PendingIntent; the four listed
                // SmsManager errors set probleme, while RESULT_OK leaves it false.
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:
                        message = "Message envoyé avec succès";
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        message = "Erreur générique";
                        probleme=true;
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        message = "Mode avion";
                        probleme=true;
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        message = "Erreur PDU";
                        probleme=true;
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        message = "Pas de service";
                        probleme=true;
                        break;
                }
                bdd.open();
                // A failed send lowers tentative by one and keeps the success flag; envoiSms only
                // retries while tentative is above zero, so a record starting at 3 gets at most
                // three failed attempts before passes skip it.
                if (probleme)
                {
                    System.out.println(extras.getString("date")+" / Récupération du message par l'intent : "+extras.getString("destinataire")+" = "+extras.getString("monmessage"));
                    SmsAttente envoie = new SmsAttente(bdd.getSMS(numero).getId(), bdd.getSMS(numero).getDestinataire(), bdd.getSMS(numero).getMessage(), bdd.getSMS(numero).getDate(), bdd.getSMS(numero).getTentative() - 1, bdd.getSMS(numero).isSucces());
                    bdd.updateSMS(numero, envoie);
                } else
                {
                    // The record is rebuilt with the same fields and succes set to true, which
                    // keeps it out of every later pass.
                    SmsAttente envoie = new SmsAttente(bdd.getSMS(numero).getId(), bdd.getSMS(numero).getDestinataire(), bdd.getSMS(numero).getMessage(), bdd.getSMS(numero).getDate(), bdd.getSMS(numero).getTentative(), true);
                    bdd.updateSMS(numero, envoie);
                }
                System.out.println(bdd.getSMS(numero).toString());
                System.out.println("SMS = "+message);
            }
        };
        // On Android 13 and later RECEIVER_NOT_EXPORTED keeps other apps from delivering to this
        // receiver; the send intent is also limited to this package by setPackage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(smsReceiverDelivery, new IntentFilter(SMS_SENT_ACTION_SERVICE), Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(smsReceiverDelivery, new IntentFilter(SMS_SENT_ACTION_SERVICE));
        }
    }


    /**
     * Runs one send pass and always ends by queuing the next through scheduleNext, whether the
     * network check fails, the pass finishes or an exception is caught. Records are read by
     * position from 0 to countSMS()-1, and that position is the index the delivery receiver later
     * uses to update the record.
     */
    private void envoiSms()
    {
        // With no usable operator reported, nothing is sent and the next try comes with the pass
        // 30 s later.
        if(isMobileAvailable(getApplicationContext()))
        {
            try{
                bdd.open();
                // Sends in one pass go out 500, 1000, 1500 ms and so on after the pass starts, one
                // step per eligible record.
                time = 0;
                if(bdd.countSMS()>0)
                {
                    for(int i = 0;i<=bdd.countSMS()-1; i++)
                    {
                        SmsManager smsManager;
                        // If no default SmsManager can be obtained, this record is skipped for the
                        // pass.
                        try {
                            smsManager = SmsManager.getDefault();
                        } catch (Exception e) {

                            continue;
                        }

                        try {

                            bdd.open();
                            // Eligible records are those not yet sent with tentative above zero; a
                            // record at tentative 0 stays in the store but this loop never sends
                            // it again.
                            if(!bdd.getSMS(i).isSucces() && bdd.getSMS(i).getTentative()>0)
                            {

                                ArrayList<String> mSMSMessage = null;
                                if(bdd.getParametre().getProtocole().equals("SGOF")) {
                                    // divideMessage splits text too long for one SMS into parts
                                    // that go out together as one multipart message.
                                    mSMSMessage = smsManager.divideMessage(bdd.getSMS(i).getMessage());

                                }
                                else
                                {
                                    mSMSMessage= smsManager.divideMessage(bdd.getSMS(i).getMessage());

                                }

                                ArrayList<PendingIntent> sentIntents = new ArrayList<>();
                                Intent sendI = new Intent();
                                sendI.setAction(SMS_SENT_ACTION_SERVICE);
                                sendI.setPackage(getPackageName());
                                // The delivery receiver reads this extra to find which record to
                                // update.
                                sendI.putExtra("identifiant", i);
                                PendingIntent sentPI;
                                // A random request code gives each record its own PendingIntent;
                                // with a shared code, FLAG_UPDATE_CURRENT would overwrite one
                                // intent's identifiant extra, since extras do not make
                                // PendingIntents distinct.
                                sentPI = PendingIntent.getBroadcast(this, new Random().nextInt(543254), sendI, PendingIntent.FLAG_UPDATE_CURRENT);

                                sentIntents.add(sentPI);
                                ceSms = i;
                                // the delayed send must use this message's own index, not the last one seen
                                final int index = i;
                                // The sends wait on mHandler with the next pass, so a new start or
                                // onDestroy removes them together.
                                ArrayList<String> finalMSMSMessage = mSMSMessage;
                                mHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        // The record is read again by index when the send fires,
                                        // so the destination is whatever the store holds at that
                                        // moment.
                                        smsManager.sendMultipartTextMessage(bdd.getSMS(index).getDestinataire(), null, finalMSMSMessage, sentIntents, null);
                                    }
                                }, time+500);
                                // The delay is posted as time+500 before this increment, so the
                                // first eligible record waits 500 ms, the second 1000 ms, the
                                // third 1500 ms.
                                time = time + 500;
                            }

                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }catch (Exception e) {
                Log.e("Error", "In onStartCommand");
                e.printStackTrace();
            }

        }
        else
        {
            System.out.println("Pas de réseau, le renvoi du SMS est reporté");
        }
        scheduleNext();
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex removes
     * the marks, so é becomes e.
     */
    public static String stripAccents(String s)
    {
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
        return s;
    }

    /**
     * Queues the next envoiSms pass 30 s later on mHandler; if posting throws, no pass is queued
     * and the loop waits for the next onStartCommand.
     */
    private void scheduleNext()
    {
        try
        {
            bdd.open();
            mHandler.postDelayed(new Runnable()
            {
                public void run()
                {
                    envoiSms();
                }
            }, 30000);
        }
        catch (Exception ex)
        {

        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A new start replaces the waiting pass and sends, so one loop runs.
        if (mHandler == null) mHandler = new Handler();
        mHandler.removeCallbacksAndMessages(null);
        envoiSms();

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and restarts the loop; the intent it then gets may be null, and
        // this method does not read it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Returns true when getNetworkOperator is null, or when it is neither empty nor the text null;
     * && binds tighter than ||, so a null operator counts as available.
     */
    public static Boolean isMobileAvailable(Context appcontext) {
        TelephonyManager tel = (TelephonyManager) appcontext
                .getSystemService(Context.TELEPHONY_SERVICE);

        return tel.getNetworkOperator() == null
                || !tel.getNetworkOperator().equals("")
                && !tel.getNetworkOperator().equals("null");

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pending sends and the next pass are removed before the store is closed, so none of them
        // runs against a closed bdd.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        bdd.close();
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
        try
        {
            // Wrapped because unregistering a receiver that is not registered throws.
            unregisterReceiver(smsReceiverDelivery);
        }
        catch (Exception ex)
        {

        }

    }
}
