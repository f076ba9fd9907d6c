/*
 * Same popup as the context-based variant, but bound to ProblemsListAllActivity. It inflates
 * layout_pop with that activity's inflater, takes the edit field and button, makes the activity
 * the back-key callback and applies the window settings. The show() call in the constructor only
 * sets size, content, keyboard mode, focus, animation and outside-touch dismissal; displaying the
 * window is left to the caller.
 */
package com.fensaro.jf.mobile.view.activity.project.downpopmsg;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.activity.project.problems.ProblemsListAllActivity;

public class ProblemsPopupWindow2 extends PopupWindow {

    /**
     * The owning activity, which also serves as the back-key callback.
     */
    ProblemsListAllActivity contexts;
    LinearLayout v;
    private ProblemsEditText et_pinglun_dongtaixiangqing;
    private ImageView my_icon_popwindow;
    private TextView bt;

    public ProblemsPopupWindow2(ProblemsListAllActivity context) {
        this.contexts = context;
        v = (LinearLayout) this.contexts.getLayoutInflater().inflate(R.layout.layout_pop, null);
        et_pinglun_dongtaixiangqing = v.findViewById(R.id.et_pinglun_dongtaixiangqing);
        bt = v.findViewById(R.id.bt);
        try {
            // The activity is passed without a cast, so it must implement
            // ProblemsEditText.BackListener for this line to compile.
            et_pinglun_dongtaixiangqing.setBackListener(contexts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_pinglun_dongtaixiangqing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                et_pinglun_dongtaixiangqing.getText().toString();
            }
        });
        show();
    }

    public void show() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The inflated layout becomes the window content here, so the getters return views that
        // live in this window.
        setContentView(v);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setAnimationStyle(R.style.Animation_Design_BottomSheetDialog);
        setOutsideTouchable(true);
        // With outside touches enabled above, a non-null background lets a tap outside close the
        // popup.
        setBackgroundDrawable(new BitmapDrawable());
    }

    public EditText getEt_pinglun_dongtaixiangqing() {
        return et_pinglun_dongtaixiangqing;
    }
    public TextView getBt() {
        return bt;
    }

    /**
     * Only the field changes; the window still shows the originally inflated view.
     */
    public void setEt_pinglun_dongtaixiangqing(ProblemsEditText et_pinglun_dongtaixiangqing) {
        this.et_pinglun_dongtaixiangqing = et_pinglun_dongtaixiangqing;
    }
}
