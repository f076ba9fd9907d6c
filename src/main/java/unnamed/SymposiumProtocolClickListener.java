/*
 * Toggles the meeting agreement checkbox and saves the new state under
 * CreateSymposiumFragment.chooseStr.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;

/**
 * 新建会议页的会议协议一行：勾选或取消"同意协议"，并记下（下次新建会议时按记下的值勾选）。
 */
public class SymposiumProtocolClickListener implements View.OnClickListener {

    private final CreateSymposiumFragment fragment;

    public SymposiumProtocolClickListener(CreateSymposiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean checked = !fragment.protocolCheckBox.isChecked();
        fragment.protocolCheckBox.setChecked(checked);
        // Saved as the string "true" or "false", which a later create-meeting screen reads to set
        // the box.
        KeyValueStore.getInstance().updateKV(CreateSymposiumFragment.chooseStr, String.valueOf(checked));
    }
}
