/*
 * Shows a list of network images full-screen in a swipeable pager, opening at the index passed by
 * the caller, with a row of dots marking the current page. initView reads "image_list" and "i"
 * from the launching intent. It then builds one zoomable PhotoView page per image path and one dot
 * per page, and only then attaches GuidePageAdapter and GuidePageChangeListener. The adapter
 * serves those prebuilt views from pageViews, and the listener repaints the dots in imageViews.
 * Tapping a photo, or touching outside the window, closes the activity.
 */
package com.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.cytetec.library.R;
import com.github.cytetec.library.utils.DensityUtils;
import com.github.cytetec.library.utils.ImageUtils;
import com.github.cytetec.library.widgets.viewpager.HackyViewPager;
import com.okhttputils.ARequest;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 *  查看大图
 */
public class LookBigActivity extends Activity {
	private HackyViewPager viewPager;   // 引导页
	private ArrayList<View> pageViews;  // 页面集合
	private ImageView imageView; 		// 图片
	private ImageView[] imageViews;// 多个引导页
	private ViewGroup group;
	private GuidePageAdapter adapter;
	private Intent intent;
	private ArrayList<String> image_list;
	private int currentIndex = 0;// 当前页
	private TextView tvDeleteImg; // 删除图片
	private boolean isDelete = false;
	private String photoId;
	private ArrayList<String> idList; // id集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.look_big_image);
		initView();
		// Closes the activity when a touch lands outside its window bounds.
		setFinishOnTouchOutside(true);
	}

	/**
	 * 	初始化视图
	 */
	private void initView() {
		tvDeleteImg = (TextView)findViewById(R.id.delete_img);
		// 初始化游标
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				DensityUtils.dip2px(this, 6), DensityUtils.dip2px(this, 6));
		// The dot size is converted from dip, but these margins are raw pixels.
		mParams.setMargins(10, 0, 10, 0);
		intent = getIntent();
		// The launching intent must carry "image_list", because the loop below reads its size
		// directly.
		image_list = (ArrayList<String>) intent.getSerializableExtra("image_list");
		// Defaults to the first page when the caller passes no "i" extra.
		currentIndex = intent.getIntExtra("i", 0);// 点击的当前界面
		group = (ViewGroup) findViewById(R.id.viewGroup);// 专门用来装空间（即点）
		viewPager = (HackyViewPager) findViewById(R.id.guidePages);
		pageViews = new ArrayList<View>();
		// 1.获取图片列表存入pageView中，设置显示图片
		for (int i = 0; i < image_list.size(); i++) {
			LinearLayout ll = new LinearLayout(this);
			// -1 is MATCH_PARENT, so each photo fills its page.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					-1, -1);
			PhotoView photoView = new PhotoView(this);
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// 点击返回事件
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
              @Override
              public void onPhotoTap(View view, float v, float v1) {
                  finish();
              }
          });
			// The full URL is the ARequest.IMG_URL prefix followed by the stored path.
			ImageUtils.displayImgByNet(photoView, ARequest.IMG_URL+image_list.get(i), false);
			ll.addView(photoView, params);
			pageViews.add(ll);
		}
		// 2.添加游标
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(mParams);
			imageViews[i] = imageView;
			// The first dot is always highlighted here; if currentIndex is not 0, the final
			// setCurrentItem call fires onPageSelected, which moves the highlight.
			if (i == 0) {
				// 默认显示第一页
				imageViews[i]
						.setBackgroundResource(R.drawable.shape_guide_bg_focus);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.shape_guide_bg_defaut);
			}
			group.addView(imageViews[i]);
		}
		// 设置适配器
		adapter = new GuidePageAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// This runs after the adapter and listener are attached, so the jump both finds the pages
		// and updates the dots.
		viewPager.setCurrentItem(currentIndex);
	}

	/**
	 * 指引引导页监听事件
	 * 
	 * 
	 */
	// 指引页面更改事件监听器
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// 改变页面的背景
			for (int i = 0; i < imageViews.length; i++) {
				// For a selected page of 2 with four dots, dot 2 ends focused and dots 0, 1 and 3
				// end with the default background.
				imageViews[arg0]
						.setBackgroundResource(R.drawable.shape_guide_bg_focus);
				if (arg0 != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.shape_guide_bg_defaut);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * 指引页面适配器
	 * 
	 * 
	 */
	class GuidePageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// There is one page per image, matching the length of imageViews.
			return pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * The view stays in pageViews after removal, so instantiateItem can add the same object
		 * back later.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		/**
		 * The prebuilt view doubles as the page key returned to the pager, which isViewFromObject
		 * then matches by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across recreation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		//可以监听sdk推送的消息
		PushAutoTrackHelper.onNewIntent(this, intent);
	}
}
