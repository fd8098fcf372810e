/*
 * Forwards every broadcast it gets, whatever its action or extras, as a new APP_ALERT broadcast.
 */
package com.cyvenia.smartsv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SosReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    context.sendBroadcast(new Intent("APP_ALERT"));
  }
}
