/*
 * Callback with no arguments, so implementers learn only that the request finished, not its
 * outcome.
 */
package unnamed;

/**
 * 群聊请求结束（成功或失败）时的回调。
 */
public interface RequestCallback {

    void onRequestFinished();
}
