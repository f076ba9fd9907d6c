/*
 * Shows a dialog-styled prompt whose title, message, button labels, actions and screen orientation
 * all come from string extras. The message and each button may carry an action string for
 * ActionDispatcher; the message text turns blue when it has one. Either button runs its action,
 * logs an analytics event and closes the dialog. Tapping the message runs its action but leaves
 * the dialog open.
 */
package com.fensaro.jf.mobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;

import unnamed.ActionDispatcher;
import unnamed.BaseActivity;

public class SymposiumCustomDialogActivity extends BaseActivity {
	private AQuery query;
	private String messageAction;
	private String rightAction;
	private String leftAction;
	private int screenOrientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setAnalyticsEnabled(true);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_symposium_dialog);
		query = new AQuery(this);

		String title = getIntent().getStringExtra("title");
		String message = getIntent().getStringExtra("message");
		String left = getIntent().getStringExtra("leftText");
		String right = getIntent().getStringExtra("rightText");
		messageAction = getIntent().getStringExtra("messageAction");
		rightAction = getIntent().getStringExtra("rightAction");
		leftAction = getIntent().getStringExtra("leftAction");
		// The extra arrives as a string and is parsed here. Integer.parseInt throws
		// NumberFormatException when it is absent or not numeric. The result goes straight to
		// setRequestedOrientation.
		screenOrientation = Integer.parseInt(getIntent().getStringExtra("screenOrientation"));

		// Blue text marks the message as clickable only when it has an action.
		if(!TextUtils.isEmpty(messageAction)){
			query.id(R.id.content).textColor(getResources().getColor(R.color.blue_4285f4)); // 蓝色字体标注
		}

		query.id(R.id.title).text(title);
		query.id(R.id.content).text(message).clicked(this, "onMessageClicked");
		query.id(R.id.rightButton).text(right).clicked(this, "onRightClicked");
		query.id(R.id.leftButton).text(left).clicked(this, "onLeftClicked");

		setRequestedOrientation(screenOrientation);

	}

	/**
	 * No finish() here, so the dialog stays open after the message action runs.
	 */
	public void onMessageClicked() {
		if (!TextUtils.isEmpty(messageAction)){
			// 事件统计：用户对会议提醒的操作
			AnalyticsManager.getInstance().onAnalyticEvent("1114MeetingRemindOperation","operate", "会议详情");
			ActionDispatcher.doAction(messageAction);
		}
	}

	/**
	 * The action and its analytics event run only when rightAction is non-empty, but the dialog
	 * closes either way.
	 */
	public void onRightClicked() {
		if (!TextUtils.isEmpty(rightAction)){
			ActionDispatcher.doAction(rightAction);
			// 事件统计：用户对会议提醒的操作
			AnalyticsManager.getInstance().onAnalyticEvent("1114MeetingRemindOperation","operate","立即进入");
		}
		finish();
	}

	/**
	 * Mirrors onRightClicked for the left button, logging a different operate label.
	 */
	public void onLeftClicked() {
		if (!TextUtils.isEmpty(leftAction)){
			ActionDispatcher.doAction(leftAction);
			// 事件统计：用户对会议提醒的操作
			AnalyticsManager.getInstance().onAnalyticEvent("1114MeetingRemindOperation","operate","稍后进入");
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog without running any of the actions.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
