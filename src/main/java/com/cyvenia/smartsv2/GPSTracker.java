package com.cyvenia.smartsv2;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Listens to the GPS provider between requeteGps and stopUsingGPS and keeps the last fix.
 * GpsLoopService reads it once a second and keeps fixes whose accuracy is within precision_gps.
 */
public class GPSTracker implements LocationListener {

    private final LocationManager locationManager;
    private double latitude;
    private double longitude;
    /**
     * Metres. Float.MAX_VALUE until a fix arrives, so no precision_gps accepts it.
     */
    private float accuracy = Float.MAX_VALUE;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks for a fix every second. Without the location permission nothing arrives, and the
     * search ends with position_fail.
     */
    public void requeteGps() {
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    /**
     * Forgets the last fix's accuracy at the start of a search, so a fix from an earlier search
     * is never kept again.
     */
    public void precisionReset() {
        accuracy = Float.MAX_VALUE;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.hasAccuracy() ? location.getAccuracy() : Float.MAX_VALUE;
    }

    // Abstract before API 30, so they are written out for the older phones (min SDK 23).
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
