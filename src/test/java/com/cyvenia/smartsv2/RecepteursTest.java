package com.cyvenia.smartsv2;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The keep-alive services, the power button, the SOS buttons and the
 * smartwatch foreground receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class RecepteursTest {

    private static final Intent ALLUME = new Intent(Intent.ACTION_SCREEN_ON);
    private static final Intent ETEINT = new Intent(Intent.ACTION_SCREEN_OFF);

    @Before
    public void configure() throws Exception {
        Essais.preparer();
        Essais.installer(Essais.config());
        Essais.activiteSuivante();
    }

    @Test
    public void leServiceDAttenteEstAuPremierPlanEtLaTacheFermeeRouvreLeMenu() {
        // WaitService must run in the foreground. Its notification has to sit on the app's
        // channel.
        Notification notification = shadowOf(Robolectric.buildService(WaitService.class).create().get()).getLastForegroundNotification();
        assertEquals("Protection active", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("smartsv2", notification.getChannelId());

        // onTaskRemoved with a null intent has to relaunch the menu. NEW_TASK is needed because
        // the start comes from a service, not an activity.
        Robolectric.buildService(RedemarrageService.class).create().get().onTaskRemoved(null);
        Intent menu = Essais.activiteSuivante();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void lEcranAllumePuisEteintEnMoinsDeDeuxSecondesSeulementDonneLAlerte() {
        Essais.Ecoute alertes = Essais.Ecoute.globale("POWER_ALERT");
        PowerReceiver bouton = new PowerReceiver();
        // Off then on is the wrong order and gives no alert, however little time passes between
        // them.
        bouton.onReceive(Essais.app(), ETEINT);
        bouton.onReceive(Essais.app(), ALLUME);
        Essais.avancer(2500);
        assertTrue(alertes.recus.isEmpty());

        // 2500 ms between on and off is past the two-second window, so there is no alert.
        bouton.onReceive(Essais.app(), ALLUME);
        Essais.avancer(2500);
        bouton.onReceive(Essais.app(), ETEINT);
        Essais.avancer(2500);
        assertTrue(alertes.recus.isEmpty());

        // 800 ms between on and off is inside the window, so there is exactly one alert.
        bouton.onReceive(Essais.app(), ALLUME);
        Essais.avancer(800);
        bouton.onReceive(Essais.app(), ETEINT);
        Essais.avancer(10);
        assertEquals(1, alertes.recus.size());
    }

    @Test
    public void lesBoutonsSosRelaientLAlerte() {
        Essais.Ecoute alertes = Essais.Ecoute.globale("APP_ALERT");
        SosButtonReceiver bouton = new SosButtonReceiver();
        // Key-down broadcasts alone raise nothing. Only the two key-ups and SosReceiver, whatever
        // its action, each relay one APP_ALERT, 3 in all.
        bouton.onReceive(Essais.app(), new Intent(SosButtonReceiver.INTENT_ACTION_SOS_KEY_DOWN));
        bouton.onReceive(Essais.app(), new Intent(SosButtonReceiver.INTENT_ACTION_PTT_KEY_DOWN));
        Essais.avancer(10);
        assertTrue(alertes.recus.isEmpty());
        bouton.onReceive(Essais.app(), new Intent(SosButtonReceiver.INTENT_ACTION_SOS_KEY_UP));
        bouton.onReceive(Essais.app(), new Intent(SosButtonReceiver.INTENT_ACTION_SOS_BUTTON_KEY_UP));
        new SosReceiver().onReceive(Essais.app(), new Intent("n'importe"));
        Essais.avancer(10);
        assertEquals(3, alertes.recus.size());
    }

    @Test
    public void laMontreRameneLAppliSelonSonReglageEtJamaisEnAppel() {
        // The call-state permission lets the receiver register its PhoneStateListener.
        shadowOf(Essais.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Essais.Ecoute premierPlan = Essais.Ecoute.globale("FOREGROUND");
        ForegroundSmartWatchReceiver montre = new ForegroundSmartWatchReceiver();
        // "false": nothing
        montre.onReceive(Essais.app(), ALLUME);
        Essais.avancer(10);
        assertTrue(premierPlan.recus.isEmpty());

        TelephonyManager telephone = (TelephonyManager) Essais.app().getSystemService(Context.TELEPHONY_SERVICE);
        PhoneStateListener ecoute = shadowOf(telephone).getListener();
        // a decimal is no number of seconds: at once
        for (String reglage : Arrays.asList("5", "oui", "2.5")) {
            ParametreC parametreC = Essais.bdd().getParametreC();
            parametreC.setInterfaceSmartWatch(reglage);
            Essais.bdd().updateParametreC(parametreC);
            montre.onReceive(Essais.app(), ETEINT);
            montre.onReceive(Essais.app(), ALLUME);
            Essais.avancer(10);
        }
        // other text at once, a number after that many seconds
        assertEquals(2, premierPlan.recus.size());
        Essais.avancer(5000);
        assertEquals(3, premierPlan.recus.size());
        // one call-state listener, whatever the number of broadcasts
        assertSame(ecoute, shadowOf(telephone).getListener());

        // While a call is off-hook, a screen-on gives no FOREGROUND. The three earlier ones stay
        // the only ones.
        shadowOf(telephone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        montre.onReceive(Essais.app(), ALLUME);
        Essais.avancer(10);
        assertEquals(Collections.nCopies(3, "FOREGROUND"), premierPlan.actions());
    }
}
