/*
 * Shows a confirmation popup whose title and confirm button depend on the "isForWhat" intent
 * extra, running either a contact-icon cache clean or a task cache clean when confirmed. onCreate
 * binds the confirm button by method name through AQuery, so cleanContactsIcon and cleanTask must
 * stay public with those exact names. Cancel, a tap on the parent layout, or a touch no view
 * consumed all close the popup, and every close goes through the overridden finish to play the
 * exit animation.
 */
package com.fensaro.jf.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import unnamed.CleanCacheCompleteListener;
import unnamed.CleanCacheTask;
import unnamed.KeyValueStore;

// 弹出模拟提示框
public class PopupDialogActivity extends Activity {

	private AQuery aQuery;
	private String forWhat;

	/**
	 * Initialize
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popup);
		aQuery=new AQuery(this);
		forWhat=getIntent().getStringExtra("isForWhat");
		if ("cleanContactsIcon".equals(forWhat)){
			aQuery.id(R.id.title_tv).text(R.string.cleanContactsIcon);
			aQuery.id(R.id.dialog_ok).text(R.string.clearing).clicked(this,"cleanContactsIcon");
		}else if ("cleanTask".equals(forWhat)){
			aQuery.id(R.id.title_tv).text(R.string.clean_work_cache);
			aQuery.id(R.id.dialog_ok).text(R.string.clean).clicked(this,"cleanTask");
		}else{
			// Any other value, including null, closes the popup at once; onCreate still continues
			// and wires the cancel and background listeners.
			finish();
		}
		aQuery.id(R.id.dialog_cancel).clicked(this,"finishIt");
		aQuery.id(R.id.parent_layout).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Touching the screen closes the dialog with the exit animation
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true marks the touch handled; this runs only for touches no child view
		// consumed.
		finish();
		return true;
	}

	public void clearChattingRecords() {
		Toaster.showShort(this, "所有聊天记录已清空");
		// 关闭本activity
		finish();
	}

	/**
	 * 清理通讯录头像
	 */
	public void cleanContactsIcon(){
		AnalyticsManager.getInstance().onAnalyticEvent("0505CleanImageCache");
		CleanCacheTask cleanCacheTask=new CleanCacheTask(this, true);
		cleanCacheTask.setListener(new CleanCacheCompleteListener(this, cleanCacheTask));
		// Unlike cleanTask, this does not finish the popup itself; the task runs on the App thread
		// pool with a listener built from this activity and the task.
		cleanCacheTask.executeOnExecutor(App.getThreadPool());
	}

	/**
	 *	清理微任务缓存
     */
	public void cleanTask(){
		AnalyticsManager.getInstance().onAnalyticEvent("0506CleanTask");
		KeyValueStore keyValueStore = KeyValueStore.getInstance();
		// The stored request time is reset together with deleting every cached task row.
		keyValueStore.updateKVTable("task.requestTime", "-1");
		keyValueStore.getDaoSession().getTaskDao().deleteAll();
		Toaster.showShort(this, "微任务缓存已清理");
		// 关闭本activity
		finish();
	}


	public void finishIt() {
		if (forWhat.equals("clearMessageLists") || forWhat.equals("clearChattingRecords") || forWhat.equals("cleanContactsIcon")
				|| forWhat.equals("cleanTask")){
		}
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// no_anim applies to the activity underneath and popdialog_exit to this one, placed right
		// after super.finish() so it applies to this close.
		overridePendingTransition(R.anim.no_anim, R.anim.popdialog_exit);
	}



	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		AopInterceptor.agentDispatchTouchEvent(this,ev);
		// While getStartMarkStatus() is true the event is reported as consumed and never reaches
		// the views or onTouchEvent.
		return AopInterceptor.getStartMarkStatus()?true:super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onPause() {
		// The interceptor is notified before the framework pause, as onResume does before its
		// super call.
		AopInterceptor.agentOnPauseEvent(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		AopInterceptor.agentOnResumeEvent(this);
		super.onResume();
	}
}
