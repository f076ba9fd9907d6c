/*
 * When the user confirms, requests the presenting right for the activity's "room" extra on a pool
 * thread. The request is tagged with the fragment's simple class name plus ".item".
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 确认把选中的文件分享给会议成员：为页面的房间（"room" 附加项）申请演示权限，来源标记是
 * 页面类名加 ".item"，应答的 DocumentShareEvent 由该页面按标记认领。
 */
public class FileConfirmListener implements Runnable {

    private final Fragment fragment;

    public FileConfirmListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Both values are read on the calling thread before the hand-off, and getActivity must not
        // be null at this point.
        final String room = fragment.getActivity().getIntent().getStringExtra("room");
        // For example, a ShareFileHelperListFragment produces the tag
        // "ShareFileHelperListFragment.item".
        final String tag = fragment.getClass().getSimpleName() + ".item";
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                SymposiumManager.getInstance().sendRequestOrFreeIqToServer(true, room, tag);
            }
        });
    }
}
