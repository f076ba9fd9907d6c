/*
 * Shows two single-choice dialogs in sequence from a JSON asset that is parsed again on each call.
 * The province dialog opens the city dialog for the tapped province, and the city choice goes to
 * done, which writes the label into the TextView and notifies the listener. A province with no
 * cities skips straight to done with an empty city. Cancelling either dialog ends the flow without
 * any callback.
 */
package com.fensaro.jf.mobile.present.util;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Province and city picker over the app's province-city.json asset: the province list first, then
 * the cities of the chosen province. The choice is written into the given TextView ("省 市") and
 * reported to the listener with its indices.
 */
public class CitySelectPicker {

    public interface OnPickerListener {
        void onSelect(int options1, int options2, int options3);

        void onSelectString(String province, String city, String region);
    }

    /**
     * Gson fills these fields by name from the asset's objects, so the JSON keys must be code,
     * label and children. A null or absent children means no cities.
     */
    private static class Area {
        String code;
        String label;
        List<Area> children;
    }

    private OnPickerListener listener;

    public void setListener(OnPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the picker with options1 (province) preselected; options2 is preselected in the city
     * list when options1 is picked again. options3 has no column in the data and is kept at 0.
     */
    public void getInstance(Activity activity, TextView textView, int options1, int options2, int options3) {
        List<Area> provinces = load(activity);
        // A missing, unreadable or empty asset shows nothing and calls no listener.
        if (provinces.isEmpty()) {
            return;
        }
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).label;
        }
        // Out-of-range preselection falls back to the first row, e.g. options1 of -1 checks
        // province 0.
        int checked = options1 >= 0 && options1 < names.length ? options1 : 0;
        new AlertDialog.Builder(activity)
                .setTitle("选择省份")
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    // The previous city index is reused only for the same province. With options1
                    // 3 and options2 5, tapping province 3 checks city 5, while tapping province 4
                    // checks city 0.
                    pickCity(activity, textView, provinces.get(which), which, which == options1 ? options2 : 0);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void pickCity(Activity activity, TextView textView, Area province, int provinceIdx, int cityIdx) {
        List<Area> cities = province.children == null ? new ArrayList<>() : province.children;
        if (cities.isEmpty()) {
            done(textView, province.label, "", provinceIdx, 0);
            return;
        }
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).label;
        }
        new AlertDialog.Builder(activity)
                .setTitle(province.label)
                .setSingleChoiceItems(names, cityIdx >= 0 && cityIdx < names.length ? cityIdx : 0, (dialog, which) -> {
                    dialog.dismiss();
                    done(textView, province.label, cities.get(which).label, provinceIdx, which);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void done(TextView textView, String province, String city, int provinceIdx, int cityIdx) {
        // Strips the 全省 and 全市 markers, so a label of only 全市 becomes empty and the text shows the
        // province alone.
        String cityName = city.replace("全省", "").replace("全市", "");
        textView.setText(cityName.isEmpty() ? province : province + " " + cityName);
        if (listener != null) {
            // The third index is always 0 and the region always empty, since the data has only two
            // levels.
            listener.onSelect(provinceIdx, cityIdx, 0);
            listener.onSelectString(province, cityName, "");
        }
    }

    private static List<Area> load(Activity activity) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                activity.getAssets().open("province-city.json"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            return new ArrayList<>();
        }
        List<Area> list = new Gson().fromJson(sb.toString(), new TypeToken<List<Area>>() { }.getType());
        // Gson returns null for empty input, which becomes an empty list. A read failure also
        // gives an empty list.
        return list == null ? new ArrayList<>() : list;
    }
}
