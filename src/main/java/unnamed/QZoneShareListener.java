/*
 * Receives the outcome of a QQ Zone share: completion shows a short toast through the application
 * context rather than an activity, while errors and cancellation are only logged.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.SNSManager;
import android.widget.Toast;
import com.fensaro.jf.mobile.App;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享到 QQ 空间的结果。完成时提示，出错时记下错误。
 */
public class QZoneShareListener implements IUiListener {

    private final SNSManager manager;

    public QZoneShareListener(SNSManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Object response) {
        Toast.makeText(App.getInstance(), "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError error) {
        Logger.d("QZoneShareListener.onError " + error);
    }

    @Override
    public void onCancel() {
        Logger.d("QZoneShareListener.onCancel");
    }
}
