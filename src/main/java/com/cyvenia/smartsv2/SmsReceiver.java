/*
 * Turns incoming SMS from up to five configured numbers into in-app broadcasts. On each
 * SMS_RECEIVED intent it loads the five numbers from the database, rebuilds each message part from
 * its PDU, and compares the sender with every stored number. On a match, exact message bodies
 * trigger localisation, listen, reset or sound broadcasts, each limited to this app's package.
 * Messages from other senders are only logged.
 */
package com.cyvenia.smartsv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Five slots, one per configured number; the comparison loop below reads indexes 0 to 4.
     */
    String[] numeros = new String[]{"", "", "", "", ""};

    private SharedPreferences preferences;

    BDD bdd;

    @Override
    public void onReceive(Context context, Intent intent) {

        System.out.println("message bien recu " +intent.getAction());
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            System.out.println("message bien recu");

            bdd = new BDD(context);
            // The database is opened only long enough to read the numbers and is closed before the
            // messages are parsed.
            bdd.open();

            try{
                // Récupération des numéros d'appels
                numeros = new String[] {bdd.getRepertoire().getAcSMS1(), bdd.getRepertoire().getAcSMS2(),
                        bdd.getRepertoire().getAcSMS3(), bdd.getRepertoire().getAcSMS4(),
                        bdd.getRepertoire().getAcSMS5()};
            }catch (Exception e){
                // If reading the numbers fails, all five slots are reset to empty strings so the
                // loop can still index them.
                numeros = new String[] {"", "", "", "", ""};
            }
            bdd.close();


            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs;
            String msgFrom;
            if (bundle != null) {
                try {
                    // pdus holds one byte array per message part. Each part's body is compared on
                    // its own, so a command is only recognised if it fits in a single part.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    msgs = new SmsMessage[pdus.length];
                    for (int i=0; i<msgs.length; i++){
                        msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                        msgFrom = msgs[i].getOriginatingAddress();
                        String msgBody = msgs[i].getMessageBody();
                        System.out.println(msgBody);

                        // A sender stored in two slots matches twice, so each of its commands is
                        // broadcast twice.
                        for (int j = 0; j <= 4; j++){
                            System.out.println(numeros[j] + " ?? " + msgFrom);

                            if (numeros[j].equals(msgFrom)) {
                                // Bodies are compared exactly and case-sensitively, so extra
                                // spaces or lower case do not match.
                                if (msgBody.equals("CYVENIA&LOCALISATION")) {
                                    Intent localisation = new Intent("DEMANDE_LOCALISATION");
                                    // setPackage limits delivery to this app's own receivers.
                                    localisation.setPackage(context.getPackageName());
                                    localisation.putExtra("numero",msgFrom);
                                    context.sendBroadcast(localisation);

                                    Intent officielEcoute = new Intent("");
                                    officielEcoute.setPackage(context.getPackageName());
                                    context.sendBroadcast(officielEcoute);
                                }

                                if (msgBody.startsWith("CYVENIA&ECOUTE&")){
                                    // 15 is the length of the prefix CYVENIA&ECOUTE&, so
                                    // "CYVENIA&ECOUTE&123" yields "123", and a body that is only
                                    // the prefix yields an empty string.
                                    String numero = msgBody.substring(15);
                                    Intent intentEcoute = new Intent("ECOUTE");
                                    intentEcoute.setPackage(context.getPackageName());
                                    intentEcoute.putExtra("numero",numero);

                                    context.sendBroadcast(intentEcoute);

                                }

                                if (msgBody.equals("CYVENIA&REACTIVATION_TEMPO")) {

                                    System.out.println("MESSAGE DE REDEMARRAGE RECU");
                                    // Service reset
                                    Intent intentReset = new Intent("RESET_IZSR");
                                    intentReset.setPackage(context.getPackageName());
                                    intentReset.putExtra("numero",msgFrom);
                                    context.sendBroadcast(intentReset);
                                }

                                if (msgBody.equals("CYVENIA&SON")) {

                                    System.out.println("AVERTISSEUR SONORE ON");
                                    // Reuses the variable name intentReset, but this intent sends
                                    // the AV_SON action.
                                    Intent intentReset = new Intent("AV_SON");
                                    intentReset.setPackage(context.getPackageName());
                                    intentReset.putExtra("numero",msgFrom);
                                    context.sendBroadcast(intentReset);
                                }

                            }
                        }


                    }
                } catch (Exception e) {
                    // An exception, such as from a malformed PDU, stops processing of the
                    // remaining parts in this broadcast.
                    e.printStackTrace();
                }
            }
        }
    }



}
