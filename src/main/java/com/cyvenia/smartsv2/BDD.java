/*
 * Stores the app's settings and queued data in one SQLite file, smarts.db, opened through
 * MySQLiteHelper, and converts each settings object to and from its own table. A caller constructs
 * it, calls open() before anything else, uses the insert, update, get, count and remove methods,
 * and ends with close(). Every data method goes through the single bdd handle, which stays null
 * until open() sets it. Many tables are read and updated at the fixed ID 0, and LOCALISATION also
 * at ID 1. MESSAGE, SMS_ATTENTE, WIFI, NFC and SAISIE rows are reached by an ID the caller passes.
 * Each read runs a query, and a private cursorTo* method turns the first row into an object, or
 * into null when nothing matched.
 */
package com.cyvenia.smartsv2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class BDD {

	/**
	 * Schema version handed to the helper together with the file name. What a change of this
	 * number does to existing tables is decided by MySQLiteHelper, not by this class.
	 */
	private static final int VERSION_BDD = 14;
	/**
	 * Null until open() runs, and still pointing at the closed database after close(). Every
	 * insert, update, query and delete uses it with no check, so open() must come first.
	 */
	private SQLiteDatabase bdd;

	/**
	 * Built once in the constructor and reused by each open() call, so reopening after close()
	 * asks the same helper for a writable handle again.
	 */
	private MySQLiteHelper maBaseSQLite;

	/**
	 * Only builds the helper. The database is first reached in open(), so constructing this object
	 * does not touch any table.
	 */
	public BDD(Context context){
		//On créer la BDD et sa table
		maBaseSQLite = new MySQLiteHelper(context, "smarts.db", null, VERSION_BDD);
	}

	/**
	 * Replaces bdd with the handle the helper returns. Call it before any other method, and again
	 * after close() to use this object once more.
	 */
	public void open(){
		//on ouvre la BDD en écriture
		bdd = maBaseSQLite.getWritableDatabase();
	}

	/**
	 * Throws a NullPointerException if open() was never called. After it, bdd keeps the closed
	 * handle, so further calls fail until open() runs again.
	 */
	public void close(){
		//on ferme l'accès à la BDD
		bdd.close();
	}

	/**
	 * Gives callers the same handle used by every method here, for queries this class lacks. It is
	 * null before open(), and closing it from outside also closes it for this object.
	 */
	public SQLiteDatabase getBDD(){
		return bdd;
	}

	/**
	 * The row keeps the caller's ID. getLocalisation reads ID 0 and getLocalisationIzsr reads ID
	 * 1, so only rows inserted with those two IDs are read back here. Returns the new row ID, or
	 * -1 if SQLite rejects the insert.
	 */
	public long insertLocalisation(Localisation localisation){
		//Création d'un ContentValues (fonctionne comme une HashMap)
		ContentValues values = new ContentValues();
		//on lui ajoute une valeur associé à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
		values.put("ID",localisation.getId());
		values.put("DATE", localisation.getDate());
		values.put("LATITUDE", localisation.getLatitude());
		values.put("LONGITUDE", localisation.getLongitude());
		values.put("MANUELLE", localisation.getManuelle());
		values.put("ADRESSE_MAC", localisation.getAdresseMac());
		values.put("NOM_ZONE", localisation.getNomZone());
		values.put("PRECISION", localisation.getPrecision());
		values.put("HISTORIQUE", localisation.getHistorique());
		//on insère l'objet dans la BDD via le ContentValues
		return bdd.insert("LOCALISATION", null, values);
	}

	/**
	 * ACTIVE is put as a Java boolean, which SQLite stores as 1 or 0. cursorToAlarmeVolontaire
	 * reads it back with getInt(1) > 0. getAlarmeVolontaire only finds this row if av carries ID
	 * 0.
	 */
	public long insertAlarmeVolontaire(AlarmeVolontaire av){
		ContentValues values = new ContentValues();
		values.put("ID", av.getId());
		values.put("ACTIVE", av.isActive());
		values.put("TYPE", av.getType());
		values.put("DUREE_PA", av.getDuree_pa());
		return bdd.insert("ALARME_VOLONTAIRE", null, values);
	}
	
	/**
	 * Both flags are stored as 1 or 0 and decoded again by cursorToAppelBoucle. getAppelBoucle and
	 * updateAppelBoucle only look at ID 0, so this is meant to run once, with ab carrying ID 0.
	 */
	public long insertAppelBoucle(AppelBoucle ab){
		ContentValues values = new ContentValues();
		values.put("ID",ab.getId());
		values.put("DUREE_APPEL", ab.getDureeAppel());
		values.put("SMS_CUMULER", ab.isSmsCumuler());
		values.put("SMS_STOP", ab.isStopSMS());
		return bdd.insert("APPEL_BOUCLE", null, values);
	}

	/**
	 * Writes seven columns, matching the projection of getAlarmePV. Once the ID 0 row exists,
	 * updateAlarmePV rewrites it in place rather than adding another row.
	 */
	public long insertAlarmePV(AlarmePV pv){
		ContentValues values = new ContentValues();
		values.put("ID", pv.getId());
		values.put("ACTIVE", pv.isActive());
		values.put("TYPE", pv.getType());
		values.put("DUREE_PA", pv.getDuree_pa());
		values.put("ANGLE", pv.getAngle());
		values.put("TEMPS", pv.getTemps());
		values.put("ANNULE", pv.isAnnule());
		return bdd.insert("ALARME_PV", null, values);
	}
	
	/**
	 * Same layout as insertAlarmePV but without ANGLE. This moves TEMPS and ANNULE one index lower
	 * in getAlarmeAM's projection (4 and 5 instead of 5 and 6).
	 */
	public long insertAlarmeAM(AlarmeAM am){
		ContentValues values = new ContentValues();
		values.put("ID", am.getId());
		values.put("ACTIVE", am.isActive());
		values.put("TYPE", am.getType());
		values.put("DUREE_PA", am.getDuree_pa());
		values.put("TEMPS", am.getTemps());
		values.put("ANNULE", am.isAnnule());
		return bdd.insert("ALARME_AM", null, values);
	}

	/**
	 * Nineteen text columns besides ID: five SMS numbers, five profiles, four call-related numbers
	 * and five ACSMS values. Under the schema that deleteRepertoire creates, NUMEROSMS1 and
	 * NUMEROAPPEL are NOT NULL. A null from either getter therefore makes this return -1 instead
	 * of a row ID.
	 */
	public long insertRepertoire(Repertoire rep){
		ContentValues values = new ContentValues();
		values.put("ID", rep.getId());
		values.put("NUMEROSMS1", rep.getNumeroSMS1());
		values.put("NUMEROSMS2", rep.getNumeroSMS2());
		values.put("NUMEROSMS3", rep.getNumeroSMS3());
		values.put("NUMEROSMS4", rep.getNumeroSMS4());
		values.put("NUMEROSMS5", rep.getNumeroSMS5());
		values.put("PROFILSMS1", rep.getProfilSMS1());
		values.put("PROFILSMS2", rep.getProfilSMS2());
		values.put("PROFILSMS3", rep.getProfilSMS3());
		values.put("PROFILSMS4", rep.getProfilSMS4());
		values.put("PROFILSMS5", rep.getProfilSMS5());
		values.put("INTERVENTION", rep.getInterventionSMS());
		values.put("NUMEROAPPEL", rep.getNumeroAppel());
		values.put("NUMEROARRIVEE", rep.getNumeroArrivee());
		values.put("NUMEROREQUETE", rep.getNumeroRequete());
		values.put("ACSMS1", rep.getAcSMS1());
		values.put("ACSMS2", rep.getAcSMS2());
		values.put("ACSMS3", rep.getAcSMS3());
		values.put("ACSMS4", rep.getAcSMS4());
		values.put("ACSMS5", rep.getAcSMS5());
		return bdd.insert("REPERTOIRE", null, values);
	}
	
	/**
	 * The caller's message ID is not used; only CONTENU and DATEENVOI come from the object.
	 * Example: with IDs 0, 1 and 2 stored, removing 2 lets the next insert reuse 2, while removing
	 * 1 instead leaves a gap, so countMessage gives 2 and the next ID is 3.
	 */
	public long insertMessage(Message message){
		ContentValues values = new ContentValues();
		// The new ID follows the highest one, so IDs run 0, 1, 2 as rows are added; with 3 rows
		// stored the next message gets ID 3.
		values.put("ID", DatabaseUtils.longForQuery(bdd, "SELECT IFNULL(MAX(ID) + 1, 0) FROM MESSAGE", null));
		values.put("CONTENU", message.getContenu());
		values.put("DATEENVOI", message.getDateEnvoi());
		return bdd.insert("MESSAGE", null, values);
	}
	
	/**
	 * Meant for the single row at ID 0, the only ID that getApparence and updateApparence look at.
	 */
	public long insertApparence(Apparence apparence){
		ContentValues values = new ContentValues();
		values.put("ID", apparence.getId());
		values.put("COULEUR", apparence.getCouleur());
		values.put("LOGO", apparence.getLogo());
		return bdd.insert("APPARENCE", null, values);
	}

	/**
	 * FDATECHECK is stored as 1 or 0. DATEFIN is read back by cursorToFDate with getString, so it
	 * comes back as text whatever the getter returns.
	 */
	public long insertFDate(FDate fdate){
		ContentValues values = new ContentValues();
		values.put("ID", fdate.getId());
		values.put("DATEFIN", fdate.getFDateFin());
		values.put("FDATECHECK", fdate.isFDateCheck());
		return bdd.insert("FDATE", null, values);
	}
	
	/**
	 * Column names differ from the getters here: DUREE_PA takes getDureePrealarme.
	 * cursorToAlarmeBluetooth maps index 2 back through setDureePrealarme, so the two must stay
	 * paired.
	 */
	public long insertAlarmeBluetooth(AlarmeBluetooth ab){
		ContentValues values = new ContentValues();
		values.put("ID", ab.getId());
		values.put("NOM", ab.getNom());
		values.put("DUREE_PA", ab.getDureePrealarme());
		values.put("COMPTEUR_FAUTE", ab.getCompteurFaute());
		values.put("DUREE_RECHERCHE_NORMAL", ab.getDureeRechercheNormal());
		values.put("DUREE_RECHERCHE_PREALARME", ab.getDureeRecherchePrealarme());
		return bdd.insert("ALARME_BLUETOOTH", null, values);
	}
	
	/**
	 * The table name is written as Parametre here, while the update, read and delete methods use
	 * PARAMETRE. SQLite matches table names without regard to case, so both reach the same table.
	 */
	public long insertParametre(Parametre parametre){
		ContentValues values = new ContentValues();
		values.put("ID", parametre.getId());
		values.put("GPS_TEMPS_RAFR", parametre.getGps_temps_rafr());
		values.put("PERTE_RES_GSM", parametre.getPerte_reseau_gsm());
		values.put("MANUELLE_ACTIVE", parametre.isManuelle_active());
		values.put("REDEMARRAGE_FLASH", parametre.isRedemarrage_flash());
		values.put("REDEMARRAGE_SONORE", parametre.isRedemarrage_sonore());
		values.put("PRECISION_GPS", parametre.getPrecision_gps());
		values.put("LOCK_ALERT", parametre.isLock_alert());
		values.put("PROTOCOLE", parametre.getProtocole());
		return bdd.insert("Parametre", null, values);
	}

	/**
	 * As with insertParametre, ParametreB and PARAMETREB name the same table, because SQLite table
	 * names are case-insensitive. VOLUME and NOMCONFIG are the only non-boolean columns besides
	 * ID.
	 */
	public long insertParametreB(ParametreB parametreB){
		ContentValues values = new ContentValues();
		values.put("ID", parametreB.getId());
		values.put("AIDEVOCALE", parametreB.isAideVocale());
		values.put("AGRESSION", parametreB.isAgression());
		values.put("BOUCLE", parametreB.isBoucle());
		values.put("VOLUME",parametreB.getVolume());
		values.put("SAUVEGARDETEXTE", parametreB.isSauvegardeTexte());
		values.put("NOTIFICATIONPERTE", parametreB.isNotificationPerte());
		values.put("NOMCONFIG", parametreB.getNomConfiguration());
		values.put("PAUSEAGRESSION", parametreB.isPauseAgression());
		values.put("PAUSEAPPEL", parametreB.isPauseAppel());
		return bdd.insert("ParametreB", null, values);
	}
	
	/**
	 * ParametreC and PARAMETREC are the same table for SQLite. LOCALISATION_AGRESSION and
	 * INTERFACE_SMART_WATCH are read back as strings, DUREE_REACTIVATION and DUREE_ARRET_GPS as
	 * ints, and the other flags as 1 or 0.
	 */
	public long insertParametreC(ParametreC parametreC){
		ContentValues values = new ContentValues();
		values.put("ID", parametreC.getId());
		values.put("DUREE_REACTIVATION", parametreC.getDureeReactivation());
		values.put("PREMIERE_SAISIE_MANUELLE", parametreC.isPremiereSaisieManuelle());
		values.put("DESACTIVATION_CHARGE", parametreC.isDesactivationCharge());
		values.put("DUREE_ARRET_GPS", parametreC.getDureeArretGps());
		values.put("LOCALISATION_AGRESSION", parametreC.getLocalisationAgression());
		values.put("MASQUER_MODE", parametreC.isMasquerMode());
		values.put("INTERFACE_SMART_WATCH", parametreC.getInterfaceSmartWatch());
		values.put("INTERFACE_SMART_WATCH_PLUS", parametreC.isInterfaceSmartWatchPlus());
		values.put("SON_SYSTEME",parametreC.isSonSysteme());
		return bdd.insert("ParametreC", null, values);
	}
	
	/**
	 * Unlike insertMessage, the ID comes from the object. So the ID later given to getWifi,
	 * updateWifi or removeWifiWithID is whatever the caller put in wifi.
	 */
	public long insertWifi(Wifi wifi){
		ContentValues values = new ContentValues();
		values.put("ID", wifi.getId());
		values.put("ADRESSE_MAC", wifi.getAdresseMac());
		values.put("NOM_ZONE", wifi.getNomZone());
		return bdd.insert("WIFI", null, values);
	}
	
	/**
	 * Stores a zone name under the caller's ID; getSaisie and countSaisie read these rows back.
	 */
	public long insertSaisie(Saisie saisie){
		ContentValues values = new ContentValues();
		values.put("ID", saisie.getId());
		values.put("NOM_ZONE", saisie.getNomZone());
		return bdd.insert("SAISIE", null, values);
	}
	
	/**
	 * Same shape as insertWifi, in its own table. Rows are reached by the caller's ID through
	 * getNFC, and counted by countNFC.
	 */
	public long insertNFC(NFC nfc){
		ContentValues values = new ContentValues();
		values.put("ID", nfc.getId());
		values.put("ADRESSE_MAC", nfc.getAdresseMac());
		values.put("NOM_ZONE", nfc.getNomZone());
		return bdd.insert("NFC", null, values);
	}
	

	/**
	 * DOSSIER_EXISTANT is stored as 1 or 0. getLicence only reads ID 0, while updateLicence
	 * matches whatever ID it is given.
	 */
	public long insertLicence(Licence licence){
		ContentValues values = new ContentValues();
		values.put("ID", licence.getId());
		values.put("DOSSIER_EXISTANT", licence.isDossierExistant());
		values.put("DATE_CONFIG", licence.getDateConfig());
		values.put("VERSION", licence.getVersion());
		return bdd.insert("LICENCE", null, values);
	}

	/**
	 * MODE, OBLIGATOIRE and PARDEFAUT are all read back with getString by cursorToMode. getMode
	 * only looks at ID 0.
	 */
	public long insertMode(Mode mode){
		ContentValues values = new ContentValues();
		values.put("ID", mode.getId());
		values.put("MODE", mode.getMode());
		values.put("OBLIGATOIRE", mode.getObligatoire());
		values.put("PARDEFAUT",mode.getPardefaut());
		return bdd.insert("MODE", null, values);
	}
	
	/**
	 * Twelve columns. Five of them (ACTIVE, MODE, COMPTEUR, CHOIX and SAISIE) are booleans stored
	 * as 1 or 0, which cursorToIZSR decodes with > 0.
	 */
	public long insertIZSR(IZSR izsr){
		ContentValues values = new ContentValues();
		values.put("ID", izsr.getId());
		values.put("ACTIVE", izsr.isActive());
		values.put("DUREE", izsr.getDuree());
		values.put("TYPE",izsr.getType());
		values.put("DUREE_PA", izsr.getDuree_pa());
		values.put("MODE", izsr.isMode());
		values.put("COMPTEUR", izsr.isCompteur());
		values.put("CHOIX", izsr.isChoix());
		values.put("DUREE_PREDEFINI1", izsr.getDureePredefini1());
		values.put("DUREE_PREDEFINI2", izsr.getDureePredefini2());
		values.put("DUREE_PREDEFINI3", izsr.getDureePredefini3());
		values.put("SAISIE",izsr.isSaisie());
		return bdd.insert("IZSR", null, values);
	}
	
	/**
	 * Queues an outgoing text with its recipient, date, attempt count and success flag, stored as
	 * 1 or 0. As in insertMessage, sms.getId() is ignored in favour of the computed ID.
	 */
	public long insertSMS(SmsAttente sms){
		ContentValues values = new ContentValues();
		// Same numbering as insertMessage: the ID follows the highest one of SMS_ATTENTE, so 2
		// pending rows give the new one ID 2.
		values.put("ID", DatabaseUtils.longForQuery(bdd, "SELECT IFNULL(MAX(ID) + 1, 0) FROM SMS_ATTENTE", null));
		values.put("DESTINATAIRE", sms.getDestinataire());
		values.put("MESSAGE", sms.getMessage());
		values.put("DATE", sms.getDate());
		values.put("TENTATIVE", sms.getTentative());
		values.put("SUCCES", sms.isSucces());
		return bdd.insert("SMS_ATTENTE", null, values);
	}
	
	/**
	 * Rewrites only the row with ID 0; the ID 1 row read by getLocalisationIzsr is never touched
	 * here. ID is left out of the values, so the row keeps its key. Returns the number of rows
	 * changed, which is 0 when no ID 0 row exists yet.
	 */
	public int updateLocalisation(Localisation localisation){
		ContentValues values = new ContentValues();
		values.put("DATE", localisation.getDate());
		values.put("LATITUDE", localisation.getLatitude());
		values.put("LONGITUDE", localisation.getLongitude());
		values.put("MANUELLE", localisation.getManuelle());
		values.put("ADRESSE_MAC", localisation.getAdresseMac());
		values.put("NOM_ZONE", localisation.getNomZone());
		values.put("PRECISION", localisation.getPrecision());
		values.put("HISTORIQUE", localisation.getHistorique());
		return bdd.update("LOCALISATION", values, "ID = 0", null);
	}
	
	/**
	 * The object must carry ID 0. ID is written as well, so any other value moves the row off 0,
	 * and getApparence, which looks up ID 0, then returns null.
	 */
	public int updateApparence(Apparence apparence){
		ContentValues values = new ContentValues();
		values.put("ID", apparence.getId());
		values.put("COULEUR", apparence.getCouleur());
		values.put("LOGO", apparence.getLogo());
		return bdd.update("APPARENCE", values, "ID=0", null);
	}
	
	/**
	 * Writes ID from ab too, so ab must hold 0 for getAppelBoucle to keep finding the row. Returns
	 * 0 when there is no ID 0 row to change.
	 */
	public int updateAppelBoucle(AppelBoucle ab){
		ContentValues values = new ContentValues();
		values.put("ID", ab.getId());
		values.put("DUREE_APPEL", ab.getDureeAppel());
		values.put("SMS_CUMULER", ab.isSmsCumuler());
		values.put("SMS_STOP", ab.isStopSMS());
		return bdd.update("APPEL_BOUCLE", values, "ID = 0", null);
	}
	
	/**
	 * ID is left out, so the row stays at 0 whatever av holds. Only the three setting columns
	 * change.
	 */
	public int updateAlarmeVolontaire(AlarmeVolontaire av){
		ContentValues values = new ContentValues();
		values.put("ACTIVE", av.isActive());
		values.put("TYPE", av.getType());
		values.put("DUREE_PA", av.getDuree_pa());
		return bdd.update("ALARME_VOLONTAIRE", values, "ID = 0", null);
	}
	
	/**
	 * Updates the six setting columns of the ID 0 row and never changes its key.
	 */
	public int updateAlarmePV(AlarmePV pv){
		ContentValues values = new ContentValues();
		values.put("ACTIVE", pv.isActive());
		values.put("TYPE", pv.getType());
		values.put("DUREE_PA", pv.getDuree_pa());
		values.put("ANGLE", pv.getAngle());
		values.put("TEMPS", pv.getTemps());
		values.put("ANNULE", pv.isAnnule());
		return bdd.update("ALARME_PV", values, "ID = 0", null);
	}
	
	/**
	 * Matches the row by id but writes ID from message. Example: id 3 with a message holding ID 5
	 * renumbers that row to 5, while the same value in both keeps it in place. The id is an int
	 * joined into the clause, so the clause is always a plain number.
	 */
	public int updateMessage(int id, Message message){
		ContentValues values = new ContentValues();
		values.put("ID", message.getId());
		values.put("CONTENU", message.getContenu());
		values.put("DATEENVOI", message.getDateEnvoi());
		return bdd.update("MESSAGE", values, "ID = " + id, null);
	}
	
	/**
	 * Writes ID from fDate as well, so fDate must carry 0, or getFDate, which reads ID 0, stops
	 * finding the row.
	 */
	public int updateFDate(FDate fDate){
		ContentValues values = new ContentValues();
		values.put("ID", fDate.getId());
        values.put("DATEFIN", fDate.getFDateFin());
        values.put("FDATECHECK", fDate.isFDateCheck());
		return bdd.update("FDATE", values, "ID = 0", null);
	}

	/**
	 * ID is left out, so the key stays 0. TEMPS and ANNULE are written in the order that
	 * getAlarmeAM later reads them.
	 */
	public int updateAlarmeAM(AlarmeAM am){
		ContentValues values = new ContentValues();
		values.put("ACTIVE", am.isActive());
		values.put("TYPE", am.getType());
		values.put("DUREE_PA", am.getDuree_pa());
		values.put("TEMPS", am.getTemps());
		values.put("ANNULE", am.isAnnule());
		return bdd.update("ALARME_AM", values, "ID = 0", null);
	}
	
	/**
	 * Also writes ID from parametreC. It must be 0 to stay the row that getParametreC reads.
	 */
	public int updateParametreC(ParametreC parametreC){
		ContentValues values = new ContentValues();
		values.put("ID", parametreC.getId());
		values.put("DUREE_REACTIVATION", parametreC.getDureeReactivation());
		values.put("PREMIERE_SAISIE_MANUELLE", parametreC.isPremiereSaisieManuelle());
		values.put("DESACTIVATION_CHARGE", parametreC.isDesactivationCharge());
		values.put("DUREE_ARRET_GPS", parametreC.getDureeArretGps());
		values.put("LOCALISATION_AGRESSION", parametreC.getLocalisationAgression());
		values.put("MASQUER_MODE",parametreC.isMasquerMode());
		values.put("INTERFACE_SMART_WATCH", parametreC.getInterfaceSmartWatch());
		values.put("INTERFACE_SMART_WATCH_PLUS",parametreC.isInterfaceSmartWatchPlus());
		values.put("SON_SYSTEME",parametreC.isSonSysteme());
		return bdd.update("PARAMETREC", values, "ID = 0", null);
	}
	
	/**
	 * ID is omitted, so the row stays at 0. Under deleteRepertoire's schema, NUMEROSMS1 and
	 * NUMEROAPPEL are NOT NULL, so a null in either makes this update fail.
	 */
	public int updateRepertoire(Repertoire rep){
		ContentValues values = new ContentValues();
		values.put("NUMEROSMS1", rep.getNumeroSMS1());
		values.put("NUMEROSMS2", rep.getNumeroSMS2());
		values.put("NUMEROSMS3", rep.getNumeroSMS3());
		values.put("NUMEROSMS4", rep.getNumeroSMS4());
		values.put("NUMEROSMS5", rep.getNumeroSMS5());
		values.put("PROFILSMS1",rep.getProfilSMS1());
		values.put("PROFILSMS2", rep.getProfilSMS2());
		values.put("PROFILSMS3", rep.getProfilSMS3());
		values.put("PROFILSMS4", rep.getProfilSMS4());
		values.put("PROFILSMS5", rep.getProfilSMS5());
		values.put("INTERVENTION", rep.getInterventionSMS());
		values.put("NUMEROAPPEL", rep.getNumeroAppel());
		values.put("NUMEROARRIVEE", rep.getNumeroArrivee());
		values.put("NUMEROREQUETE", rep.getNumeroRequete());
		values.put("ACSMS1", rep.getAcSMS1());
		values.put("ACSMS2", rep.getAcSMS2());
		values.put("ACSMS3", rep.getAcSMS3());
		values.put("ACSMS4", rep.getAcSMS4());
		values.put("ACSMS5", rep.getAcSMS5());
		return bdd.update("REPERTOIRE", values, "ID = 0", null);
	}
	
	/**
	 * Touches only MANUELLE_ACTIVE and leaves every other column of the ID 0 row as stored. A
	 * Parametre with just that flag set is therefore enough here, unlike updateParametre.
	 */
	public int updateManuelle(Parametre parametre){
		ContentValues values = new ContentValues();
		values.put("MANUELLE_ACTIVE", parametre.isManuelle_active());
		return bdd.update("PARAMETRE", values, "ID = 0", null);
	}
	
	/**
	 * Writes every column except ID. All fields of parametre are therefore copied over the stored
	 * ones, including any left at their defaults.
	 */
	public int updateParametre(Parametre parametre){
		ContentValues values = new ContentValues();
		values.put("GPS_TEMPS_RAFR", parametre.getGps_temps_rafr());
		values.put("PERTE_RES_GSM", parametre.getPerte_reseau_gsm());
		values.put("MANUELLE_ACTIVE", parametre.isManuelle_active());
		values.put("REDEMARRAGE_FLASH", parametre.isRedemarrage_flash());
		values.put("REDEMARRAGE_SONORE", parametre.isRedemarrage_sonore());
		values.put("PRECISION_GPS", parametre.getPrecision_gps());
		values.put("LOCK_ALERT", parametre.isLock_alert());
		values.put("PROTOCOLE", parametre.getProtocole());
		return bdd.update("PARAMETRE", values, "ID = 0", null);
	}
	
	/**
	 * Writes ID from parametreB too. Any value other than 0 moves the row away from where
	 * getParametreB reads.
	 */
	public int updateParametreB(ParametreB parametreB){
		ContentValues values = new ContentValues();
		values.put("ID", parametreB.getId());
		values.put("AIDEVOCALE", parametreB.isAideVocale());
		values.put("AGRESSION", parametreB.isAgression());
		values.put("BOUCLE", parametreB.isBoucle());
		values.put("VOLUME",parametreB.getVolume());
		values.put("SAUVEGARDETEXTE", parametreB.isSauvegardeTexte());
		values.put("NOTIFICATIONPERTE", parametreB.isNotificationPerte());
		values.put("NOMCONFIG", parametreB.getNomConfiguration());
		values.put("PAUSEAGRESSION", parametreB.isPauseAgression());
		values.put("PAUSEAPPEL", parametreB.isPauseAppel());
		return bdd.update("PARAMETREB", values, "ID = 0", null);
	}
	/**
	 * As in updateMessage, the row is found by id but renumbered to wifi.getId() when the two
	 * differ.
	 */
	public int updateWifi(int id, Wifi wifi){
		ContentValues values = new ContentValues();
		values.put("ID", wifi.getId());
		values.put("ADRESSE_MAC", wifi.getAdresseMac());
		values.put("NOM_ZONE", wifi.getNomZone());
		return bdd.update("WIFI", values, "ID = " + id, null);
	}
	
	/**
	 * Matches by id and writes ID from ab. getAlarmeBluetooth only reads ID 0, so rows kept at
	 * other IDs are not read back by any method here.
	 */
	public int updateAlarmeBluetooth(int id, AlarmeBluetooth ab){
		ContentValues values = new ContentValues();
		values.put("ID", ab.getId());
		values.put("NOM", ab.getNom());
		values.put("DUREE_PA", ab.getDureePrealarme());
		values.put("COMPTEUR_FAUTE", ab.getCompteurFaute());
		values.put("DUREE_RECHERCHE_NORMAL", ab.getDureeRechercheNormal());
		values.put("DUREE_RECHERCHE_PREALARME", ab.getDureeRecherchePrealarme());
		return bdd.update("ALARME_BLUETOOTH", values, "ID = " + id, null);
	}
	
	/**
	 * Finds the row by id and may renumber it to saisie.getId(), following the same rule as
	 * updateWifi.
	 */
	public int updateSaisie(int id, Saisie saisie){
		ContentValues values = new ContentValues();
		values.put("ID", saisie.getId());
		values.put("NOM_ZONE", saisie.getNomZone());
		return bdd.update("SAISIE", values, "ID = " + id, null);
	}
	
	/**
	 * Same id and renumbering rule as updateWifi, applied to the NFC table.
	 */
	public int updateNFC(int id, NFC nfc){
		ContentValues values = new ContentValues();
		values.put("ID", nfc.getId());
		values.put("ADRESSE_MAC", nfc.getAdresseMac());
		values.put("NOM_ZONE", nfc.getNomZone());
		return bdd.update("NFC", values, "ID = " + id, null);
	}

	/**
	 * Matches by id, but getLicence reads only ID 0. The licence row therefore has to end at ID 0
	 * to be seen again.
	 */
	public int updateLicence(int id, Licence licence){
		ContentValues values = new ContentValues();
		values.put("ID", licence.getId());
		values.put("DOSSIER_EXISTANT", licence.isDossierExistant());
		values.put("DATE_CONFIG", licence.getDateConfig());
		values.put("VERSION", licence.getVersion());
		return bdd.update("LICENCE", values, "ID = " + id, null);
	}
	
	/**
	 * Matches by id and writes ID from mode. getMode later reads only ID 0.
	 */
	public int updateMode(int id, Mode mode){
		ContentValues values = new ContentValues();
		values.put("ID", mode.getId());
		values.put("MODE", mode.getMode());
		values.put("OBLIGATOIRE", mode.getObligatoire());
		values.put("PARDEFAUT", mode.getPardefaut());
		return bdd.update("MODE", values, "ID = " + id, null);
	}
	
	/**
	 * The int row count from update is widened to long here. The result is 0 when no ID 0 row
	 * exists.
	 */
	public long updateIZSR(IZSR izsr){
		ContentValues values = new ContentValues();
		values.put("ID", izsr.getId());
		values.put("ACTIVE", izsr.isActive());
		values.put("DUREE", izsr.getDuree());
		values.put("TYPE",izsr.getType());
		values.put("DUREE_PA", izsr.getDuree_pa());
		values.put("MODE", izsr.isMode());
		values.put("COMPTEUR", izsr.isCompteur());
		values.put("CHOIX", izsr.isChoix());
		values.put("DUREE_PREDEFINI1",izsr.getDureePredefini1());
		values.put("DUREE_PREDEFINI2", izsr.getDureePredefini2());
		values.put("DUREE_PREDEFINI3", izsr.getDureePredefini3());
		values.put("SAISIE",izsr.isSaisie());
		return bdd.update("IZSR", values, "ID = 0", null);
	}

	/**
	 * Finds the queued text by id and may renumber it to sms.getId(). The int count from update is
	 * returned as a long.
	 */
	public long updateSMS(int id, SmsAttente sms){
		ContentValues values = new ContentValues();
		values.put("ID", sms.getId());
		values.put("DESTINATAIRE", sms.getDestinataire());
		values.put("MESSAGE", sms.getMessage());
		values.put("DATE",sms.getDate());
		values.put("TENTATIVE", sms.getTentative());
		values.put("SUCCES", sms.isSucces());
		return bdd.update("SMS_ATTENTE", values, "ID = " + id, null);
	}
	
		
		/**
		 * Each remove method deletes by exact ID and returns how many rows went, 0 when none
		 * matched. None of them renumbers the rows left behind.
		 */
		public int removeLocalisationWithID(int id){
			//Suppression d'une localisation de la base avec l'id spécifié
			return bdd.delete("LOCALISATION", "ID = " + id, null);
		}
		
		public int removeAlarmeVolontaireWithID(int id){
			return bdd.delete("ALARME_VOLONTAIRE", "ID = " + id, null);
		}
		
		public int removeAlarmePVWithID(int id){
			return bdd.delete("ALARME_PV", "ID = " + id, null);
		}
		
		public int removeAlarmeAMWithID(int id){
			return bdd.delete("ALARME_AM", "ID = " + id, null);
		}
		
		public int removeAlarmeBluetoothWithID(int id){
			return bdd.delete("ALARME_BLUETOOTH", "ID = " + id, null);
		}
		
		public int removeRepertoireWithID(int id){
			return bdd.delete("REPERTOIRE", "ID = " + id, null);
		}
		
		/**
		 * Removing ID 0 empties what getParametre reads, so it returns null until insertParametre
		 * runs again.
		 */
		public int removeParametreWithID(int id){
			return bdd.delete("PARAMETRE", "ID = " + id, null);
		}

		public int removeParametreBWithID(int id){
			return bdd.delete("PARAMETREB", "ID = " + id, null);
		}
		
		public int removeAppelBoucleWithID(int id){
			return bdd.delete("APPEL_BOUCLE", "ID = " + id, null);
		}

		public int removeParametreCWithID(int id){
			return bdd.delete("PARAMETREC", "ID = " + id, null);
		}

		public int removeFDateWithID(int id){
			return bdd.delete("FDATE", "ID = " + id, null);
		}

		/**
		 * countWifi drops by one, but the IDs above the removed one stay as they were, so IDs and
		 * count no longer line up.
		 */
		public int removeWifiWithID(int id){
			return bdd.delete("WIFI", "ID = " + id, null);
		}
		
		public int removeNFCWithID(int id){
			return bdd.delete("NFC", "ID = " + id, null);
		}
		
		public int removeSaisieWithID(int id){
			return bdd.delete("SAISIE", "ID = " + id, null);
		}
		
		public int removeLicenceWithID(int id){
			return bdd.delete("LICENCE", "ID = " + id, null);
		}
		
		public int removeModeWithID(int id){
			return bdd.delete("MODE", "ID = " + id, null);
		}
		
		public int removeIZSRWithID(int id){
			return bdd.delete("IZSR", "ID = " + id, null);
		}
		
		/**
		 * Leaves a gap in SMS_ATTENTE IDs. insertSMS reuses an ID only when it was the highest
		 * one.
		 */
		public int removeSMSWithID(int id){
			return bdd.delete("SMS_ATTENTE", "ID = " + id, null);
		}

		public int removeApparenceWithID(int id){
			return bdd.delete("APPARENCE", "ID = " + id, null);
		}
		
		/**
		 * Frees an ID in MESSAGE. The next insertMessage reuses it only if it was the highest;
		 * otherwise getMessage returns null for that ID.
		 */
		public int removeMessageWithID(int id){
			return bdd.delete("MESSAGE", "ID = " + id, null);
		}
		
	//Suppression puis recréation de la table du répertoire
	public void deleteRepertoire() {
	    // Dropping the table removes every contact row, not one. Afterwards the table is empty, so
	    // getRepertoire returns null until insertRepertoire adds the ID 0 row.
	    bdd.execSQL("DROP TABLE IF EXISTS REPERTOIRE");
	    // This schema must list the same columns that insertRepertoire, updateRepertoire and
	    // getRepertoire use. AUTOINCREMENT only assigns an ID when an insert gives none, and
	    // insertRepertoire passes its own.
	    bdd.execSQL("CREATE TABLE REPERTOIRE(ID INTEGER PRIMARY KEY AUTOINCREMENT, NUMEROSMS1 TEXT NOT NULL,NUMEROSMS2 TEXT,NUMEROSMS3 TEXT,NUMEROSMS4 TEXT,NUMEROSMS5 TEXT,PROFILSMS1 TEXT,PROFILSMS2 TEXT,PROFILSMS3 TEXT,PROFILSMS4 TEXT,PROFILSMS5 TEXT,INTERVENTION TEXT,NUMEROAPPEL TEXT NOT NULL,NUMEROARRIVEE TEXT,NUMEROREQUETE TEXT,ACSMS1 TEXT, ACSMS2 TEXT, ACSMS3 TEXT, ACSMS4 TEXT, ACSMS5 TEXT);");
	}

	/**
	 * COUNT(*) always yields exactly one row, so moveToFirst succeeds, and an empty table gives 0.
	 * The cursor is closed before returning.
	 */
	public int countWifi() {
	    Cursor mCount= bdd.rawQuery("SELECT COUNT(*) FROM WIFI", null);
	    mCount.moveToFirst();
	    int count= mCount.getInt(0);
	    mCount.close();

	    return count;
	}
	
	public int countNFC() {
	    Cursor mCount= bdd.rawQuery("SELECT COUNT(*) FROM NFC", null);
	    mCount.moveToFirst();
	    int count= mCount.getInt(0);
	    mCount.close();

	    return count;
	}
	
	/**
	 * Counts queued texts, not the highest ID. After gaps from removeSMSWithID, the two differ.
	 */
	public int countSMS() {
	    Cursor mCount= bdd.rawQuery("SELECT COUNT(*) FROM SMS_ATTENTE", null);
	    mCount.moveToFirst();
	    int count= mCount.getInt(0);
	    mCount.close();

	    return count;
	}
	
	public int countSaisie() {
	    Cursor mCount= bdd.rawQuery("SELECT COUNT(*) FROM SAISIE", null);
	    mCount.moveToFirst();
	    int count= mCount.getInt(0);
	    mCount.close();

	    return count;
	}
	
	/**
	 * Counts rows, not IDs. With IDs 0 and 2 left it returns 2, while the next insertMessage gives
	 * ID 3.
	 */
	public int countMessage() {
	    Cursor mCount= bdd.rawQuery("SELECT COUNT(*) FROM MESSAGE", null);
	    mCount.moveToFirst();
	    int count= mCount.getInt(0);
	    mCount.close();

	    return count;
	}
	
	/**
	 * Returns null when no row has that ID, including IDs freed by removeMessageWithID.
	 */
	public Message getMessage(int message){
		Cursor c = bdd.query("MESSAGE", new String[] {"ID","CONTENU","DATEENVOI"}, "ID = " + message, null, null, null, null);
		return cursorToMessage(c);
	}
	
	/**
	 * Reads only ID 0. The four columns here line up with indices 0 to 3 in cursorToAppelBoucle.
	 */
	public AppelBoucle getAppelBoucle(){
		Cursor c = bdd.query("APPEL_BOUCLE", new String[] {"ID","DUREE_APPEL","SMS_CUMULER", "SMS_STOP"}, "ID = 0", null, null, null, null);
		return cursorToAppelBoucle(c);
	}
	
	/**
	 * Reads the ID 0 row. getLocalisationIzsr reads ID 1 with the same projection and the same
	 * converter.
	 */
	public Localisation getLocalisation(){
		Cursor c = bdd.query("LOCALISATION", new String[] {"ID", "DATE", "LATITUDE", "LONGITUDE","MANUELLE","ADRESSE_MAC","NOM_ZONE","PRECISION","HISTORIQUE"}, "ID = 0", null, null, null, null);
		return cursorToLocalisation(c);
	}
	
	/**
	 * The projection order (ID, recipient, text, date, attempts, success) is the index order that
	 * cursorToSMS reads.
	 */
	public SmsAttente getSMS(int sms){
		Cursor c = bdd.query("SMS_ATTENTE", new String[] {"ID", "DESTINATAIRE", "MESSAGE", "DATE","TENTATIVE","SUCCES"}, "ID = " + sms, null, null, null, null);
		return cursorToSMS(c);
	}
	
	/**
	 * Returns null until insertFDate has stored the ID 0 row.
	 */
	public FDate getFDate(){
		Cursor c = bdd.query("FDATE", new String[] {"ID", "DATEFIN","FDATECHECK"}, "ID = 0", null, null, null, null);
		return cursorToFDate(c);
	}
	
	/**
	 * Same columns as getLocalisation, but it reads the second fixed row, ID 1, which
	 * updateLocalisation never changes.
	 */
	public Localisation getLocalisationIzsr(){
		Cursor c = bdd.query("LOCALISATION", new String[] {"ID", "DATE", "LATITUDE", "LONGITUDE","MANUELLE","ADRESSE_MAC","NOM_ZONE","PRECISION","HISTORIQUE"}, "ID = 1", null, null, null, null);
		return cursorToLocalisation(c);
	}
	
	/**
	 * Shared pattern for every cursorTo* method: a query with no match gives null, otherwise only
	 * the first row is read; the cursor is closed either way. Column indices follow the projection
	 * order of the matching get method, so a column added or moved there must be moved here too.
	 */
	private Localisation cursorToLocalisation(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		Localisation localisation = new Localisation();
		localisation.setId(c.getInt(0));
		localisation.setDate(c.getString(1));
		localisation.setLatitude(c.getString(2));
		localisation.setLongitude(c.getString(3));
		localisation.setManuelle(c.getString(4));
		localisation.setAdresseMac(c.getString(5));
		localisation.setNomZone(c.getString(6));
		// PRECISION is the only column read as a float. LATITUDE and LONGITUDE come back as
		// strings, like the rest.
		localisation.setPrecision(c.getFloat(7));
        localisation.setHistorique(c.getString(8));
        
		c.close();
		
		return localisation;
	}
		
		/**
		 * Reads ID 0. Returns null before insertAlarmeVolontaire has run or after
		 * removeAlarmeVolontaireWithID(0).
		 */
		public AlarmeVolontaire getAlarmeVolontaire(){
			Cursor c = bdd.query("ALARME_VOLONTAIRE", new String[] {"ID", "ACTIVE", "TYPE", "DUREE_PA"}, "ID = 0", null, null, null, null);
			return cursorToAlarmeVolontaire(c);
		}

	    /**
	     * Reads only ID 0. Rows kept at other IDs by updateAlarmeBluetooth are not returned.
	     */
	    public AlarmeBluetooth getAlarmeBluetooth(){
	        Cursor c = bdd.query("ALARME_BLUETOOTH", new String[] {"ID", "NOM", "DUREE_PA","COMPTEUR_FAUTE","DUREE_RECHERCHE_NORMAL","DUREE_RECHERCHE_PREALARME"}, "ID = 0", null, null, null, null);
	        return cursorToAlarmeBluetooth(c);
	    }

		public Apparence getApparence(){
			Cursor c = bdd.query("APPARENCE", new String[] {"ID", "COULEUR", "LOGO"}, "ID = 0", null, null, null, null);
			return cursorToApparence(c);
		}

		/**
		 * Seven columns. ANGLE sits at index 4 here, which is why getAlarmeAM's indices differ.
		 */
		public AlarmePV getAlarmePV(){
			Cursor c = bdd.query("ALARME_PV", new String[] {"ID", "ACTIVE", "TYPE", "DUREE_PA", "ANGLE", "TEMPS", "ANNULE"}, "ID = 0", null, null, null, null);
			return cursorToAlarmePV(c);
		}
		
		public AlarmeAM getAlarmeAM(){
			Cursor c = bdd.query("ALARME_AM", new String[] {"ID", "ACTIVE", "TYPE", "DUREE_PA", "TEMPS", "ANNULE"}, "ID = 0", null, null, null, null);
			return cursorToAlarmeAM(c);
		}

		/**
		 * Twenty columns in the order cursorToRepertoire reads them: 0 is ID, 1 to 5 the SMS
		 * numbers, 6 to 10 the profiles, 11 to 14 the intervention and call numbers, and 15 to 19
		 * the ACSMS values.
		 */
		public Repertoire getRepertoire(){
			Cursor c = bdd.query("REPERTOIRE", new String[] {"ID", "NUMEROSMS1", "NUMEROSMS2", "NUMEROSMS3", "NUMEROSMS4", "NUMEROSMS5", "PROFILSMS1", "PROFILSMS2", "PROFILSMS3", "PROFILSMS4", "PROFILSMS5", "INTERVENTION", "NUMEROAPPEL","NUMEROARRIVEE","NUMEROREQUETE","ACSMS1","ACSMS2","ACSMS3","ACSMS4","ACSMS5"}, "ID = 0", null, null, null, null);
			return cursorToRepertoire(c);
		}

		/**
		 * Nine columns. PRECISION_GPS at index 6 is read as a float and PROTOCOLE at index 8 as a
		 * string.
		 */
		public Parametre getParametre(){
			Cursor c = bdd.query("PARAMETRE", new String[] {"ID", "GPS_TEMPS_RAFR", "PERTE_RES_GSM", "MANUELLE_ACTIVE", "REDEMARRAGE_FLASH", "REDEMARRAGE_SONORE", "PRECISION_GPS","LOCK_ALERT","PROTOCOLE"}, "ID = 0", null, null, null, null);
			return cursorToParametre(c);
		}

		/**
		 * Ten columns. VOLUME at 4 and NOMCONFIG at 7 are the non-boolean ones, which
		 * cursorToParametreB reads as int and string.
		 */
		public ParametreB getParametreB(){
			Cursor c = bdd.query("PARAMETREB", new String[] {"ID", "AIDEVOCALE", "AGRESSION", "BOUCLE", "VOLUME", "SAUVEGARDETEXTE", "NOTIFICATIONPERTE", "NOMCONFIG", "PAUSEAGRESSION", "PAUSEAPPEL"}, "ID = 0", null, null, null, null);
			return cursorToParametreB(c);
		}
		
		/**
		 * Ten columns whose order cursorToParametreC follows index by index.
		 */
		public ParametreC getParametreC(){
			Cursor c = bdd.query("PARAMETREC", new String[] {"ID", "DUREE_REACTIVATION", "PREMIERE_SAISIE_MANUELLE", "DESACTIVATION_CHARGE", "DUREE_ARRET_GPS", "LOCALISATION_AGRESSION", "MASQUER_MODE", "INTERFACE_SMART_WATCH", "INTERFACE_SMART_WATCH_PLUS", "SON_SYSTEME"}, "ID = 0", null, null, null, null);
			return cursorToParametreC(c);
		}
		
		/**
		 * Returns null when no WIFI row has that ID, such as one left by removeWifiWithID.
		 */
		public Wifi getWifi(int wifi){
			Cursor c = bdd.query("WIFI", new String[] {"ID", "ADRESSE_MAC", "NOM_ZONE"}, "ID = " + wifi, null, null, null, null);
			return cursorToWifi(c);
		}

		public Saisie getSaisie(int saisie){
			Cursor c = bdd.query("SAISIE", new String[] {"ID", "NOM_ZONE"}, "ID = " + saisie, null, null, null, null);
			return cursorToSaisie(c);
		}
		
		public NFC getNFC(int nfc){
			Cursor c = bdd.query("NFC", new String[] {"ID", "ADRESSE_MAC", "NOM_ZONE"}, "ID = " + nfc, null, null, null, null);
			return cursorToNFC(c);
		}
		
		/**
		 * Reads ID 0. After updateLicence has moved the row to another ID, this returns null.
		 */
		public Licence getLicence(){
			Cursor c = bdd.query("LICENCE", new String[] {"ID", "DOSSIER_EXISTANT", "DATE_CONFIG", "VERSION"}, "ID = 0", null, null, null, null);
			return cursorToLicence(c);
		}
		
		public Mode getMode(){
			Cursor c = bdd.query("MODE", new String[] {"ID", "MODE", "OBLIGATOIRE", "PARDEFAUT"}, "ID = 0", null, null, null, null);
			return cursorToMode(c);
		}
		
		/**
		 * Twelve columns; cursorToIZSR depends on this exact order.
		 */
		public IZSR getIZSR(){
			Cursor c = bdd.query("IZSR", new String[] {"ID", "ACTIVE", "DUREE", "TYPE", "DUREE_PA", "MODE", "COMPTEUR", "CHOIX", "DUREE_PREDEFINI1", "DUREE_PREDEFINI2", "DUREE_PREDEFINI3", "SAISIE"}, "ID = 0", null, null, null, null);
			return cursorToIZSR(c);
		}
		
	
	
	/**
	 * Only this converter and cursorToAlarmeVolontaire wrap the reads in a try block. A failing
	 * read is printed, and the Message is still returned with whatever fields were set before it.
	 * A non-null result therefore does not prove every field was read.
	 */
	private Message cursorToMessage(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		Message message = new Message();
		try {
			message.setId(c.getInt(0));
			message.setContenu(c.getString(1));
			message.setDateEnvoi(c.getString(2));
		}catch (Exception e){
			e.printStackTrace();
		}
		c.close();
		
		return message;
	}
	
	/**
	 * Same try pattern as cursorToMessage. c.close() still runs after a caught failure because the
	 * catch swallows the exception.
	 */
	private AlarmeVolontaire cursorToAlarmeVolontaire(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		AlarmeVolontaire av = new AlarmeVolontaire();

		try {
			av.setId(c.getInt(0));
			av.setActive(c.getInt(1) > 0);
			av.setType(c.getString(2));
			av.setDuree_pa(c.getInt(3));
		}catch (Exception e){
			e.printStackTrace();
		}

		c.close();
		
		return av;
	}
	
	private AlarmePV cursorToAlarmePV(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		AlarmePV pv = new AlarmePV();
		pv.setId(c.getInt(0));
		boolean valeur;
        // 1 gives true and 0 gives false, the same > 0 test that is written in one line for ANNULE
        // below.
        if (c.getInt(1) > 0){
            valeur = true;
        }
        else{
            valeur = false;
        }
        pv.setActive(valeur);
		pv.setType(c.getString(2));
		pv.setDuree_pa(c.getInt(3));
		// Index 4 is ANGLE in this projection.
		pv.setAngle(c.getInt(4));
		pv.setTemps(c.getInt(5));
		pv.setAnnule(c.getInt(6) > 0);
		c.close();
		
		return pv;
	}
	
	/**
	 * No ANGLE column here, so TEMPS is index 4 and ANNULE index 5, one lower than in
	 * cursorToAlarmePV.
	 */
	private AlarmeAM cursorToAlarmeAM(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		AlarmeAM am = new AlarmeAM();
		am.setId(c.getInt(0));
        boolean valeur;
        if (c.getInt(1) > 0){
            valeur = true;
        }
        else{
            valeur = false;
        }
        am.setActive(valeur);
		am.setType(c.getString(2));
		am.setDuree_pa(c.getInt(3));
		am.setTemps(c.getInt(4));
		am.setAnnule(c.getInt(5) > 0);
		c.close();
		
		return am;
	}
	
	/**
	 * Reads all twenty columns as strings. The indices follow getRepertoire's projection, so
	 * adding a column means changing both places.
	 */
	private Repertoire cursorToRepertoire(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		Repertoire rep = new Repertoire();
		
		rep.setId(c.getInt(0));
		rep.setNumeroSMS1(c.getString(1));
		rep.setNumeroSMS2(c.getString(2));
		rep.setNumeroSMS3(c.getString(3));
		rep.setNumeroSMS4(c.getString(4));
		rep.setNumeroSMS5(c.getString(5));
		rep.setProfilSMS1(c.getString(6));
        rep.setProfilSMS2(c.getString(7));
        rep.setProfilSMS3(c.getString(8));
        rep.setProfilSMS4(c.getString(9));
        rep.setProfilSMS5(c.getString(10));
		rep.setInterventionSMS(c.getString(11));
        rep.setNumeroAppel(c.getString(12));
        rep.setNumeroArrivee(c.getString(13));
        rep.setNumeroRequete(c.getString(14));
        rep.setAcSMS1(c.getString(15));
        rep.setAcSMS2(c.getString(16));
        rep.setAcSMS3(c.getString(17));
        rep.setAcSMS4(c.getString(18));
        rep.setAcSMS5(c.getString(19));

		c.close();
		
		return rep;
	}
		
	private Parametre cursorToParametre(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		Parametre parametre = new Parametre();
		parametre.setId(c.getInt(0));
		// GPS_TEMPS_RAFR and PERTE_RES_GSM are ints at indices 1 and 2. The three flags that
		// follow are decoded with > 0.
		parametre.setGps_temps_rafr(c.getInt(1));
		parametre.setPerte_reseau_gsm(c.getInt(2));
        boolean valeur;
        if (c.getInt(3) > 0){
            valeur = true;
        }
        else{
            valeur = false;
        }
        parametre.setManuelle_active(valeur);
        boolean valeur2;
        if (c.getInt(4) > 0){
            valeur2 = true;
        }
        else{
            valeur2 = false;
        }
		parametre.setRedemarrage_flash(valeur2);
        boolean valeur3;
        if (c.getInt(5) > 0){
            valeur3 = true;
        }
        else{
            valeur3 = false;
        }
		parametre.setRedemarrage_sonore(valeur3);
		// The only float in this row. LOCK_ALERT at index 7 is a flag, and PROTOCOLE at index 8 is
		// text.
		parametre.setPrecision_gps(c.getFloat(6));
        parametre.setLock_alert(c.getInt(7) > 0);
		parametre.setProtocole(c.getString(8));
		c.close();
		
		return parametre;
	}
	
	private ParametreB cursorToParametreB(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		ParametreB parametreB = new ParametreB();
		parametreB.setId(c.getInt(0));
        boolean valeur;
        if (c.getInt(1) > 0){
        	valeur = true;
        }
        else{
        	valeur = false;
        }
        parametreB.setAideVocale(valeur);
        boolean valeur2;
        if (c.getInt(2) > 0){
        	valeur2 = true;
        }
        else{
        	valeur2 = false;
        }
        parametreB.setAgression(valeur2);
        boolean valeur3;
        if (c.getInt(3) > 0){
        	valeur3 = true;
        }
        else{
        	valeur3 = false;
        }
        parametreB.setBoucle(valeur3);
        // VOLUME is an int that sits between the boolean columns. Reading it with > 0 would lose
        // its value.
        parametreB.setVolume(c.getInt(4));
        boolean valeur4;
        if (c.getInt(5) > 0){
        	valeur4 = true;
        }
        else{
        	valeur4 = false;
        }
        parametreB.setSauvegardeTexte(valeur4);
        boolean valeur5;
        if (c.getInt(6) > 0){
        	valeur5 = true;
        }
        else{
        	valeur5 = false;
        }
        parametreB.setNotificationPerte(valeur5);
        // NOMCONFIG at index 7 is the only text column of this row.
        parametreB.setNomConfiguration(c.getString(7));
        boolean valeur6;
        if (c.getInt(8) > 0){
        	valeur6 = true;
        }
        else{
        	valeur6 = false;
        }
        parametreB.setPauseAgression(valeur6);
        parametreB.setPauseAppel(c.getInt(9) > 0);
		c.close();
		
		return parametreB;
	}
	
	private ParametreC cursorToParametreC(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		ParametreC parametreC = new ParametreC();
		parametreC.setId(c.getInt(0));
		parametreC.setDureeReactivation(c.getInt(1));
        boolean valeur;
        if (c.getInt(2) > 0){
        	valeur = true;
        }
        else{
        	valeur = false;
        }
        parametreC.setPremiereSaisieManuelle(valeur);
        boolean valeur2;
        if (c.getInt(3) > 0){
        	valeur2 = true;
        }
        else{
        	valeur2 = false;
        }
        parametreC.setDesactivationCharge(valeur2);
        parametreC.setDureeArretGps(c.getInt(4));
        // Index 5 is read as text, not as a flag, although the index-4 and index-6 neighbours
        // around it are numeric.
        parametreC.setLocalisationAgression(c.getString(5));
		boolean valeur3;
		if (c.getInt(6) > 0){
			valeur3 = true;
		}
		else{
			valeur3 = false;
		}
		parametreC.setMasquerMode(valeur3);
		// INTERFACE_SMART_WATCH at 7 is text, while INTERFACE_SMART_WATCH_PLUS at 8 is a flag
		// decoded with > 0.
		parametreC.setInterfaceSmartWatch(c.getString(7));
		boolean valeur4;
		if (c.getInt(8) > 0){
			valeur4 = true;
		}
		else{
			valeur4 = false;
		}
		parametreC.setInterfaceSmartWatchPlus(valeur4);
        parametreC.setSonSysteme(c.getInt(9) > 0);
		c.close();
		
		return parametreC;
	}
	
	private Wifi cursorToWifi(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		Wifi wifi = new Wifi();
		// Three columns in getWifi's order: ID, MAC address and zone name.
		wifi.setId(c.getInt(0));
        wifi.setAdresseMac(c.getString(1));
        wifi.setNomZone(c.getString(2));
		c.close();
		
		return wifi;
	}

	private FDate cursorToFDate(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		FDate fdate = new FDate();
		fdate.setId(c.getInt(0));
		fdate.setFDateFin(c.getString(1));
        // FDATECHECK is stored as 1 or 0 and becomes a boolean through the > 0 test.
        fdate.setFDateCheck(c.getInt(2) > 0);
		c.close();
		
		return fdate;
	}
	
	private Saisie cursorToSaisie(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		Saisie saisie = new Saisie();
		saisie.setId(c.getInt(0));
		saisie.setNomZone(c.getString(1));
		c.close();
		
		return saisie;
	}
	
	private SmsAttente cursorToSMS(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		SmsAttente sms = new SmsAttente();
		sms.setId(c.getInt(0));
		sms.setDestinataire(c.getString(1));
		sms.setMessage(c.getString(2));
		sms.setDate(c.getString(3));
		// TENTATIVE is an int count, and SUCCES at index 5 is a flag stored as 1 or 0.
		sms.setTentative(c.getInt(4));
		sms.setSucces(c.getInt(5) > 0);
		c.close();
		
		return sms;
	}
	
	
	private NFC cursorToNFC(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		NFC nfc = new NFC();
		nfc.setId(c.getInt(0));
		nfc.setAdresseMac(c.getString(1));
		nfc.setNomZone(c.getString(2));
		c.close();
		
		return nfc;
	}
	
	private Apparence cursorToApparence(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		Apparence apparence = new Apparence();
		apparence.setId(c.getInt(0));
		apparence.setCouleur(c.getString(1));
		apparence.setLogo(c.getString(2));
		c.close();
		
		return apparence;
	}
	
	private Licence cursorToLicence(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		Licence licence = new Licence();
		licence.setId(c.getInt(0));
        // DOSSIER_EXISTANT is decoded as > 0. DATE_CONFIG and VERSION are kept as text.
        licence.setDossierExistant(c.getInt(1) > 0);
		licence.setDateConfig(c.getString(2));
		licence.setVersion(c.getString(3));
		c.close();
		
		return licence;
	}

	private Mode cursorToMode(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		Mode mode = new Mode();
		mode.setId(c.getInt(0));
		// All three value columns are read with getString, matching how insertMode stored them.
		mode.setMode(c.getString(1));
		mode.setObligatoire(c.getString(2));
		mode.setPardefaut(c.getString(3));
		c.close();
		
		return mode;
	}
	
	private AppelBoucle cursorToAppelBoucle(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		AppelBoucle ab = new AppelBoucle();
		ab.setId(c.getInt(0));
		ab.setDureeAppel(c.getInt(1));
        boolean valeur;
        if (c.getInt(2) > 0){
            valeur = true;
        }
        else{
            valeur = false;
        }
        ab.setSmsCumuler(valeur);
        // SMS_STOP uses the one-line > 0 form; the result is the same as for SMS_CUMULER above.
        ab.setStopSMS(c.getInt(3) > 0);
		c.close();
		
		return ab;
	}
	
	private IZSR cursorToIZSR(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		IZSR izsr = new IZSR();
		izsr.setId(c.getInt(0));
        boolean valeur;
        if (c.getInt(1) > 0){
            valeur = true;
        }
        else{
            valeur = false;
        }
        izsr.setActive(valeur);
        // DUREE at 2 and DUREE_PA at 4 are ints, with TYPE text between them. The indices follow
        // getIZSR's projection.
        izsr.setDuree(c.getInt(2));
		izsr.setType(c.getString(3));
		izsr.setDuree_pa(c.getInt(4));
        boolean mode;
        if (c.getInt(5) > 0){
            mode = true;
        }
        else{
            mode = false;
        }
        izsr.setMode(mode);
        boolean compteur;
        if (c.getInt(6) > 0){
            compteur = true;
        }
        else{
            compteur = false;
        }
        izsr.setCompteur(compteur);
        boolean choix;
        if (c.getInt(7) > 0){
            choix = true;
        }
        else{
            choix = false;
        }
        izsr.setChoix(choix);
        // The three preset durations are plain ints at indices 8 to 10, and SAISIE at 11 is the
        // last flag.
        izsr.setDureePredefini1(c.getInt(8));
        izsr.setDureePredefini2(c.getInt(9));
        izsr.setDureePredefini3(c.getInt(10));
        izsr.setSaisie(c.getInt(11) > 0);
		c.close();
		
		return izsr;
	}
	
	private AlarmeBluetooth cursorToAlarmeBluetooth(Cursor c){
		
		if (c.getCount() == 0){
			c.close();
			return null;
		}
		
		c.moveToFirst();
		AlarmeBluetooth ab = new AlarmeBluetooth();
		ab.setId(c.getInt(0));
		ab.setNom(c.getString(1));
		// Index 2 is DUREE_PA, which becomes dureePrealarme, matching how insertAlarmeBluetooth
		// stored it.
		ab.setDureePrealarme(c.getInt(2));
		ab.setCompteurFaute(c.getInt(3));
		ab.setDureeRechercheNormal(c.getInt(4));
        ab.setDureeRecherchePrealarme(c.getInt(5));
		c.close();
		
		return ab;
	}

}
