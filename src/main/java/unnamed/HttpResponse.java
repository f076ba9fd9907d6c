/*
 * Alias subclass of the signing request: constructing it signs the same way, and it offers only a
 * GET factory.
 */
package unnamed;

/**
 * 更早版本对 HttpRequest 的叫法：get 得到请求，code()/body() 取结果。
 */
public class HttpResponse extends HttpRequest {

    public HttpResponse(CharSequence url, String method) throws HttpRequestException {
        super(url, method);
    }

    public static HttpResponse get(CharSequence url) throws HttpRequestException {
        return new HttpResponse(url, METHOD_GET);
    }
}
