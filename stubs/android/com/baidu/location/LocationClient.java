/*
 * Stand-in for the Baidu location SDK (not served by any registry): start() takes the device's
 * best last known fix from Android's LocationManager, adds the city and address where
 * android.location.Geocoder finds them, and hands it to the registered listeners on the main
 * looper. With no fix (or no location permission) nothing is handed out.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        Location fix = bestLastKnownFix();
        if (fix == null) {
            return;
        }
        final BDLocation location = toBDLocation(fix);
        final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** Drops a fix that start() has not handed out yet. */
    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** The most accurate last known fix of the enabled providers, else of all providers. */
    private Location bestLastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = bestOf(manager, manager.getProviders(true));
        return best != null ? best : bestOf(manager, manager.getAllProviders());
    }

    private static Location bestOf(LocationManager manager, List<String> providers) {
        Location best = null;
        if (providers == null) {
            return null;
        }
        for (String provider : providers) {
            Location fix;
            try {
                fix = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (fix != null && (best == null || isBetter(fix, best))) {
                best = fix;
            }
        }
        return best;
    }

    private static boolean isBetter(Location fix, Location than) {
        float accuracy = fix.hasAccuracy() ? fix.getAccuracy() : Float.MAX_VALUE;
        float thanAccuracy = than.hasAccuracy() ? than.getAccuracy() : Float.MAX_VALUE;
        if (accuracy != thanAccuracy) {
            return accuracy < thanAccuracy;
        }
        return fix.getTime() > than.getTime();
    }

    private BDLocation toBDLocation(Location fix) {
        BDLocation location = new BDLocation();
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.radius = fix.hasAccuracy() ? fix.getAccuracy() : 0f;
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(fix.getTime()));
        location.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    location.city = address.getLocality();
                    location.addrStr = address.getAddressLine(0);
                }
            } catch (IOException | IllegalArgumentException e) {
                // No geocoder service or no network: the fix goes out without an address.
            }
        }
        return location;
    }
}
