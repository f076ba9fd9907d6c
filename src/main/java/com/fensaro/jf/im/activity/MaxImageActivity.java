/*
 * Shows an image full screen. A non-empty "imgUrl" extra shows that single image; otherwise a
 * non-empty "room" extra opens the multi-image fragment; with neither, the activity closes with a
 * toast.
 */
package com.fensaro.jf.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MenuItem;

import com.fensaro.jf.im.fragment.MaxImageFragment;
import com.fensaro.jf.mobile.fragment.MaxImagesFragment;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import unnamed.BaseActivity;

/**
 * 最大化显示图片
 */
public class MaxImageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnalyticsEnabled(true);
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment tagged "maxImage" is already restored, so a new one is
		// built only on first start.
		Fragment fragment = fm.findFragmentByTag("maxImage");
		if (null == fragment) {
			Intent intent = getIntent();
			String imgUrl = intent.getStringExtra("imgUrl");
			String room = intent.getStringExtra("room");
			if (!TextUtils.isEmpty(imgUrl)) {
				fragment = new MaxImageFragment();
				Bundle bundle = new Bundle();
				bundle.putString("imgUrl", imgUrl);
				bundle.putBoolean("singlePic", true);
				fragment.setArguments(bundle);
			} else if (!TextUtils.isEmpty(room)) {
				// imgUrl takes priority over room, and this fragment is given no arguments here.
				fragment = new MaxImagesFragment();
			} else {
				Toaster.showShort(this, "非法的图片地址");
				finish();
				return;
			}
			fm.beginTransaction().replace(android.R.id.content, fragment, "maxImage").commitAllowingStateLoss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AopInterceptor.agentOnOptionsItemSelectedEvent(item);
		if (!AopInterceptor.getStartMarkStatus()) {
			// The superclass gets the item first. Only if it declines does Home act as back, and
			// any other item returns false.
			if (!super.onOptionsItemSelected(item)) {
				if (item.getItemId() == android.R.id.home) {
					onBackPressed();
				} else {
					return false;
				}
			}
		}
		return true;
	}
}
