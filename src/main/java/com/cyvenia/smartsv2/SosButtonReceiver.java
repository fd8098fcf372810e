/*
 * Turns two key-up broadcasts, SOS_KEY_UP and android.intent.action.SOS_BUTTON, into an APP_ALERT
 * broadcast, and logs every action it receives.
 */
package com.cyvenia.smartsv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SosButtonReceiver extends BroadcastReceiver {

  public static final String INTENT_ACTION_SOS_KEY_DOWN = "com.sonim.intent.action.SOS_KEY_DOWN";
  public static final String INTENT_ACTION_SOS_KEY_UP = "com.sonim.intent.action.SOS_KEY_UP";
  public static final String INTENT_ACTION_PTT_KEY_DOWN = "android.intent.action.PTT.down";
  public static final String INTENT_ACTION_SOS_BUTTON_KEY_UP = "android.intent.action.SOS_BUTTON";

  private static Context mCtx = null;

  @Override
  public void onReceive(Context context, Intent intent) {
    mCtx = context;
    String action = intent.getAction();
    Log.v("REDKEYAPP", "Key action received  :" + action);

    // action is checked for null before equals, since a broadcast may carry no action.
    if( action != null && action.equals(INTENT_ACTION_SOS_BUTTON_KEY_UP) ){
      System.out.println("bouton sos pressed");
      // The APP_ALERT intent names no package or component, so any receiver registered for that
      // action can get it.
      context.sendBroadcast(new Intent("APP_ALERT"));
    }

    if( action != null && action.equals(INTENT_ACTION_SOS_KEY_UP) ){
      context.sendBroadcast(new Intent("APP_ALERT"));
    }

  }

}
