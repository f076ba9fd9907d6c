// Stand-in for Apache Cordova 3.x (org.apache.cordova), where CordovaWebView is a WebView. The page
// calls window._cordovaNative.exec(service, action, callbackId, argsJson); the plugin registered
// for the service in config.xml (created on first use) runs the action, and results go back to the
// page as cordova.callbackFromNative(...). Unknown services answer CLASS_NOT_FOUND_EXCEPTION, actions
// a plugin refuses INVALID_ACTION, bad arguments JSON_EXCEPTION. Messages (page started/finished,
// errors) go to every plugin and then to the host.
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Cordova's own view, results reach the page only through evaluateJavascript posted to the
 * UI thread, not through Cordova's native-to-JS message queue, so exec always hands the page an
 * empty string instead of any pending queued messages.
 */
public class CordovaWebView extends WebView {

    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<String, CordovaPlugin>();
    private CordovaInterface cordova;
    private boolean backButtonBound;

    public CordovaWebView(Context context) {
        super(context);
        setup(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    /**
     * privateBrowsing is ignored in this stub, whereas Cordova passes it on to WebView's
     * private-browsing constructor.
     */
    public CordovaWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle);
        setup(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setup(Context context) {
        for (Context c = context; c != null; c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null) {
            if (c instanceof CordovaHolder) {
                cordova = ((CordovaHolder) c).getCordova();
                break;
            }
            if (c instanceof CordovaInterface) {
                cordova = (CordovaInterface) c;
                break;
            }
            if (!(c instanceof ContextWrapper)) {
                break;
            }
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "_cordovaNative");
    }

    public CordovaInterface getCordova() {
        return cordova;
    }

    /** The page's exec entry point */
    public class Bridge {
        @JavascriptInterface
        public String exec(String service, String action, String callbackId, String argsJson) {
            CallbackContext callback = new CallbackContext(callbackId, CordovaWebView.this);
            CordovaPlugin plugin = getPlugin(service);
            if (plugin == null) {
                callback.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
                return "";
            }
            try {
                JSONArray args = new JSONArray(argsJson == null || argsJson.length() == 0 ? "[]" : argsJson);
                if (!plugin.execute(action, args, callback)) {
                    callback.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
                }
            } catch (JSONException e) {
                callback.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
            }
            return "";
        }
    }

    /** The plugin of a service, created and initialised on first use; null when none is registered */
    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null) {
            String className = Config.getPluginClass(service);
            if (className == null) {
                return null;
            }
            try {
                plugin = (CordovaPlugin) Class.forName(className).newInstance();
            } catch (Exception e) {
                return null;
            }
            plugin.id = service;
            plugin.initialize(cordova, this);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    public void sendPluginResult(PluginResult result, String callbackId) {
        boolean success = result.getStatus() == PluginResult.Status.OK.ordinal()
                || result.getStatus() == PluginResult.Status.NO_RESULT.ordinal();
        sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success + ","
                + result.getStatus() + ",[" + result.getMessage() + "]," + result.getKeepCallback() + ");");
    }

    /** Runs a script in the page (on the UI thread) */
    public void sendJavascript(final String statement) {
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(statement, null);
            }
        });
    }

    /** A message for the plugins (each may answer), then for the host */
    public Object postMessage(String id, Object data) {
        CordovaPlugin[] all;
        synchronized (this) {
            all = plugins.values().toArray(new CordovaPlugin[0]);
        }
        for (CordovaPlugin p : all) {
            Object r = p.onMessage(id, data);
            if (r != null) {
                return r;
            }
        }
        return cordova != null ? cordova.onMessage(id, data) : null;
    }

    /** Back in the page's history; false when there is none */
    public boolean backHistory() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void setBackButtonBound(boolean bound) {
        this.backButtonBound = bound;
    }

    public boolean isBackButtonBound() {
        return backButtonBound;
    }

    /**
     * Plugins hear of the pause and resume here, but unlike Cordova this stub fires no pause or
     * resume event in the page.
     */
    public void handlePause(boolean keepRunning) {
        for (CordovaPlugin p : snapshot()) {
            p.onPause(keepRunning);
        }
        if (!keepRunning) {
            pauseTimers();
        }
    }

    public void handleResume(boolean keepRunning, boolean activityResultKeepRunning) {
        resumeTimers();
        for (CordovaPlugin p : snapshot()) {
            p.onResume(keepRunning);
        }
    }

    public void handleDestroy() {
        for (CordovaPlugin p : snapshot()) {
            p.onDestroy();
        }
        synchronized (this) {
            plugins.clear();
        }
    }

    private synchronized CordovaPlugin[] snapshot() {
        return plugins.values().toArray(new CordovaPlugin[0]);
    }
}
