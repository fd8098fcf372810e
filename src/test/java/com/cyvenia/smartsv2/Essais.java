package com.cyvenia.smartsv2;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the configuration file of src/test/resources, a database filled the way a first
 * download fills it, the main looper's clock, and a real FTP server on 127.0.0.1.
 */
final class Essais {

    private Essais() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sounds get a length, since Robolectric's MediaPlayer refuses unknown files, and AsyncTasks
     * run on the calling thread, so that a click runs its task before the test goes on.
     */
    static void preparer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static String config() throws IOException {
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

    static BDD bdd() {
        BDD bdd = new BDD(app());
        bdd.open();
        return bdd;
    }

    static void avancer(long millisecondes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millisecondes));
    }

    /**
     * The next activity that the app started, after the main looper's pending work; the
     * permission request that MainActivity makes is passed over.
     */
    static Intent activiteSuivante() {
        avancer(100);
        Intent suivante;
        do {
            suivante = shadowOf(app()).getNextStartedActivity();
        } while (suivante != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(suivante.getAction()));
        return suivante;
    }

    /**
     * User PTI, home in a temporary folder; the ftp.* settings point the app at it.
     */
    static final class ServeurFtp implements AutoCloseable {

        final File racine;
        private final FtpServer serveur;

        ServeurFtp() throws Exception {
            racine = Files.createTempDirectory("ftp").toFile();
            FtpServerFactory fabrique = new FtpServerFactory();
            ListenerFactory ecoute = new ListenerFactory();
            ecoute.setServerAddress("127.0.0.1");
            ecoute.setPort(0);
            fabrique.addListener("default", ecoute.createListener());
            PropertiesUserManagerFactory utilisateurs = new PropertiesUserManagerFactory();
            utilisateurs.setPasswordEncryptor(new ClearTextPasswordEncryptor());
            fabrique.setUserManager(utilisateurs.createUserManager());
            BaseUser pti = new BaseUser();
            pti.setName("PTI");
            pti.setPassword("FTP_PASSWORD");
            pti.setHomeDirectory(racine.getPath());
            pti.setAuthorities(Collections.singletonList(new WritePermission()));
            fabrique.getUserManager().save(pti);
            serveur = fabrique.createServer();
            serveur.start();
            System.setProperty("ftp.interne", "127.0.0.1");
            System.setProperty("ftp.externe", "127.0.0.1");
            System.setProperty("ftp.port", String.valueOf(((DefaultFtpServer) serveur).getListener("default").getPort()));
        }

        void deposer(String id, String contenu) throws IOException {
            File dossier = new File(racine, id);
            dossier.mkdirs();
            Files.write(new File(dossier, "config.xml").toPath(), contenu.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public void close() {
            serveur.stop();
        }
    }
}
