package com.cyvenia.smartsv2;

import android.Manifest;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * config.xml of the device's folder fills every table, on a first download from
 * TelechargementActivity and on an update from MenuActivity, and the error paths of the download.
 */
@RunWith(RobolectricTestRunner.class)
public class TelechargementTest {

    private static final String IMEI = ActivationTest.IMEI;

    @Before
    public void telephone() {
        Essais.preparer();
        // The device id read with this permission names the device's folder on the server.
        shadowOf(Essais.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) Essais.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        // A licence row exists before the download. The download updates it to version "6" with
        // its folder found.
        Essais.bdd().insertLicence(new Licence(0, true, "", ""));
    }

    private static void telecharger() {
        Robolectric.buildActivity(TelechargementActivity.class).setup().get()
                .findViewById(R.id.btn_telecharger).performClick();
        // 100 ms lets the download and the table writes finish before reading.
        Essais.avancer(100);
    }

    private static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    private static String messageAffiche() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void unPremierTelechargementRemplitToutesLesTables() throws Exception {
        try (Essais.ServeurFtp serveur = new Essais.ServeurFtp()) {
            serveur.deposer(IMEI, Essais.config());
            telecharger();
        }
        BDD bdd = Essais.bdd();
        assertEquals("SOS", bdd.getAlarmeVolontaire().getType());
        assertEquals(30, bdd.getAlarmeAM().getTemps());
        assertTrue(bdd.getAlarmeAM().isActive());
        assertEquals(45, bdd.getAlarmePV().getAngle());
        assertEquals("+33611111111", bdd.getRepertoire().getNumeroSMS1());
        // An empty number in the configuration is stored as an empty string.
        assertEquals("", bdd.getRepertoire().getNumeroSMS3());
        assertEquals("+33677777777", bdd.getRepertoire().getAcSMS1());
        assertEquals("+33655555555", bdd.getRepertoire().getNumeroAppel());
        assertEquals(20, bdd.getParametre().getGps_temps_rafr());
        assertEquals(45, bdd.getParametre().getPerte_reseau_gsm());
        assertEquals(50f, bdd.getParametre().getPrecision_gps(), 0);
        assertEquals("SMS", bdd.getParametre().getProtocole());
        assertEquals(60, bdd.getParametreB().getVolume());
        assertEquals(40, bdd.getParametreC().getDureeArretGps());
        assertEquals("false", bdd.getParametreC().getInterfaceSmartWatch());
        assertEquals(12, bdd.getIZSR().getDuree());
        assertEquals(15, bdd.getIZSR().getDureePredefini3());
        assertTrue(bdd.getIZSR().isSaisie());
        assertEquals("AM", bdd.getMode().getMode());
        assertEquals("True", bdd.getMode().getObligatoire());
        assertEquals(0, bdd.getAppelBoucle().getDureeAppel());
        assertEquals("31/12/2027", bdd.getFDate().getFDateFin());
        assertEquals("#FF0000", bdd.getApparence().getCouleur());
        assertEquals(30, bdd.getAlarmeBluetooth().getDureeRecherchePrealarme());
        assertEquals(2, bdd.countWifi());
        assertEquals("Bureau", bdd.getWifi(1).getNomZone());
        assertEquals("aa:bb:cc:dd:ee:02", bdd.getWifi(1).getAdresseMac());
        assertEquals("Chaufferie", bdd.getNFC(0).getNomZone());
        assertEquals(2, bdd.countSaisie());
        assertEquals("Quai", bdd.getSaisie(1).getNomZone());
        // the initial location, which the location loop reads
        assertEquals("aucune localisation enregistrée !", bdd.getLocalisation().getDate());
        assertEquals("6", bdd.getLicence().getVersion());
        assertTrue(bdd.getLicence().isDossierExistant());

        // Both SMS texts keep two spaces before the colon.
        assertEquals("+33600000000", sms().getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Licence configurée  : " + IMEI, sms().getLastSentTextMessageParams().getText());
        // A first download opens the menu. An update from the menu opens nothing, as checked at
        // the end of the update test.
        assertEquals(MenuActivity.class.getName(), Essais.activiteSuivante().getComponent().getClassName());
    }

    @Test
    public void uneMiseAJourDepuisLeMenuRemplaceLesValeursSansAjouterDeLignes() throws Exception {
        Essais.installer(Essais.config());
        Essais.activiteSuivante();
        try (Essais.ServeurFtp serveur = new Essais.ServeurFtp()) {
            // The update changes a number and the volume and drops one Wi-Fi zone, so 2 zones
            // become 1.
            serveur.deposer(IMEI, Essais.config().replace("+33611111111", "+33699999999")
                    .replace("<volume>60</volume>", "<volume>80</volume>")
                    .replace("<w nom-zone=\"Bureau\" adresse-mac=\"aa:bb:cc:dd:ee:02\" />", ""));
            ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
            menu.get().findViewById(R.id.btn_mise_a_jour).performClick();
            Essais.avancer(100);
            menu.destroy();
        }
        BDD bdd = Essais.bdd();
        assertEquals("+33699999999", bdd.getRepertoire().getNumeroSMS1());
        assertEquals(80, bdd.getParametreB().getVolume());
        assertEquals(1, bdd.countWifi());
        // REPERTOIRE still has one row: an update replaces values and does not add rows.
        try (android.database.Cursor lignes = bdd.getBDD().rawQuery("SELECT COUNT(*) FROM REPERTOIRE", null)) {
            lignes.moveToFirst();
            assertEquals(1, lignes.getInt(0));
        }
        assertEquals("Configuration modifiée  : " + IMEI, sms().getLastSentTextMessageParams().getText());
        assertNull(Essais.activiteSuivante());
    }

    @Test
    public void lesErreursDeTelechargementSontAffichees() throws Exception {
        try (Essais.ServeurFtp serveur = new Essais.ServeurFtp()) {
            // no config.xml in the folder
            telecharger();
            assertEquals("Contacter le fournisseur pour obtenir la configuration personnalisée ou un essai gratuit", messageAffiche());

            // a file that is not the configuration
            serveur.deposer(IMEI, "<configuration><alarme-volontaire>");
            ShadowAlertDialog.reset();
            telecharger();
            assertEquals("Contacter le fournisseur pour obtenir la configuration personnalisée ou un essai gratuit", messageAffiche());
            assertNull(Essais.bdd().getAlarmeVolontaire());

            // the first address down: the second one serves the file
            serveur.deposer(IMEI, Essais.config());
            System.setProperty("ftp.interne", "127.0.0.2");
            ShadowAlertDialog.reset();
            telecharger();
            // No dialog means the download from the second address succeeded.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("SOS", Essais.bdd().getAlarmeVolontaire().getType());
        }
        // no server at either address
        Essais.sansServeur();
        telecharger();
        assertEquals("Erreur de connexion : vérifier la connexion Wifi/Data", messageAffiche());
    }
}
