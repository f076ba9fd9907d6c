/*
 * Exposes one shared static map; getInstance returns it, or a fresh, unstored map if it is nulled.
 */
package com.androidquery.util;

import java.util.HashMap;
import java.util.Map;

public class OrderInviteeCache {

    public static Map map = new HashMap();

    public static Map getInstance() {
        if (map != null) {
            return map;
        }
        return new HashMap();
    }

}
