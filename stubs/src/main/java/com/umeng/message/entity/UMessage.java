// Stand-in for the Umeng SDK 6.x (com.umeng), which no registry serves in this API: records locally, sends nothing.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/** A push message: custom is the pass-through text, extra the key/values sent with it. */
public class UMessage {
    public String custom;
    public String title;
    public String text;
    public Map<String, String> extra = new HashMap<>();
}
