package com.melritix.ds;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The host device's geocoder under Robolectric: it names the city of the start's fix (Fuzhou) for
 * any point, as a device without a network geocoder would be told by its settings.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.CHINA);
        address.setLocality("福州市");
        address.setAddressLine(0, "福建省福州市鼓楼区");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return Collections.singletonList(address);
    }
}
