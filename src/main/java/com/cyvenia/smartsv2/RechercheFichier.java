/*
 * Fetches a per-device XML configuration over FTP on a background thread and writes it into the
 * local BDD store, either as a first install or as an update of records already there.
 * doInBackground opens the database and tries the internal server first; only an IOException while
 * connecting or logging in sends it to the external server. The text it reads goes to setData,
 * which parses it with parseXmlFromString, copies each tag into the c* string fields, replaces
 * unreadable numbers with defaults, and then rewrites the database record by record. miseAJour,
 * driven by the mode string, picks the branch at each step, and every dialog or toast is posted to
 * the main looper.
 */
package com.cyvenia.smartsv2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.net.ftp.FTPClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Runs as an AsyncTask whose String result is null on every path, so callers learn the outcome
 * only through the dialogs, toasts, sound and database changes that setData and the error handlers
 * produce.
 */
public class RechercheFichier extends AsyncTask<String, String, String> {

	/**
	 * Database helper shared by doInBackground and setData; opened at the start of doInBackground,
	 * closed by setData once the writes finish and closed again in onPostExecute.
	 */
	BDD bdd;
	private String androidId;

	// Numéro prévenu par SMS à chaque configuration
	private String numeroSms="+33600000000";
	private String numeroAppel="+33600000000";
	ProgressDialog pdia;
	/**
	 * Shown when the file is missing or rejected during a first install; the _MAJ variant below
	 * replaces it when miseAJour is true.
	 */
	private final String MESSAGE_FICHIER_INCORRECT = "Contacter le fournisseur pour obtenir la configuration personnalisée ou un essai gratuit";
	private final String MESSAGE_FICHIER_INCORRECT_MAJ = "Contacter le fournisseur pour obtenir la configuration personnalisée";
	/**
	 * Package-visible and static, so other classes can show the same text; used here only when
	 * neither server can be reached.
	 */
	static final String MESSAGE_PAS_DE_RESEAU = "Erreur de connexion : vérifier la connexion Wifi/Data";
	/**
	 * Toast text after a first-install download; CONFIG_MODIFY below is the update counterpart,
	 * and the choice is made by miseAJour.
	 */
	private final String CONFIG_DL = "Configuration téléchargée avec succès";

	private final String CONFIG_MODIFY = "Configuration modifiée avec succès";
	BufferedReader br = null;
	String type ="";
	String texteXml = "";
	File file;
	Document doc ;
	Context currentContext;
	boolean wait= false;
	String toastMsg;
	private Context context;
	/**
	 * Created only on the first-install path to play the confirmation sound; its completion
	 * listener releases it.
	 */
	private MediaPlayer mMediaPlayer;
	private  AudioManager am;
	/**
	 * "Update" selects the update path in every miseAJour check; any other value means first
	 * install. Must not be null, because miseAJour calls equals on it.
	 */
	private String mode;


	/**
	 * Raw text of pti-obligatoire; the switch in setData turns it into cPTIMode and
	 * cPTIObligatoire, for example "AM+SOS" gives mode "AM" with obligation "True".
	 */
	private String cRecupPTIObligatoire="";
	/**
	 * Stays "Aucun" unless pti-obligatoire is exactly "SOS", "AM+SOS" or "PV+SOS".
	 */
	private String cPTIMode="Aucun";
	private String cPTIObligatoire="";
	private String cLockAlert="";
	private String cProtocole="";

	/**
	 * Filled by setData as raw tag text; the duration is parsed as an int only when the
	 * AlarmeVolontaire record is built, with "0" as fallback.
	 */
	private String cAlarmeVolontaireActive="";
	private String cAlarmeVolontaireType="";
	private String cAlarmeVolontaireDureePA="";

	/**
	 * Perte-de-verticalité values; type, duree-pa, temps and annuler-par-mouvement are taken from
	 * shared tag names by their position in the document.
	 */
	private String cAlarmePVActive="";
	private String cAlarmePVType="";
	private String cAlarmePVDureePA="";
	private String cAlarmePVAngle="";
	private String cAlarmePVTemps="";

	private String cAlarmeAMActive="";
	private String cAlarmeAMType="";
	private String cAlarmeAMDureePA="";
	private String cAlarmeAMTemps="";


	/**
	 * Raw text of the first "duree" element, stored as the GPS refresh value of the Parametre
	 * record.
	 */
	private String cRafrGPS="";
	private String cPerteGSM="";
	private String cPrecisionGPS="";
	private String cRedemarrageFlash="";
	private String cRedemarrageSonore="";

	/**
	 * Five alert numbers and, below, five profile numbers, copied as text into the Repertoire
	 * record without any check.
	 */
	private String cNumeroSMS1="";
	private String cNumeroSMS2="";
	private String cNumeroSMS3="";
	private String cNumeroSMS4="";
	private String cNumeroSMS5="";

	private String cNumeroProfilSMS1="";
	private String cNumeroProfilSMS2="";
	private String cNumeroProfilSMS3="";
	private String cNumeroProfilSMS4="";
	private String cNumeroProfilSMS5="";

	private String cNumeroInterventionSMS="";
	private String cNumeroAppel="";

	private String cNumeroArrivee="";
	private String cNumeroRequete="";
	private String cACSMS1="";
	private String cACSMS2="";
	private String cACSMS3="";
	private String cACSMS4="";
	private String cACSMS5="";

	/**
	 * IZSR values; duree and duree-pa come from the second "duree" element and the fourth
	 * "duree-pa" element in document order.
	 */
	private String cIZSRActive="";
	private String cIZSRDuree="";
	private String cIZSRType="";
	private String cIZSRDureePA="";

	private String cCouleur="";
	private String cLogo="";

	private String cAideVocale="";
	private String cAgression="";
	private String cBoucle="";
	private String cVolume="";
	private String cSauvegardeTexte="";
	private String cNotificationPerte="";
	private String cNomConfig="";
	private String cPauseAgression="";
	private String cPauseAppel="";
	
	private String cFinDate="";

	private String cDureeReactivation="";
	private String cPremiereSaisieManuelle="";
	private String cDesactivationCharge="";
	private String cDureeArretGPS="";

	private String cMasquerMode="";
	private String cInterfaceSmartWatch="";
	private String cInterfaceSmartWatchPlus="";
	private String cSonSysteme="";
	private String cAlarmeAMAnnule="";
	private String cAlarmePVAnnule="";
	/**
	 * Raw proposer-duree text; setData splits it into the choice flag, three preset durations and
	 * the manual-entry flag below.
	 */
	private String cIZSRChaine="";
	private String cIZSRChoix="";
	/**
	 * Start at "0" so Integer.parseInt succeeds when proposer-duree is empty or holds a count
	 * other than three or four values.
	 */
	private String cIZSRDureePredefini1="0";
	private String cIZSRDureePredefini2="0";
	private String cIZSRDureePredefini3="0";
	private String cIZSRSaisie="";


	private String cAlarmeBluetoothNom="";
	private String cAlarmeBluetoothDureePA="";
	private String cAlarmeBluetoothCompteurFaute="";
	private String cAlarmeBluetoothDureeRechercheNormal="";
	/**
	 * Holds the duree-recherche-prealarme-bluetooth text despite its getter-like name; parsed as
	 * an int with "0" as fallback.
	 */
	private String getcAlarmeBluetoothDureeRecherchePrealarme="";

	/**
	 * Text of remplacer-sms-d-alarme-par-appel, parsed as an int for the AppelBoucle record; "0"
	 * when it is not a number.
	 */
	private String cDureeAppelBoucle="";

	private String cSmsCumuler="";

	private String cStopSMS="";

	/**
	 * The context serves the database, the dialogs, the Handler on its main looper, the sound and
	 * the MenuActivity launch, so it must be usable for all of these.
	 */
	public RechercheFichier(String androidId, Context context, String mode){
		this.androidId = androidId;
		this.context = context;
		this.mode = mode;
	}

	/**
	 * Runs on the UI thread before doInBackground and only builds the progress dialog with its
	 * message.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		System.out.println("Appel AsyncTask: recherche du fichier");
		pdia = new ProgressDialog(context);
		pdia.setMessage("Loading...");
	}

	/**
	 * Runs off the UI thread; the String arguments passed to execute are not read.
	 */
	@Override
	protected String doInBackground(String... params) {
		// The database is opened before any network work because setData, called from inside the
		// download, writes to it directly.
		bdd = new BDD(context);
		bdd.open();
		FTPClient client = new FTPClient();
		FileOutputStream fos = null;
		BufferedReader reader = null;
		try {
			//connection interne
			console("Essai interne " + androidId);
			// A 1500 ms connect timeout keeps a failed internal attempt short so the external
			// server is tried quickly.
			client.setConnectTimeout(1500); // 1.5 seconde
			// If this connect or the login throws IOException, control jumps to the outer catch
			// and the same client retries against the external server.
			client.connect(serveurInterne(), portFtp());
			client.login(utilisateurFtp(), motDePasseFtp());
			client.enterLocalPassiveMode();
			// The login result is only logged; the download is attempted whether or not it
			// returned true.
			boolean isSuccess = client.login(utilisateurFtp(), motDePasseFtp());
			if (isSuccess) {
				console("La connexion a réussie en interne");
			}

			// The file is looked up in a folder named after the device id, so androidId "abc" asks
			// for "/abc/config.xml".
			String filename = "config.xml";
			try{
				// Apache Commons Net returns null from retrieveFileStream when the data connection
				// cannot be opened, for example when the file does not exist on the server.
				InputStream inputStream = client.retrieveFileStream("/"+androidId+"/"+filename);
				if(inputStream == null){
					// AlertDialog must be built on the UI thread, so the error is posted to the
					// main looper with a 50 ms delay instead of being shown from this background
					// thread.
					Handler handler =new Handler(context.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(miseAJour()) {
								afficherErreur(MESSAGE_FICHIER_INCORRECT_MAJ);
							}
							else {
								afficherErreur(MESSAGE_FICHIER_INCORRECT);
							}
						}
					}, 50);
				}
				else {
					// Créer une instance de BufferedReader en utilisant InputStreamReader
					reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

					// Lire le contenu du fichier
					String line;
					String getTextXml="";
					// readLine drops line terminators, so "\n" is appended back; lines "<a>" and
					// "</a>" become "<a>\n</a>\n", which parses the same way.
					while ((line = reader.readLine()) != null) {
						getTextXml = getTextXml  + line  + "\n";
					}
					// setData runs on this background thread, so all database writes happen here
					// and only its feedback is posted to the UI thread.
					setData(getTextXml);
				}
			}
			catch (Exception xe){
				// Exceptions from retrieveFileStream or readLine stop here with a stack trace and
				// no message to the user; they do not trigger the external attempt.
				xe.printStackTrace();
			} finally {
				// Fermer le BufferedReader
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
				try {
					// The client is disconnected even after a failed download; an error while
					// disconnecting is ignored.
					client.disconnect();
				} catch (IOException e) {
				}
			}


		} catch (IOException e) {
			//connection externe
			try{
				console("Essai externe " + androidId);
				// The same FTPClient instance is reused for the second attempt with the same 1500
				// ms timeout.
				client.setConnectTimeout(1500); // 1.5 seconde
				client.connect(serveurExterne(), portFtp());
				client.login(utilisateurFtp(), motDePasseFtp());
				client.enterLocalPassiveMode();
				boolean isSuccess = client.login(utilisateurFtp(), motDePasseFtp());
				if (isSuccess) {
					console("La connexion a réussie");
				}

				String filename = "config.xml";
				try{
					InputStream inputStream = client.retrieveFileStream("/"+androidId+"/"+filename);
					if(inputStream == null){
						Handler handler =new Handler(context.getMainLooper());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(miseAJour()) {
									afficherErreur(MESSAGE_FICHIER_INCORRECT_MAJ);
								}
								else {
									afficherErreur(MESSAGE_FICHIER_INCORRECT);
								}
							}
						}, 50);
					}
					else {
						// Créer une instance de BufferedReader en utilisant InputStreamReader
						reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

						// Lire le contenu du fichier et l'imprimer dans la console
						String line;
						String getTextXml="";
						while ((line = reader.readLine()) != null) {
							getTextXml = getTextXml  + line  + "\n";
						}
						// On this path the full XML is also printed here before setData prints it
						// again.
						console(getTextXml);
						setData(getTextXml);
					}


				}
				catch (Exception xe){
					xe.printStackTrace();
				} finally {
					// Fermer le BufferedReader
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e1) {
						}
					}
				}

			} catch (IOException ex) {
				ex.getStackTrace();
				console("PAS DE RESEAU OU RESEAU TRES FAIBLE : les essais n'ont pas aboutis");
				Handler handler =new Handler(context.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						afficherErreur(MESSAGE_PAS_DE_RESEAU);
					}
				}, 50);

			} finally {
				// The external client is disconnected whatever happened above; close and
				// disconnect errors are ignored.
				try {
					if (fos != null) {
						fos.close();
					}
					client.disconnect();
				} catch (IOException e2) {
				}
			}
		}
		// The result is always null and onPostExecute does not read it.
		return null;
	}

	/**
	 * Returns false only when the network operator string is empty or the literal text "null"; a
	 * real operator code returns true, and so does a null operator, since both null checks then
	 * fail.
	 */
	public static Boolean isMobileAvailable(Context appcontext) {
		TelephonyManager tel = (TelephonyManager) appcontext.getSystemService(Context.TELEPHONY_SERVICE);
		return ((tel.getNetworkOperator() != null && tel.getNetworkOperator().equals(""))
				|| (tel.getNetworkOperator() != null && tel.getNetworkOperator().equals("null"))) ? false : true;

	}

	// Serveur FTP du fournisseur : réglages ftp.interne, ftp.externe et ftp.port (propriétés
	// système), par défaut ses deux adresses et le port 21
	static String serveurInterne() {
		return System.getProperty("ftp.interne", "203.0.113.10");
	}

	/**
	 * Fallback server tried only after the internal attempt throws IOException.
	 */
	static String serveurExterne() {
		return System.getProperty("ftp.externe", "10.10.2.11");
	}

	/**
	 * Integer.getInteger reads the ftp.port system property as an int and gives 21 when it is
	 * absent or not a valid number.
	 */
	static int portFtp() {
		return Integer.getInteger("ftp.port", 21);
	}

	// Compte FTP : réglages ftp.utilisateur et ftp.motdepasse, par défaut le compte du fournisseur
	static String utilisateurFtp() {
		return System.getProperty("ftp.utilisateur", "PTI");
	}

	static String motDePasseFtp() {
		return System.getProperty("ftp.motdepasse", "FTP_PASSWORD");
	}

	/**
	 * All logging in this class goes to standard output through this method.
	 */
	public static void console(String str) {
		System.out.println(str);
	}

	/**
	 * Read by miseAJour at each branch of setData and in the posted error handlers.
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * Changing the mode before setData runs changes which path every miseAJour check takes.
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * Must be called on the UI thread with a context able to host a dialog, which is why every
	 * caller posts it through a Handler on the main looper. The dialog can be dismissed with back
	 * or with its single "Vu" button, which only cancels it.
	 */
	public void afficherErreur(String texteErreur){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Ajoutez un titre à la fenêtre d'alerte
		builder.setTitle("Attention");
		builder.setMessage(texteErreur);
		builder.setCancelable(true);
		builder.setPositiveButton("Vu", new DialogInterface.OnClickListener() {
			@SuppressLint("MissingPermission")
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		// Créez la fenêtre d'alerte
		AlertDialog alert = builder.create();
		// Affichez la fenêtre d'alerte
		alert.show();
	}

	/**
	 * Runs on the UI thread after doInBackground; closes the database here as well, because
	 * setData may have stopped on an exception before its own close.
	 */
	@Override
	 protected void onPostExecute(String result) {
		 super.onPostExecute(result);
		 bdd.close();
		 currentContext = context.getApplicationContext();
	 }
	
	/**
	 * Returns null when the parse fails, and setData then throws on its first lookup and reports
	 * an incorrect file.
	 */
	public Document parseXmlFromString(String xmlString) {  
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
		try {
			// External general and parameter entities are turned off; a parser that rejects these
			// features keeps its defaults and parsing continues.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// options non prises en charge par ce parseur
		}
		DocumentBuilder builder = null;  
		try {  
			builder = factory.newDocumentBuilder();  
		} catch (ParserConfigurationException e) {  
			e.printStackTrace();  
		}  
		// The text is re-encoded with the platform default charset, which is UTF-8 on Android,
		// before the DOM parser reads it.
		InputStream inputStream = new ByteArrayInputStream(xmlString.getBytes());  
		Document document = null;  
		try {  
			// SAX or I/O errors are printed and leave the document null rather than throwing.
			document = builder.parse(inputStream);  
		} catch (SAXException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		return document;  
	}


	
	/**
	 * Each tag is read before anything is written, so a missing tag rejects the file with the
	 * database untouched. The method then clears the list tables, clears singleton records on
	 * first install, reinserts wifi, NFC and manual-entry zones, and writes each record by update
	 * or by remove-then-insert. It finishes by resetting the localisation, notifying by SMS,
	 * stamping the licence and giving feedback. Any exception escaping the main try shows the
	 * incorrect-file dialog, and writes already made stay in the database.
	 */
	public void setData(String xmlText) {

		// A null document makes the next getElementsByTagName throw, which the outer catch turns
		// into the incorrect-file message.
		doc = parseXmlFromString(xmlText);
		console(xmlText);
		try {
			NodeList nlAV = doc.getElementsByTagName("alarme-volontaire");
			NodeList nlAPV = doc.getElementsByTagName("alarme-perte-verticalite");
			NodeList nlAAM = doc.getElementsByTagName("alarme-absence-mouvement");
			NodeList nlPARAM = doc.getElementsByTagName("localisation-sonore-flash");
			NodeList nlIZSR = doc.getElementsByTagName("izsr");



			// item(0) is null when a section tag is absent, so the getAttribute calls below throw
			// and the whole file is rejected.
			Element elAV = (Element) nlAV.item(0);
			Element elAPV = (Element) nlAPV.item(0);
			Element elAM = (Element) nlAAM.item(0);
			Element elPARAM = (Element) nlPARAM.item(0);
			Element elIZSR = (Element) nlIZSR.item(0);


			// Every item(0).getTextContent() throws when its tag is missing, so the file must
			// contain each of these tags even when the value is empty.
			cRecupPTIObligatoire = doc.getElementsByTagName("pti-obligatoire").item(0).getTextContent();

			cLockAlert = doc.getElementsByTagName("alarme-verrouillage").item(0).getTextContent();

			cAlarmeVolontaireActive = elAV.getAttribute("active");
			// "type" and "duree-pa" are matched by document order, not by parent: occurrence 0 is
			// taken as the voluntary alarm, 1 as PV, 2 as AM and 3 as IZSR, so the XML must list
			// these sections in that order.
			cAlarmeVolontaireType = doc.getElementsByTagName("type").item(0).getTextContent();
			cAlarmeVolontaireDureePA = doc.getElementsByTagName("duree-pa").item(0).getTextContent();

			cAlarmePVActive = elAPV.getAttribute("active");
			cAlarmePVType = doc.getElementsByTagName("type").item(1).getTextContent();
			cAlarmePVDureePA = doc.getElementsByTagName("duree-pa").item(1).getTextContent();
			cAlarmePVAngle = doc.getElementsByTagName("angle").item(0).getTextContent();
			// "temps" and "annuler-par-mouvement" follow the same rule: occurrence 0 goes to PV
			// and occurrence 1 to AM.
			cAlarmePVTemps= doc.getElementsByTagName("temps").item(0).getTextContent();
			cAlarmePVAnnule=doc.getElementsByTagName("annuler-par-mouvement").item(0).getTextContent();
			System.out.println(" TERRA "+cAlarmePVAnnule);

			cAlarmeAMActive = elAM.getAttribute("active");
			cAlarmeAMType = doc.getElementsByTagName("type").item(2).getTextContent();
			cAlarmeAMDureePA = doc.getElementsByTagName("duree-pa").item(2).getTextContent();
			cAlarmeAMTemps= doc.getElementsByTagName("temps").item(1).getTextContent();
			cAlarmeAMAnnule=doc.getElementsByTagName("annuler-par-mouvement").item(1).getTextContent();
			System.out.println(" TERRA "+cAlarmeAMAnnule);

			// getElementsByTagName matches the exact name, so "duree-pa" and "duree-arret" are not
			// counted; occurrence 0 of "duree" is the GPS refresh and occurrence 1 is the IZSR
			// duration.
			cRafrGPS = doc.getElementsByTagName("duree").item(0).getTextContent();
			cPerteGSM = doc.getElementsByTagName("perte-reseau-gsm").item(0).getTextContent();
			cPrecisionGPS = doc.getElementsByTagName("precision").item(0).getTextContent();
			cRedemarrageFlash= doc.getElementsByTagName("flash").item(0).getTextContent();
			cRedemarrageSonore= doc.getElementsByTagName("sonore").item(0).getTextContent();

			cNumeroSMS1 = doc.getElementsByTagName("numero-alerte1").item(0).getTextContent();
			cNumeroSMS2 = doc.getElementsByTagName("numero-alerte2").item(0).getTextContent();
			cNumeroSMS3 = doc.getElementsByTagName("numero-alerte3").item(0).getTextContent();
			cNumeroSMS4 = doc.getElementsByTagName("numero-alerte4").item(0).getTextContent();
			cNumeroSMS5 = doc.getElementsByTagName("numero-alerte5").item(0).getTextContent();

			cNumeroProfilSMS1 = doc.getElementsByTagName("numero-profil1").item(0).getTextContent();
			cNumeroProfilSMS2 = doc.getElementsByTagName("numero-profil2").item(0).getTextContent();
			cNumeroProfilSMS3 = doc.getElementsByTagName("numero-profil3").item(0).getTextContent();
			cNumeroProfilSMS4 = doc.getElementsByTagName("numero-profil4").item(0).getTextContent();
			cNumeroProfilSMS5 = doc.getElementsByTagName("numero-profil5").item(0).getTextContent();

			cNumeroInterventionSMS = doc.getElementsByTagName("numero-izsr").item(0).getTextContent();
			cNumeroArrivee = doc.getElementsByTagName("numero-arrivee").item(0).getTextContent();

			cACSMS1 = doc.getElementsByTagName("numero-autorisee-commande1").item(0).getTextContent();
			cACSMS2 = doc.getElementsByTagName("numero-autorisee-commande2").item(0).getTextContent();
			cACSMS3 = doc.getElementsByTagName("numero-autorisee-commande3").item(0).getTextContent();
			cACSMS4 = doc.getElementsByTagName("numero-autorisee-commande4").item(0).getTextContent();
			cACSMS5 = doc.getElementsByTagName("numero-autorisee-commande5").item(0).getTextContent();

			// Matches only elements named exactly "numero", not the numbered numero-* tags.
			cNumeroAppel= doc.getElementsByTagName("numero").item(0).getTextContent();
			cNumeroRequete= doc.getElementsByTagName("numero-requete").item(0).getTextContent();

			cIZSRActive = elIZSR.getAttribute("active");
			cIZSRDuree = doc.getElementsByTagName("duree").item(1).getTextContent();
			cIZSRType = doc.getElementsByTagName("type").item(3).getTextContent();
			cIZSRDureePA = doc.getElementsByTagName("duree-pa").item(3).getTextContent();

			cProtocole = doc.getElementsByTagName("protocole").item(0).getTextContent();

			cCouleur = doc.getElementsByTagName("couleur").item(0).getTextContent();
			cLogo = doc.getElementsByTagName("logo").item(0).getTextContent();

			cAideVocale = doc.getElementsByTagName("aide-vocale").item(0).getTextContent();
			cAgression= doc.getElementsByTagName("agression").item(0).getTextContent();
			cBoucle= doc.getElementsByTagName("boucle").item(0).getTextContent();
			cVolume= doc.getElementsByTagName("volume").item(0).getTextContent();
			cSauvegardeTexte= doc.getElementsByTagName("sauvegarde-texte-manuel").item(0).getTextContent();
			cNotificationPerte= doc.getElementsByTagName("notification-puissante").item(0).getTextContent();
			cNomConfig= doc.getElementsByTagName("nom-configuration").item(0).getTextContent();
			cPauseAgression=doc.getElementsByTagName("pv-am-en-pause-pour-le-risque-d-agression").item(0).getTextContent();
			cPauseAppel= doc.getElementsByTagName("pv-am-en-pause-en-cours-d-appel").item(0).getTextContent();


			cFinDate = doc.getElementsByTagName("date-fin").item(0).getTextContent();

			cDureeReactivation = doc.getElementsByTagName("duree-reactivation-apres-alarme").item(0).getTextContent();
			cPremiereSaisieManuelle = doc.getElementsByTagName("saisie-manuelle-non-obligatoire").item(0).getTextContent();
			cDesactivationCharge = doc.getElementsByTagName("desactivation-en-charge-automatique").item(0).getTextContent();
			cDureeArretGPS = doc.getElementsByTagName("duree-arret").item(0).getTextContent();

			cAlarmeBluetoothNom=doc.getElementsByTagName("porte-cles-bluetooth").item(0).getTextContent();
			cAlarmeBluetoothDureePA=doc.getElementsByTagName("duree-pa-bluetooth").item(0).getTextContent();
			cAlarmeBluetoothCompteurFaute=doc.getElementsByTagName("compteur-faute-bluetooth").item(0).getTextContent();
			cAlarmeBluetoothDureeRechercheNormal=doc.getElementsByTagName("duree-recherche-bluetooth").item(0).getTextContent();
			getcAlarmeBluetoothDureeRecherchePrealarme=doc.getElementsByTagName("duree-recherche-prealarme-bluetooth").item(0).getTextContent();

			cDureeAppelBoucle= doc.getElementsByTagName("remplacer-sms-d-alarme-par-appel").item(0).getTextContent();

			cSmsCumuler=doc.getElementsByTagName("cumuler-avec-sms").item(0).getTextContent();

			cStopSMS=doc.getElementsByTagName("sms-stop").item(0).getTextContent();

			cMasquerMode = doc.getElementsByTagName("masquer-mode-pti-si-non-utilise").item(0).getTextContent();
			cInterfaceSmartWatch =  doc.getElementsByTagName("interface-smart-watch").item(0).getTextContent();
			cInterfaceSmartWatchPlus = doc.getElementsByTagName("interface-smart-watch-plus").item(0).getTextContent();
			cSonSysteme = doc.getElementsByTagName("son-systeme").item(0).getTextContent();


			cIZSRChaine=doc.getElementsByTagName("proposer-duree").item(0).getTextContent();
			System.out.println( " TERRA "+cIZSRChaine);
			// An empty proposer-duree turns the duration choice off, sets the three presets to "0"
			// and disallows manual entry.
			if(cIZSRChaine.isEmpty()){
				System.out.println( " TERRA "+ "vide");
				cIZSRChoix="false";
				cIZSRDureePredefini1="0";
				cIZSRDureePredefini2="0";
				cIZSRDureePredefini3="0";
				cIZSRSaisie="false";

			}else{
				System.out.println( " TERRA "+"valeur");
				// Splits on commas with any surrounding spaces, so "5, 10 ,15,x" gives
				// ["5","10","15","x"].
				String izsrValeurs[]=cIZSRChaine.split("\\s*,\\s*");
				System.out.println(" TERRA "+izsrValeurs.length);
				// Three or four values enable the choice and take the first three as presets; any
				// other count leaves the choice and preset fields as they were. Presets are not
				// checked here, so "a,10,15" later makes Integer.parseInt throw while building the
				// IZSR record and that record is not written.
				if(izsrValeurs.length==3|| izsrValeurs.length==4){
					cIZSRChoix="true";
					cIZSRDureePredefini1=izsrValeurs[0];
					cIZSRDureePredefini2=izsrValeurs[1];
					cIZSRDureePredefini3=izsrValeurs[2];
					cIZSRSaisie="false";
					System.out.println( " TERRA "+ cIZSRDureePredefini1);
					System.out.println( " TERRA " + cIZSRDureePredefini2);
					System.out.println( " TERRA "+ cIZSRDureePredefini3);


				}
				// Only a fourth value of exactly "x" enables manual entry: "5,10,15,x" sets it to
				// true, while "5,10,15,20" keeps the presets with manual entry off.
				if(izsrValeurs.length==4  &&izsrValeurs[3].equals("x")){
					System.out.println( " TERRA "+ " saisie autorisé");
					cIZSRSaisie="true";
				}

			}

			// Deletes IDs 0 to count-1, matching the IDs the insert loops below assign by
			// position; a failure in any of the three clean-ups is ignored so the next one still
			// runs.
			try {
				int tempNbWifi = bdd.countWifi();
				for (int i = 0; i < tempNbWifi; i++) {
					bdd.removeWifiWithID(i);
				}
			} catch (Exception e) {

			}
			try {
				int tempNbNFC = bdd.countNFC();
				for (int i = 0; i < tempNbNFC; i++) {
					bdd.removeNFCWithID(i);
				}
			} catch (Exception e) {

			}
			try {
				int tempNbSaisie = bdd.countSaisie();
				for (int i = 0; i < tempNbSaisie; i++) {
					bdd.removeSaisieWithID(i);
				}
			} catch (Exception e) {

			}
			// On first install the singleton records with ID 0, and localisation ID 1, are removed
			// one by one, each in its own try so a missing record does not stop the others.
			if(!miseAJour()){
				try {
					bdd.removeAppelBoucleWithID(0);
				}catch (Exception e){

				}
				try {
					bdd.removeRepertoireWithID(0);
				}catch (Exception e){

				}
				try {
					bdd.removeParametreWithID(0);
				}catch (Exception e){

				}
				try {
					bdd.removeParametreBWithID(0);
				}catch (Exception e){

				}
				try {
					bdd.removeParametreCWithID(0);
				}catch (Exception e){

				}
				try {
					bdd.removeIZSRWithID(0);
				}catch (Exception e){

				}
				try {
					bdd.removeAlarmePVWithID(0);
				}catch (Exception e){

				}
				try {
					bdd.removeAlarmeAMWithID(0);
				}catch (Exception e){

				}
				try {
					bdd.removeApparenceWithID(0);
				}catch (Exception e){

				}
				try {
					bdd.removeLocalisationWithID(0);
				}catch (Exception e){

				}
				try {
					bdd.removeLocalisationWithID(1);
				}catch (Exception e){

				}
				try {
					bdd.removeAlarmeBluetoothWithID(0);
				}catch (Exception e){

				}
			}



			// Each "w" element becomes a Wifi row whose ID is its position; a missing attribute
			// gives an empty string under the DOM rules.
			NodeList nlWifi = doc.getElementsByTagName("w");

			for(int i = 0; i<nlWifi.getLength();i++){
				Element element = (Element) nlWifi.item(i);                
				System.out.println(element.getAttribute("nom-zone") + "  = " + element.getAttribute("adresse-mac"));
				String adresseMac = element.getAttribute("adresse-mac").toString();
				String nomZone = element.getAttribute("nom-zone").toString();
				Wifi wifiBDD = new Wifi(i,adresseMac,nomZone);
				bdd.insertWifi(wifiBDD);   

			}

			// NFC entries use the same adresse-mac and nom-zone attributes and the same
			// position-based IDs.
			NodeList nlNFC = doc.getElementsByTagName("n");

			for(int i = 0; i<nlNFC.getLength();i++){
				Element element = (Element) nlNFC.item(i);                
				System.out.println(element.getAttribute("nom-zone") + "  = " + element.getAttribute("adresse-mac"));
				String adresseMac = element.getAttribute("adresse-mac").toString();
				String nomZone = element.getAttribute("nom-zone").toString();
				NFC nfcBDD = new NFC(i,adresseMac,nomZone);
				bdd.insertNFC(nfcBDD);  

			}

			// Each "l" element becomes a Saisie row holding only its zone name.
			NodeList nlSaisie= doc.getElementsByTagName("l");

			for(int i = 0; i<nlSaisie.getLength();i++){
				Element element = (Element) nlSaisie.item(i);
				String nomZone = element.getAttribute("nom-zone").toString();
				Saisie saisieBDD = new Saisie(i,nomZone);
				bdd.insertSaisie(saisieBDD);

			}


			// The match is exact and case-sensitive; any other text, including an empty tag, gives
			// mode "Aucun" with an empty obligation.
			switch (cRecupPTIObligatoire){
				case ("SOS"):
					cPTIMode="SOS";
					cPTIObligatoire ="True";
					break;
				case ("AM+SOS"):
					cPTIMode="AM";
					cPTIObligatoire ="True";
					break;
				case ("PV+SOS"):
					cPTIMode="PV";
					cPTIObligatoire ="True";
					break;
				default:
					cPTIMode="Aucun";
					cPTIObligatoire ="";
					break;
			}

			// In either mode the Mode record with ID 0 is replaced by a removal followed by an
			// insert, each step printing its own error.
			if(miseAJour()){
				try {
					bdd.removeModeWithID(0);
				}catch (Exception e){
					e.printStackTrace();
				}
				try {
					// cPTIMode is passed both as the second and the fourth value of the Mode
					// record.
					Mode modeBDD = new Mode(0,cPTIMode,cPTIObligatoire,cPTIMode);
					bdd.insertMode(modeBDD);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			else{
				try {
				   bdd.removeModeWithID(0);
				}catch (Exception e){
					e.printStackTrace();
				}
				try {
					Mode modeBDD = new Mode(0,cPTIMode,cPTIObligatoire,cPTIMode);
					bdd.insertMode(modeBDD);
				}catch (Exception e){
					e.printStackTrace();
				}
			}


			// On update the IZSR durations are parsed without the "0" fallback, so a non-numeric
			// duree or duree-pa makes this update throw and it is skipped by the catch below.
			try {
				if(miseAJour()) {
					// The two false values are fixed, whatever the file says.
					IZSR izsrBDD = new IZSR(0,Boolean.parseBoolean(cIZSRActive),Integer.parseInt(cIZSRDuree),cIZSRType,Integer.parseInt(cIZSRDureePA), false, false,Boolean.parseBoolean(cIZSRChoix),Integer.parseInt(cIZSRDureePredefini1),Integer.parseInt(cIZSRDureePredefini2),Integer.parseInt(cIZSRDureePredefini3),Boolean.parseBoolean(cIZSRSaisie));
					bdd.updateIZSR(izsrBDD);

				}
				else {
					try {
						bdd.removeIZSRWithID(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						//gestion d'erreur des nombres
						try {
							Integer.parseInt(cIZSRDuree);
						} catch (Exception e) {
							cIZSRDuree = "0";
						}

						try {
							Integer.parseInt(cIZSRDureePA);
						} catch (Exception e) {
							cIZSRDureePA = "0";
						}

						IZSR izsrBDD = new IZSR(0,Boolean.parseBoolean(cIZSRActive),Integer.parseInt(cIZSRDuree),cIZSRType,Integer.parseInt(cIZSRDureePA), false, false,Boolean.parseBoolean(cIZSRChoix),Integer.parseInt(cIZSRDureePredefini1),Integer.parseInt(cIZSRDureePredefini2),Integer.parseInt(cIZSRDureePredefini3),Boolean.parseBoolean(cIZSRSaisie));
						bdd.insertIZSR(izsrBDD);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			// The duree-pa value falls back to "0" on both paths before the AlarmeVolontaire
			// record is updated or reinserted.
			try {
				if(miseAJour()) {
					try {
						//gestion d'erreur des nombres
						try {
							Integer.parseInt(cAlarmeVolontaireDureePA);
						} catch (Exception e) {
							cAlarmeVolontaireDureePA = "0";
				}

						AlarmeVolontaire avBDD = new AlarmeVolontaire(0,Boolean.parseBoolean(cAlarmeVolontaireActive),cAlarmeVolontaireType,Integer.parseInt(cAlarmeVolontaireDureePA));
						bdd.updateAlarmeVolontaire(avBDD);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else{
					try {
						bdd.removeAlarmeVolontaireWithID(0);
					}catch (Exception e){
						e.printStackTrace();
					}
					try {
						//gestion d'erreur des nombres
						try {
							Integer.parseInt(cAlarmeVolontaireDureePA);
				} catch (Exception e) {
							cAlarmeVolontaireDureePA = "0";
				}

						AlarmeVolontaire avBDD = new AlarmeVolontaire(0,Boolean.parseBoolean(cAlarmeVolontaireActive),cAlarmeVolontaireType,Integer.parseInt(cAlarmeVolontaireDureePA));
						console(avBDD + "bdd alarme");
						bdd.insertAlarmeVolontaire(avBDD);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}


			} catch (Exception e) {
				e.printStackTrace();
			}

			// Update path: a non-numeric duration becomes "0" and a failed update is ignored
			// without a message.
			if(miseAJour()) {

				//gestion d'erreur des nombres
				try {
					Integer.parseInt(cDureeAppelBoucle);
				} catch (Exception e) {
					cDureeAppelBoucle = "0";
			}

				try {console("RESULTAT DE SMS "+cSmsCumuler);

					AppelBoucle abBDD =new AppelBoucle(0,Integer.parseInt(cDureeAppelBoucle),Boolean.parseBoolean(cSmsCumuler),Boolean.parseBoolean(cStopSMS));
					bdd.updateAppelBoucle(abBDD);
				} catch (Exception e) {
				}

					}

			else {
				// First-install pattern used for several records: remove ID 0, then try to read
				// it; the new values are inserted only when that read throws, so if a record is
				// still readable after the removal it is left as is.
				try {
					bdd.removeAppelBoucleWithID(0);
				}catch (Exception e){
					e.printStackTrace();
				}
				try {
					AppelBoucle abFromBdd = bdd.getAppelBoucle();
					System.out.println(abFromBdd.toString());
				}catch (Exception e){

					//gestion d'erreur des nombres
					try {
						Integer.parseInt(cDureeAppelBoucle);
					} catch (Exception e1) {
						cDureeAppelBoucle = "0";
			}

					AppelBoucle abBDD = new AppelBoucle(0,Integer.parseInt(cDureeAppelBoucle),Boolean.parseBoolean(cSmsCumuler),Boolean.parseBoolean(cStopSMS));
					bdd.insertAppelBoucle(abBDD);

				}
			}

			// PV update: duree-pa, angle and temps fall back to "0", so "abc" for the angle stores
			// 0; a failure of the update itself is ignored.
			if(miseAJour()) {
				//gestion d'erreur des nombres
				try {
					Integer.parseInt(cAlarmePVDureePA);
				} catch (Exception e) {
					cAlarmePVDureePA = "0";
			}

				try {
					Integer.parseInt(cAlarmePVAngle);
				} catch (Exception e) {
					cAlarmePVAngle = "0";
			}

				try {
					Integer.parseInt(cAlarmePVTemps);
				} catch (Exception e) {
					cAlarmePVTemps = "0";
			}

				try {
					AlarmePV apvBDD = new AlarmePV(0,Boolean.parseBoolean(cAlarmePVActive),cAlarmePVType,Integer.parseInt(cAlarmePVDureePA),Integer.parseInt(cAlarmePVAngle),Integer.parseInt(cAlarmePVTemps),Boolean.parseBoolean(cAlarmePVAnnule));
					bdd.updateAlarmePV(apvBDD);
				} catch (Exception e) {
				}
			} else {
				try {
					bdd.removeAlarmePVWithID(0);
				}catch (Exception e){
					e.printStackTrace();
				}
				try {
					AlarmePV aPVFromBdd = bdd.getAlarmePV();
					System.out.println(aPVFromBdd.toString());
				}catch (Exception e){
					//gestion d'erreur des nombres
					try {
						Integer.parseInt(cAlarmePVDureePA);
					} catch (Exception e1) {
						cAlarmePVDureePA = "0";
					}

					try {
						Integer.parseInt(cAlarmePVAngle);
					} catch (Exception e1) {
						cAlarmePVAngle = "0";
					}

					try {
						Integer.parseInt(cAlarmePVTemps);
					} catch (Exception e1) {
						cAlarmePVTemps = "0";
					}

					AlarmePV apvBDD = new AlarmePV(0,Boolean.parseBoolean(cAlarmePVActive),cAlarmePVType,Integer.parseInt(cAlarmePVDureePA),Integer.parseInt(cAlarmePVAngle),Integer.parseInt(cAlarmePVTemps),Boolean.parseBoolean(cAlarmePVAnnule));
					bdd.insertAlarmePV(apvBDD);
				}
			}

			// On update the AM values are written only when getAlarmeAM returns a record; any
			// exception in this block is silently ignored.
			if(miseAJour()) {
				// mise à jour seulement si l'enregistrement existe déjà
				try {
					AlarmeAM aAMFromBdd = bdd.getAlarmeAM();
					System.out.println(aAMFromBdd.toString());

					//gestion d'erreur des nombres
					try {
						Integer.parseInt(cAlarmeAMDureePA);
					} catch (Exception e1) {
						cAlarmeAMDureePA = "0";
			}

					try {
						Integer.parseInt(cAlarmeAMTemps);
					} catch (Exception e1) {
						cAlarmeAMTemps = "0";
			}

					AlarmeAM aamBDD = new AlarmeAM(0,Boolean.parseBoolean(cAlarmeAMActive),cAlarmeAMType,Integer.parseInt(cAlarmeAMDureePA),Integer.parseInt(cAlarmeAMTemps),Boolean.parseBoolean(cAlarmeAMAnnule));
					bdd.updateAlarmeAM(aamBDD);
				}catch (Exception e){

				}
			}
			else {
				try {
					bdd.removeAlarmeAMWithID(0);
				}catch (Exception e){
					e.printStackTrace();
				}
				try {
					AlarmeAM aAMFromBdd = bdd.getAlarmeAM();
					System.out.println(aAMFromBdd.toString());
				}catch (Exception e){

					//gestion d'erreur des nombres
					try {
						Integer.parseInt(cAlarmeAMDureePA);
					} catch (Exception e1) {
						cAlarmeAMDureePA = "0";
			}

					try {
						Integer.parseInt(cAlarmeAMTemps);
					} catch (Exception e1) {
						cAlarmeAMTemps = "0";
			}

					AlarmeAM aamBDD = new AlarmeAM(0,Boolean.parseBoolean(cAlarmeAMActive),cAlarmeAMType,Integer.parseInt(cAlarmeAMDureePA),Integer.parseInt(cAlarmeAMTemps),Boolean.parseBoolean(cAlarmeAMAnnule));
					bdd.insertAlarmeAM(aamBDD);
				}
			}
			// Same update rule for the Bluetooth alarm, with four numeric fields each falling back
			// to "0" and the ID passed to updateAlarmeBluetooth.
			if(miseAJour()) {
				// mise à jour seulement si l'enregistrement existe déjà
				try {
					AlarmeBluetooth aBFromBdd = bdd.getAlarmeBluetooth();
					System.out.println(aBFromBdd.toString());

					//gestion d'erreur des nombres
					try {
						Integer.parseInt(cAlarmeBluetoothDureePA);
					} catch (Exception e1) {
						cAlarmeBluetoothDureePA = "0";
					}

					try {
						Integer.parseInt(cAlarmeBluetoothCompteurFaute);
					} catch (Exception e1) {
						cAlarmeBluetoothCompteurFaute = "0";
					}

					try {
						Integer.parseInt(cAlarmeBluetoothDureeRechercheNormal);
					} catch (Exception e1) {
						cAlarmeBluetoothDureeRechercheNormal = "0";
					}

					try {
						Integer.parseInt(getcAlarmeBluetoothDureeRecherchePrealarme);
					} catch (Exception e1) {
						getcAlarmeBluetoothDureeRecherchePrealarme = "0";
					}

					AlarmeBluetooth abBDD = new AlarmeBluetooth(0,cAlarmeBluetoothNom,Integer.parseInt(cAlarmeBluetoothDureePA),Integer.parseInt(cAlarmeBluetoothCompteurFaute),Integer.parseInt(cAlarmeBluetoothDureeRechercheNormal),Integer.parseInt(getcAlarmeBluetoothDureeRecherchePrealarme));
					System.out.println(abBDD.toString());
					bdd.updateAlarmeBluetooth(0,abBDD);
				}catch (Exception e){

				}
			}
			else {
				// First install: remove, then insert only when reading the Bluetooth record
				// throws, with the same "0" fallbacks as the update path.
				try {
					bdd.removeAlarmeBluetoothWithID(0);
					}
					catch (Exception e) {
					e.printStackTrace();
					}
					try {
						AlarmeBluetooth aBFromBdd = bdd.getAlarmeBluetooth();
						System.out.println(aBFromBdd.toString());
					} catch (Exception e) {

						//gestion d'erreur des nombres
						try {
							Integer.parseInt(cAlarmeBluetoothDureePA);
						} catch (Exception e1) {
							cAlarmeBluetoothDureePA = "0";
						}

						try {
							Integer.parseInt(cAlarmeBluetoothCompteurFaute);
						} catch (Exception e2) {
							cAlarmeBluetoothCompteurFaute = "0";
						}
						try {
							Integer.parseInt(cAlarmeBluetoothDureeRechercheNormal);
						} catch (Exception e3) {
							cAlarmeBluetoothDureeRechercheNormal = "0";
						}
						try {
							Integer.parseInt(getcAlarmeBluetoothDureeRecherchePrealarme);
						} catch (Exception e4) {
							getcAlarmeBluetoothDureeRecherchePrealarme = "0";
						}

						AlarmeBluetooth abBDD = new AlarmeBluetooth(0, cAlarmeBluetoothNom, Integer.parseInt(cAlarmeBluetoothDureePA),Integer.parseInt(cAlarmeBluetoothCompteurFaute),Integer.parseInt(cAlarmeBluetoothDureeRechercheNormal),Integer.parseInt(getcAlarmeBluetoothDureeRecherchePrealarme));
						System.out.println(abBDD.toString());
						bdd.insertAlarmeBluetooth(abBDD);

					}
				}

			// An unreadable volume becomes "100" on both paths. The update here has no try of its
			// own, so a failing updateParametreB goes to the outer catch and skips every later
			// step.
			if(miseAJour()) {
				//gestion d'erreur des nombres
				try {
					Integer.parseInt(cVolume);
				} catch (Exception e) {
					cVolume = "100";
			}

				ParametreB parametreBBDD = new ParametreB(0, Boolean.parseBoolean(cAideVocale), Boolean.parseBoolean(cAgression), Boolean.parseBoolean(cBoucle),Integer.parseInt(cVolume), Boolean.parseBoolean(cSauvegardeTexte), Boolean.parseBoolean(cNotificationPerte), cNomConfig, Boolean.parseBoolean(cPauseAgression), Boolean.parseBoolean((cPauseAppel)));
				console("AJOUT " + parametreBBDD.toString());
				bdd.updateParametreB(parametreBBDD);
			} else {
				// No removal here; the first-install removal of ParametreB record 0 earlier lets
				// the read fail and the insert run.
				try {
					ParametreB pBfromBdd = bdd.getParametreB();
					System.out.println(pBfromBdd.toString());
				}catch (Exception e){

					//gestion d'erreur des nombres
					try {
						Integer.parseInt(cVolume);
					} catch (Exception e1) {
						cVolume = "100";
					}

					ParametreB parametreBBDD = new ParametreB(0, Boolean.parseBoolean(cAideVocale), Boolean.parseBoolean(cAgression), Boolean.parseBoolean(cBoucle),Integer.parseInt(cVolume), Boolean.parseBoolean(cSauvegardeTexte), Boolean.parseBoolean(cNotificationPerte), cNomConfig, Boolean.parseBoolean(cPauseAgression), Boolean.parseBoolean((cPauseAppel)));
					bdd.insertParametreB(parametreBBDD);
				}
			}

			// An unreadable precision falls back to "100"; perte-reseau-gsm has no fallback on
			// this path, so a non-numeric value makes the constructor throw and the update is
			// skipped without a message.
			if(miseAJour()) {
				// une précision GPS illisible interrompt la mise à jour
				try {
					//gestion d'erreur des nombres
					try {
						Integer.parseInt(cRafrGPS);
					} catch (Exception e) {
						cRafrGPS = "0";
				}

					System.out.println(cPrecisionGPS + " precision");

					try {
						Float.parseFloat(cPrecisionGPS);
					} catch (Exception e) {
						cPrecisionGPS = "100";
				}
					System.out.println(Float.parseFloat(cPrecisionGPS) + " precision");

					// The fourth value is fixed to false and the protocol text is stored as read.
					Parametre parametreBDD = new Parametre(0,Integer.parseInt(cRafrGPS), Integer.parseInt(cPerteGSM),false,Boolean.parseBoolean(cRedemarrageFlash), Boolean.parseBoolean(cRedemarrageSonore), Float.parseFloat(cPrecisionGPS),Boolean.parseBoolean(cLockAlert),cProtocole );
					bdd.updateParametre(parametreBDD);
				} catch (Exception e) {
				}
			} else {
				// First install: GPS refresh and loss-of-network values fall back to "0" and
				// precision to "100" before the insert.
				try {
					bdd.removeParametreWithID(0);
				}catch (Exception e){
					e.printStackTrace();
				}
				try {
					Parametre parametreFromBdd = bdd.getParametre();
					System.out.println(parametreFromBdd.toString());
				}catch (Exception e){

					//gestion d'erreur des nombres
					try {
						Integer.parseInt(cRafrGPS);
					} catch (Exception e1) {
						cRafrGPS = "0";
			}

					try {
						Float.parseFloat(cPrecisionGPS);
					} catch (Exception e1) {
						cPrecisionGPS = "100";
			}

					try {
						Integer.parseInt(cPerteGSM);
					} catch (Exception e1) {
						cPerteGSM = "0";
			}

					Parametre parametreBDD = new Parametre(0,Integer.parseInt(cRafrGPS), Integer.parseInt(cPerteGSM),false,Boolean.parseBoolean(cRedemarrageFlash), Boolean.parseBoolean(cRedemarrageSonore), Float.parseFloat(cPrecisionGPS),Boolean.parseBoolean(cLockAlert),cProtocole );
					bdd.insertParametre(parametreBDD);
				}
			}

			//gestion d'erreur des nombres
			try {
				Integer.parseInt(cDureeReactivation);
			} catch (Exception e) {
				cDureeReactivation = "0";
			}
			try {
				Integer.parseInt(cDureeArretGPS);
			} catch (Exception e) {
				cDureeArretGPS = "0";
			}
			// The update is not wrapped in its own try, so an exception here reaches the outer
			// catch. The sixth value is always an empty string.
			if(miseAJour()) {
				ParametreC parametreCBDD = new ParametreC(0, Integer.parseInt(cDureeReactivation),Boolean.parseBoolean(cPremiereSaisieManuelle),Boolean.parseBoolean(cDesactivationCharge),Integer.parseInt(cDureeArretGPS),"",Boolean.parseBoolean(cMasquerMode),cInterfaceSmartWatch,Boolean.parseBoolean(cInterfaceSmartWatchPlus),Boolean.parseBoolean(cSonSysteme));
				console("AJOUT " + parametreCBDD.toString());
				bdd.updateParametreC(parametreCBDD);
			} else {
				try {
					ParametreC pCfromBdd = bdd.getParametreC();
					System.out.println(pCfromBdd.toString());
				}catch (Exception e){
					ParametreC parametreCBDD = new ParametreC(0, Integer.parseInt(cDureeReactivation),Boolean.parseBoolean(cPremiereSaisieManuelle),Boolean.parseBoolean(cDesactivationCharge),Integer.parseInt(cDureeArretGPS),"",Boolean.parseBoolean(cMasquerMode),cInterfaceSmartWatch,Boolean.parseBoolean(cInterfaceSmartWatchPlus),Boolean.parseBoolean(cSonSysteme));
					bdd.insertParametreC(parametreCBDD);
				}
			}

			// All directory values are plain strings, so no number fallback is needed; update
			// errors are printed and the method continues.
			if(miseAJour()) {
				try {
					Repertoire repertoireBDD = new Repertoire(0,cNumeroSMS1,cNumeroSMS2,cNumeroSMS3,cNumeroSMS4,cNumeroSMS5,cNumeroProfilSMS1,cNumeroProfilSMS2,cNumeroProfilSMS3,cNumeroProfilSMS4,cNumeroProfilSMS5,cNumeroInterventionSMS,cNumeroAppel,cNumeroArrivee,cNumeroRequete,cACSMS1,cACSMS2,cACSMS3,cACSMS4,cACSMS5);
					console("AJOUT " + repertoireBDD.toString());
					bdd.updateRepertoire(repertoireBDD);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					bdd.removeRepertoireWithID(0);
				}catch (Exception e){
					e.printStackTrace();
				}
				try {
					Repertoire repertoireFromBdd = bdd.getRepertoire();
					System.out.println(repertoireFromBdd.toString());
				}catch (Exception e){
					Repertoire repertoireBDD = new Repertoire(0,cNumeroSMS1,cNumeroSMS2,cNumeroSMS3,cNumeroSMS4,cNumeroSMS5,cNumeroProfilSMS1,cNumeroProfilSMS2,cNumeroProfilSMS3,cNumeroProfilSMS4,cNumeroProfilSMS5,cNumeroInterventionSMS,cNumeroAppel,cNumeroArrivee,cNumeroRequete,cACSMS1,cACSMS2,cACSMS3,cACSMS4,cACSMS5);
					bdd.insertRepertoire(repertoireBDD);
				}
			}

			if(miseAJour()) {
				try {
					Apparence apparenceBDD = new Apparence(0,cCouleur,cLogo);

					console("AJOUT " + apparenceBDD.toString());
					bdd.updateApparence(apparenceBDD);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Relies on the earlier first-install removal of Apparence record 0 so that the
				// read fails and the colour and logo are inserted.
				try {
					Apparence apparenceFromBdd = bdd.getApparence();
					System.out.println(apparenceFromBdd.toString());
				}catch (Exception e){
					Apparence apparenceFromBdd = new Apparence(0,cCouleur,cLogo);
					bdd.insertApparence(apparenceFromBdd);

				}
			}
			// The date-fin text is stored without any parsing, together with a false flag.
			if(miseAJour()) {
				try {
					FDate fdateFromBdd = new FDate(0,cFinDate,false);
					System.out.println("DATE DE LA FIN : "+cFinDate);
					bdd.updateFDate(fdateFromBdd);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					FDate fdateFromBdd = bdd.getFDate();
					System.out.println(fdateFromBdd.toString());
				}catch (Exception e){
					FDate fdateFromBdd = new FDate(0,cFinDate,false);
					bdd.insertFDate(fdateFromBdd);
				}
			}
			// localisation initiale, au premier téléchargement comme à la mise à jour
			{
				// This removal has no try of its own, so if it throws, the outer catch reports an
				// incorrect file and the later steps, including the SMS and the licence stamp, do
				// not run.
				bdd.removeLocalisationWithID(0);
				try {
					bdd.removeLocalisationWithID(1);
				}catch (Exception e4){
				}
				// Placeholder position with "0.0" coordinates and a message saying no location has
				// been recorded yet.
				Localisation contact =new Localisation(0, "aucune localisation enregistrée !", "0.0", "0.0", "", "","",0,"");
				bdd.insertLocalisation(contact);

			}

			// These reads are not guarded, so a record that cannot be read jumps to the error
			// dialog even though the writes above have already happened; only the Bluetooth and
			// AppelBoucle reads below are guarded.
			console("BDD = "+bdd.getAlarmeVolontaire().toString());
			console("BDD = "+bdd.getAlarmeAM().toString());
			console("BDD = "+bdd.getRepertoire().toString());
			console("BDD = "+bdd.getAlarmePV().toString());
			console("BDD = "+bdd.getParametre().toString());
			console("BDD = "+bdd.getLicence().toString());
			console("BDD = "+bdd.getIZSR().toString());
			console("BDD = "+bdd.getApparence().toString());
			console("BDD = "+bdd.getFDate().toString());

			console("BDD = "+bdd.getParametreB().toString());
			console("BDD = "+bdd.getParametreC().toString());

			try {
				console("BDD = "+bdd.getAlarmeBluetooth().toString());

			}catch (Exception e){
			}

			try {
				console("BDD = "+bdd.getAppelBoucle().toString());

			}catch (Exception e){
			}
			// A text naming the device id goes to numeroSms, worded for an update or a first
			// install; sending errors are ignored so they do not block the licence stamp.
			try {
				//gestion d'erreur des sms
				SmsManager smsManager = SmsManager.getDefault();
				if (miseAJour()){
					smsManager.sendTextMessage(numeroSms, null, "Configuration modifiée  :" + " " + androidId , null, null);
				}
				else {
					smsManager.sendTextMessage(numeroSms, null, "Licence configurée  :" + " " + androidId , null, null);
				}
			} catch (Exception e) {
			}

			Date tempsActuel = Calendar.getInstance().getTime();
			// Stamps the licence with the current local time as two-digit day and month,
			// four-digit year and 24-hour time.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			String strDate = sdf.format(tempsActuel);
			// Keeps the dossier flag from the stored licence and passes the fixed "6" as third
			// value before updating licence record 0.
			Licence dateLicence = new Licence(bdd.getLicence().isDossierExistant(), strDate, "6");
			console(dateLicence.toString());
			bdd.updateLicence(0, dateLicence );
			// The database is closed here because the steps below only give feedback and never
			// read or write it.
			bdd.close();

			// Son de confirmation au premier téléchargement
			//mettre au max le son
			if(!miseAJour()){
					am = (AudioManager)  context.getSystemService(Context.AUDIO_SERVICE);
					am.setStreamVolume(AudioManager.STREAM_MUSIC,am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),0);
					mMediaPlayer =   MediaPlayer.create(context, R.raw.configuration_telechargee);
					mMediaPlayer.setLooping(false);
					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Releasing in the completion listener frees the player as soon as the
							// sound ends, since nothing else keeps using it.
							mp.release();
						}
					});
					mMediaPlayer.start();
				}
			// Toasts also need the UI thread, so they go through a Handler on the main looper with
			// the same 50 ms delay.
			Handler handler =new Handler(context.getMainLooper());
			if(miseAJour()){
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, CONFIG_MODIFY, Toast.LENGTH_SHORT).show();
					}
				}, 50);
			}
			else {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, CONFIG_DL, Toast.LENGTH_SHORT).show();
					}
				}, 50);
			}


			if(!miseAJour()) {
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
				// application context, which is not an Activity.
				Intent intent = new Intent(context, MenuActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(intent);
			}

		} catch (Exception e) {
			System.out.println("TERRA " + e.getMessage());
			e.getStackTrace();
			Handler handler =new Handler(context.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(miseAJour()) {
						afficherErreur(MESSAGE_FICHIER_INCORRECT_MAJ);
					}
					else {
						afficherErreur(MESSAGE_FICHIER_INCORRECT);
					}
				}
			}, 50);

		}

	}
	/**
	 * Exact, case-sensitive comparison: "Update" selects the update path while "update" or any
	 * other text gives first install; the answer changes only if setMode is called.
	 */
	public boolean miseAJour(){
		return getMode().equals("Update");
	}

}
