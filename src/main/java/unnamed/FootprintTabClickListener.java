/*
 * Handles the footprint page's title bar. The back button finishes the activity; the clear button
 * shows a confirmation naming the current tab and, on confirm, asks the favorites manager to
 * delete that tab's footprints.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.footprint.MyFootprintFragment;

/**
 * 足迹页标题栏：返回关闭页面；“清空”确认后请服务器清空当前页签的足迹（id 0 表示全部）。
 */
public class FootprintTabClickListener implements View.OnClickListener {

    private final MyFootprintFragment fragment;

    public FootprintTabClickListener(MyFootprintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id match neither branch and do nothing.
        if (v.getId() == R.id.back_iv) {
            fragment.getActivity().finish();
        } else if (v.getId() == R.id.clear_footprint_button) {
            // 页签下标即 MyFavoritesManager 的 KEY_SERVICE / KEY_SHOP / KEY_REQUIREMENT
            final int key = fragment.getCurrentIndex();
            new AlertDialog.Builder(fragment.getActivity())
                    .setMessage("确定清空" + MyFootprintFragment.getTabTitles(fragment)[key] + "足迹？")
                    .setPositiveButton("清空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The key is captured before the dialog opens, so switching tabs while
                            // it is showing does not change what gets cleared.
                            com.fensaro.jf.mobile.manager.MyFavoritesManager.getInstance().tryRequestDelFootprint(key, 0);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
