package com.cyvenia.smartsv2;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location loop of GpsLoopService with GPSTracker, on the downloaded configuration
 * (precision_gps 50 m, a 20 s search, wifi zones Atelier and Bureau).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalisationTest {

    private Essais.Ecoute positions;

    @Before
    public void configure() throws Exception {
        Essais.preparer();
        Essais.installer(Essais.config());
        shadowOf(Essais.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) Essais.app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This is registered before any service starts, so the first broadcast is not missed.
        positions = Essais.Ecoute.locale("position_find", "position_fail");
        // a phone's last scan, empty until a test fills it
        shadowOf((WifiManager) Essais.app().getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.emptyList());
    }

    /**
     * Only the accuracy changes between fixes; the coordinates stay the same.
     */
    private static void fix(float precision) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.75);
        fix.setLongitude(4.85);
        fix.setAccuracy(precision);
        shadowOf((LocationManager) Essais.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void unFixAssezPrecisEstEnregistreEtAnnonce() {
        Robolectric.buildService(GpsLoopService.class).create().startCommand(0, 1);
        Essais.avancer(3000);
        // The fix comes 3 s into the 20 s search, and 30 m is within the 50 m setting.
        fix(30);
        Essais.avancer(18000);
        assertEquals(Collections.singletonList("position_find"), positions.actions());
        Localisation position = Essais.bdd().getLocalisation();
        // Coordinates are stored as strings.
        assertEquals("45.75", position.getLatitude());
        assertEquals("4.85", position.getLongitude());
        assertEquals(30f, position.getPrecision(), 0);
        assertEquals("Gps", position.getHistorique());

        // after the 40 s pause, the next search does not keep the fix of the last one
        Essais.avancer(40000 + 21000);
        assertEquals(Arrays.asList("position_find", "position_fail"), positions.actions());
    }

    @Test
    public void unSecondDemarrageGardeUneSeuleBoucleEtLArretLaisseDormir() {
        ServiceController<GpsLoopService> service = Robolectric.buildService(GpsLoopService.class).create().startCommand(0, 1);
        Essais.avancer(10000);
        // A second loop would report its own failure within these 31 s. Exactly one report is
        // allowed.
        service.startCommand(0, 2);
        Essais.avancer(21000);
        assertEquals(Collections.singletonList("position_fail"), positions.actions());
        service.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void unFixMoinsPrecisQueLeReglageDonneUnEchec() {
        Robolectric.buildService(GpsLoopService.class).create().startCommand(0, 1);
        Essais.avancer(3000);
        // 80 m is coarser than the 50 m setting.
        fix(80);
        Essais.avancer(18000);
        assertEquals(Collections.singletonList("position_fail"), positions.actions());
        // The stored latitude keeps its installed "0.0".
        assertEquals("0.0", Essais.bdd().getLocalisation().getLatitude());
    }

    @Test
    public void unWifiConnuDonneUneLocalisationWifiAvecSaZone() {
        // The unknown network is louder, at -20 dBm, yet only the known BSSID of Bureau is used.
        ScanResult bureau = new ScanResult();
        bureau.BSSID = "aa:bb:cc:dd:ee:02";
        bureau.level = -40;
        ScanResult inconnu = new ScanResult();
        inconnu.BSSID = "11:22:33:44:55:66";
        inconnu.level = -20;
        shadowOf((WifiManager) Essais.app().getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(bureau, inconnu));

        Robolectric.buildService(GpsLoopService.class).create().startCommand(0, 1);
        // A known wifi gives the answer within 10 ms, without waiting out the 20 s search.
        Essais.avancer(10);
        assertEquals(Collections.singletonList("position_find"), positions.actions());
        Localisation position = Essais.bdd().getLocalisation();
        assertEquals("Wifi", position.getHistorique());
        assertEquals("Bureau", position.getNomZone());
        assertEquals("aa:bb:cc:dd:ee:02", position.getAdresseMac());

        // a GPS fix during that search is ignored, and the search ends without a second broadcast
        fix(10);
        Essais.avancer(21000);
        assertEquals(1, positions.recus.size());
        assertEquals("Wifi", Essais.bdd().getLocalisation().getHistorique());
    }
}
