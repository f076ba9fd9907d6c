package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fensaro.jf.im.fragment.TextInputFragment;
import com.fensaro.jf.mobile.R;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 文字输入页的"保存"：超出字数时提示、不返回；否则把输入框的字作为 "input" 返回给打开它的页面并关掉本页。
 */
public class SaveClickListener implements View.OnClickListener {

    private final TextInputFragment fragment;

    public SaveClickListener(TextInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        String input = fragment.$.id(R.id.fti_input).getText().toString();
        int maxLength = activity.getIntent().getIntExtra("maxLength", 0);
        if (input.length() > maxLength) {
            Toaster.showShort(activity, "最多输入" + maxLength + "字");
            return;
        }
        Intent data = new Intent();
        data.putExtra("input", input);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
