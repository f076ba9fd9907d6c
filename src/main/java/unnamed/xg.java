package unnamed;

/**
 * HttpRequest 的混淆名（同一个类的另一个名字）。
 */
public class xg extends HttpRequest {

    public xg(CharSequence url, String method) throws HttpRequestException {
        super(url, method);
    }

    public static xg get(CharSequence url) throws HttpRequestException {
        return new xg(url, METHOD_GET);
    }

    public static xg post(CharSequence url) throws HttpRequestException {
        return new xg(url, METHOD_POST);
    }
}
