/*
 * Shared response check for old-style API calls.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 老接口请求的共同部分：发出请求（调试时记下地址、状态码和应答），HTTP 200 且 resultcode 是 okCodes 之一时返回应答 JSON，
 * 否则抛 ServerException。
 */
public class OldApi {

    public static JSONObject call(HttpRequest request, String name, int... okCodes) throws Exception {
        // code() sends the request and waits for the status; the body is read after it.
        int code = request.code();
        String body = request.body();
        if (AppConfig.isDebug()) {
            Logger.d(name + " url:" + request);
            Logger.d(name + " code:" + code);
            Logger.d(name + " body:" + body);
        }
        if (code != 200) {
            throw new ServerException("code=" + code);
        }
        JSONObject json = new JSONObject(body);
        // With no okCodes every response throws. A missing resultcode reads as 0 through optInt,
        // so a call that accepts 0 also passes responses without that field.
        for (int ok : okCodes) {
            if (json.optInt("resultcode") == ok) {
                return json;
            }
        }
        throw new ServerException("resultcode=" + json.optInt("resultcode"));
    }
}
