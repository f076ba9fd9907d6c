/*
 * Provides a form for starting a symposium, with subject, content and participant fields plus day
 * and time rows. The start and end times are kept as long fields that begin at 0 and change only
 * through the static setters, which, like the getters, take the activity as an argument. One
 * time-picker helper serves both the day row and the time row through a single listener. The
 * confirm button's listener receives the subject and content fields directly.
 */
package com.fensaro.jf.mobile.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;

import unnamed.BaseActivity;
import unnamed.ShowTimePickerListener;
import unnamed.StartTextWatcher;
import unnamed.SymposiumActionListener;
import unnamed.SymposiumSaveListener;
import unnamed.TimePickedListener;
import unnamed.TimePickerHelper;

public class StartSymposiumActivity extends BaseActivity {
    private TextView dateTextView;
    private TextView timeTextView;
    private EditText inputEdit;
    public static EditText getInputEdit(StartSymposiumActivity activity) {
        return activity.inputEdit;
    }

    private AQuery query;
    /**
     * Starts at 0 and changes only through setStartTime. endTime follows the same pattern.
     */
    private long startTime = 0;
    public static long getStartTime(StartSymposiumActivity activity) {
        return activity.startTime;
    }

    public static long setStartTime(StartSymposiumActivity activity, long startTime) {
        activity.startTime = startTime;
        return startTime;
    }

    private long endTime = 0;
    public static long getEndTime(StartSymposiumActivity activity) {
        return activity.endTime;
    }

    public static long setEndTime(StartSymposiumActivity activity, long endTime) {
        activity.endTime = endTime;
        return endTime;
    }

    public static TextView getDateTextView(StartSymposiumActivity activity) {
        return activity.dateTextView;
    }

    public static TextView getTimeTextView(StartSymposiumActivity activity) {
        return activity.timeTextView;
    }

    private TextWatcher textWatcher = new StartTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already in effect while the base class's onCreate
        // runs.
        setAnalyticsEnabled(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_symposium);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.take_action_title);

        EditText topicText = (EditText) findViewById(R.id.edit_subject);
        EditText detailText = (EditText) findViewById(R.id.edit_content);

        dateTextView = (TextView) findViewById(R.id.text_day);
        timeTextView = (TextView) findViewById(R.id.text_time);

        inputEdit = (EditText) findViewById(R.id.edit_user);
        // The watcher is attached only after inputEdit is assigned, since the field is null until
        // this point.
        inputEdit.addTextChangedListener(textWatcher);

        query = new AQuery(this);
        // The subject and content fields are passed straight to the save listener rather than kept
        // as fields.
        query.id(R.id.bt_qr).clicked(new SymposiumSaveListener(this, detailText, topicText));

        query.id(R.id.edit_with).clicked(new SymposiumActionListener(this));

        // setOnTimePickedListener returns the helper itself, which allows the chained call. Picked
        // times are reported to a TimePickedListener built with this activity.
        TimePickerHelper helper = TimePickerHelper.getInstance(this).setOnTimePickedListener(new TimePickedListener(this));

        // One listener is bound to both the day and the time rows.
        ShowTimePickerListener listener = new ShowTimePickerListener(this, helper);
        query.id(R.id.layout_select_time).clicked(listener);
        query.id(R.id.layout_select_day).clicked(listener);

    }
}
