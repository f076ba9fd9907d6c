/*
 * Lets the user pick one city from a list loaded from the bundled asset city.json, narrow that
 * list by typing into a search view, and return the chosen code and name to the caller.
 * initViewsAndEvents binds the views, creates the adapter, loads and parses the asset into the
 * adapter, and then wires the listeners. Tapping a row only stores the city's code and name in two
 * fields. The confirm button later checks those fields and puts them into the result Intent. Any
 * touch while a view holds focus hides the soft keyboard.
 */
package com.fensaro.jf.mobile.view.activity.rhsearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.adapter.rhsearch.RHSearchSelectCityAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;

public class RHSearchSelectCityActivity extends BaseMvpActivity implements View.OnClickListener, SearchView.OnQueryTextListener {

    private ImageView mIconActionbarLeft;
    private TextView mTextActionbar;

    private SearchView mSelectCitySearchView;
    private RecyclerView mSelectCityRecyclerView;
    private TextView mCurrentSelectCityTV;
    private Button mCancelButton;
    private Button mOkayButton;

    /**
     * Both fields stay empty until a row is tapped, and isInputValid treats an empty code as no
     * selection, so confirm can only return a result after a tap.
     */
    private String mCityCode = "";
    private String mCityName = "";

    private RecyclerView.LayoutManager mSelectCityLayoutManager;
    private RHSearchSelectCityAdapter mSelectCityAdapter;

    /**
     * Holds the result of the latest search and is what the adapter shows; each query change
     * replaces it.
     */
    private List<RHSearchCity> filteredCityList;
    /**
     * The full parsed list, set once by initCityData; every search filters from this list rather
     * than from the previous result.
     */
    private List<RHSearchCity> allCityList;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_rhsearch_select_city;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected BasePresenter registerPresenter() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The order matters: initAdapter uses the RecyclerView found by initViews, and
        // initCityData hands the list to the adapter, so the adapter must exist before data is
        // loaded.
        super.initViewsAndEvents();
        initViews();
        initAdapter();
        initData();
        initEvents();
    }

    private void initViews() {
        CommonUtil.setStatusBarColor(this, R.color.white, true);
        this.mTextActionbar = (TextView) findViewById(R.id.tv_actionbar_title);
        this.mIconActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        this.mSelectCitySearchView = (SearchView) findViewById(R.id.sv_select_city);
        this.mSelectCityRecyclerView = (RecyclerView) findViewById(R.id.rv_select_city);
        this.mCurrentSelectCityTV = (TextView) findViewById(R.id.tv_current_select_city);
        this.mCancelButton = (Button) findViewById(R.id.btn_select_city_cancel);
        this.mOkayButton = (Button) findViewById(R.id.btn_select_city_okay);
        this.mTextActionbar.setText("切换地区");
        this.mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
        this.mIconActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);
    }

    private void initAdapter() {
        this.mSelectCityAdapter = new RHSearchSelectCityAdapter(mContext);
        this.mSelectCityLayoutManager = new LinearLayoutManager(mContext);
        this.mSelectCityRecyclerView.setLayoutManager(mSelectCityLayoutManager);
        this.mSelectCityRecyclerView.setAdapter(mSelectCityAdapter);
        this.mSelectCityAdapter.setOnItemClickListener(new RHSearchSelectCityAdapter.OnItemClickListener() {
            @Override
            public void onClick(RHSearchCity searchCity) {
                // The selection is only recorded and shown here; a selected city stays stored even
                // if a later search filters it out of the list.
                mCityCode = searchCity.getCityCode();
                mCityName = searchCity.getCityName();
                mCurrentSelectCityTV.setText(mCityName);
            }
        });
    }

    private void initData() {
        initCityData(mContext);
    }

    private void initEvents() {
        this.mIconActionbarLeft.setOnClickListener(this);
        this.mSelectCitySearchView.setOnQueryTextListener(this);
        this.mOkayButton.setOnClickListener(this);
        this.mCancelButton.setOnClickListener(this);
    }

    private void initCityData(Context context) {
        // If reading or parsing fails, allCityList ends up empty or partial and the list shows
        // only what was parsed; the copy keeps the full list untouched.
        String jsonData = getJson(context, "city.json");
        this.allCityList = parseData(jsonData);
        this.filteredCityList = new ArrayList<>(this.allCityList);
        this.mSelectCityAdapter.resetCityList(this.filteredCityList);
    }

    /**
     * 得到json格式的数据*
     */
    private String getJson(Context context, String fileName) {

        // Lines are joined without separators, which JSON parsing tolerates because newlines are
        // only whitespace there; on an IOException, whatever was read so far is returned, possibly
        // an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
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

    private ArrayList<RHSearchCity> parseData(String result) {
        ArrayList<RHSearchCity> detail = new ArrayList<>();
        try {
            // Expects a JSON array of objects; each element is turned back into text and mapped by
            // Gson onto RHSearchCity through the field names cityCode and cityName. Any exception
            // ends the loop and keeps the entries already added, so a failure at the fourth
            // element returns three cities, and text that is not an array returns an empty list.
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                RHSearchCity entity = gson.fromJson(data.optJSONObject(i).toString(), RHSearchCity.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    public void onClick(View view) {
        // Back arrow and cancel close without setting a result, so the caller gets
        // RESULT_CANCELED; the tracking call after the switch runs for every click.
        switch (view.getId()) {
            case R.id.iv_actionbar_left:
                finish();
                break;
                case R.id.btn_select_city_cancel:
                finish();
                break;
            case R.id.btn_select_city_okay:
                if(isInputValid()) {
                    goBackToFilter();
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void goBackToFilter() {
        // Closes with RESULT_OK and the selection under the extras keys cityCode and cityName.
        Intent intent = new Intent();
        intent.putExtra("cityCode", mCityCode);
        intent.putExtra("cityName", mCityName);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean isInputValid() {
        boolean flag = true;
        // Only the code is checked; a city with a code but an empty name still passes.
        if(mCityCode.isEmpty()) {
            popupInputWrongAlertDialog();
            flag = false;
        }
        return flag;
    }

    private void popupInputWrongAlertDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage("请先选择城市或地区！");
        // The button only dismisses the dialog, so the activity stays open for the user to tap a
        // row and confirm again.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, i);
            }
        });
        dialog.show();
    }

    @Override
    public boolean onQueryTextSubmit(String searchText) {
        // Filtering already happens on each keystroke, so submit only drops focus; returning true
        // marks the submit as handled.
        mSelectCitySearchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves the search view free to run its default handling of the change.
        reloadCityRecyclerView(newText);
        return false;
    }

    private void reloadCityRecyclerView(String newText) {
        List<RHSearchCity> filteredList;
        // Case-sensitive substring match on the city name against the full list; empty text
        // matches every city, so clearing the query restores the whole list.
        filteredList = this.allCityList.stream()
                .filter(city -> city.getCityName().contains(newText))
                .collect(Collectors.toList());
        this.filteredCityList = filteredList;
        this.mSelectCityAdapter.resetCityList(this.filteredCityList);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击空白处收起键盘
        if (getCurrentFocus() != null) {
            // Runs before every touch is dispatched, including taps on the search view itself;
            // clearFocus drops the search view's focus so the keyboard does not come straight
            // back, and the touch is then handled normally.
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            this.mSelectCitySearchView.clearFocus();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * Plain holder that Gson fills from each JSON object; its field names must match the JSON
     * keys.
     */
    public class RHSearchCity {
        String cityCode;
        String cityName;

        public RHSearchCity() {
        }

        public  String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public  String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
