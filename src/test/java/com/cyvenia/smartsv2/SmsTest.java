package com.cyvenia.smartsv2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SMS retry queue with its sent-status receiver, and the SMS commands.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    @Before
    public void configure() throws Exception {
        Essais.preparer();
        Essais.installer(Essais.config());
    }

    private static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    @Test
    public void lesSmsEnAttenteSontEnvoyesEtLeurResultatEnregistre() throws Exception {
        BDD bdd = Essais.bdd();
        // Rows are destination, text, tries left and success. Only the third is due: the first
        // already succeeded and the second has 0 tries.
        bdd.insertSMS(new SmsAttente(0, "+33600000010", "déjà envoyé", "d", 3, true));
        bdd.insertSMS(new SmsAttente(0, "+33600000011", "plus d'essai", "d", 0, false));
        bdd.insertSMS(new SmsAttente(0, "+33600000012", "Alerte SOS", "d", 3, false));
        Essais.operateur("20801");
        Robolectric.buildService(RenvoiSmsService.class).create().startCommand(0, 1);
        // 600 ms is enough for the first pass after the start.
        Essais.avancer(600);
        ShadowSmsManager.TextMultipartParams envoye = sms().getLastSentMultipartTextMessageParams();
        assertEquals("+33600000012", envoye.getDestinationAddress());
        assertEquals(Arrays.asList("Alerte SOS"), envoye.getParts());

        PendingIntent statut = envoye.getSentIntents().get(0);
        // A failed send status takes one try off the row, so 3 becomes 2, and leaves it unsent.
        statut.send(Essais.app(), SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        Essais.avancer(10);
        assertEquals(2, bdd.getSMS(2).getTentative());
        assertFalse(bdd.getSMS(2).isSucces());

        // A success status marks the row sent and leaves the tries left at 2.
        statut.send(Essais.app(), Activity.RESULT_OK, null);
        Essais.avancer(10);
        assertTrue(bdd.getSMS(2).isSucces());
        assertEquals(2, bdd.getSMS(2).getTentative());
    }

    @Test
    public void sansReseauRienNEstEnvoyeAvantLePassageSuivant() {
        Essais.bdd().insertSMS(new SmsAttente(0, "+33600000012", "Alerte SOS", "d", 3, false));
        // An empty operator counts as no network. The pass sends nothing and the row waits for the
        // next pass.
        Essais.operateur("");
        Robolectric.buildService(RenvoiSmsService.class).create().startCommand(0, 1);
        Essais.avancer(1000);
        assertNull(sms().getLastSentMultipartTextMessageParams());
        Essais.operateur("20801");
        // 30000 ms is one pass interval. The network is back by then, so the queued SMS goes out.
        Essais.avancer(30000);
        assertEquals("+33600000012", sms().getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    @Test
    public void unSecondDemarrageNEnvoiePasDeuxFoisEtLArretFinitLesRenvois() {
        Essais.bdd().insertSMS(new SmsAttente(0, "+33600000012", "Alerte SOS", "d", 3, false));
        Essais.operateur("20801");
        ServiceController<RenvoiSmsService> service = Robolectric.buildService(RenvoiSmsService.class).create().startCommand(0, 1);
        Essais.avancer(1000);
        // Clearing the last send makes the count below cover only sends after the second start.
        sms().clearLastSentMultipartTextMessageParams();
        // the second start sends at once, then one pass every 30 s goes on
        service.startCommand(0, 2);
        Map<String, Integer> envois = new HashMap<>();
        Essais.compterEnvois(310, envois);
        assertEquals(Map.of("+33600000012", 2), envois);

        // After destroy, 60 s, two pass intervals, go by with no send.
        service.destroy();
        Essais.avancer(60000);
        assertNull(sms().getLastSentMultipartTextMessageParams());
    }

    @Test
    public void lesMessagesEnAttenteTournentSansReseauMobile() {
        ShadowConnectivityManager reseaux = shadowOf((ConnectivityManager) Essais.app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no mobile network info and Wi-Fi connected, the queued-message service must still
        // see a network.
        reseaux.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        reseaux.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(RenvoiMessageAttenteService.isNetworkAvailable(Essais.app()));
    }

    @Test
    public void lesCommandesViennentDesNumerosAutorisesSeulement() throws Exception {
        Essais.Ecoute commandes = Essais.Ecoute.globale("DEMANDE_LOCALISATION", "ECOUTE", "RESET_IZSR", "AV_SON");
        SmsReceiver recepteur = new SmsReceiver();
        // This number is not authorised, so its command is ignored.
        recepteur.onReceive(Essais.app(), Essais.smsRecu("+33600000001", "CYVENIA&SON"));
        for (String commande : new String[]{"CYVENIA&LOCALISATION", "CYVENIA&ECOUTE&+33688888888",
                "CYVENIA&REACTIVATION_TEMPO", "CYVENIA&SON", "BONJOUR"}) {
            recepteur.onReceive(Essais.app(), Essais.smsRecu("+33677777777", commande));
        }
        Essais.avancer(10);
        assertEquals(Arrays.asList("DEMANDE_LOCALISATION", "ECOUTE", "RESET_IZSR", "AV_SON"), commandes.actions());
        assertEquals("+33677777777", commandes.recus.get(0).getStringExtra("numero"));
        // the listen-in call goes to the number written after the command
        assertEquals("+33688888888", commandes.recus.get(1).getStringExtra("numero"));
        // The IZSR reset carries the sender's number, like the location request.
        assertEquals("+33677777777", commandes.recus.get(2).getStringExtra("numero"));
    }
}
