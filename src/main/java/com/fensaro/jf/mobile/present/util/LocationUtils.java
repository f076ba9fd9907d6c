/*
 * Wraps the platform LocationManager and Geocoder in one process-wide instance. setAddressCallback
 * takes the newest last-known fix and reports its coordinates at once. It then reverse-geocodes on
 * a new thread and posts the address result back through a main-looper Handler. Each call starts
 * its own lookup, and the coordinate callback always comes before the address one.
 */
package com.fensaro.jf.mobile.present.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

/**
 * 系统定位：取最近一次已知位置（GPS 或网络）交给 onGetLocation，再反查地址交给 onGetAddress；
 * 没有定位权限、没有位置或查不到地址时回调 onGetNoAddress。回调都在主线程。
 */
public class LocationUtils {

    public interface AddressCallback {
        void onGetLocation(double lat, double lng);

        void onGetAddress(Address address);

        void onGetNoAddress();
    }

    /**
     * Created lazily under the class lock. It holds only the application context, so keeping it
     * static holds no Activity.
     */
    private static LocationUtils instance;

    private final Context context;
    private final Geocoder geocoder;
    private final Handler main = new Handler(Looper.getMainLooper());

    private LocationUtils(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    /** 设回调并马上定位一次 */
    public void setAddressCallback(final AddressCallback callback) {
        final Location location = lastKnownLocation();
        if (location == null) {
            // The callback must be non-null. This call and onGetLocation run on the calling
            // thread, not through the Handler.
            callback.onGetNoAddress();
            return;
        }
        callback.onGetLocation(location.getLatitude(), location.getLongitude());
        // 反查地址可能走网络，放到后台线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address found = null;
                try {
                    // Asks for one result only. Service or network errors fall to the catch and
                    // count as no address.
                    List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        found = list.get(0);
                    }
                } catch (Exception ignored) {
                    // 查不到按无地址处理
                }
                final Address address = found;
                // Delivery is posted to the main looper, so onGetAddress and this later
                // onGetNoAddress run on the main thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (address != null) {
                            callback.onGetAddress(address);
                        } else {
                            callback.onGetNoAddress();
                        }
                    }
                });
            }
        }, "location-geocoder").start();
    }

    private Location lastKnownLocation() {
        // Either fine or coarse permission is enough. With neither, no fix is read.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // The newest of the enabled providers' cached fixes wins, e.g. a gps fix at time 1000
        // loses to a network fix at 5000. With none cached, the result is null.
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }
}
