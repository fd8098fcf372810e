package com.cyvenia.smartsv2;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The no-movement alarm, the aggression countdown, the call cascade and the IZSR
 * countdown, on the downloaded configuration, with Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class CompteursTest {

    /**
     * Each test starts from a fresh configuration, and the durations below come from it: 30 s of
     * stillness, and duree_pa 2 for the IZSR countdown.
     */
    @Before
    public void configure() throws Exception {
        Essais.preparer();
        Essais.installer(Essais.config());
    }

    @Test
    public void lImmobiliteDonneLAlarmeEtUnMouvementDeDeuxSecondesRelanceLeCompte() {
        Sensor accelerometre = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager capteurs = (SensorManager) Essais.app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(capteurs).addSensor(accelerometre);
        Essais.Ecoute alarme = Essais.Ecoute.locale("alarmemouvement");

        // ALARME_AM temps: 30 s of stillness
        ServiceController<AbsenceMouvementService> controleur = Robolectric.buildService(AbsenceMouvementService.class).create().startCommand(0, 1);
        AbsenceMouvementService service = controleur.get();
        // This is 1 s short of the 30 s. The next 1.5 s crosses the deadline with some margin.
        Essais.avancer(29000);
        assertTrue(alarme.recus.isEmpty());
        Essais.avancer(1500);
        assertEquals(1, alarme.recus.size());

        // a movement still there when the 2 s check ends starts the 30 s again
        service.onStartCommand(null, 0, 2);
        // The movement comes at 20 s and is confirmed at 22 s. The count then restarts, so the
        // alarm is due at 22 + 30 = 52 s.
        Essais.avancer(20000);
        shadowOf(capteurs).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometre, new float[]{0, 0, 12}).build());
        // At 31 s no new alarm has come, so the old 30 s deadline was dropped. At 52.5 s the
        // restarted one has fired.
        Essais.avancer(11000);
        assertEquals(1, alarme.recus.size());
        Essais.avancer(21500);
        assertEquals(2, alarme.recus.size());

        // a movement followed by a still reading within the 2 s restarts nothing
        service.onStartCommand(null, 0, 3);
        Essais.avancer(10000);
        shadowOf(capteurs).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometre, new float[]{0, 0, 20}).build());
        Essais.avancer(500);
        shadowOf(capteurs).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometre, new float[]{0, 0, 20}).build());
        // 10 + 0.5 + 20 = 30.5 s since the start, so the alarm comes as if nothing had moved.
        Essais.avancer(20000);
        assertEquals(3, alarme.recus.size());

        // started again while it counts: the 30 s run from the new start
        service.onStartCommand(null, 0, 4);
        // This second start comes at 20 s. At 40 s the first deadline (30 s) has passed silently,
        // and 51 s is 31 s after the second start.
        Essais.avancer(20000);
        service.onStartCommand(null, 0, 5);
        Essais.avancer(20000);
        assertEquals(3, alarme.recus.size());
        Essais.avancer(11000);
        assertEquals(4, alarme.recus.size());

        // stopped, it lets go of the sensor and the CPU
        controleur.destroy();
        // The service itself is the registered sensor listener.
        assertFalse(shadowOf(capteurs).hasListener(service));
        // This checks the most recent wake lock made anywhere in the app.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void laggressionAnnonceChaqueMinuteUneFoisPuisSaFin() {
        // The actions are the minutes left, written as strings. Listening to 1 to 15 catches any
        // countdown up to 15 minutes.
        String[] actions = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "fincompteuragression"};
        Essais.Ecoute compte = Essais.Ecoute.locale(actions);
        Robolectric.buildService(AgressionService.class, new Intent().putExtra("temps", 2)).create().startCommand(0, 1);
        // With 2 minutes, "2" comes at the start, "1" at 60 s and the end at 120 s. The extra 1 s
        // is margin.
        Essais.avancer(121000);
        assertEquals(Arrays.asList("2", "1", "fincompteuragression"), compte.actions());

        // restarted by the system with no intent: 5 minutes
        Essais.Ecoute relance = Essais.Ecoute.locale(actions);
        AgressionService service = Robolectric.buildService(AgressionService.class).create().get();
        service.onStartCommand(null, 0, 1);
        Essais.avancer(1000);
        assertEquals(Collections.singletonList("5"), relance.actions());

        // started again with 2 minutes: only the new countdown goes on, and its end lets the CPU sleep
        service.onStartCommand(new Intent().putExtra("temps", 2), 0, 2);
        Essais.avancer(121000);
        // No "4" appears, although the 5-minute countdown would have given it at 60 s. The restart
        // dropped that countdown.
        assertEquals(Arrays.asList("5", "2", "1", "fincompteuragression"), relance.actions());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void laCascadeAppelleChaqueNumeroPuisRecommence() {
        // Only the second value differs from the next test, and with it the hang-up time. Here the
        // hang-up comes within 3.1 s; there it has not come by 9 s.
        Essais.bdd().updateAppelBoucle(new AppelBoucle(0, 3, false, false));
        Essais.Ecoute appels = Essais.Ecoute.locale("appelernumero", "raccrochernumero", "redemarrageappelboucle");
        AppelBoucleService service = Robolectric.buildService(AppelBoucleService.class).create().get();
        service.onStartCommand(new Intent(), 0, 1);
        // a phone handles the timer's first message a few milliseconds after its start
        ShadowSystemClock.advanceBy(Duration.ofMillis(5));

        // The first call falls within the first 100 ms.
        Essais.avancer(100);
        assertEquals(Collections.singletonList("appelernumero"), appels.actions());
        assertEquals("+33611111111", appels.recus.get(0).getStringExtra("numero"));
        Essais.avancer(3000);
        assertEquals(Arrays.asList("appelernumero", "raccrochernumero"), appels.actions());
        // 8 s later, the second number; numbers 3 to 5 are empty
        Essais.avancer(8000);
        // Index 2 is used because entries 0 and 1 are the first call and its hang-up. This is
        // checked at 11.1 s.
        assertEquals("+33622222222", appels.recus.get(2).getStringExtra("numero"));
        // Empty numbers are skipped without a wait, so the restart follows the second hang-up
        // within 15.1 s.
        Essais.avancer(4000);
        assertEquals(Arrays.asList("appelernumero", "raccrochernumero", "appelernumero", "raccrochernumero",
                "redemarrageappelboucle"), appels.actions());
    }

    @Test
    public void laCascadeSauteUnNumeroVideSansChevaucherLesAppels() {
        Essais.bdd().updateAppelBoucle(new AppelBoucle(0, 10, false, false));
        Repertoire repertoire = Essais.bdd().getRepertoire();
        // Number 2 moves to slot 3, leaving slot 2 empty for the cascade to skip.
        repertoire.setNumeroSMS3(repertoire.getNumeroSMS2());
        repertoire.setNumeroSMS2("");
        Essais.bdd().updateRepertoire(repertoire);
        Essais.Ecoute appels = Essais.Ecoute.locale("appelernumero", "raccrochernumero");
        ServiceController<AppelBoucleService> service = Robolectric.buildService(AppelBoucleService.class).create();
        service.get().onStartCommand(new Intent(), 0, 1);

        // At 9 s the first call is still running, and no hang-up has been sent.
        Essais.avancer(9000);
        assertEquals(Collections.singletonList("appelernumero"), appels.actions());
        // the third number 8 s after the first call ends
        Essais.avancer(10000);
        // At 19 s the slot-3 call has started, carrying the former number 2.
        assertEquals(Arrays.asList("appelernumero", "raccrochernumero", "appelernumero"), appels.actions());
        assertEquals("+33622222222", appels.recus.get(2).getStringExtra("numero"));
        // No call may go out with an empty number.
        for (Intent appel : appels.recus) {
            assertFalse("appelernumero".equals(appel.getAction()) && appel.getStringExtra("numero").isEmpty());
        }

        service.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void lIzsrAnnonceLesMinutesPlusLaPrealarmePuisSaFin() {
        Essais.Ecoute compte = Essais.Ecoute.locale("izsrcompteur", "fincompteurizsr");
        ServiceController<IZSRService> service = Robolectric.buildService(IZSRService.class, new Intent().putExtra("temps", 2)).create().startCommand(0, 1);
        // 2 minutes plus duree_pa 2
        assertEquals("4", compte.recus.get(0).getStringExtra("valeur"));
        // At 62 s one minute has gone, so "3" is shown.
        Essais.avancer(62000);
        assertEquals("3", compte.recus.get(compte.recus.size() - 1).getStringExtra("valeur"));
        // At 121 s the end has come, 2 minutes after the start, even though the first value
        // counted 4.
        Essais.avancer(59000);
        assertEquals("fincompteurizsr", compte.actions().get(compte.recus.size() - 1));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // started again 30 s into a countdown: the end comes 2 minutes after the new start
        service.startCommand(0, 2);
        Essais.avancer(30000);
        // The restart comes 30 s in. At 130 s the end of the earlier start (due at 120 s) has not
        // come, and at 151 s the restarted end has come.
        service.startCommand(0, 3);
        Essais.avancer(100000);
        assertEquals(1, Collections.frequency(compte.actions(), "fincompteurizsr"));
        Essais.avancer(21000);
        assertEquals(2, Collections.frequency(compte.actions(), "fincompteurizsr"));
    }
}
