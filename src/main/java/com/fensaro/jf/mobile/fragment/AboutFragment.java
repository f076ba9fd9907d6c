package com.fensaro.jf.mobile.fragment;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.fensaro.jf.mobile.R;
import com.bratador.analysis.AopInterceptor;

import unnamed.AliSellClickListener;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.JdSellClickListener;
import unnamed.Navigator;
import unnamed.ScreenUtils;
import unnamed.TimeUtils;

/**
 * 关于
 */
public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_about);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.about);

        setHasOptionsMenu(true);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // With a 1920 px tall screen at density 2.0, px2dip gives 960, so the logo spacer becomes
        // 960 / 7 = 137.
        $.id(R.id.empty_logo).height(px2dip(screenHeight)/7);

        $.id(R.id.about_version).text(getResources().getString(R.string.version) + " " + AppConfig.getAppversion());

        // The image is square, one third of the converted screen width, for example 1080 px at
        // density 3.0 gives 360 and then 120. The flags ask for memory and file caching, and the
        // raw pixel screen width is passed as the target width.
        $.id(R.id.about_version_image).width(px2dip(screenWidth)/3).height(px2dip(screenWidth)/3).image(AppConfig.getAppTwoDimensionCodeUrl(), true, true, ScreenUtils.getScreenWidthInPx(getActivity()), 0, new BitmapAjaxCallback() {
            @Override
            protected void callback(String url, ImageView iv, Bitmap bmp, AjaxStatus status) {
                // The callback puts the loaded bitmap onto the same view itself, so changing the
                // callback also changes how the image appears.
                $.id(R.id.about_version_image).image(bmp);
            }
        });

        $.id(R.id.rb_ali_sell).clicked(new AliSellClickListener(this));

        $.id(R.id.rb_jd_sell).clicked(new JdSellClickListener(this));

        $.id(R.id.tv_version_copyright_cn).text("Copyright © 2013-"+TimeUtils.getCurrentYear()+" Example Corp.");
    }

    /**
     * 根据屏幕密度将 px 值转成 dip
     */
    public int px2dip(float pxValue) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 100 px at density 1.5 gives
        // 66.67 + 0.5, which becomes 67.
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflater comes from the activity, not from the inflater passed in, and it fills the
        // menu before super runs.
        getActivity().getMenuInflater().inflate(R.menu.about_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        // When the interceptor's start mark is set, the click is consumed here and neither share
        // nor super runs.
        if (AopInterceptor.getStartMarkStatus()) {
            return true;
        } else {

            switch (item.getItemId()) {
                case R.id.menu_share:
                    Navigator.toShare();
                    break;
            }
            // Share navigation does not consume the event, so super still gets every item.
            return super.onOptionsItemSelected(item);
        }
    }
}
