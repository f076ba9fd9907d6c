/*
 * Bottom text-entry popup. The constructor inflates the layout_pop layout, keeps its edit field
 * and button, registers the passed context as the field's back callback, and then applies the
 * window settings in show(). Despite its name, show() only configures the window, so a caller
 * still has to place it on screen with a PopupWindow display method and can wire the button
 * through getBt().
 */
package com.fensaro.jf.mobile.view.activity.project.downpopmsg;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;

public class ProblemsPopupWindow extends PopupWindow {

    private Context context;
    private LinearLayout contentView;
    private ProblemsEditText et_pinglun_dongtaixiangqing;
    private ImageView my_icon_popwindow;
    private TextView bt;

    public ProblemsPopupWindow(Context context) {
        this.context = context;
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_pop, null);
        et_pinglun_dongtaixiangqing = contentView.findViewById(R.id.et_pinglun_dongtaixiangqing);
        bt = contentView.findViewById(R.id.bt);
        try {
            // The cast succeeds only when the context implements BackListener; otherwise the
            // ClassCastException is caught and printed, and the field keeps no callback.
            et_pinglun_dongtaixiangqing.setBackListener((ProblemsEditText.BackListener) this.context);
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
        setContentView(contentView);
        // Resize mode shrinks the window area while the keyboard is open, so the field stays
        // visible above it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A popup must be focusable for its edit field to receive keyboard input.
        setFocusable(true);
        setAnimationStyle(R.style.Animation_Design_BottomSheetDialog);
        setOutsideTouchable(true);
        // A non-null background works with setOutsideTouchable so that touches outside the window
        // can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
    }

    public EditText getEt_pinglun_dongtaixiangqing() {
        return et_pinglun_dongtaixiangqing;
    }
    public TextView getBt() {
        return bt;
    }

    /**
     * Replaces only the stored reference that the getter returns; the view already in the content
     * layout keeps its listeners.
     */
    public void setEt_pinglun_dongtaixiangqing(ProblemsEditText et_pinglun_dongtaixiangqing) {
        this.et_pinglun_dongtaixiangqing = et_pinglun_dongtaixiangqing;
    }
}
