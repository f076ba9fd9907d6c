/*
 * Shows a bottom sheet with two linked wheel pickers, one for a province and one for its cities,
 * both filled from the bundled asset province-city.json, and passes the chosen city's code and
 * display name to a listener. onCreateView inflates the layout, wires the two buttons and calls
 * initLocationData, which parses the asset and runs setupLevelOne, which in turn runs
 * setupLevelTwo. The two lists and the two selected indexes are shared state: picker callbacks
 * write the indexes and the OK button reads them. setBottomSheetListener must be called before the
 * sheet is shown, because onCreate dismisses a sheet that has no listener.
 */
package com.fensaro.jf.mobile.view.activity.rhsearch;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.fensaro.jf.mobile.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 *
 * 说明：选择位置
 */
public class PickLocationBottomSheetDialogFragment extends BottomSheetDialogFragment{
    /**
     * Within this class it is used only to open the asset file, and it is set only by the
     * two-argument constructor.
     */
    protected Context mContext = null;    // 上下文
    /**
     * Starts as the code to preselect: its first two characters choose the province and the whole
     * string chooses the city. It is overwritten with the chosen city code when OK is pressed.
     */
    private String mCityCode = "";           // 城市code
    private String mCityName = "";           // 城市名

    TextView pickLocationTitleTV;
    NumberPickerView pickerOneView;
    NumberPickerView pickerTwoView;
    TextView pickLocationCancelTV;
    TextView pickLocationOkayTV;

    /**
     * Top-level entries parsed from the asset; the children of the selected entry feed the second
     * picker.
     */
    List<RHServiceLocation> mPickerOneList = new ArrayList<RHServiceLocation>();
    /**
     * After setup this is the children list of the currently selected province, and it is replaced
     * on every province change.
     */
    List<RHServiceLocation> mPickerTwoList = new ArrayList<RHServiceLocation>();
    /**
     * Zero-based indexes into the two lists, while the pickers count from 1, so each index is the
     * picker value minus one.
     */
    int mSelectedPickerOneIdx;
    int mSelectedPickerTwoIdx;

    private BottomSheetListener mBottomSheetListener;

    public interface BottomSheetListener {
        void onBottomSheetDialogButtonClicked(String cityCode, String cityName);
    }

    public PickLocationBottomSheetDialogFragment(String locationCode, Context context) {
        mContext = context;
        mCityCode = locationCode;
    }

    /**
     * The system uses this constructor when it recreates an open sheet, e.g. after a rotation. The
     * listener is lost then, so onCreate closes the sheet.
     */
    public PickLocationBottomSheetDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        if (mBottomSheetListener == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewBottomSheet = inflater.inflate(R.layout.fragment_pick_location_bottom_sheet_layout, container, false);

        pickLocationTitleTV = viewBottomSheet.findViewById(R.id.tv_pick_location_title);
        pickerOneView = viewBottomSheet.findViewById(R.id.number_picker_one);
        pickerTwoView = viewBottomSheet.findViewById(R.id.number_picker_two);
        pickLocationCancelTV = viewBottomSheet.findViewById(R.id.tv_pick_location_cancel);
        pickLocationOkayTV = viewBottomSheet.findViewById(R.id.tv_pick_location_okay);

        // pick location cancel
        pickLocationCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // pick location okay
        pickLocationOkayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change listeners have already turned the pickers' 1-based values into these
                // 0-based indexes, so they index the lists directly.
                RHServiceLocation selectedLevelOneLocation = mPickerOneList.get(mSelectedPickerOneIdx);
                RHServiceLocation selectedLevelTwoLocation = mPickerTwoList.get(mSelectedPickerTwoIdx);
                mCityCode = selectedLevelTwoLocation.getCode();
                // Joins the province and city labels and drops the 全省 and 全市 markers, so province
                // A with city 全省 gives A, and province A with city B gives AB.
                mCityName = selectedLevelOneLocation.getLabel() + selectedLevelTwoLocation.getLabel().replace("全省", "").replace("全市", "");

                // The listener always receives the city's code, never the province's code.
                mBottomSheetListener.onBottomSheetDialogButtonClicked(mCityCode, mCityName);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // init location data
        initLocationData();

        return viewBottomSheet;
    }

    private void initLocationData() {
        // If reading or parsing fails, the list holds only the entries parsed before the error.
        mPickerOneList = parseData(getJson(mContext, "province-city.json"));
        setupLevelOne();
    }

    private void setupLevelOne() {
        mSelectedPickerOneIdx = 0;
        for (int i = 0; i < mPickerOneList.size(); i++) {
            // Compares the first two characters of each province code with those of mCityCode, so
            // a mCityCode starting with 12 selects the first province whose code also starts with
            // 12. With no match the first province stays selected.
            if (mPickerOneList.get(i).getCode().substring(0, 2).equals(mCityCode.substring(0, 2))) {
                mSelectedPickerOneIdx = i;
                break;
            }
        }

        RHServiceLocation[] levelOneArray = Arrays.copyOf(mPickerOneList.toArray(), mPickerOneList.size(), RHServiceLocation[].class);
        String[] levelOneNameArray = new String[levelOneArray.length];

        for (int i = 0; i < levelOneArray.length; i++) {
            levelOneNameArray[i] = levelOneArray[i].getLabel();
        }
        pickerOneView.setDisplayedValues(levelOneNameArray);
        // The picker range is 1 to size, so with 5 provinces the values run 1 to 5, and selected
        // index 2 shows as value 3.
        pickerOneView.setMinValue(1);
        pickerOneView.setMaxValue(mPickerOneList.size());
        pickerOneView.setValue(mSelectedPickerOneIdx + 1);
        // A province change rebuilds the city picker without searching for the initial code, so
        // the new province's first city is selected.
        pickerOneView.setOnValueChangedListener((picker, oldVal, newVal) -> {
            mSelectedPickerOneIdx = newVal - 1;
            setupLevelTwo(false);
        });

        // The first build passes true, so the city whose code equals the full mCityCode is
        // preselected.
        setupLevelTwo(true);
    }

    private void setupLevelTwo(boolean bLoadInit) {
        mSelectedPickerTwoIdx = 0;
        // Uses the province's own children list, not a copy.
        mPickerTwoList = mPickerOneList.get(mSelectedPickerOneIdx).getChildren();

        if (bLoadInit) {
            // Needs an exact match on the full code; if nothing matches, the first city stays
            // selected.
            for (int i = 0; i < mPickerTwoList.size(); i++) {
                if (mPickerTwoList.get(i).getCode().equals(mCityCode)) {
                    mSelectedPickerTwoIdx = i;
                    break;
                }
            }
        }

        RHServiceLocation[] levelTwoArray = Arrays.copyOf(mPickerTwoList.toArray(), mPickerTwoList.size(), RHServiceLocation[].class);
        String[] levelTwoNameArray = new String[levelTwoArray.length];

        for (int i = 0; i < levelTwoArray.length; i++) {
            levelTwoNameArray[i] = levelTwoArray[i].getLabel();
        }
        // Narrows the range to a single slot before the new labels go in, so the range left over
        // from the previous province, which may have more cities, is not paired with a shorter
        // label array.
        pickerTwoView.setMinValue(0);
        pickerTwoView.setMaxValue(0);
        pickerTwoView.setDisplayedValues(levelTwoNameArray);
        pickerTwoView.setMinValue(1);
        pickerTwoView.setMaxValue(mPickerTwoList.size());
        pickerTwoView.setValue(mSelectedPickerTwoIdx + 1);
        // Only the index is stored here; the city itself is read from mPickerTwoList when OK is
        // pressed.
        pickerTwoView.setOnValueChangedListener((picker, oldVal, newVal) -> {
            mSelectedPickerTwoIdx = newVal - 1;
        });
    }

    /**
     * Reads the asset line by line and joins the lines without separators. An IOException is
     * logged, and the text read up to that point, possibly empty, is returned.
     */
    private String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Gson turns each element of the top-level JSON array into a location, filling the nested
     * children through the children field. Any exception stops the loop, and the entries added
     * before it are kept.
     */
    private ArrayList<RHServiceLocation> parseData(String result) {
        ArrayList<RHServiceLocation> detail = new ArrayList<RHServiceLocation>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                RHServiceLocation entity = gson.fromJson(data.optJSONObject(i).toString(), RHServiceLocation.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Must be called before the fragment's onCreate runs.
     */
    public void setBottomSheetListener(BottomSheetListener listener) {
        mBottomSheetListener = listener;
    }

    /**
     * One node of the location tree: a province whose cities are its children, or a city. Gson
     * fills code, label and children from the JSON keys of the same names.
     */
    public class RHServiceLocation {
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
}
