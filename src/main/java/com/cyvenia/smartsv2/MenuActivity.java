package com.cyvenia.smartsv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Screen of a configured phone. It starts the watching services, registers the screen receivers,
 * and acts on every broadcast that the services and receivers send: alerts by SMS and calls,
 * location requests, listen-in calls, IZSR restarts, sound, and the status text.
 */
public class MenuActivity extends AppCompatActivity {

    /**
     * Sent by the services through LocalBroadcastManager.
     */
    private static final String[] ACTIONS_LOCALES = {"position_find", "position_fail", "alarmemouvement",
            "fincompteuragression", "appelernumero", "raccrochernumero", "redemarrageappelboucle",
            "izsrcompteur", "fincompteurizsr", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
            "12", "13", "14", "15"};
    /**
     * Sent by the receivers and ObligatoireSonoreService with Context.sendBroadcast.
     */
    private static final String[] ACTIONS_GLOBALES = {"APP_ALERT", "POWER_ALERT", "DEMANDE_LOCALISATION",
            "ECOUTE", "RESET_IZSR", "AV_SON", "FOREGROUND", "PTI_OBLI_GPS_OFF"};

    BDD bdd;
    private TextView txtEtat;
    private final PowerReceiver powerReceiver = new PowerReceiver();
    private final ForegroundSmartWatchReceiver smartWatchReceiver = new ForegroundSmartWatchReceiver();

    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            agir(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        txtEtat = findViewById(R.id.txt_etat);

        bdd = new BDD(this);
        bdd.open();
        new Fonctions(getApplicationContext());

        for (Class<?> service : new Class<?>[]{GpsLoopService.class, GSMService.class, ObligatoireSonoreService.class,
                SoundService.class, RenvoiSmsService.class, RenvoiMessageAttenteService.class, WaitService.class,
                RedemarrageService.class}) {
            startService(new Intent(this, service));
        }
        if (bdd.getAlarmeAM().isActive()) {
            startService(new Intent(this, AbsenceMouvementService.class));
        }

        IntentFilter ecran = new IntentFilter(Intent.ACTION_SCREEN_ON);
        ecran.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(powerReceiver, ecran);
        registerReceiver(smartWatchReceiver, ecran);

        IntentFilter locales = new IntentFilter();
        for (String action : ACTIONS_LOCALES) {
            locales.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, locales);
        IntentFilter globales = new IntentFilter();
        for (String action : ACTIONS_GLOBALES) {
            globales.addAction(action);
        }
        registerReceiver(mMessageReceiver, globales);

        findViewById(R.id.btn_sos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alerte("Alerte SOS");
            }
        });
        findViewById(R.id.btn_agression).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(MenuActivity.this, AgressionService.class));
            }
        });
        findViewById(R.id.btn_izsr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                demarrerIZSR();
            }
        });
        findViewById(R.id.btn_mise_a_jour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RechercheFichier(MainActivity.getDeviceIMEI(MenuActivity.this), MenuActivity.this, "Update").execute();
            }
        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(powerReceiver);
        unregisterReceiver(smartWatchReceiver);
        super.onDestroy();
    }

    void agir(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "APP_ALERT":
                alerte("Alerte SOS");
                break;
            case "POWER_ALERT":
                alerte("Alerte bouton marche/arrêt");
                break;
            case "alarmemouvement":
                alerte("Alerte absence de mouvement");
                break;
            case "fincompteuragression":
                alerte("Alerte agression");
                break;
            case "fincompteurizsr":
                alerte("Alerte fin de temporisation IZSR");
                break;
            case "DEMANDE_LOCALISATION":
                envoyerSms(intent.getStringExtra("numero"), localisation());
                break;
            case "ECOUTE":
            case "appelernumero":
                appeler(intent.getStringExtra("numero"));
                break;
            case "raccrochernumero":
                raccrocher();
                break;
            case "redemarrageappelboucle":
                startService(new Intent(this, AppelBoucleService.class));
                break;
            case "RESET_IZSR":
                stopService(new Intent(this, IZSRService.class));
                demarrerIZSR();
                break;
            case "AV_SON":
                Fonctions.sonOn();
                break;
            case "FOREGROUND":
                startActivity(new Intent(this, MenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                break;
            case "position_find":
                txtEtat.setText("Position trouvée");
                break;
            case "position_fail":
                txtEtat.setText("Position non trouvée");
                break;
            case "izsrcompteur":
                txtEtat.setText("IZSR : " + intent.getStringExtra("valeur") + " min");
                break;
            case "PTI_OBLI_GPS_OFF":
                txtEtat.setText("PTI : nécessite GPS");
                break;
            default:
                // "15" to "1": minutes left in the aggression countdown
                txtEtat.setText("Agression : " + action + " min");
                break;
        }
    }

    /**
     * The reason and the stored location go by SMS to each alert number, unless the call cascade
     * replaces the SMS (dureeAppel above 0 without smsCumuler); with dureeAppel above 0 the
     * cascade starts.
     */
    private void alerte(String raison) {
        AppelBoucle appelBoucle = bdd.getAppelBoucle();
        boolean cascade = appelBoucle != null && appelBoucle.getDureeAppel() > 0;
        if (!cascade || appelBoucle.isSmsCumuler()) {
            Repertoire rep = bdd.getRepertoire();
            for (String numero : new String[]{rep.getNumeroSMS1(), rep.getNumeroSMS2(), rep.getNumeroSMS3(),
                    rep.getNumeroSMS4(), rep.getNumeroSMS5()}) {
                if (numero != null && !numero.isEmpty()) {
                    mettreEnAttente(numero, raison + " - " + localisation());
                }
            }
            // one start for the whole alert: each start sends every unsent SMS of the queue
            startService(new Intent(this, RenvoiSmsService.class));
        }
        if (cascade) {
            startService(new Intent(this, AppelBoucleService.class));
        }
    }

    private String localisation() {
        Localisation l = bdd.getLocalisation();
        return "Localisation du " + l.getDate() + " : " + l.getLatitude() + ", " + l.getLongitude() + " " + l.getNomZone();
    }

    /**
     * Queued with 3 attempts; RenvoiSmsService sends it at once and retries every 30 s.
     */
    private void envoyerSms(String numero, String message) {
        mettreEnAttente(numero, message);
        startService(new Intent(this, RenvoiSmsService.class));
    }

    private void mettreEnAttente(String numero, String message) {
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        bdd.insertSMS(new SmsAttente(0, numero, message, date, 3, false));
    }

    private void demarrerIZSR() {
        Intent izsr = new Intent(this, IZSRService.class);
        izsr.putExtra("temps", bdd.getIZSR().getDuree());
        startService(izsr);
    }

    private void appeler(String numero) {
        try {
            Intent appel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numero));
            appel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(appel);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void raccrocher() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                ((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).endCall();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
