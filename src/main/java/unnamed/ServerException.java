/*
 * Carries either a message for a bad response or the cause of a failed request.
 */
package unnamed;

/**
 * 老接口返回错误（HTTP 码或 resultcode 不对）或请求失败。
 */
public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }

    public ServerException(Throwable cause) {
        super(cause);
    }
}
