/*
 * Tracks every live instance of this class and its subclasses in one static list, so finishAll()
 * can close them together. Each instance registers in onCreate and removes itself in onDestroy,
 * both under the list's own lock.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图、拍照一类页面的基类：退出登录时 finishAll() 关掉它们。
 */
public class PhotoBaseActivity extends BaseActivity {

    /**
     * Shared by all instances and guarded by synchronizing on the list itself.
     */
    private static final List<PhotoBaseActivity> opened = new ArrayList<PhotoBaseActivity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (opened) {
            opened.add(this);
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (opened) {
            opened.remove(this);
        }
        super.onDestroy();
    }

    public static void finishAll() {
        List<PhotoBaseActivity> copy;
        synchronized (opened) {
            // Copies under the lock and calls finish outside it, so removals made by onDestroy
            // cannot alter the list while it is being walked.
            copy = new ArrayList<PhotoBaseActivity>(opened);
        }
        for (PhotoBaseActivity a : copy) {
            a.finish();
        }
    }
}
