/*
 * Logs each telephony call-state change and records in the static wasRinging flag whether the
 * phone has rung or gone off-hook since it was last idle.
 */
package com.cyvenia.smartsv2;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStateChangeListener extends PhoneStateListener {

    /**
     * Static, so its value is shared by every listener instance and can be read without a
     * reference to one; IDLE resets it and both other states set it.
     */
    public static  boolean wasRinging=false;
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.i("", "IDLE");
                wasRinging=false;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.i("", "OFFHOOK");

                if(!wasRinging) {
                }
                wasRinging=true;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Log.i("", "RINGING");
                wasRinging=true;
                break;
        }
    }

    }
