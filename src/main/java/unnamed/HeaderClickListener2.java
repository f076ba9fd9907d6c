/*
 * Every click on the attached views opens login with an empty argument; onClick never uses the
 * stored fragment.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 未登录的格子式“我”页面：标题栏的设置、消息和头像一栏，点了都去登录（登录后才有内容）。
 */
public class HeaderClickListener2 implements View.OnClickListener {

    protected final Fragment fragment;

    public HeaderClickListener2(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Navigator.goLogin("");
    }
}
