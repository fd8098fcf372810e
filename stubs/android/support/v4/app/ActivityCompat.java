// Stand-in for the support library's ActivityCompat: the r7 jar's older class has neither
// requestPermissions nor checkSelfPermission. Both hand on to the framework (API 23 and up).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No pre-23 fallback, unlike the library.
        activity.requestPermissions(permissions, requestCode);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
