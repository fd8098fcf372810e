package com.cyvenia.smartsv2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 20: the data store over MySQLiteHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class BDDTest {

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> tables = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        return tables;
    }

    @Test
    public void uneBaseNeuveATouteSesTablesEtRelitLaLigneZero() {
        BDD bdd = Essais.bdd();
        assertTrue(tables(bdd.getBDD()).containsAll(Arrays.asList("LOCALISATION", "ALARME_VOLONTAIRE", "ALARME_PV",
                "ALARME_AM", "REPERTOIRE", "PARAMETRE", "WIFI", "NFC", "LICENCE", "MODE", "IZSR", "SMS_ATTENTE",
                "APPARENCE", "PARAMETREB", "SAISIE", "FDATE", "PARAMETREC", "ALARME_BLUETOOTH", "APPEL_BOUCLE", "MESSAGE")));

        assertNull(bdd.getParametre());
        bdd.insertParametre(new Parametre(0, 30, 45, true, false, true, 25.5f, true, "SMS"));
        Parametre relu = bdd.getParametre();
        assertEquals(30, relu.getGps_temps_rafr());
        assertEquals(45, relu.getPerte_reseau_gsm());
        assertTrue(relu.isManuelle_active());
        assertFalse(relu.isRedemarrage_flash());
        assertEquals(25.5f, relu.getPrecision_gps(), 0);
        assertEquals("SMS", relu.getProtocole());

        // a second row at ID 0 is refused, and an update changes the one row
        assertEquals(-1, bdd.insertParametre(new Parametre(0, 1, 1, false, false, false, 1, false, "")));
        bdd.updateManuelle(new Parametre(0, 0, 0, false, false, false, 0, false, ""));
        assertFalse(bdd.getParametre().isManuelle_active());
        assertEquals(30, bdd.getParametre().getGps_temps_rafr());
    }

    @Test
    public void lesIdentifiantsDesSmsSuiventLeNombreDeLignes() {
        BDD bdd = Essais.bdd();
        bdd.insertSMS(new SmsAttente(9, "+331", "un", "d", 3, false));
        bdd.insertSMS(new SmsAttente(9, "+332", "deux", "d", 3, false));
        assertEquals(2, bdd.countSMS());
        assertEquals("deux", bdd.getSMS(1).getMessage());
        assertNull(bdd.getSMS(2));
    }

    @Test
    public void uneBaseEnVersion11PasseEn14EnGardantSesLignes() {
        // a version 11 file: the tables that version had, without the columns that came later
        SQLiteDatabase v11 = SQLiteDatabase.openOrCreateDatabase(Essais.app().getDatabasePath("smarts.db"), null);
        v11.execSQL("CREATE TABLE ALARME_VOLONTAIRE(ID INTEGER PRIMARY KEY AUTOINCREMENT, ACTIVE BOOLEAN NOT NULL DEFAULT 0, TYPE TEXT NOT NULL, DUREE_PA INTEGER NOT NULL)");
        v11.execSQL("CREATE TABLE ALARME_AM(ID INTEGER PRIMARY KEY AUTOINCREMENT, ACTIVE BOOLEAN NOT NULL DEFAULT 0, TYPE TEXT NOT NULL, DUREE_PA INTEGER NOT NULL, TEMPS INTEGER NOT NULL)");
        v11.execSQL("CREATE TABLE ALARME_PV(ID INTEGER PRIMARY KEY AUTOINCREMENT, ACTIVE BOOLEAN NOT NULL DEFAULT 0, TYPE TEXT NOT NULL, DUREE_PA INTEGER NOT NULL, ANGLE INTEGER NOT NULL, TEMPS INTEGER NOT NULL)");
        v11.execSQL("CREATE TABLE IZSR(ID INTEGER PRIMARY KEY AUTOINCREMENT, ACTIVE BOOLEAN NOT NULL DEFAULT 0, DUREE INTEGER NOT NULL, TYPE TEXT NOT NULL, DUREE_PA INTEGER NOT NULL, MODE BOOLEAN NOT NULL DEFAULT 0, COMPTEUR BOOLEAN NOT NULL DEFAULT 0)");
        v11.execSQL("CREATE TABLE APPEL_BOUCLE(ID INTEGER PRIMARY KEY AUTOINCREMENT, DUREE_APPEL INTEGER, SMS_CUMULER BOOLEAN NOT NULL DEFAULT 0)");
        v11.execSQL("CREATE TABLE PARAMETREC(ID INTEGER PRIMARY KEY AUTOINCREMENT, DUREE_REACTIVATION INTEGER, PREMIERE_SAISIE_MANUELLE BOOLEAN NOT NULL DEFAULT 0, DESACTIVATION_CHARGE BOOLEAN NOT NULL DEFAULT 0, DUREE_ARRET_GPS INTEGER, LOCALISATION_AGRESSION TEXT, MASQUER_MODE BOOLEAN NOT NULL DEFAULT 0, INTERFACE_SMART_WATCH TEXT, INTERFACE_SMART_WATCH_PLUS BOOLEAN NOT NULL DEFAULT 0)");
        v11.execSQL("INSERT INTO ALARME_AM VALUES (0, 1, 'AM', 20, 30)");
        v11.execSQL("INSERT INTO IZSR VALUES (0, 1, 12, 'IZSR', 2, 0, 0)");
        v11.execSQL("INSERT INTO APPEL_BOUCLE VALUES (0, 25, 1)");
        v11.setVersion(11);
        v11.close();

        BDD bdd = Essais.bdd();
        AlarmeAM am = bdd.getAlarmeAM();
        assertEquals(30, am.getTemps());
        assertFalse(am.isAnnule());
        IZSR izsr = bdd.getIZSR();
        assertEquals(12, izsr.getDuree());
        assertFalse(izsr.isChoix());
        AppelBoucle appelBoucle = bdd.getAppelBoucle();
        assertEquals(25, appelBoucle.getDureeAppel());
        assertTrue(appelBoucle.isSmsCumuler());
        assertFalse(appelBoucle.isStopSMS());
        assertTrue(tables(bdd.getBDD()).contains("MESSAGE"));
        assertEquals(14, bdd.getBDD().getVersion());
    }
}
