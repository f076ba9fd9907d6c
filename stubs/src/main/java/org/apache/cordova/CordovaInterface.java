// Stand-in for Apache Cordova 3.x (org.apache.cordova), whose WebView-based API is not served
// (Maven Central has only 10.x and later, where CordovaWebView is an interface). What a plugin
// reaches of its host: the activity (and, in this maker's build, the hosting fragment), the
// thread pool, activity results, and messages from the web view.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    Fragment getFragment();

    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();
}
