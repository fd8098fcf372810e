package com.cyvenia.smartsv2;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MenuActivity starts the services and acts on the broadcasts of the services and
 * receivers, on a database filled the way a download fills it.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private ActivityController<MenuActivity> controleur;
    private MenuActivity menu;

    @Before
    public void ouvrir() throws Exception {
        Essais.preparer();
        Essais.installer(Essais.config());
        // Taking the activity that installation may have started off the queue means later
        // activiteSuivante() calls return only activities this test caused.
        Essais.activiteSuivante();
        controleur = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controleur.get();
    }

    @After
    public void fermer() {
        controleur.destroy();
    }

    /**
     * Each call drains the queue of started services, so it returns only the services started
     * since the previous call. Tests call it first just to clear that queue.
     */
    private static Set<String> servicesDemarres() {
        Set<String> services = new HashSet<>();
        Intent service;
        while ((service = shadowOf(Essais.app()).getNextStartedService()) != null) {
            services.add(service.getComponent().getShortClassName());
        }
        return services;
    }

    /**
     * Destination and text of each queued SMS.
     */
    private static List<String> smsEnAttente() {
        List<String> sms = new ArrayList<>();
        try (Cursor c = Essais.bdd().getBDD().rawQuery("SELECT DESTINATAIRE, MESSAGE FROM SMS_ATTENTE ORDER BY ID", null)) {
            while (c.moveToNext()) {
                sms.add(c.getString(0) + " " + c.getString(1));
            }
        }
        return sms;
    }

    private void local(Intent intent) {
        LocalBroadcastManager.getInstance(menu).sendBroadcast(intent);
        // The 10 ms advance lets the receivers and any work they post run before the assertions
        // read their effects.
        Essais.avancer(10);
    }

    private static void global(Intent intent) {
        Essais.app().sendBroadcast(intent);
        Essais.avancer(10);
    }

    private String etat() {
        return ((TextView) menu.findViewById(R.id.txt_etat)).getText().toString();
    }

    @Test
    public void lesServicesDemarrentEtLAbsenceDeMouvementSelonSonReglage() throws Exception {
        Set<String> services = servicesDemarres();
        for (String service : new String[]{".GpsLoopService", ".GSMService", ".ObligatoireSonoreService", ".SoundService",
                ".RenvoiSmsService", ".RenvoiMessageAttenteService", ".WaitService", ".RedemarrageService",
                ".AbsenceMouvementService"}) {
            assertTrue(service, services.contains(service));
        }
        // With this movement-absence setting stored, a new MenuActivity still starts the location
        // loop but no longer starts AbsenceMouvementService.
        Essais.bdd().updateAlarmeAM(new AlarmeAM(0, false, "AM", 25, 30, false));
        // A second activity is built because services are started at setup. The first activity's
        // services were already drained at the start of this test.
        Robolectric.buildActivity(MenuActivity.class).setup().destroy();
        services = servicesDemarres();
        assertTrue(services.contains(".GpsLoopService"));
        assertFalse(services.contains(".AbsenceMouvementService"));
    }

    @Test
    public void uneAlerteEnvoieLaRaisonEtLaLocalisationAChaqueNumero() throws Exception {
        servicesDemarres();
        global(new Intent("APP_ALERT"));
        List<String> sms = smsEnAttente();
        // The configuration holds two SMS numbers and an empty third one, so the alert queues
        // exactly two SMS.
        assertEquals(2, sms.size());
        assertTrue(sms.get(0), sms.get(0).startsWith("+33611111111 Alerte SOS"));
        // With no location recorded yet, the text carries the initial location date written at
        // download.
        assertTrue(sms.get(0), sms.get(0).contains("aucune localisation enregistrée !"));
        assertTrue(sms.get(1).startsWith("+33622222222 Alerte SOS"));

        // the retry service, run once for each start that the alert asked for, sends each number one SMS
        long demarrages = shadowOf(Essais.app()).getAllStartedServices().stream()
                .filter(service -> service.getComponent().getShortClassName().equals(".RenvoiSmsService")).count();
        // A non-empty operator counts as a network. With an empty one, RenvoiSmsService sends
        // nothing.
        Essais.operateur("20801");
        ServiceController<RenvoiSmsService> renvoi = Robolectric.buildService(RenvoiSmsService.class).create();
        Map<String, Integer> envois = new HashMap<>();
        for (int demarrage = 1; demarrage <= demarrages; demarrage++) {
            // Start ids count up from 1, as the platform gives them to a started service.
            renvoi.startCommand(0, demarrage);
            Essais.compterEnvois(20, envois);
        }
        // Several starts of the retry service still give one SMS per number, not one per start.
        assertEquals(Map.of("+33611111111", 1, "+33622222222", 1), envois);
    }

    @Test
    public void laCascadeDAppelsRemplaceLesSmsOuLesCumule() throws Exception {
        // With this call-loop setting, the movement alarm starts AppelBoucleService and queues no
        // SMS.
        Essais.bdd().updateAppelBoucle(new AppelBoucle(0, 20, false, false));
        servicesDemarres();
        local(new Intent("alarmemouvement"));
        assertTrue(smsEnAttente().isEmpty());
        assertTrue(servicesDemarres().contains(".AppelBoucleService"));

        // With this setting the call loop still starts and the SMS are queued beside it. The SMS
        // name IZSR as the reason.
        Essais.bdd().updateAppelBoucle(new AppelBoucle(0, 20, true, false));
        local(new Intent("fincompteurizsr"));
        assertEquals(2, smsEnAttente().size());
        assertTrue(smsEnAttente().get(0).contains("IZSR"));
        assertTrue(servicesDemarres().contains(".AppelBoucleService"));
    }

    @Test
    public void uneDemandeDeLocalisationParSmsRepondAuDemandeur() throws Exception {
        global(Essais.smsRecu("+33677777777", "CYVENIA&LOCALISATION"));
        List<String> sms = smsEnAttente();
        assertEquals(1, sms.size());
        // The reply goes to the number that sent the command, followed by the stored location
        // date.
        assertTrue(sms.get(0), sms.get(0).startsWith("+33677777777 Localisation du aucune localisation enregistrée !"));
    }

    @Test
    public void appelsRedemarrageIzsrSonEtPremierPlan() throws Exception {
        Intent appel = new Intent("appelernumero").putExtra("numero", "+33611111111");
        local(appel);
        Intent lance = Essais.activiteSuivante();
        assertEquals(Intent.ACTION_CALL, lance.getAction());
        assertEquals("tel:+33611111111", lance.getDataString());

        global(new Intent("ECOUTE").putExtra("numero", "+33688888888"));
        assertEquals("tel:+33688888888", Essais.activiteSuivante().getDataString());

        servicesDemarres();
        global(new Intent("RESET_IZSR"));
        // RESET_IZSR stops the running IZSRService and then starts it again with the configured
        // IZSR duration of 12.
        assertEquals(".IZSRService", shadowOf(Essais.app()).getNextStoppedService().getComponent().getShortClassName());
        assertEquals(12, shadowOf(Essais.app()).getNextStartedService().getIntExtra("temps", 0));

        List<MediaPlayer> sons = new ArrayList<>();
        // The create listener captures the player that the AV_SON broadcast builds, because the
        // test has no other handle on it.
        ShadowMediaPlayer.setCreateListener((joueur, ombre) -> sons.add(joueur));
        global(new Intent("AV_SON"));
        assertEquals(R.raw.alarme, shadowOf(sons.get(0)).getSourceResId());
        assertTrue(sons.get(0).isPlaying());

        global(new Intent("FOREGROUND"));
        Intent devant = Essais.activiteSuivante();
        assertEquals(MenuActivity.class.getName(), devant.getComponent().getClassName());
        // With REORDER_TO_FRONT the existing menu is brought forward instead of a new one being
        // stacked.
        assertTrue((devant.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void leTexteDEtatSuitLaPositionEtLesComptes() {
        local(new Intent("position_find"));
        assertEquals("Position trouvée", etat());
        local(new Intent("position_fail"));
        assertEquals("Position non trouvée", etat());
        local(new Intent("izsrcompteur").putExtra("valeur", "14"));
        assertEquals("IZSR : 14 min", etat());
        local(new Intent("15"));
        assertEquals("Agression : 15 min", etat());
        global(new Intent("PTI_OBLI_GPS_OFF"));
        assertEquals("PTI : nécessite GPS", etat());
    }

    @Test
    public void lEcranAllumePuisEteintEnDeuxSecondesDonneUneAlerte() {
        // Screen on then off 500 ms later is within the two-second window, so the power-button
        // alert queues one SMS per number.
        global(new Intent(Intent.ACTION_SCREEN_ON));
        Essais.avancer(500);
        global(new Intent(Intent.ACTION_SCREEN_OFF));
        List<String> sms = smsEnAttente();
        assertEquals(2, sms.size());
        assertTrue(sms.get(0), sms.get(0).startsWith("+33611111111 Alerte bouton marche/arrêt"));
    }
}
