package com.cyvenia.smartsv2;

import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The GSM loss warning, the mandatory GPS and the volume keeper, on the downloaded
 * configuration (perte_reseau_gsm 45 s, volume 60 %, obligatoire "True").
 */
@RunWith(RobolectricTestRunner.class)
public class SurveillanceTest {

    /**
     * The media players made, read once they have their sound.
     */
    private final List<ShadowMediaPlayer> sons = new ArrayList<>();
    private AudioManager audio;

    @Before
    public void configure() throws Exception {
        Essais.preparer();
        Essais.installer(Essais.config());
        new Fonctions(Essais.app());
        audio = (AudioManager) Essais.app().getSystemService(Context.AUDIO_SERVICE);
        // Every player made is recorded, so the tests can read the sound and state of the latest
        // one.
        ShadowMediaPlayer.setCreateListener((joueur, ombre) -> sons.add(ombre));
    }

    private void joue(int son) {
        ShadowMediaPlayer dernier = sons.get(sons.size() - 1);
        assertEquals(son, dernier.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, dernier.getState());
    }

    private int volumeAttendu() {
        // 60 % of the music stream's maximum, truncated by the int cast. With a maximum of 15,
        // that gives 9.
        return (int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.6f);
    }

    @Test
    public void sansOperateurPendantLeDelaiLeVolumeEtLAvertissement() {
        Essais.operateur("");
        // Starting from volume 1 makes the raise to the stored percentage visible.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        Robolectric.buildService(GSMService.class).create().startCommand(0, 1);
        // 44 s is just under the 45 s perte_reseau_gsm delay, so there is no warning yet. By 46 s
        // there is one.
        Essais.avancer(44000);
        assertNull(ShadowToast.getTextOfLatestToast());
        Essais.avancer(2000);
        assertEquals("PTI : perte de réseau GSM", ShadowToast.getTextOfLatestToast());
        assertEquals(volumeAttendu(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // notification-puissante: the loud warning
        joue(R.raw.perte_gsm);

        // the network back then lost again: the next warning's player takes the place of the first
        Essais.operateur("20801");
        // 2 s with an operator ends the loss. 47 s without one passes the 45 s delay again.
        Essais.avancer(2000);
        Essais.operateur("");
        Essais.avancer(47000);
        assertEquals(2, sons.size());
        // The first player has been released (END) by the time the second warning plays.
        assertEquals(ShadowMediaPlayer.State.END, sons.get(0).getState());
        joue(R.raw.perte_gsm);
    }

    @Test
    public void leReseauRevenuAvantLeDelaiNeDonneRien() {
        Essais.operateur("");
        Robolectric.buildService(GSMService.class).create().startCommand(0, 1);
        Essais.avancer(20000);
        Essais.operateur("20801");
        // The network returned after 20 s, so 50 s in all gives no warning. The 45 s count does
        // not carry across the return.
        Essais.avancer(30000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(sons.isEmpty());
    }

    @Test
    public void leGpsObligatoireSonneUneFoisParCoupure() {
        LocationManager localisation = (LocationManager) Essais.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(localisation).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Essais.Ecoute coupures = Essais.Ecoute.globale("PTI_OBLI_GPS_OFF");
        Robolectric.buildService(ObligatoireSonoreService.class).create().startCommand(0, 1);
        // 3 s covers several one-second checks, yet GPS off is broadcast only once.
        Essais.avancer(3000);
        assertEquals(1, coupures.recus.size());
        assertEquals("PTI : nécessite GPS", ShadowToast.getTextOfLatestToast());
        assertEquals(volumeAttendu(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        joue(R.raw.alarme);

        // Re-enabling and then disabling GPS counts as a new loss and gives a second broadcast.
        shadowOf(localisation).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Essais.avancer(2000);
        shadowOf(localisation).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Essais.avancer(2000);
        assertEquals(2, coupures.recus.size());
    }

    @Test
    public void unSeulControleParSecondeEtAucunApresLArret() {
        LocationManager localisation = (LocationManager) Essais.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(localisation).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceController<ObligatoireSonoreService> service = Robolectric.buildService(ObligatoireSonoreService.class).create().startCommand(0, 1);
        Essais.avancer(3000);
        // A second start must not add a second check loop: the main queue holds the same number of
        // tasks.
        int enAttente = Essais.enAttente();
        service.startCommand(0, 2);
        Essais.avancer(3000);
        assertEquals(enAttente, Essais.enAttente());

        service.destroy();
        // The listener is registered after destroy, so it can only see checks made after the stop.
        Essais.Ecoute coupures = Essais.Ecoute.globale("PTI_OBLI_GPS_OFF");
        shadowOf(localisation).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Essais.avancer(3000);
        assertTrue(coupures.recus.isEmpty());
    }

    @Test
    public void sansGpsObligatoireRienNEstSurveille() {
        // Replacing mode row 0 with obligatoire "Aucun" turns the GPS watch off.
        Essais.bdd().removeModeWithID(0);
        Essais.bdd().insertMode(new Mode(0, "Aucun", "", "Aucun"));
        shadowOf((LocationManager) Essais.app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Essais.Ecoute coupures = Essais.Ecoute.globale("PTI_OBLI_GPS_OFF");
        Robolectric.buildService(ObligatoireSonoreService.class).create().startCommand(0, 1);
        Essais.avancer(3000);
        assertTrue(coupures.recus.isEmpty());
        assertTrue(sons.isEmpty());
    }

    @Test
    public void leVolumeEstTenuAuPourcentageEnregistre() {
        Robolectric.buildService(SoundService.class).create().startCommand(0, 1);
        Essais.avancer(100);
        assertEquals(volumeAttendu(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A volume moved by hand is set back within a second.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        Essais.avancer(1000);
        assertEquals(volumeAttendu(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // one loop holds it: the main thread's queue does not grow from second to second
        int enAttente = Essais.enAttente();
        Essais.avancer(5000);
        assertEquals(enAttente, Essais.enAttente());
    }
}
