package com.cyvenia.smartsv2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Activation: MainActivity, CreationDossier on the FTP server, and where later launches go. The first
 * test is also the README's start: the app as Android runs it, from the launcher to the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    static final String IMEI = "356938035643809";

    @Before
    public void telephone() {
        Essais.preparer();
        shadowOf(Essais.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) Essais.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
    }

    @Test
    public void duLanceurAuMenuParActiverEtTelecharger() throws Exception {
        try (Essais.ServeurFtp serveur = new Essais.ServeurFtp()) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Licence licence = Essais.bdd().getLicence();
            assertNotNull(licence);
            assertFalse(licence.isDossierExistant());
            assertNull(Essais.activiteSuivante());

            main.findViewById(R.id.btn_activer).performClick();
            Essais.avancer(100);
            assertTrue(new File(serveur.racine, IMEI).isDirectory());
            assertTrue(Essais.bdd().getLicence().isDossierExistant());
            Intent telechargement = Essais.activiteSuivante();
            assertEquals(TelechargementActivity.class.getName(), telechargement.getComponent().getClassName());

            // the supplier puts the configuration in the new folder
            serveur.deposer(IMEI, Essais.config());
            Robolectric.buildActivity(TelechargementActivity.class, telechargement).setup().get()
                    .findViewById(R.id.btn_telecharger).performClick();
            assertEquals(MenuActivity.class.getName(), Essais.activiteSuivante().getComponent().getClassName());
            Robolectric.buildActivity(MenuActivity.class).setup().destroy();
        }
    }

    @Test
    public void sansLaPermissionDuTelephoneLIdentifiantAndroidNommeLeDossier() throws Exception {
        shadowOf(Essais.app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(Essais.app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        try (Essais.ServeurFtp serveur = new Essais.ServeurFtp()) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.btn_activer).performClick();
            Essais.avancer(100);
            assertTrue(new File(serveur.racine, "a1b2c3d4e5f60718").isDirectory());
            Essais.avancer(4000);
            assertTrue(main.findViewById(R.id.btn_activer).isEnabled());
        }
    }

    @Test
    public void unLancementSuivantVaAuTelechargementPuisAuMenu() throws Exception {
        BDD bdd = Essais.bdd();
        bdd.insertLicence(new Licence(0, true, "", ""));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(TelechargementActivity.class.getName(), Essais.activiteSuivante().getComponent().getClassName());

        Essais.installer(Essais.config());
        Essais.activiteSuivante(); // the menu that the download itself opens
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(MenuActivity.class.getName(), Essais.activiteSuivante().getComponent().getClassName());
    }

    @Test
    public void unDossierExistantCompteEtSansServeurLaLicenceResteCommeElleEtait() throws Exception {
        try (Essais.ServeurFtp serveur = new Essais.ServeurFtp()) {
            new File(serveur.racine, IMEI).mkdirs();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.btn_activer).performClick();
            Essais.avancer(100);
            assertTrue(Essais.bdd().getLicence().isDossierExistant());
        }
        Essais.bdd().updateLicence(0, new Licence(0, false, "", ""));
        Essais.sansServeur();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Essais.activiteSuivante();
        main.findViewById(R.id.btn_activer).performClick();
        Essais.avancer(100);
        assertEquals("Erreur de connexion : vérifier la connexion Wifi/Data", ShadowToast.getTextOfLatestToast());
        assertFalse(Essais.bdd().getLicence().isDossierExistant());
        assertNull(Essais.activiteSuivante());
    }
}
