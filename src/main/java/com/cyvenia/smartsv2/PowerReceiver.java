/*
 * Turns a quick screen-on then screen-off sequence into a "POWER_ALERT" broadcast. An
 * ACTION_SCREEN_ON sets etape1, a later ACTION_SCREEN_OFF sets etape2 only while etape1 is still
 * set, and every broadcast queues a reset of both flags 2 s later. Static timestamps store the
 * latest on and off times, and one-second CountDownTimers compare and clear them. The alert
 * decision reads only the two flags.
 */
package com.cyvenia.smartsv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;

public class PowerReceiver extends BroadcastReceiver {

    private  static  long   seconds_screenon, seconds_screenoff, difference;
    private  static  long  now ;
    private  static  boolean ON_SCREEN, OFF_SCREEN;
    private  static  long OLD_TIME,  actual_diff;
    private  static  boolean sent_msg;

    private static Context cntx;

    private static int countPowerOff = 0;
    /**
     * Unlike the static time fields, these flags are per instance, so a sequence is tracked only
     * across broadcasts delivered to the same receiver object.
     */
    private boolean etape1 = false;
    private boolean etape2 = false;

    public PowerReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Keeps the latest context in a static field, overwritten on every broadcast.
        cntx=context;

        if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            // An off event counts as the second step only when an on event came before it and no
            // queued reset has cleared the flags yet.
            if(etape1){
                etape2 = true;
            }

            now = System.currentTimeMillis();

            seconds_screenoff = now ;
            OLD_TIME = seconds_screenoff;

            OFF_SCREEN = true;

            // When a tick finds ON_SCREEN set and both timestamps nonzero, both branches clear
            // both timestamps, so a given on/off pair is compared at most once.
            new CountDownTimer(1000, 1000 ) {

                @Override
                public void onTick(long millisUntilFinished) {

                    if(ON_SCREEN && seconds_screenon != 0 && seconds_screenoff != 0) {

                        actual_diff = cal_diff(seconds_screenon, seconds_screenoff);
                        if(actual_diff <= 1000) {
                            sent_msg = true;

                            if(sent_msg) {
                                seconds_screenon =0; seconds_screenoff=0;
                                sent_msg = false;
                            }

                        } else {
                            seconds_screenon =0; seconds_screenoff=0;
                        }

                    }

                }

                @Override
                public void onFinish() {
                    // Once the one-second window ends, the off time is cleared so a later on event
                    // cannot pair with it.
                    seconds_screenoff = 0;
                }
            }.start();

        }

        else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            etape1 = true;

            now = System.currentTimeMillis();

            seconds_screenon = now ;
            OLD_TIME = seconds_screenoff;

            new CountDownTimer(1000, 1000 ) {

                @Override
                public void onTick(long millisUntilFinished) {

                    if(OFF_SCREEN && seconds_screenon != 0 && seconds_screenoff != 0) {

                        actual_diff = cal_diff(seconds_screenon, seconds_screenoff);
                        if(actual_diff <= 1000) {
                            sent_msg = true;

                            if(sent_msg) {
                                seconds_screenon =0; seconds_screenoff=0;
                                sent_msg = false;
                            }

                        } else {
                            seconds_screenon =0; seconds_screenoff=0;
                        }

                    }

                }

                @Override
                public void onFinish() {
                    seconds_screenon =0;
                }
            }.start();

        }

        // The Handler uses the looper of the thread running onReceive, and each broadcast, on or
        // off, queues its own reset.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Example: an on event at 0 ms sets etape1 and an off event at 1500 ms sets
                // etape2, so the alert is sent; with the off event at 2500 ms, the reset queued at
                // 0 ms has already cleared etape1 and nothing is sent.
                if (etape1) {
                    etape1 = false;
                    etape2 = false;
                }
            }
        }, 2000);

        // screen went on and then off again before the 2 s reset
        if(etape1 && etape2){
            context.sendBroadcast(new Intent("POWER_ALERT"));
        }
    }

    /**
     * Returns the absolute gap, so the argument order does not matter. It also overwrites the
     * static difference field.
     */
    private  long  cal_diff(long value1, long value2) {
        if(value1 >= value2) {
            difference = value1 - value2;
        } else {
            difference = value2 - value1;
        }
        return difference;
    }}
