/*
 * Lets the user edit one text value whose title, starting content and length limit arrive as
 * intent extras. The screen shows a remaining-characters counter and a save item in the action
 * bar. The counter is set here from the starting content. Later edits go through the
 * TextInputWatcher field, and saving goes through SaveClickListener, both built with this
 * fragment. Work on resume and on pause is handed to runnables that also receive this fragment.
 */
package com.fensaro.jf.im.fragment;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;

import unnamed.TextInputWatcher;
import unnamed.SaveClickListener;
import unnamed.TextInputResumeRunnable;
import unnamed.TextInputPauseRunnable;
import unnamed.BaseFragment;

public class TextInputFragment extends BaseFragment {

    private String title ;
    private String content ;
    private int maxLength;
    
    
	/**
	 * Created with the fragment, so the save view built below always has a listener to attach.
	 */
	private View.OnClickListener saveClickListener = new SaveClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Declares that this fragment takes part in the options menu.
		setHasOptionsMenu(true);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, R.layout.fragment_text_input);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // Reuses any custom view already on the action bar, so the save item is added only when
        // none is present.
        if (actionBar.getCustomView() == null){
        	View cv = getActivity().getLayoutInflater().inflate(R.layout.widget_actionitem_1, null);
        	
        	( (TextView) cv.findViewById(R.id.actionitem_title)).setText("保存");
        	cv.setOnClickListener(saveClickListener);
        	
        	ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            params.rightMargin = 10;
            
        	actionBar.setCustomView(cv, params);
        }
        
        // A missing maxLength extra gives 0, so any non-empty content counts as over the limit.
        maxLength = getActivity().getIntent().getIntExtra("maxLength", 0);
        title = getActivity().getIntent().getStringExtra("title");
        content = getActivity().getIntent().getStringExtra("content");
        
        actionBar.setTitle(title);
        
        if (content != null) {
        	$.id(R.id.fti_input).text(content);
        	// Places the cursor at the end of the prefilled text.
        	$.id(R.id.fti_input).getEditText().setSelection(content.length());
        	
        	int len = content.length();
        	// Example with maxLength 140: 150 characters show a red over-by-10 count, and 100
        	// characters show a black remaining-40 count.
        	if (len > maxLength){

                ((TextView)$.id(R.id.fti_counter).getView()).setTextColor(Color.RED);
                $.id(R.id.fti_counter).text("已超出" + (len - maxLength) + "字");
        	} else {
        		$.id(R.id.fti_counter).getTextView().setTextColor(Color.BLACK);
        		$.id(R.id.fti_counter).text("剩余" + (maxLength - len) + "字");
        	}
        } else {
        	$.id(R.id.fti_counter).getTextView().setTextColor(Color.BLACK);
        	$.id(R.id.fti_counter).text("剩余" + (maxLength) + "字");
        }
        // The watcher is attached after the prefill, so setting the initial text does not reach
        // it.
        $.id(R.id.fti_input).getEditText().addTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posts the resume runnable to run 500 ms later on the current thread's looper.
        new Handler().postDelayed(new TextInputResumeRunnable(this), 500);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hands the pause work to the UI thread through the App instance.
        App.getInstance().runOnUiTread(new TextInputPauseRunnable(this));
    }

    /**
     * Declared last but initialized with the other fields at construction, so it exists before
     * onViewCreated uses it.
     */
    private TextWatcher textWatcher = new TextInputWatcher(this);

}
