/*
 * Defines and migrates the app's local SQLite schema through Android's SQLiteOpenHelper. Each
 * table's CREATE statement is held as a string constant, and onCreate runs all twenty of them when
 * the framework finds no database file. onUpgrade is called instead when the stored schema version
 * is lower than the version given to the constructor. It runs a chain of cumulative blocks keyed
 * on oldVersion, so an old install reaches the same tables as a fresh one step by step. Both paths
 * read the same constants, which is why a change to one constant can affect both paths.
 */
package com.cyvenia.smartsv2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

	// Table
    public static final String TABLE_PARAMETRE = "PARAMETRE";
    /**
     * The table names are concatenated into the ALTER and DROP statements in onUpgrade, so each
     * must equal the name written inside its CREATE string. SAISIE and FDATE have no name
     * constant.
     */
    public static final String TABLE_LOCALISATION = "LOCALISATION";
    public static final String TABLE_ALARME_VOLONTAIRE = "ALARME_VOLONTAIRE";
    public static final String TABLE_ALARME_PV = "ALARME_PV";
    public static final String TABLE_ALARME_AM = "ALARME_AM";
    public static final String TABLE_ALARME_BLUETOOTH = "ALARME_BLUETOOTH";
    public static final String TABLE_APPEL_BOUCLE = "APPEL_BOUCLE";
    public static final String TABLE_MESSAGE = "MESSAGE";
    public static final String TABLE_REPERTOIRE = "REPERTOIRE";
    public static final String TABLE_WIFI = "WIFI";
    public static final String TABLE_NFC = "NFC";
    public static final String TABLE_LICENCE = "LICENCE";
    public static final String TABLE_MODE = "MODE";
    public static final String TABLE_IZSR = "IZSR";
    public static final String TABLE_APPARENCE = "APPARENCE";
    public static final String TABLE_PARAMETREB = "PARAMETREB";
    public static final String TABLE_PARAMETREC = "PARAMETREC";
    public static final String TABLE_SMS_ATTENTE = "SMS_ATTENTE";
    /**
     * onUpgrade never alters LOCALISATION, so a column added to this statement reaches only fresh
     * installs unless a new upgrade block also adds it. DATE, LATITUDE and LONGITUDE are NOT NULL
     * with no default, so every insert must supply them.
     */
    private static final String DATABASE_CREATE_LOCALISATION = "CREATE TABLE LOCALISATION(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "DATE TEXT NOT NULL, " +
            "LATITUDE TEXT NOT NULL, " +
            "LONGITUDE TEXT NOT NULL," +
            "MANUELLE TEXT," +
            "ADRESSE_MAC TEXT," +
            "NOM_ZONE TEXT," +
            "PRECISION FLOAT," +
            "HISTORIQUE TEXT" +
            ");";
	
	/**
	 * PROTOCOLE is the only column onUpgrade adds to this table (in the version 2 block). Any
	 * other new column needs its own ALTER step.
	 */
	private static final String DATABASE_CREATE_PARAMETRE = "CREATE TABLE PARAMETRE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "GPS_TEMPS_RAFR INTEGER NOT NULL," +
            "PERTE_RES_GSM INTEGER NOT NULL," +
            "MANUELLE_ACTIVE BOOLEAN NOT NULL DEFAULT 0," +
            "REDEMARRAGE_FLASH BOOLEAN NOT NULL DEFAULT 0," +
            "REDEMARRAGE_SONORE BOOLEAN NOT NULL DEFAULT 0," +
            "PRECISION_GPS FLOAT NOT NULL," +
            "LOCK_ALERT BOOLEAN NOT NULL DEFAULT 0," +
            "PROTOCOLE TEXT" +
            ");";

    /**
     * Every upgrade block drops this table and rebuilds it from this constant. Its rows never
     * survive an upgrade, and it always ends with exactly these columns.
     */
    private static final String DATABASE_CREATE_ALARME_VOLONTAIRE = "CREATE TABLE ALARME_VOLONTAIRE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "ACTIVE BOOLEAN NOT NULL DEFAULT 0, " +
            "TYPE TEXT NOT NULL, " +
            "DUREE_PA INTEGER NOT NULL" +
            ");";
	
	/**
	 * ANNULE reaches upgraded installs through the version 13 block. Existing rows read 0 there
	 * because of its default.
	 */
	private static final String DATABASE_CREATE_ALARME_PV = "CREATE TABLE ALARME_PV(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "ACTIVE BOOLEAN NOT NULL DEFAULT 0, " +
            "TYPE TEXT NOT NULL, " +
            "DUREE_PA INTEGER NOT NULL, " +
            "ANGLE INTEGER NOT NULL, " +
            "TEMPS INTEGER NOT NULL, " +
            "ANNULE BOOLEAN NOT NULL DEFAULT 0" +
            ");";

    /**
     * Same as ALARME_PV without ANGLE. ANNULE is likewise added by the version 13 block.
     */
    private static final String DATABASE_CREATE_ALARME_AM = "CREATE TABLE ALARME_AM(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "ACTIVE BOOLEAN NOT NULL DEFAULT 0, " +
            "TYPE TEXT NOT NULL, " +
            "DUREE_PA INTEGER NOT NULL, " +
            "TEMPS INTEGER NOT NULL, " +
            "ANNULE BOOLEAN NOT NULL DEFAULT 0" +
            ");";

    /**
     * The version 8 block creates this table whole from this constant. A later change here would
     * reach installs that upgrade from version 7 or lower, but not installs already at 8 or above.
     */
    private static final String DATABASE_CREATE_ALARME_BLUETOOTH = "CREATE TABLE ALARME_BLUETOOTH(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "NOM TEXT, " +
            "DUREE_PA INTEGER," +
            "COMPTEUR_FAUTE INTEGER," +
            "DUREE_RECHERCHE_NORMAL INTEGER," +
            "DUREE_RECHERCHE_PREALARME INTEGER NOT NULL" +
            ");";

    /**
     * Fresh installs get all three columns at once. Upgraded installs get the first three from the
     * inline CREATE in the version 9 block and SMS_STOP from the version 12 block.
     */
    private static final String DATABASE_CREATE_APPEL_BOUCLE = "CREATE TABLE APPEL_BOUCLE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "DUREE_APPEL INTEGER, " +
            "SMS_CUMULER BOOLEAN NOT NULL DEFAULT 0, " +
            "SMS_STOP BOOLEAN NOT NULL DEFAULT 0" +
            ");";

    /**
     * Created from this constant by the version 14 block, so changes here reach only installs
     * below version 14 or fresh ones.
     */
    private static final String DATABASE_CREATE_MESSAGE = "CREATE TABLE MESSAGE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "CONTENU TEXT, " +
            "DATEENVOI TEXT" +
            ");";

	/**
	 * NUMEROSMS1 and NUMEROAPPEL are NOT NULL without a default, so inserts must provide both.
	 * NUMEROREQUETE and ACSMS1 to ACSMS5 come to upgraded installs through the version 2 block.
	 */
	private static final String DATABASE_CREATE_REPERTOIRE = "CREATE TABLE REPERTOIRE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "NUMEROSMS1 TEXT NOT NULL," +
            "NUMEROSMS2 TEXT," +
            "NUMEROSMS3 TEXT," +
            "NUMEROSMS4 TEXT,"+
            "NUMEROSMS5 TEXT,"+
            "PROFILSMS1 TEXT,"+
            "PROFILSMS2 TEXT,"+
            "PROFILSMS3 TEXT,"+
            "PROFILSMS4 TEXT,"+
            "PROFILSMS5 TEXT,"+
            "INTERVENTION TEXT,"+
            "NUMEROAPPEL TEXT NOT NULL,"+
            "NUMEROARRIVEE TEXT,"+
            "NUMEROREQUETE TEXT,"+
            "ACSMS1 TEXT, " +
            "ACSMS2 TEXT, " +
            "ACSMS3 TEXT, " +
            "ACSMS4 TEXT, " +
            "ACSMS5 TEXT" +
            ");";
	
	/**
	 * WIFI and NFC share the same two-column layout. Neither is touched by onUpgrade.
	 */
	private static final String DATABASE_CREATE_WIFI = "CREATE TABLE WIFI(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "ADRESSE_MAC TEXT," +
            "NOM_ZONE TEXT" +
            ");";

    private static final String DATABASE_CREATE_NFC = "CREATE TABLE NFC(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "ADRESSE_MAC TEXT," +
            "NOM_ZONE TEXT" +
            ");";

    /**
     * DOSSIER_EXISTANT defaults to 0, so an insert that gives only the two text columns still
     * satisfies NOT NULL.
     */
    private static final String DATABASE_CREATE_LICENCE = "CREATE TABLE LICENCE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "DATE_CONFIG TEXT," +
            "VERSION TEXT," +
            "DOSSIER_EXISTANT BOOLEAN NOT NULL DEFAULT 0" +
            ");";
    private static final String DATABASE_CREATE_MODE = "CREATE TABLE MODE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            " MODE TEXT, " +
            "OBLIGATOIRE TEXT, " +
            "PARDEFAUT TEXT" +
            ");";
    /**
     * CHOIX, the three DUREE_PREDEFINI columns and SAISIE reach upgraded installs through the
     * version 13 block. The other columns come only from this statement.
     */
    private static final String DATABASE_CREATE_IZSR = "CREATE TABLE IZSR(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "ACTIVE BOOLEAN NOT NULL DEFAULT 0, " +
            "DUREE INTEGER NOT NULL, " +
            "TYPE TEXT NOT NULL, " +
            "DUREE_PA INTEGER NOT NULL, " +
            "MODE BOOLEAN NOT NULL DEFAULT 0, " +
            "COMPTEUR BOOLEAN NOT NULL DEFAULT 0, " +
            "CHOIX BOOLEAN NOT NULL DEFAULT 0, " +
            "DUREE_PREDEFINI1 INTEGER NOT NULL, " +
            "DUREE_PREDEFINI2 INTEGER NOT NULL, " +
            "DUREE_PREDEFINI3 INTEGER NOT NULL, " +
            "SAISIE BOOLEAN NOT NULL DEFAULT 0" +
            ");";

    /**
     * The version 2 block runs this same constant. The version 2 to 14 upgrade path never alters
     * it, so a new column here also needs an ALTER block.
     */
    private static final String DATABASE_CREATE_SMS_ATTENTE = "CREATE TABLE SMS_ATTENTE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "DESTINATAIRE TEXT, " +
            "MESSAGE TEXT, " +
            "DATE TEXT, " +
            "TENTATIVE INTEGER, " +
            "SUCCES BOOLEAN NOT NULL DEFAULT 0" +
            ");";

    /**
     * Public, unlike most CREATE constants. The version 2 block runs it as is for upgrades from
     * version 1.
     */
    public static final String DATABASE_CREATE_APPARENCE = "CREATE TABLE APPARENCE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "COULEUR TEXT, " +
            "LOGO TEXT" +
            ");";

    /**
     * onCreate uses this full definition. The upgrade path rebuilds it in steps: AIDEVOCALE at
     * version 2, AGRESSION and BOUCLE at 3, VOLUME at 4, and the last five columns at 5. Upgraded
     * and fresh installs only agree if the two stay in step.
     */
    public static final String DATABASE_CREATE_PARAMETREB = "CREATE TABLE PARAMETREB(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "AIDEVOCALE BOOLEAN NOT NULL DEFAULT 0, " +
            "AGRESSION BOOLEAN NOT NULL DEFAULT 0, " +
            "BOUCLE BOOLEAN NOT NULL DEFAULT 0," +
            "VOLUME INTEGER," +
            "SAUVEGARDETEXTE BOOLEAN NOT NULL DEFAULT 0," +
            "NOTIFICATIONPERTE BOOLEAN NOT NULL DEFAULT 0," +
            "NOMCONFIG TEXT," +
            "PAUSEAGRESSION BOOLEAN NOT NULL DEFAULT 0," +
            "PAUSEAPPEL BOOLEAN NOT NULL DEFAULT 0" +
            ");";


    /**
     * Created by the version 5 block from this constant.
     */
    private static final String DATABASE_CREATE_SAISIE = "CREATE TABLE SAISIE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "NOM_ZONE TEXT" +
            ");";
    /**
     * Created by the version 6 block from this constant. FDATECHECK defaults to 0, so a row
     * inserted with only DATEFIN reads as unchecked.
     */
    private static final String DATABASE_CREATE_FDATE = "CREATE TABLE FDATE(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "DATEFIN TEXT, " +
            "FDATECHECK BOOLEAN NOT NULL DEFAULT 0" +
            ");";

    /**
     * On upgrade, the first three columns come from the inline CREATE in the version 7 block.
     * DUREE_ARRET_GPS, LOCALISATION_AGRESSION and MASQUER_MODE come at 10, the two
     * INTERFACE_SMART_WATCH columns at 11, and SON_SYSTEME at 12.
     */
    public static final String DATABASE_CREATE_PARAMETREC = "CREATE TABLE PARAMETREC(" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "DUREE_REACTIVATION INTEGER ," +
            "PREMIERE_SAISIE_MANUELLE BOOLEAN NOT NULL DEFAULT 0," +
            "DESACTIVATION_CHARGE BOOLEAN NOT NULL DEFAULT 0," +
            "DUREE_ARRET_GPS INTEGER, " +
            "LOCALISATION_AGRESSION TEXT, " +
            "MASQUER_MODE BOOLEAN NOT NULL DEFAULT 0," +
            "INTERFACE_SMART_WATCH TEXT," +
            "INTERFACE_SMART_WATCH_PLUS BOOLEAN NOT NULL DEFAULT 0," +
            "SON_SYSTEME BOOLEAN NOT NULL DEFAULT 0" +
            ");";
	// Default
	private static final String DATABASE_INSERT_PARAMETRE = "INSERT INTO PARAMETRE(GPS_TEMPS_RAFR, WIFI_TEMPS_RAFR, MANUELLE_ACTIVE) VALUES ('', '', '');";
	private static final String DATABASE_INSERT_REPERTOIRE = "INSERT INTO REPERTOIRE(NUMEROSMS1, NUMEROSMS2, NUMEROSMS3, NUMEROSMS4, NUMEROSMS5NUMEROAPPEL) VALUES ('','','','','','');";
	private static final String DATABASE_INSERT_WIFI = "INSERT INTO WIFI(ADRESSE_MAC, NOM_ZONE) VALUES ('', '');";
    private static final String DATABASE_INSERT_LOCALISATION = "INSERT INTO LOCALISATION(DATE, LATITUDE, LONGITUDE, MANUELLE, ADRESSE_MAC, NOM_ZONE) VALUES ('', '','', '', '', '');";
    private static final String DATABASE_INSERT_ALARME_VOLONTAIRE = "INSERT INTO ALARME_VOLONTAIRE(ACTIVE, TYPE, DUREE_PA) VALUES ('', '', '');";
    private static final String DATABASE_INSERT_ALARME_PV = "INSERT INTO ALARME_PV(ACTIVE, TYPE, DUREE_PA, ANGLE, TEMPS) VALUES ('', '', '', '', '');";
    private static final String DATABASE_INSERT_ALARME_AM = "INSERT INTO ALARME_AM(ACTIVE, TYPE, DUREE_PA, TEMPS) VALUES ('', '', '', '');";

    private static final String DATABASE_DELETE_WIFI = "DROP TABLE IF EXISTS" + "WIFI";

	/**
	 * The version passed here decides which callback runs when the database is first opened
	 * through getReadableDatabase or getWritableDatabase. No file means onCreate; a stored version
	 * below it means onUpgrade. The highest block in onUpgrade is keyed on oldVersion below 14.
	 */
	public MySQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only for a database with no tables yet. Each table is created directly in its latest
	 * form, so no upgrade block is needed afterwards.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The order of these statements does not matter, because no statement references another
		// table.
		db.execSQL(DATABASE_CREATE_LOCALISATION);
        db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
        db.execSQL(DATABASE_CREATE_ALARME_PV);
        db.execSQL(DATABASE_CREATE_ALARME_AM);
        db.execSQL(DATABASE_CREATE_REPERTOIRE);
        db.execSQL(DATABASE_CREATE_PARAMETRE);
        db.execSQL(DATABASE_CREATE_WIFI);
        db.execSQL(DATABASE_CREATE_NFC);
        db.execSQL(DATABASE_CREATE_LICENCE);
        db.execSQL(DATABASE_CREATE_MODE);
        db.execSQL(DATABASE_CREATE_IZSR);
        db.execSQL(DATABASE_CREATE_SMS_ATTENTE);
        db.execSQL(DATABASE_CREATE_APPARENCE);
        db.execSQL(DATABASE_CREATE_PARAMETREB);
        db.execSQL(DATABASE_CREATE_SAISIE);
        db.execSQL(DATABASE_CREATE_FDATE);
        db.execSQL(DATABASE_CREATE_PARAMETREC);
        db.execSQL(DATABASE_CREATE_ALARME_BLUETOOTH);
        db.execSQL(DATABASE_CREATE_APPEL_BOUCLE);
        db.execSQL(DATABASE_CREATE_MESSAGE);
    }

	/**
	 * Every block whose threshold is above oldVersion runs, from oldest to newest; newVersion is
	 * not consulted. For example, with oldVersion 11 the blocks for 12, 13 and 14 run. SMS_STOP
	 * and SON_SYSTEME are added, the ANNULE, CHOIX, DUREE_PREDEFINI and SAISIE columns follow, and
	 * MESSAGE is created. ALARME_VOLONTAIRE is dropped and rebuilt three times.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An install at version 1 passes every condition, so all thirteen blocks run in turn.
        // Later blocks rely on tables made here, such as PARAMETREB.
        if (oldVersion < 2) {
            // Creates SMS_ATTENTE and APPARENCE from their current constants, not frozen copies,
            // so their columns follow whatever those constants hold at upgrade time.
            db.execSQL(DATABASE_CREATE_SMS_ATTENTE);
            db.execSQL(DATABASE_CREATE_APPARENCE);
            // V2: the table as version 2 had it; later blocks add the other columns
            db.execSQL("CREATE TABLE PARAMETREB(ID INTEGER PRIMARY KEY AUTOINCREMENT, AIDEVOCALE BOOLEAN NOT NULL DEFAULT 0);");

            // SQLite's ADD COLUMN appends the column at the end and fills existing rows with null.
            // Nullable TEXT columns like these need no default.
            db.execSQL("ALTER TABLE " + TABLE_PARAMETRE + " ADD COLUMN PROTOCOLE TEXT");
            db.execSQL("ALTER TABLE " + TABLE_REPERTOIRE + " ADD COLUMN NUMEROREQUETE TEXT");
            db.execSQL("ALTER TABLE " + TABLE_REPERTOIRE + " ADD COLUMN ACSMS1 TEXT");
            db.execSQL("ALTER TABLE " + TABLE_REPERTOIRE + " ADD COLUMN ACSMS2 TEXT");
            db.execSQL("ALTER TABLE " + TABLE_REPERTOIRE + " ADD COLUMN ACSMS3 TEXT");
            db.execSQL("ALTER TABLE " + TABLE_REPERTOIRE + " ADD COLUMN ACSMS4 TEXT");
            db.execSQL("ALTER TABLE " + TABLE_REPERTOIRE + " ADD COLUMN ACSMS5 TEXT");
            // DROP with IF EXISTS does not fail when the table is missing. The CREATE that follows
            // then builds it from the current constant with no rows.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARME_VOLONTAIRE + ";");
            db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
        }
        if (oldVersion < 3) {
            // SQLite rejects an added NOT NULL column unless it has a non-null default. Every NOT
            // NULL column added in these blocks therefore carries DEFAULT 0, which existing rows
            // then read.
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREB + " ADD COLUMN AGRESSION BOOLEAN NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREB + " ADD COLUMN BOUCLE BOOLEAN NOT NULL DEFAULT 0");
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARME_VOLONTAIRE + ";");
            db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREB + " ADD COLUMN VOLUME INTEGER");
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARME_VOLONTAIRE + ";");
            db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
        }
        if (oldVersion < 5) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARME_VOLONTAIRE + ";");
            db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
            // SAISIE appears only from version 5, so installs below that get it here, while fresh
            // installs get it in onCreate.
            db.execSQL(DATABASE_CREATE_SAISIE);
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREB + " ADD COLUMN SAUVEGARDETEXTE BOOLEAN NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREB + " ADD COLUMN NOTIFICATIONPERTE BOOLEAN NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREB + " ADD COLUMN NOMCONFIG TEXT");
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREB + " ADD COLUMN PAUSEAGRESSION BOOLEAN NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREB + " ADD COLUMN PAUSEAPPEL BOOLEAN NOT NULL DEFAULT 0");
        }
        if (oldVersion < 6) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARME_VOLONTAIRE + ";");
            db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
            // FDATE is created whole from its current constant, like SAISIE in the previous block.
            db.execSQL(DATABASE_CREATE_FDATE);
        }
        if (oldVersion < 7) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARME_VOLONTAIRE + ";");
            db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
            // Later blocks alter PARAMETREC, so this creation must stay before them, with only the
            // columns of version 7.
            db.execSQL("CREATE TABLE PARAMETREC(ID INTEGER PRIMARY KEY AUTOINCREMENT, DUREE_REACTIVATION INTEGER ,PREMIERE_SAISIE_MANUELLE BOOLEAN NOT NULL DEFAULT 0,DESACTIVATION_CHARGE BOOLEAN NOT NULL DEFAULT 0);");
        }
        if (oldVersion < 8) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARME_VOLONTAIRE + ";");
            db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
            // ALARME_BLUETOOTH is built from its current constant, including
            // DUREE_RECHERCHE_PREALARME NOT NULL. The table starts empty, so that column needs no
            // default here.
            db.execSQL(DATABASE_CREATE_ALARME_BLUETOOTH);
        }
        if (oldVersion < 9) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARME_VOLONTAIRE + ";");
            db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
            // APPEL_BOUCLE must exist, without SMS_STOP, before the version 12 block adds it.
            db.execSQL("CREATE TABLE APPEL_BOUCLE(ID INTEGER PRIMARY KEY AUTOINCREMENT, DUREE_APPEL INTEGER, SMS_CUMULER BOOLEAN NOT NULL DEFAULT 0);");
        }
        if (oldVersion < 10) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARME_VOLONTAIRE + ";");
            db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
            // These three columns must follow the version 7 block's CREATE of PARAMETREC, since
            // ALTER TABLE fails on a missing table.
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREC + " ADD COLUMN DUREE_ARRET_GPS INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREC + " ADD COLUMN LOCALISATION_AGRESSION TEXT");
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREC + " ADD COLUMN MASQUER_MODE BOOLEAN NOT NULL DEFAULT 0");
        }
        if (oldVersion < 11) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARME_VOLONTAIRE + ";");
            db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
            // INTERFACE_SMART_WATCH is nullable text, while its PLUS companion is a NOT NULL flag
            // defaulting to 0 on existing rows.
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREC + " ADD COLUMN INTERFACE_SMART_WATCH TEXT");
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREC + " ADD COLUMN INTERFACE_SMART_WATCH_PLUS BOOLEAN NOT NULL DEFAULT 0");
        }
        if (oldVersion < 12) {

            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARME_VOLONTAIRE + ";");
            db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
            // Installs older than 12 gain SMS_STOP here. Existing rows read 0.
            db.execSQL("ALTER TABLE " + TABLE_APPEL_BOUCLE + " ADD COLUMN SMS_STOP BOOLEAN NOT NULL DEFAULT 0");
            // The last column added to PARAMETREC. After this step, upgraded installs match
            // DATABASE_CREATE_PARAMETREC column for column.
            db.execSQL("ALTER TABLE " + TABLE_PARAMETREC + " ADD COLUMN SON_SYSTEME BOOLEAN NOT NULL DEFAULT 0");
        }
        if (oldVersion < 13) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARME_VOLONTAIRE + ";");
            db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
            // The ALARME_AM and ALARME_PV tables already have rows from earlier versions, so
            // ANNULE reads 0 on each of them until written.
            db.execSQL("ALTER TABLE " + TABLE_ALARME_AM + " ADD COLUMN ANNULE BOOLEAN NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_ALARME_PV + " ADD COLUMN ANNULE BOOLEAN NOT NULL DEFAULT 0");
            // These IZSR steps assume the table exists. IZSR itself is only created in onCreate.
            db.execSQL("ALTER TABLE " + TABLE_IZSR + " ADD COLUMN CHOIX BOOLEAN NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_IZSR + " ADD COLUMN DUREE_PREDEFINI1 INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_IZSR + " ADD COLUMN DUREE_PREDEFINI2 INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_IZSR + " ADD COLUMN DUREE_PREDEFINI3 INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_IZSR + " ADD COLUMN SAISIE BOOLEAN NOT NULL DEFAULT 0");
        }
        if (oldVersion < 14) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARME_VOLONTAIRE + ";");
            db.execSQL(DATABASE_CREATE_ALARME_VOLONTAIRE);
            // MESSAGE is the newest table. A further change should go in a new block keyed on
            // oldVersion below 15, not in this one, since installs already at 14 skip it.
            db.execSQL(DATABASE_CREATE_MESSAGE);

        }
	}
}
