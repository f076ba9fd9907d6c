// Stand-in for Apache Cordova 3.x (org.apache.cordova): reads res/xml/config.xml, whose
// <feature name="..."><param name="android-package" value="class"/></feature> entries register
// the plugins.
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads only the feature-to-class mappings from config.xml; Cordova's own config reading also
 * takes the start page, preferences and access whitelist entries, which this stub ignores.
 */
public class Config {

    private static final Map<String, String> plugins = new LinkedHashMap<String, String>();

    public static synchronized void init(Activity activity) {
        int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
        if (id == 0) {
            return;
        }
        plugins.clear();
        XmlResourceParser xml = activity.getResources().getXml(id);
        try {
            String feature = null;
            for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
                if (e == XmlPullParser.START_TAG) {
                    if ("feature".equals(xml.getName())) {
                        feature = xml.getAttributeValue(null, "name");
                    } else if ("param".equals(xml.getName()) && feature != null
                            && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                        plugins.put(feature, xml.getAttributeValue(null, "value"));
                    }
                } else if (e == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    feature = null;
                }
            }
        } catch (Exception ex) {
            throw new IllegalStateException("config.xml", ex);
        } finally {
            xml.close();
        }
    }

    /** The plugin class registered for a feature (service) name, or null */
    static synchronized String getPluginClass(String service) {
        return plugins.get(service);
    }
}
