/*
 * Adds two launch helpers to Navigator, each starting a screen by its class name.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fensaro.jf.mobile.App;

/**
 * 页面跳转：同 Navigator（聊天页用的另一个名字），另有聊天页用到的几个入口。
 */
public class UIHelper extends Navigator {

    static final String FILE_SELECTOR_ACTIVITY = "com.fensaro.jf.mobile.activity.FileSelectorAnimActivity";

    /** 我的收藏（分页签）；kv 成对放进 extra，如 "targetRoom", 房间：点一项即转发到该聊天 */
    public static void goMyFavoritesNew(Object... kv) {
        Intent intent = new Intent().setClassName(App.getInstance(), "com.fensaro.jf.mobile.activity.MyFavoritesNewActivity");
        intent.putExtras(toBundle(kv));
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    /** 选一个文件，结果（extra "file" 为 File）回到片段的 onActivityResult(requestCode) */
    public static void goChooseFile(Fragment fragment, int requestCode) {
        Intent intent = new Intent().setClassName(fragment.getActivity(), FILE_SELECTOR_ACTIVITY);
        // Starting from the fragment returns the result to its own onActivityResult; the fragment
        // must be attached, because getActivity supplies the package context.
        fragment.startActivityForResult(intent, requestCode);
    }
}
