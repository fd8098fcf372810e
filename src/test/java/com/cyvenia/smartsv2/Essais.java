package com.cyvenia.smartsv2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.GsmAlphabet;
import com.android.internal.telephony.ISms;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the configuration file of src/test/resources, a database filled the way a first
 * download fills it, the main looper's clock, and a real FTP server on 127.0.0.1.
 */
final class Essais {

    /**
     * Only static helpers; no instances.
     */
    private Essais() {
    }

    static Application app() {
        // Robolectric gives each test a new application, so everything registered on it lasts one
        // test.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sounds get a length, since Robolectric's MediaPlayer refuses unknown files, and AsyncTasks
     * run on the calling thread, so that a click runs its task before the test goes on.
     */
    static void preparer() {
        // Every source reports 60 s, whatever the file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the framework keeps one default SmsManager, and so one record of what it sent
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        // SmsManager.divideMessage asks the phone's SMS service, which Robolectric does not have
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
    }

    static String config() throws IOException {
        // getResourceAsStream gives null when the resource is absent, and readAllBytes then throws
        // NullPointerException.
        try (InputStream in = Essais.class.getResourceAsStream("/config.xml")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Fills every table through RechercheFichier.setData, as a first download does.
     */
    static void installer(String xml) {
        RechercheFichier recherche = new RechercheFichier("essai", app(), "Installation");
        recherche.bdd = bdd();
        recherche.setData(xml);
    }

    /**
     * Each call opens a new connection on the application's database. None is closed here.
     */
    static BDD bdd() {
        BDD bdd = new BDD(app());
        bdd.open();
        return bdd;
    }

    static void avancer(long millisecondes) {
        // idleFor moves the clock forward and runs every message due inside the window. Later
        // messages stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millisecondes));
    }

    /**
     * Runs the main looper for the given number of 100 ms steps and counts, per number, the SMS
     * sent meanwhile; the SmsManager keeps only its last send, so it is read at each step.
     */
    static void compterEnvois(int pas, Map<String, Integer> envois) {
        ShadowSmsManager radio = shadowOf(SmsManager.getDefault());
        // Two sends inside one 100 ms step count as one, since only the last is kept.
        for (int i = 0; i < pas; i++) {
            avancer(100);
            if (radio.getLastSentMultipartTextMessageParams() != null) {
                envois.merge(radio.getLastSentMultipartTextMessageParams().getDestinationAddress(), 1, Integer::sum);
                radio.clearLastSentMultipartTextMessageParams();
            }
        }
    }

    /**
     * How many messages wait on the main thread's queue.
     */
    static int enAttente() {
        // Delayed messages are counted too, not only those already due.
        return Shadow.<ShadowPausedMessageQueue>extract(Looper.getMainLooper().getQueue()).internalGetSize();
    }

    /**
     * The next activity that the app started, after the main looper's pending work; the
     * permission request that MainActivity makes is passed over.
     */
    static Intent activiteSuivante() {
        // The 100 ms lets posted work start its activity first.
        avancer(100);
        Intent suivante;
        // This gives null once no activity other than a permission request is left.
        do {
            suivante = shadowOf(app()).getNextStartedActivity();
        } while (suivante != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(suivante.getAction()));
        return suivante;
    }

    static void operateur(String operateur) {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator(operateur);
    }

    /**
     * Points the ftp.port setting at a port where nothing listens.
     */
    static void sansServeur() throws IOException {
        // Port 0 makes the system pick a free port. The socket closes on leaving, so nothing
        // listens there afterwards.
        try (ServerSocket libre = new ServerSocket(0)) {
            System.setProperty("ftp.port", String.valueOf(libre.getLocalPort()));
        }
    }

    /**
     * Records the broadcasts of the given actions, sent through LocalBroadcastManager (locale) or
     * Context.sendBroadcast (globale).
     */
    static final class Ecoute extends BroadcastReceiver {

        /**
         * Kept in the order received.
         */
        final List<Intent> recus = new ArrayList<>();

        private static IntentFilter filtre(String... actions) {
            IntentFilter filtre = new IntentFilter();
            for (String action : actions) {
                filtre.addAction(action);
            }
            return filtre;
        }

        static Ecoute locale(String... actions) {
            Ecoute ecoute = new Ecoute();
            // A local receiver sees only LocalBroadcastManager sends, never Context.sendBroadcast
            // ones.
            LocalBroadcastManager.getInstance(app()).registerReceiver(ecoute, filtre(actions));
            return ecoute;
        }

        static Ecoute globale(String... actions) {
            Ecoute ecoute = new Ecoute();
            // No receiver is unregistered; each lasts until the test's application goes.
            app().registerReceiver(ecoute, filtre(actions));
            return ecoute;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            recus.add(intent);
        }

        List<String> actions() {
            List<String> actions = new ArrayList<>();
            for (Intent intent : recus) {
                actions.add(intent.getAction());
            }
            return actions;
        }
    }

    /**
     * An SMS_RECEIVED broadcast as the radio makes it: one GSM SMS-DELIVER PDU from an
     * international number, in the 7-bit alphabet.
     */
    static Intent smsRecu(String de, String texte) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // This drops the leading "+", so `de` must start with it and hold only digits.
        String chiffres = de.substring(1);
        // The address length counts digits, not bytes.
        pdu.write(chiffres.length());
        pdu.write(0x91);
        // Digits go in pairs with swapped nibbles, and an odd count is padded with F: "33611"
        // gives 0x33, 0x16, 0xF1.
        for (int i = 0; i < chiffres.length(); i += 2) {
            int haut = i + 1 < chiffres.length() ? chiffres.charAt(i + 1) - '0' : 0xF;
            pdu.write(haut << 4 | chiffres.charAt(i) - '0');
        }
        pdu.write(0x00); // protocol
        pdu.write(0x00); // 7-bit alphabet
        pdu.write(new byte[]{0x62, 0x21, 0x21, 0x21, 0x00, 0x00, 0x00});
        // Characters outside the GSM 7-bit alphabet make this throw.
        pdu.write(GsmAlphabet.stringToGsm7BitPacked(texte));
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        // "3gpp" makes the framework read the PDU as GSM.
        intent.putExtra("format", "3gpp");
        return intent;
    }

    /**
     * User PTI, home in a temporary folder; the ftp.* settings point the app at it.
     */
    static final class ServeurFtp implements AutoCloseable {

        final File racine;
        private final FtpServer serveur;

        ServeurFtp() throws Exception {
            // Each server gets its own new temporary folder.
            racine = Files.createTempDirectory("ftp").toFile();
            FtpServerFactory fabrique = new FtpServerFactory();
            ListenerFactory ecoute = new ListenerFactory();
            ecoute.setServerAddress("127.0.0.1");
            // Port 0 takes a free port. The real one is read back after start, once bound.
            ecoute.setPort(0);
            fabrique.addListener("default", ecoute.createListener());
            PropertiesUserManagerFactory utilisateurs = new PropertiesUserManagerFactory();
            // Passwords are stored and compared as given.
            utilisateurs.setPasswordEncryptor(new ClearTextPasswordEncryptor());
            fabrique.setUserManager(utilisateurs.createUserManager());
            BaseUser pti = new BaseUser();
            pti.setName("PTI");
            pti.setPassword("FTP_PASSWORD");
            pti.setHomeDirectory(racine.getPath());
            // Without WritePermission the login works but uploads are refused.
            pti.setAuthorities(Collections.singletonList(new WritePermission()));
            fabrique.getUserManager().save(pti);
            serveur = fabrique.createServer();
            serveur.start();
            System.setProperty("ftp.interne", "127.0.0.1");
            System.setProperty("ftp.externe", "127.0.0.1");
            // These are set only after start, since the port is known only once the listener has
            // bound.
            System.setProperty("ftp.port", String.valueOf(((DefaultFtpServer) serveur).getListener("default").getPort()));
        }

        void deposer(String id, String contenu) throws IOException {
            File dossier = new File(racine, id);
            dossier.mkdirs();
            // The file goes in racine/id/config.xml. mkdirs leaves an existing folder as it is.
            Files.write(new File(dossier, "config.xml").toPath(), contenu.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public void close() {
            // This stops the server; the temporary folder stays on disk.
            serveur.stop();
        }
    }
}
