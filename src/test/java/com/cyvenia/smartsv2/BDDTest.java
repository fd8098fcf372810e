package com.cyvenia.smartsv2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data store over MySQLiteHelper.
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
    public void lesSmsEtLesMessagesPrennentLIdentifiantLibreSuivant() {
        BDD bdd = Essais.bdd();
        bdd.insertSMS(new SmsAttente(9, "+331", "un", "d", 3, false));
        bdd.insertSMS(new SmsAttente(9, "+332", "deux", "d", 3, false));
        assertEquals(2, bdd.countSMS());
        assertEquals("deux", bdd.getSMS(1).getMessage());
        assertNull(bdd.getSMS(2));

        // a row removed, the next one still gets a free ID
        bdd.removeSMSWithID(0);
        assertTrue(bdd.insertSMS(new SmsAttente(9, "+333", "trois", "d", 3, false)) >= 0);
        assertEquals("trois", bdd.getSMS(2).getMessage());
        Message message = new Message();
        message.setContenu("un");
        bdd.insertMessage(message);
        bdd.insertMessage(message);
        bdd.removeMessageWithID(0);
        message.setContenu("trois");
        assertTrue(bdd.insertMessage(message) >= 0);
        assertEquals("trois", bdd.getMessage(2).getContenu());
    }

    @Test
    public void leRepertoireRecreeGardeToutesSesColonnes() {
        BDD bdd = Essais.bdd();
        bdd.deleteRepertoire();
        bdd.insertRepertoire(new Repertoire("+331", "", "", "", "", "", "", "", "", "", "", "+339", "+338", "+337", "1", "", "", "", ""));
        assertEquals("+337", bdd.getRepertoire().getNumeroRequete());
        assertEquals("1", bdd.getRepertoire().getAcSMS1());
    }

    private static List<String> colonnes(SQLiteDatabase db, String table) {
        List<String> colonnes = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                colonnes.add(c.getString(1));
            }
        }
        return colonnes;
    }

    @Test
    public void uneBaseEnVersion1PasseEn14() {
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(Essais.app().getDatabasePath("smarts.db"), null);
        v1.execSQL("CREATE TABLE PARAMETRE(ID INTEGER PRIMARY KEY AUTOINCREMENT, GPS_TEMPS_RAFR INTEGER NOT NULL, PERTE_RES_GSM INTEGER NOT NULL)");
        v1.execSQL("CREATE TABLE REPERTOIRE(ID INTEGER PRIMARY KEY AUTOINCREMENT, NUMEROSMS1 TEXT NOT NULL, NUMEROAPPEL TEXT NOT NULL)");
        v1.execSQL("CREATE TABLE ALARME_AM(ID INTEGER PRIMARY KEY AUTOINCREMENT, TEMPS INTEGER NOT NULL)");
        v1.execSQL("CREATE TABLE ALARME_PV(ID INTEGER PRIMARY KEY AUTOINCREMENT, TEMPS INTEGER NOT NULL)");
        v1.execSQL("CREATE TABLE IZSR(ID INTEGER PRIMARY KEY AUTOINCREMENT, DUREE INTEGER NOT NULL)");
        v1.setVersion(1);
        v1.close();

        SQLiteDatabase db = Essais.bdd().getBDD();
        assertEquals(14, db.getVersion());
        assertEquals(Arrays.asList("ID", "AIDEVOCALE", "AGRESSION", "BOUCLE", "VOLUME", "SAUVEGARDETEXTE",
                "NOTIFICATIONPERTE", "NOMCONFIG", "PAUSEAGRESSION", "PAUSEAPPEL"), colonnes(db, "PARAMETREB"));
        assertEquals(Arrays.asList("ID", "DUREE_REACTIVATION", "PREMIERE_SAISIE_MANUELLE", "DESACTIVATION_CHARGE",
                "DUREE_ARRET_GPS", "LOCALISATION_AGRESSION", "MASQUER_MODE", "INTERFACE_SMART_WATCH",
                "INTERFACE_SMART_WATCH_PLUS", "SON_SYSTEME"), colonnes(db, "PARAMETREC"));
        assertEquals(Arrays.asList("ID", "DUREE_APPEL", "SMS_CUMULER", "SMS_STOP"), colonnes(db, "APPEL_BOUCLE"));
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
