// Stand-in for okhttputils (com.zhy.http.okhttp) cookie store, which no registry serves.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies by request host, kept in memory and in the app's preferences (as Set-Cookie text), so a
 * login cookie survives a restart. Expired cookies are dropped when read.
 */
public class PersistentCookieStore implements CookieStore {

    /**
     * Each host's cookies are saved as a string set of Set-Cookie text under the host name,
     * whereas the library saves every cookie encoded under its own key plus a list of names per
     * host, so entries the library saved are not sets and get skipped on load.
     */
    private static final String PREFS = "CookiePrefsFile";

    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String host = entry.getKey();
            HttpUrl base = HttpUrl.parse("http://" + host + "/");
            if (base == null || !(entry.getValue() instanceof Set)) {
                continue;
            }
            Map<String, Cookie> byName = new LinkedHashMap<>();
            for (Object text : (Set<?>) entry.getValue()) {
                Cookie cookie = Cookie.parse(base, String.valueOf(text));
                if (cookie != null) {
                    byName.put(key(cookie), cookie);
                }
            }
            cookies.put(host, byName);
        }
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
        Map<String, Cookie> byName = cookies.get(url.host());
        if (byName == null) {
            byName = new LinkedHashMap<>();
            cookies.put(url.host(), byName);
        }
        for (Cookie cookie : newCookies) {
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                byName.remove(key(cookie));
            } else {
                byName.put(key(cookie), cookie);
            }
        }
        save(url.host(), byName);
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> byName = cookies.get(url.host());
        if (byName == null) {
            return result;
        }
        boolean expired = false;
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = byName.values().iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
                expired = true;
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (expired) {
            save(url.host(), byName);
        }
        return result;
    }

    @Override
    public synchronized boolean removeAll() {
        cookies.clear();
        prefs.edit().clear().apply();
        return true;
    }

    private void save(String host, Map<String, Cookie> byName) {
        Set<String> texts = new HashSet<>();
        for (Cookie cookie : byName.values()) {
            texts.add(cookie.toString());
        }
        prefs.edit().putStringSet(host, texts).apply();
    }
}
