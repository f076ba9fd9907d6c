/*
 * Bottom sheet with two linked number pickers. The first column lists the locations passed in at
 * construction, and the second lists the children of whichever first-column entry is selected. On
 * creation it preselects the first-level entry whose code shares its first two characters with
 * mCityCode, then the child whose code equals it exactly. Changing the first column rebuilds the
 * second from its first entry. Okay passes both selections' codes and labels to the listener and
 * dismisses, while Cancel only dismisses.
 */
package com.fensaro.jf.mobile.view.adapter.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.fensaro.jf.mobile.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineLocationBottomSheetDialogFragment extends BottomSheetDialogFragment {
    protected Context mContext = null;
    /**
     * Used for the initial preselection and overwritten with the chosen child's code on Okay. The
     * prefix match in setupLevelOne takes its first two characters, so the code must be at least
     * two characters long.
     */
    private String mCityCode = "000000";
    private String mCityName = "全国";
    private BottomSheetListener mBottomSheetListener;
    /**
     * These are 0-based indices into mPickerOneList and mPickerTwoList, always one less than the
     * matching picker value.
     */
    int mSelectedPickerOneIdx;
    int mSelectedPickerTwoIdx;

    TextView pickLocationTitleTV;
    NumberPickerView pickerOneView;
    NumberPickerView pickerTwoView;
    TextView pickLocationCancelTV;
    TextView pickLocationOkayTV;

    /**
     * Replaced by the selected first-level entry's children on each setupLevelTwo call, so it
     * matches the second column's labels.
     */
    List<RHServiceLocation> mPickerTwoList = new ArrayList<>();
    private List<RHServiceLocation> mPickerOneList;

    public MineLocationBottomSheetDialogFragment(Context context, List<RHServiceLocation> pickerOneList) {
        mContext = context;
        mPickerOneList = pickerOneList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if called before the dialog is created, which is why it runs
        // here in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine_location_bottom_layout, container, false);
        pickLocationTitleTV = root.findViewById(R.id.tv_pick_location_title);
        pickerOneView = root.findViewById(R.id.number_picker_one);
        pickerTwoView = root.findViewById(R.id.number_picker_two);
        pickLocationCancelTV = root.findViewById(R.id.tv_pick_location_cancel);
        pickLocationOkayTV = root.findViewById(R.id.tv_pick_location_okay);

        pickLocationCancelTV.setOnClickListener((view) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Reads both lists at the stored indices. setBottomSheetListener must be called before
        // Okay can be tapped, because the listener is invoked directly.
        pickLocationOkayTV.setOnClickListener((view)-> {
            RHServiceLocation pickLocationOne = mPickerOneList.get(mSelectedPickerOneIdx);
            RHServiceLocation pickLocationTwo = mPickerTwoList.get(mSelectedPickerTwoIdx);
            mCityCode = pickLocationTwo.getCode();
            mCityName = pickLocationTwo.getLabel();
            String provinceCode = pickLocationOne.getCode();
            String provinceName = pickLocationOne.getLabel();
            mBottomSheetListener.onBottomSheetDialogButtonClicked(provinceCode, provinceName, mCityCode, mCityName);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Runs after the picker views are looked up, since the setup writes into them.
        initLocationData();

        return root;
    }

    private void initLocationData() {
        setupLevelOne();
    }

    private void setupLevelOne() {
        // Level One
        mSelectedPickerOneIdx = 0;
        // Matches on the first two characters, so a code starting "11" selects the first entry
        // whose code also starts "11". If nothing matches, the index stays 0.
        for (int i = 0; i < mPickerOneList.size(); i++) {
            if (mPickerOneList.get(i).getCode().substring(0, 2).equals(mCityCode.substring(0, 2))) {
                mSelectedPickerOneIdx = i;
                break;
            }
        }
        RHServiceLocation[] pickerOneEntries = Arrays.copyOf(mPickerOneList.toArray(), mPickerOneList.size(), RHServiceLocation[].class);
        String[] pickerOneStringEntries = new String[pickerOneEntries.length];
        for (int i = 0; i < pickerOneEntries.length; i++) {
            pickerOneStringEntries[i] = pickerOneEntries[i].getLabel();
        }

        pickerOneView.setDisplayedValues(pickerOneStringEntries);
        // Values run from 1 to size, so value v shows label v-1, and a selected index of 0 becomes
        // value 1.
        pickerOneView.setMinValue(1);
        pickerOneView.setMaxValue(mPickerOneList.size());
        pickerOneView.setValue(mSelectedPickerOneIdx + 1);
        pickerOneView.setOnValueChangedListener((numberPicker, oldVal, newVal) -> {
            mSelectedPickerOneIdx = newVal - 1;
            // Passing false makes the second column start at its first child instead of searching
            // for mCityCode.
            setupLevelTwo(false);
        });

        // Level Two
        setupLevelTwo(true);
    }

    private void setupLevelTwo(boolean isInitialSetup) {
        mSelectedPickerTwoIdx = 0;
        mPickerTwoList = mPickerOneList.get(mSelectedPickerOneIdx).getChildren();
        // Only the initial setup looks for an exact code match, and if none is found the index
        // stays 0.
        if (isInitialSetup) {
            for (int i = 0; i < mPickerTwoList.size(); i++) {
                if (mPickerTwoList.get(i).getCode().equals(mCityCode)) {
                    mSelectedPickerTwoIdx = i;
                    break;
                }
            }
        }
        RHServiceLocation[] pickerTwoEntries = Arrays.copyOf(mPickerTwoList.toArray(), mPickerTwoList.size(), RHServiceLocation[].class);
        String[] pickerTwoStringEntries = new String[pickerTwoEntries.length];
        for (int i = 0; i < pickerTwoEntries.length; i++) {
            pickerTwoStringEntries[i] = pickerTwoEntries[i].getLabel();
        }

        // The range is collapsed to one value before the new labels are set, so a label array
        // shorter than the previous child list is never set while the old, larger range is active.
        pickerTwoView.setMinValue(0);
        pickerTwoView.setMaxValue(0);
        pickerTwoView.setDisplayedValues(pickerTwoStringEntries);
        pickerTwoView.setMinValue(1);
        pickerTwoView.setMaxValue(mPickerTwoList.size());
        // A selected index of 2 becomes picker value 3.
        pickerTwoView.setValue(mSelectedPickerTwoIdx + 1);
        pickerTwoView.setOnValueChangedListener((numberPicker, oldVal, newVal) -> {
            mSelectedPickerTwoIdx = newVal - 1;
        });
    }

    /**
     * A location node with a code, a display label and the next level's entries. The second column
     * is built from getChildren of the chosen first-level node.
     */
    public static class RHServiceLocation {
        String code;
        String label;
        ArrayList<RHServiceLocation> children;


        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public ArrayList<RHServiceLocation> getChildren() {
            return children;
        }

        public void setChildren(ArrayList<RHServiceLocation> children) {
            this.children = children;
        }
    }

    private ArrayList<RHServiceLocation> parseData() {

        return null;
    }


    public void setBottomSheetListener(BottomSheetListener bottomSheetListener) {
        mBottomSheetListener = bottomSheetListener;
    }

    public interface BottomSheetListener {
        /**
         * Arguments come in order: the first-level code and label, then the second-level code and
         * label.
         */
        abstract void onBottomSheetDialogButtonClicked(String provinceCode, String provinceName, String cityCode, String cityName);
    }

}
