package com.dalsavia.app.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.List;
import java.util.Locale;

/**
 * IntentService that registers GPS and network location listeners and stores each fix as a
 * "lat,lon" string plus a geocoded address in SharedPref.
 */
public class HerbalIntentService extends IntentService {

    private static final String TAG = "HerbalIntentService";
    private static final int REQUEST_ID = 1;
    private static final int ONE_MIN = 60000;

    public HerbalIntentService() {
        super(TAG);
    }

    /**
     * Arms a one-shot wakeup alarm about one minute from now; calling again replaces the pending
     * alarm because the same request code and FLAG_UPDATE_CURRENT reuse one PendingIntent.
     */
    public static void schedule(Context context) {
        Intent intent = new Intent(context, HerbalIntentService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (ONE_MIN), pendingIntent);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        doMyWork();
    }

    /**
     * Listeners go to both providers with the same interval and distance; if the GPS request
     * throws, the network request after it is skipped.
     */
    private void doMyWork() {
        initializeLocationManager();
        try {
            // Updates arrive at most every 120000 ms (2 minutes) and only after 10 metres of
            // movement.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, mLocationListeners[0]);
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, mLocationListeners[1]);
        } catch (java.lang.SecurityException ex) {
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "gps provider does not exist " + ex.getMessage());
        }
    }

    /**
     * Keeps its own copy of the last fix, seeded with an empty Location for its provider until the
     * first update.
     */
    private class LocationListener implements android.location.LocationListener {
        Location mLastLocation;

        public LocationListener(String provider) {
            Log.e(TAG, "LocationListener " + provider);
            mLastLocation = new Location(provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.e(TAG, "onLocationChanged: " + location);
            Log.e(TAG, "latitude: " + location.getLatitude() + " longitude " + location.getLongitude());
            mLastLocation.set(location);
            // Stored as "latitude,longitude", for example "-6.2,106.8", which
            // sendBroadcastLocation later reads back.
            SharedPref.saveLatitudePref(HerbalIntentService.this, location.getLatitude() + "," + location.getLongitude());
            String addr = getAddressFromLatitude(HerbalIntentService.this, location.getLatitude(), location.getLongitude());
            // An address that could not be resolved is saved as an empty string.
            SharedPref.saveAddressPref(HerbalIntentService.this, "" + addr);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    private static final int LOCATION_INTERVAL = 120000;
    private static final float LOCATION_DISTANCE = 10f;
    private LocationManager mLocationManager = null;


    /**
     * Creates the LocationManager once per instance; a disabled GPS provider only shows a toast
     * and does not stop the requests that follow.
     */
    private void initializeLocationManager() {

        Log.e(TAG, "initializeLocationManager - LOCATION_INTERVAL: " + LOCATION_INTERVAL + " LOCATION_DISTANCE: " + LOCATION_DISTANCE);
        try {
            if (mLocationManager == null) {
                mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            }
            boolean gps_enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gps_enabled) {
                Utils.toast(HerbalIntentService.this, "GPS Lokasi anda belum diaktifkan... \nMohon aktifkan GPS Lokasi anda...");
            }

        } catch (Exception io) {
        }

    }

    /**
     * Index 0 is the GPS listener and index 1 the network listener, matching the order used in
     * doMyWork.
     */
    LocationListener[] mLocationListeners = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    /**
     * Sends the stored coordinates as a string extra on a custom action; any failure is swallowed.
     */
    void sendBroadcastLocation() {
        try {
            String mLat = "" + SharedPref.getLatitudePref(this);

            Intent intentBroadcast = new Intent();
            intentBroadcast.setAction("com.dalsavia.apps.intent.action.MESSAGE_PROCESSED");
            intentBroadcast.addCategory(Intent.CATEGORY_DEFAULT);
            intentBroadcast.putExtra("com.dalsavia.apps.intent.action.PARAM_OUT_MSG", mLat);
            // From API 26 on, implicit broadcasts no longer reach most manifest receivers, so each
            // receiver is addressed explicitly.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                sendImplicitBroadcast(this, intentBroadcast);
            } else {
                this.sendBroadcast(intentBroadcast);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Resolves every receiver matching the intent and sends one explicit copy to each; with no
     * matches, nothing is sent.
     */
    public static void sendImplicitBroadcast(Context ctxt, Intent i) {
        PackageManager pm = ctxt.getPackageManager();
        List<ResolveInfo> matches = pm.queryBroadcastReceivers(i, 0);

        int counter = 0;
        for (ResolveInfo resolveInfo : matches) {
            // Construct intent from intent to resend and details from infos receiver
            Intent explicit = new Intent(i);
            ComponentName cn = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                    resolveInfo.activityInfo.name);
            explicit.setComponent(cn);
            ctxt.sendBroadcast(explicit);
            Utils.log("[publishBroadcast] sendImplicitBroadcast counter " + counter);
            counter = counter + 1;
        }
    }

    /**
     * Returns the first geocoder match as locality, country name, country code and postal code
     * joined by spaces; absent fields appear as "null", and on any error the result is empty.
     */
    public static String getAddressFromLatitude(Context context, double lat, double lon) {
        StringBuilder builder = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = null;
            addresses = geocoder.getFromLocation(lat, lon, 1);

            // If the match list is empty, get(0) throws and the catch leaves the builder empty.
            if (Geocoder.isPresent()) {
                Address returnedAddress = addresses.get(0);
                String Kecamatan = returnedAddress.getLocality();
                String Kabupaten = returnedAddress.getCountryName();
                String Provinsi = returnedAddress.getCountryCode();
                String KodePos = returnedAddress.getPostalCode();
                builder = new StringBuilder();
                builder.append("" + Kecamatan + " ");
                builder.append(Kabupaten + " ");
                builder.append(Provinsi + " ");
                builder.append(KodePos + " ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString().trim();
    }

}
