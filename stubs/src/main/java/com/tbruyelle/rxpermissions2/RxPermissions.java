// Stand-in for the RxPermissions 2 library (com.tbruyelle.rxpermissions2), which no registry serves.
// Only the members the app calls: request/requestEach on a support FragmentActivity or Fragment.
// The result is the permission's current grant state, read from the system (no dialog is shown).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Activity host() {
        return activity != null ? activity : fragment.getActivity();
    }

    private Permission check(String name) {
        Activity a = host();
        boolean granted = ContextCompat.checkSelfPermission(a, name) == PackageManager.PERMISSION_GRANTED;
        return new Permission(name, granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(a, name));
    }

    /** One result: whether every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        boolean all = true;
        for (String p : permissions) {
            all &= check(p).granted;
        }
        return Observable.just(all);
    }

    /** One result per permission. */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> list = new ArrayList<Permission>();
        for (String p : permissions) {
            list.add(check(p));
        }
        return Observable.fromIterable(list);
    }
}
