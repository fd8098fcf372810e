/*
 * Declares an Android service whose only behavior is refusing binding, so clients can only start
 * it.
 */
package com.cyvenia.smartsv2.com.android.internal.telephony;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class ToastLoopService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null gives binding clients no interface to call.
        return null;
    }
}
