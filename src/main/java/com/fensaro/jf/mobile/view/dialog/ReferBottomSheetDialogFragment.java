/*
 * Shows a Material bottom sheet with a cancel row and two share buttons. Each share button passes
 * a fixed share-type string to the BottomSheetListener and then closes the sheet. The listener is
 * supplied through setBottomSheetListener and must be in place before either share button is
 * tapped.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.fensaro.jf.mobile.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ReferBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private BottomSheetListener mBottomSheetListener;

    public interface BottomSheetListener {
        void onBottomSheetDialogButtonClicked(String shareType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // and not in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only so layout params resolve. The fragment attaches the
        // returned view itself, hence false.
        View v = inflater.inflate(R.layout.fragment_refer_bottom_sheet_layout, container, false);
        LinearLayout tvCancel = (LinearLayout) v.findViewById(R.id.tv_cancel_share);
        ImageButton ibReferToFriend = (ImageButton) v.findViewById(R.id.ib_refer_to_friend);
        ImageButton ibPublishOnMoment = (ImageButton) v.findViewById(R.id.ib_publish_on_moment);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ibReferToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These literal strings are the whole contract with the listener, which tells the
                // two share targets apart by them.
                mBottomSheetListener.onBottomSheetDialogButtonClicked("WECHAT_REFER_TO_FRIEND");
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ibPublishOnMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetListener.onBottomSheetDialogButtonClicked("WECHAT_MY_MOMENT");
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return v;
    }

    /**
     * Only stores the reference. Nothing else in this class sets it.
     */
    public void setBottomSheetListener(BottomSheetListener bottomSheetListener) {
        mBottomSheetListener = bottomSheetListener;
    }
}
