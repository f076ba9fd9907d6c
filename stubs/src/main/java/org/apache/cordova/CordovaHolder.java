// Stand-in for Apache Cordova 3.x (org.apache.cordova): a context that knows its CordovaInterface.
package org.apache.cordova;

interface CordovaHolder {
    CordovaInterface getCordova();
}
