/*
 * A subclass of HttpRequest that adds nothing but its own type. The constructor and the post
 * factory pass straight to the parent, using POST for the factory.
 */
package unnamed;

/**
 * 以 multipart/form-data 提交的 HttpRequest（part 逐项写入）；同一个请求类的又一个名字。
 */
public class MultipartRequest extends HttpRequest {

    public MultipartRequest(CharSequence url, String method) throws HttpRequestException {
        super(url, method);
    }

    public static MultipartRequest post(CharSequence url) throws HttpRequestException {
        return new MultipartRequest(url, METHOD_POST);
    }
}
