/*
 * Drives LocationUtils through its Robolectric shadows and records each callback as a string in
 * order. A callback is registered again after each change, first with no permission, then with
 * permission but no known position, then with a GPS fix and a geocoder result, then with a fix and
 * an empty geocoder result. The last two cases run settle(), since they need queued work to
 * finish.
 */
package com.fensaro.jf.mobile.variants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fensaro.jf.mobile.present.util.LocationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * LocationUtils as HomeFragment uses it: without the location permission or a known position the
 * callback hears "no address"; with both it gets the position and then the geocoded address.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    /**
     * Records callbacks as "location lat,lng", "address <locality>" or "none"; it is cleared
     * before each new registration.
     */
    private final List<String> calls = new ArrayList<>();

    private LocationUtils.AddressCallback recorder() {
        return new LocationUtils.AddressCallback() {
            @Override
            public void onGetLocation(double lat, double lng) {
                calls.add("location " + lat + "," + lng);
            }

            @Override
            public void onGetAddress(Address address) {
                calls.add("address " + address.getLocality());
            }

            @Override
            public void onGetNoAddress() {
                calls.add("none");
            }
        };
    }

    /**
     * Reads the private "geocoder" field of the instance getInstance returns and takes its
     * ShadowGeocoder, so the test can choose the addresses it gives back.
     */
    private static ShadowGeocoder geocoder(Application app) {
        return Shadow.extract(org.robolectric.util.ReflectionHelpers.getField(LocationUtils.getInstance(app), "geocoder"));
    }

    /**
     * Loops up to 50 times, 20 ms of looper time and 10 ms of sleep each, while nothing is
     * recorded or the last entry is still a position, so it ends once the address or "none" that
     * follows has arrived.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 50 && (calls.isEmpty() || calls.get(calls.size() - 1).startsWith("location")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    public void reportsNoAddressWithoutPermissionOrPositionAndTheCityOtherwise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationUtils.getInstance(app).setAddressCallback(recorder());
        // Checked right after registering, with no settle(), because "none" is already recorded by
        // the time setAddressCallback returns.
        assertEquals(Collections.singletonList("none"), calls);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        calls.clear();
        LocationUtils.getInstance(app).setAddressCallback(recorder());
        assertEquals("granted but no position known", Collections.singletonList("none"), calls);

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.06);
        here.setLongitude(118.79);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address nanjing = new Address(Locale.CHINA);
        nanjing.setLocality("南京市");
        // The geocoder gives back this single address, so the callback records its locality 南京市.
        geocoder(app).setFromLocation(Collections.singletonList(nanjing));
        calls.clear();
        LocationUtils.getInstance(app).setAddressCallback(recorder());
        settle();
        assertEquals(List.of("location 32.06,118.79", "address 南京市"), calls);

        // An empty geocoder result is recorded as "none", still after the position.
        geocoder(app).setFromLocation(Collections.emptyList());
        calls.clear();
        LocationUtils.getInstance(app).setAddressCallback(recorder());
        settle();
        assertEquals(List.of("location 32.06,118.79", "none"), calls);
    }
}
