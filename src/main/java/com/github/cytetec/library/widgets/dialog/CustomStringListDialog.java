/*
 * Shows a list of strings in a ListView, using item_list_pop rows. Tapping a row reports its
 * position to an OnItemClickListeners callback together with the type given at construction, then
 * dismisses the dialog. The constructors only store the list, listener and type; onCreate binds
 * them through an ArrayAdapter.
 */
package com.github.cytetec.library.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.events.OnItemClickListeners;
import com.github.cytetec.library.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 列表选择的dialog
 */
public class CustomStringListDialog extends Dialog {
    private Context context;

    private ArrayList<String> list;
    private OnItemClickListeners onItemClickListeners;
    private int currentType;
    private boolean isPadding;

    /**
     * Values callers can pass as the type; the dialog never interprets them and only echoes
     * currentType back to the listener.
     */
    public static int TYPE_BUILDING = 1, TYPE_FLOOR = 2, TYPE_ROOM = 3;

    /**
     * Starts with an empty list and no listener, so no rows show and currentType stays 0.
     */
    public CustomStringListDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.list = new ArrayList<>();
    }

    /**
     * currentType stays 0 here, so the listener receives 0 as the type.
     */
    public CustomStringListDialog(Context context, ArrayList<String> list, OnItemClickListeners onItemClickListeners) {
        super(context);
        this.context = context;
        this.list = list;
        this.onItemClickListeners = onItemClickListeners;
    }

    public CustomStringListDialog(Context context, ArrayList<String> list, OnItemClickListeners onItemClickListeners, int type) {
        super(context);
        this.context = context;
        this.list = list;
        this.currentType = type;
        this.onItemClickListeners = onItemClickListeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_pop);
        ListView listView = findViewById(R.id.list_pop);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_list_pop, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, a tap neither calls back nor dismisses. With one, choosing
                // TYPE_FLOOR and the third row gives onItemClick(null, 2, 2), then dismiss.
                if (onItemClickListeners != null) {
                    onItemClickListeners.onItemClick(null, currentType, position);
                    dismiss();
                }
                // Analytics records every tap, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Back or an outside tap closes this dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setPadding(boolean padding) {
        isPadding = padding;
    }
}
