/*
 * Opens a generic text input screen for the meeting subject, prefilled with the current subject
 * and limited to 128 characters. The result, in the extra "input", comes back to the
 * create-meeting fragment under the fragment's own request code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fensaro.jf.im.fragment.TextInputFragment;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;

/**
 * 新建会议页的"主题"：在 ActionbarActivity 里打开文字输入（当前主题，最多 128 字），结果（extra "input"）
 * 按新建会议页的请求码回来。
 */
public class SymposiumSubjectClickListener implements View.OnClickListener {

    private final CreateSymposiumFragment fragment;

    public SymposiumSubjectClickListener(CreateSymposiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ActionbarActivity.class);
        // ActionbarActivity is given the input fragment's class name under "class".
        intent.putExtra("class", TextInputFragment.class.getName());
        intent.putExtra("title", "会议主题");
        intent.putExtra("content", fragment.subjectView.getText().toString());
        intent.putExtra("maxLength", 128);
        // The request is started from the fragment rather than the activity, so the result is
        // delivered to the fragment's onActivityResult.
        fragment.startActivityForResult(intent, fragment.requestCode);
    }
}
