// Stand-in for Apache Cordova 3.x (org.apache.cordova): the result a plugin sends back to a page
// callback, a status and a JSON-encoded message.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult {

    public enum Status {
        NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, ILLEGAL_ACCESS_EXCEPTION, INSTANTIATION_EXCEPTION,
        MALFORMED_URL_EXCEPTION, IO_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
    }

    private final int status;
    private final String encodedMessage;
    private boolean keepCallback;

    public PluginResult(Status status) {
        this(status, JSONObject.quote(status.name()));
    }

    public PluginResult(Status status, String message) {
        this.status = status.ordinal();
        this.encodedMessage = message == null ? "null" : (message.startsWith("\"") ? message : JSONObject.quote(message));
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status.ordinal();
        this.encodedMessage = message.toString();
    }

    public PluginResult(Status status, JSONArray message) {
        this.status = status.ordinal();
        this.encodedMessage = message.toString();
    }

    public PluginResult(Status status, boolean b) {
        this.status = status.ordinal();
        this.encodedMessage = String.valueOf(b);
    }

    public PluginResult(Status status, int i) {
        this.status = status.ordinal();
        this.encodedMessage = String.valueOf(i);
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public int getStatus() {
        return status;
    }

    /** The message as JSON text (a quoted string, an object, an array, a number or a boolean) */
    public String getMessage() {
        return encodedMessage;
    }
}
