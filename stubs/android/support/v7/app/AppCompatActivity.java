// Stand-in for the support library's AppCompatActivity, which no registry that this build reaches
// serves: a plain framework Activity, which is all that the app's screens use of it.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the library, adds no AppCompat features.
 */
public class AppCompatActivity extends Activity {
}
