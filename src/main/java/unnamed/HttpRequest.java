/*
 * Blocking request built on the http-request library that signs itself. The constructor adds the
 * signature headers of the logged-in user when there is one. security can sign with any given
 * account and returns this, so calls can chain.
 */
package unnamed;

/**
 * 老版本的阻塞式 HTTP 请求，基于 kevinsawicki http-request：get/post 得到本类，
 * 链式设置参数后用 code()/body()/receive(File) 取结果。
 */
public class HttpRequest extends com.github.kevinsawicki.http.HttpRequest {

    /** 已登录时带上当前账号的签名请求头（见 security） */
    public HttpRequest(CharSequence url, String method) throws HttpRequestException {
        super(url, method);
        // Without a login no signature headers are added, and the request goes out unsigned unless
        // security is called later.
        if (com.fensaro.jf.mobile.manager.JSecurityManager.isCertificated()) {
            com.fensaro.jf.mobile.model.User user = com.fensaro.jf.mobile.manager.JSecurityManager.getCurrentLoginUser();
            security(user.getUserId(), user.getPassword());
        }
    }

    public static HttpRequest get(CharSequence url) throws HttpRequestException {
        return new HttpRequest(url, METHOD_GET);
    }

    public static HttpRequest post(CharSequence url) throws HttpRequestException {
        return new HttpRequest(url, METHOD_POST);
    }

    /** 带上指定账号的签名参数（请求头 jfver、jfdevice、jfuserid、jfrandom、jftime、jftoken…） */
    public HttpRequest security(String userId, String password) {
        java.util.Map<String, String> data = com.fensaro.jf.mobile.manager.JSecurityManager.getSecurityData(userId, password);
        // Each entry of the security data becomes one header, so the header names are whatever
        // keys getSecurityData returns.
        for (java.util.Map.Entry<String, String> e : data.entrySet()) {
            header(e.getKey(), e.getValue());
        }
        return this;
    }
}
