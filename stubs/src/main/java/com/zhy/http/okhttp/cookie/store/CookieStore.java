// Stand-in for okhttputils (com.zhy.http.okhttp) cookie store, which no registry serves.
package com.zhy.http.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Where a cookie jar keeps the cookies servers set, by host.
 */
public interface CookieStore {

    void add(HttpUrl url, List<Cookie> cookies);

    List<Cookie> get(HttpUrl url);

    boolean removeAll();
}
