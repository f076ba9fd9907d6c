/*
 * Static helpers that turn JSON text into fastjson-mapped objects or lists, and build or read
 * org.json values. Blank input returns before any parsing. Any runtime error from fastjson is
 * rethrown as a checked JSONException, so callers handle a single exception type.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 解析（fastjson），解析失败统一报 org.json.JSONException。
 */
public class JsonParser {

    /** JSON 数组转为列表；空串或 null 得到空列表 */
    public static <T> List<T> parseListData(String json, Class<T> clazz) throws JSONException {
        // Whitespace-only input such as "  " counts as empty and yields a new mutable list, not
        // null.
        if (json == null || json.trim().length() == 0) {
            return new ArrayList<T>();
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (RuntimeException e) {
            // initCause keeps the fastjson exception as the cause, because this JSONException
            // constructor takes only a message.
            JSONException je = new JSONException("parseListData error: " + e.getMessage());
            je.initCause(e);
            throw je;
        }
    }

    /** JSON 对象转为实体；空串或 null 得到 null */
    public static <T> T parseData(String json, Class<T> clazz) throws JSONException {
        if (json == null || json.trim().length() == 0) {
            // Unlike parseListData, blank input gives null here, so callers must check for null.
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            JSONException je = new JSONException("parseData error: " + e.getMessage());
            je.initCause(e);
            throw je;
        }
    }

    /** 字符串列表转为 JSON 数组文本 */
    public static String listStringToJsArray(List<String> list) {
        // A null list becomes an empty array, which gives the text [].
        return new org.json.JSONArray(list == null ? new ArrayList<String>() : list).toString();
    }

    /** 扩展字段（x）的 JSON 对象；为空或不是 JSON 时为空对象 */
    public static org.json.JSONObject parseObjectOrEmpty(String x) {
        // Null, empty or malformed text all yield a new empty JSONObject, so callers can use the
        // opt getters without a null check.
        if (x != null && x.length() > 0) {
            try {
                return new org.json.JSONObject(x);
            } catch (JSONException e) {
                // 不是 JSON，按空处理
            }
        }
        return new org.json.JSONObject();
    }
}
