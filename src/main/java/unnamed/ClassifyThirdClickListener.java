package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fensaro.jf.mobile.fragment.ServiceMarketClassifyFragment;
import com.fensaro.jf.mobile.manager.PermissionManager;

/**
 * 分类页标题栏的第三个按钮（扫一扫）：有相机权限后打开扫码程序，结果（extra "codedContent"）
 * 回到分类页的 onActivityResult（请求码 0）。
 */
public class ClassifyThirdClickListener implements View.OnClickListener {

    static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";

    private final ServiceMarketClassifyFragment fragment;

    public ClassifyThirdClickListener(ServiceMarketClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PermissionManager.getInstance().requestCamera(fragment, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SCAN_ACTION);
                if (fragment.getActivity() == null) {
                    return;
                }
                if (fragment.getActivity().getPackageManager().resolveActivity(intent, 0) == null) {
                    Toast.makeText(fragment.getActivity(), "没有可用的扫码程序", Toast.LENGTH_SHORT).show();
                    return;
                }
                fragment.startActivityForResult(intent, 0);
            }
        }, 1);
    }
}
