/*
 * Shows the details of a light app passed as the serializable "app" intent extra and lets the user
 * add or delete it. Button visibility depends on whether LightAppManager already has the app and
 * on the app's public flag. Background work reports back through LightAppEvent: action 1 is
 * handled as a delete result, 2 carries refreshed details, and 3 is the add result posted by
 * onAddAppClicked. onEventMainThread updates the views, and after a successful delete it finishes
 * the screen with RESULT_OK.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.LightAppManager;
import com.fensaro.jf.mobile.model.LightApp;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.DeleteLightAppTask;
import unnamed.LightAppEvent;
import unnamed.LightAppIconCallback;
import unnamed.LightAppInfoTask;

public class LightAppDetailFragment extends BaseFragment {
    private LightApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, R.layout.fragment_light_app_detail);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActionBar actionBar = getActivity().getActionBar();

        // The extra must be present, because the app's name and fields feed the title and every
        // view below.
        app = (LightApp) getActivity().getIntent().getSerializableExtra("app");

        actionBar.setTitle(app.getAppName());

        // The icon is loaded from a URL built from the app's picture path, with icon_light_app as
        // the fallback drawable and a LightAppIconCallback given this fragment.
        $.id(R.id.iconView).image(AppConfig.getLightAppIconUrl(app.getAppPicUrl()), true, false, 0, R.drawable.icon_light_app, new LightAppIconCallback(this));
        $.id(R.id.actionbar_title_text).text(app.getAppName());
        $.id(R.id.deVeloperView).text(app.getOwner());
        $.id(R.id.descriptionView).text(app.getAppDescribe());
        // Delete shows only for an installed app whose public flag is not "1", and add shows only
        // when the app is not installed; for example, an installed app with flag "1" hides both.
        boolean hasInstalled = LightAppManager.isAppExist(app.getAppId());
        // 公用轻应用不能删除
        $.id(R.id.deleteView).visibility(!hasInstalled || "1".equals(app.getPublicApp()) ? View.GONE : View.VISIBLE).clicked(this, "onDeleteAppClicked");
        $.id(R.id.addView).visibility(!hasInstalled ? View.VISIBLE : View.GONE).clicked(this, "onAddAppClicked");

        // Registration happens before the info task starts, so its event cannot arrive unheard.
        EventBus.getDefault().register(this);
        new LightAppInfoTask(getActivity(), app).executeOnExecutor(App.getThreadPool());
    }

    public void onDeleteAppClicked() {
        new DeleteLightAppTask(getActivity(), app).executeOnExecutor(App.getThreadPool());
        AnalyticsManager.getInstance().onAnalyticEvent("0805DeleteLightApp");
    }

    public void onAddAppClicked() {
        // The add request runs on the shared thread pool, and its result, or false with the
        // exception message, is posted as action 3 and handled on the main thread.
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EventBus.getDefault().post(new LightAppEvent(3, LightAppManager.requestAddLightApp(app), app, null));
                } catch (Exception e) {
                    EventBus.getDefault().post(new LightAppEvent(3, false, app, e.getMessage()));
                }
            }
        });
    }

    public void onEventMainThread(LightAppEvent event) {
        // A successful delete flips the buttons, sets RESULT_OK for the caller and finishes the
        // activity.
        if (1 == event.getAction()) {
            if (event.isOk()) {
                Toaster.showShort(getActivity(), "删除轻应用成功");
                $.id(R.id.addView).visible();
                $.id(R.id.deleteView).gone();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {

                // The event's message is appended after a comma only when it is non-empty.
                Toaster.showShort(getActivity(), "删除轻应用失败" + (TextUtils.isEmpty(event.getMessage()) ? "" : "，" + event.getMessage()));
            }
        } else if (2 == event.getAction()) {
            if (event.isOk()) {
                // After a detail refresh the install state is read again, and delete is shown only
                // for an installed app whose public flag equals "2".
                boolean hasInstalled = LightAppManager.isAppExist(app.getAppId());
                // 公用轻应用不能删除
                $.id(R.id.deleteView).visibility(hasInstalled&&
                        "2".equals(app.getPublicApp()) ? View.VISIBLE : View.GONE);
                //重新更新轻应用中的介绍和开发者
                $.id(R.id.deVeloperView).text(event.getApp().getOwner());
                // The developer and description come from the event's app, while the app field
                // itself is not replaced.
                $.id(R.id.descriptionView).text(event.getApp().getAppDescribe());
            }
        }else if (event.getAction()==3){
            // After a successful add, add is hidden and delete depends only on the public flag.
            if (event.isOk()) {
                $.id(R.id.addView).gone();
                // 公用轻应用不能删除
                $.id(R.id.deleteView).visibility("1".equals(app.getPublicApp()) ? View.GONE : View.VISIBLE);
            } else {
                Toaster.showShort(getActivity(), "添加轻应用失败" + (TextUtils.isEmpty(event.getMessage()) ? "" : "，" + event.getMessage()));
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
