/*
 * Bottom-style chooser dialog with three options: pick media, pick a file, or cancel. The two pick
 * actions run listeners supplied by the caller, and only cancel dismisses the dialog here. Because
 * the listeners are attached in onCreate, they must be passed at construction time, before the
 * dialog is shown.
 */
package com.fensaro.jf.mobile.fileselect;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.github.cytetec.library.widgets.dialog.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SelectFileDialog extends CustomDialog {

    private View.OnClickListener mediaClick;
    private View.OnClickListener fileClick;

    public SelectFileDialog(Context context,  View.OnClickListener mediaClick, View.OnClickListener fileClick) {
        // The title and message are empty and the base class gets no listeners, because this
        // dialog replaces the content with its own layout.
        super(context, R.style.CustomDialog, "", "", null, null);
        this.mediaClick = mediaClick;
        this.fileClick = fileClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.dialog_select);
        TextView tv_media = (TextView) findViewById(R.id.tv_media);
        TextView tv_file = (TextView) findViewById(R.id.tv_file);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        // These listeners are attached unchanged, so the dialog stays open after these taps unless
        // the caller's listener dismisses it.
        tv_media.setOnClickListener(mediaClick);
        tv_file.setOnClickListener(fileClick);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
