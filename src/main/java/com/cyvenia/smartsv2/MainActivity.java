/*
 * Start screen that opens the database helper, asks for runtime permissions and tries to store a
 * default licence. Depending on what is already stored, it may then forward the user to
 * MenuActivity or TelechargementActivity. Its button reads a device identifier, hands it to a
 * CreationDossier task, then stays disabled for four seconds. The helper opened in onCreate is
 * closed again in onDestroy.
 */
package com.cyvenia.smartsv2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {

    private String titre = "";
    private Button btnActiver;
    /**
     * Set on the first tap and cleared by the delayed runnable or the catch block, so taps in
     * between are ignored.
     */
    private boolean boutonAppuye = false;
    BDD bdd ;
    private String  idInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titre);

        setContentView(R.layout.main);

        //Les identifiants
        btnActiver = findViewById(R.id.btn_activer);

        //BDD
        bdd = new BDD(this);
        // Opened before any query in onCreate, and closed by onDestroy. The permission request
        // that follows does not wait for the user's answer, so the code below runs before any
        // grant.
        bdd.open();

        //Initialisation de permission
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.SEND_SMS,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE
                        ,Manifest.permission.PROCESS_OUTGOING_CALLS
                        ,Manifest.permission.ANSWER_PHONE_CALLS
                },
                23);

        /* Insertion de la licence */
        try{
            // Any exception from the insert is swallowed, so startup continues whether or not a
            // row was added.
            Licence licenceAInserer = new Licence(0,false,"","");
            bdd.insertLicence(licenceAInserer);
        }
        catch (Exception e){
        }

        System.out.println("dans le menu");
        try {
            // Any exception in this block, including one from getParametre, sends control to the
            // catch branch. When type is non-null, MenuActivity is started but this activity is
            // not finished, so it stays behind in the back stack.
            AlarmeVolontaire alarmeVolontaire = bdd.getAlarmeVolontaire();
            if(alarmeVolontaire.getType()!=null){
                System.out.println("insertion de la licence imcomplete");
                Intent i = new Intent(MainActivity.this, MenuActivity.class);
                startActivity(i);
            }
            System.out.println(bdd.getParametre().isManuelle_active());

        } catch (Exception e) {
            // Reached only when the reads above threw. This call is not guarded, so an exception
            // here leaves onCreate.
            Licence licenceTest = bdd.getLicence();
            if (licenceTest.isDossierExistant()) {
                Intent i = new Intent(MainActivity.this, TelechargementActivity.class);
                startActivity(i);
            }
        }

        btnActiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown on every tap, including those ignored by the guard below.
                Toast.makeText(getApplicationContext(), "Patience", Toast.LENGTH_LONG).show();


                if (boutonAppuye == false) {
                    boutonAppuye = true;
                    btnActiver.setEnabled(false);
                    try {


                        //appel asynchrone
                        /* Premier lancement sur telephone */
                        /* On récupère l'IMEI */
                        idInfo = getDeviceIMEI(MainActivity.this);

                        // If READ_PHONE_STATE has not yet been granted, idInfo holds the
                        // ANDROID_ID fallback rather than the telephony device id.
                        new CreationDossier(getApplicationContext(),idInfo).execute();

                        // The handler binds to the main looper, since click callbacks run there.
                        // The re-enable step therefore runs on the UI thread 4000 ms later.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("Empeche la reexecution immediate");
                                boutonAppuye = false;
                                btnActiver.setEnabled(true);
                            }
                        }, 4000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the guard and button are restored at once instead of after
                        // the delay.
                        boutonAppuye = false;
                        btnActiver.setEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bdd.close();
    }

    public static String getDeviceIMEI(Context context) {
        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            // Without the phone state permission the device id is refused, and the fallback below
            // is used.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceUniqueIdentifier = tm.getDeviceId();
            }
        }
        // An empty device id is treated the same as null.
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }
}
