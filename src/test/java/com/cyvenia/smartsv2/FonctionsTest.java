package com.cyvenia.smartsv2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signals of Fonctions (vibration, sounds, torch) through Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class FonctionsTest {

    private final List<MediaPlayer> sons = new ArrayList<>();

    @Before
    public void initialise() {
        Essais.preparer();
        // Every MediaPlayer is recorded in creation order, so sons.get(0) is the first one made.
        ShadowMediaPlayer.setCreateListener((joueur, ombre) -> sons.add(joueur));
        // Fonctions' static methods are called below only after this construction with the
        // application.
        new Fonctions(Essais.app());
    }

    @Test
    public void laVibrationDemarreApresUneDemiSecondeEtSArrete() {
        Vibrator vibreur = (Vibrator) Essais.app().getSystemService(Context.VIBRATOR_SERVICE);
        Fonctions.vibreOn();
        // 600 ms passes the half-second delay.
        Essais.avancer(600);
        assertTrue(shadowOf(vibreur).isVibrating());
        Fonctions.vibreOff();
        assertFalse(shadowOf(vibreur).isVibrating());

        // stopped within the half second, it never starts, even when asked twice
        Fonctions.vibreOn();
        Fonctions.vibreOn();
        Fonctions.vibreOff();
        // 600 ms is past the delay of both requests, which proves neither one survived the stop.
        Essais.avancer(600);
        assertFalse(shadowOf(vibreur).isVibrating());
    }

    @Test
    public void unSeulSonEnBoucleALaFois() {
        Fonctions.sonOn();
        ShadowMediaPlayer alarme = shadowOf(sons.get(0));
        assertEquals(R.raw.alarme, alarme.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, alarme.getState());
        assertTrue(sons.get(0).isLooping());

        // The looping alarm has ended before the fake sound starts, so only one sound plays at a
        // time.
        Fonctions.sonFake();
        assertEquals(ShadowMediaPlayer.State.END, alarme.getState());
        assertEquals(R.raw.fake, shadowOf(sons.get(1)).getSourceResId());
        Fonctions.sonOff();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sons.get(1)).getState());
    }

    @Test
    public void laTorcheSAllumeEtSEteint() throws Exception {
        shadowOf(Essais.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The private static field is reached by reflection, so renaming it breaks this test at
        // run time, not at compile time.
        Field torche = Fonctions.class.getDeclaredField("cam");
        torche.setAccessible(true);

        Fonctions.flashOn();
        Camera camera = (Camera) torche.get(null);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        ShadowCamera ombre = shadowOf(camera);
        assertTrue(ombre.isPreviewing());

        Fonctions.flashOff();
        assertFalse(ombre.isPreviewing());
        assertTrue(ombre.isReleased());
        // After release the field is cleared, so the next flashOn opens a new camera.
        assertNull(torche.get(null));
    }
}
