// Stand-in for Apache Cordova 3.x (org.apache.cordova): a Context that carries the CordovaInterface,
// so a CordovaWebView inflated through it finds its host.
package org.apache.cordova;

import android.content.Context;
import android.content.ContextWrapper;

public class CordovaContext extends ContextWrapper implements CordovaHolder {

    private final CordovaInterface cordova;

    public CordovaContext(Context base, CordovaInterface cordova) {
        super(base);
        this.cordova = cordova;
    }

    @Override
    public CordovaInterface getCordova() {
        return cordova;
    }
}
