/*
 * Confirmation popup chosen by the "isForWhat" extra: "cleanContactsIcon" wires confirm to
 * cleanContactsIcon, "cleanTask" wires it to cleanTask, and any other value finishes at once.
 * Tapping the background layout, or any touch that reaches onTouchEvent, closes it. Every exit
 * goes through the overridden finish, which adds a slide-out transition.
 */
package com.fensaro.jf.mobile.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.github.kevinsawicki.wishlist.Toaster;

import java.util.Objects;

import unnamed.KeyValueStore;
import unnamed.CleanCacheTask;
import unnamed.BaseActivity;
import unnamed.ClearClickListener;
import unnamed.CleanCacheCompleteListener;

public class CleanCachePopupDialogActivity extends BaseActivity {

    private AQuery query;

    private String forWhat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnalyticsEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_cache_popup_dialog);
        query = new AQuery(this);
        forWhat = getIntent().getStringExtra("isForWhat");
        // Comparing against the literals means a missing extra falls to the else branch instead of
        // throwing.
        if ("cleanContactsIcon".equals(forWhat)) {
            query.id(R.id.textViewTitlePopupDialog).text(R.string.delete_all__pic_msg);
            query.id(R.id.donePopupDialog).text(R.string.yes).clicked(this, "cleanContactsIcon");
            analyticsPageName = "清空图片缓存";
        } else if ("cleanTask".equals(forWhat)) {
            query.id(R.id.textViewTitlePopupDialog).text(R.string.clean_task);
            query.id(R.id.donePopupDialog).text(R.string.cancel).clicked(this, "cleanTask");
            analyticsPageName = "清空Task";
        } else {
            // finish does not return, so the click bindings below are still set up.
            finish();
        }
        query.id(R.id.layoutPupupDialogActivity).clicked(this, "finishIt");
        query.id(R.id.cancelPopupDialog).clicked(new ClearClickListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    public void clearChattingRecords() {

        Toaster.showShort(this, "所有聊天记录已清空");
        finish();
    }

    @SuppressWarnings("unchecked")
    public void cleanContactsIcon() {
        AnalyticsManager.getInstance().onAnalyticEvent("0505CleanImageCache");
        CleanCacheTask cleanCache = new CleanCacheTask(this, true);
        // The listener is attached before the task starts, so completion is always delivered;
        // requireNonNull on a freshly constructed object never throws.
        cleanCache.setListener(new CleanCacheCompleteListener(this, Objects.requireNonNull(cleanCache)));
        // Runs on the app's shared thread pool rather than the default executor.
        cleanCache.executeOnExecutor(App.getThreadPool());
    }

    public void cleanTask() {
        AnalyticsManager.getInstance().onAnalyticEvent("0506CleanTask");
        KeyValueStore kv = KeyValueStore.getInstance();
        // Resets the stored request time to "-1" and deletes every Task row; this runs
        // synchronously on the thread that handled the click.
        kv.updateKVTable("task.requestTime", "-1");
        kv.getDaoSession().getTaskDao().deleteAll();
        Toaster.showShort(this, "微任务缓存已清理");
        finish();
    }

    public void finishIt() {
        // Every branch ends in the same finish call, so these string checks do not change the
        // outcome.
        if (forWhat.equals("clearMessageLists")) {
        } else if (forWhat.equals("clearChattingRecords")) {
        } else if (!forWhat.equals("cleanContactsIcon")) {
            if (forWhat.equals("cleanTask")) {
            }
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Setting the transition right after super.finish replaces the default exit animation.
        overridePendingTransition(R.anim.activity_stay, R.anim.push_left_out);
    }

}
