// Stand-in for the RxPermissions 2 library (com.tbruyelle.rxpermissions2): one permission's result.
package com.tbruyelle.rxpermissions2;

/**
 * Unlike the RxPermissions class, lacks equals and hashCode.
 */
public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
