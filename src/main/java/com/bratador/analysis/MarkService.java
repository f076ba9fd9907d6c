/*
 * Shows a full-width bar in a system alert overlay window for as long as the service lives. The
 * bar can be dragged, and its button flips the shared GlobalState.markModeEnabled flag between
 * mark mode and browse mode. onCreate builds the window and adds it, and onDestroy removes it.
 */
package com.bratador.analysis;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class MarkService extends Service {
		
	RelativeLayout floatLayout;
	WindowManager windowManager;
	ImageButton switchButton;
	WindowManager.LayoutParams layoutParams;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		showFloatView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (floatLayout != null) {
			windowManager.removeView(floatLayout);
		}
	}
	
	private void showFloatView() {
		layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) getApplication().getSystemService(
				Service.WINDOW_SERVICE);
		
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = 1;
		// Not focusable, so key input keeps going to the app underneath.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		
		layoutParams.x = 0;
		layoutParams.y = 0;
		
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The height is a fixed 100 pixels and the width spans the screen.
		layoutParams.height = 100;
		
		LayoutInflater inflater = LayoutInflater.from(getApplication());
		floatLayout = (RelativeLayout) inflater.inflate(
				R.layout.float_layout, null);
		
		switchButton = (ImageButton) floatLayout.findViewById(R.id.open_switch);
		
		// Starting the service turns mark mode on, whatever the flag held before.
		GlobalState.markModeEnabled = true;

		// Toggles between mark (selection) mode and browse mode
		switchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GlobalState.markModeEnabled) {
					GlobalState.markModeEnabled = false;
					switchButton.setBackgroundResource(R.drawable.browse_mode);
					Toast.makeText(MarkService.this, "退出圈选", Toast.LENGTH_SHORT).show();
				} else {
					GlobalState.markModeEnabled = true;
					switchButton.setBackgroundResource(R.drawable.mark_mode);
					Toast.makeText(MarkService.this, "启动圈选", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The bar is measured once with unspecified specs so the touch handler can center it on
		// the finger using the measured size.
		floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		
		// Lets the floating bar be dragged around the screen
		floatLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Example: with raw y 500, measured height 100 and a status bar of 60, y becomes
				// 500 - 50 - 60 = 390. Returning false lets the touch continue to other handling.
				layoutParams.x = (int) event.getRawX() - floatLayout.getMeasuredWidth() / 2;
				layoutParams.y = (int) event.getRawY()
						- floatLayout.getMeasuredHeight() / 2
						- DeviceInfo.getStatusBarHeight();
				windowManager.updateViewLayout(floatLayout, layoutParams);
				return false;
			}
		});
		// The bar is added last, after its listeners and its measurement are set up.
		windowManager.addView(floatLayout, layoutParams);
	}

}
