/*
 * Holds the session certificate and certification flag in static fields, protected so subclasses
 * can set them, and exposes them through static getters.
 */
package com.fensaro.jf.mobile.manager;

import com.fensaro.jf.mobile.model.Certificate;

import unnamed.BaseManager;

public class CoreSessionManager extends BaseManager {

    protected static Certificate certificate;
    protected static boolean certificated;

    public static Certificate getCertificate() {
        return certificate;
    }
    public static boolean isCertificated() {
        return certificated;
    }

}
