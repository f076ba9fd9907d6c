/*
 * Shows a bottom menu to take a photo, pick one from the gallery or cancel. Intent flags can start
 * the camera or gallery directly, and a picture can also be passed in as bytes. Each picture is
 * decoded at a size scaled to the screen, saved to a new temporary file whose path is kept in
 * filePath, and then either shown for preview or sent straight to cropping, depending on the
 * "isPreview" extra. In preview the user can rotate the picture and add text; the done button
 * saves the bitmap to filePath and returns the file name and text as the result. filePath is
 * shared state: the camera flow sets it through setFilePath, and it is saved and restored with the
 * instance state.
 */
package com.fensaro.jf.im.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.PermissionManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ActivityUiTask;
import unnamed.BitmapUtil;
import unnamed.CameraPermissionCallback3;
import unnamed.ChoosePictureClickListener;
import unnamed.ImageFileUtils;
import unnamed.Logger;
import unnamed.Navigator;
import unnamed.PhotoBaseActivity;
import unnamed.ScreenUtils;

/**
 *
 * 功能简介: 底部弹出式菜单布局
 */
public class ChoosePictrueActivity extends PhotoBaseActivity implements View.OnClickListener {
	/**
	 * These extra keys serve both the input (the caption text) and the result Intent (file path
	 * and text).
	 */
	public static final String FileName = "fileName";
	public static final String Text = "text";
	private Button confirmButton;
	private ImageView pictureView;
	private LinearLayout previewContainer;
	private View editContainer;
	private TextView cancelOption, galleryOption, cameraOption;
	private String filePath;
	private AQuery aQuery;
	private boolean isPreview;
	private Bitmap bitmap;
	/**
	 * Cropping target size and limit come from the "width", "height" and "maxSize" extras
	 * (defaults 90, 90 and 100) and are only passed on to Navigator.goCroppingAvatar.
	 */
	private int outputWidth;
	private int outputHeight;
	private int maxSize;
	private String from;
	private boolean isTake;
	private boolean isSnapshot;
	private byte[] bitmapData;
	private int screenWidth;
	private int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnalyticsEnabled(true);
		super.onCreate(savedInstanceState);
		outputWidth = getIntent().getIntExtra("width", 90);
		outputHeight = getIntent().getIntExtra("height", 90);
		maxSize = getIntent().getIntExtra("maxSize", 100);
		this.from = getIntent().getStringExtra("isFrom");
		isSnapshot = getIntent().getBooleanExtra("isSnapshot", false);
		isTake = getIntent().getBooleanExtra("isTake", false);
		bitmapData = getIntent().getByteArrayExtra("bitmap");
		setContentView(R.layout.activity_choosepicture);
		this.aQuery = new AQuery(this);
		// The background starts transparent behind the menu; saveAndDisplay turns it opaque black
		// once a picture is previewed.
		aQuery.id(R.id.choosePictureBgContainer).backgroundColor(Color.parseColor("#00ffffff"));
		Display wm = getWindowManager().getDefaultDisplay();
		screenWidth = wm.getWidth();
		screenHeight = wm.getHeight();
		this.cameraOption = (TextView) findViewById(R.id.cameraOption);
		this.galleryOption = (TextView) findViewById(R.id.galleryOption);
		this.cancelOption = (TextView) findViewById(R.id.cancelOption);
		this.confirmButton = (Button) findViewById(R.id.doneBtn);
		this.pictureView = (ImageView) findViewById(R.id.pictureView);
		pictureView.setAdjustViewBounds(true);
		// The preview is capped at two thirds of the screen, for example 720 by 1280 pixels on a
		// 1080 by 1920 display.
		pictureView.setMaxHeight(2 * screenHeight / 3);
		pictureView.setMaxWidth(2 * screenWidth / 3);
		this.previewContainer = (LinearLayout) findViewById(R.id.previewContainer);
		this.editContainer = (View) findViewById(R.id.editContainer);
		// The menu (previewContainer) shows first. editContainer, with the picture and rotate
		// controls, is shown only once a picture is loaded.
		editContainer.setVisibility(View.GONE);
		this.previewContainer.setVisibility(View.VISIBLE);
		previewContainer.setOnClickListener(new ChoosePictureClickListener(this));
		cancelOption.setOnClickListener(this);
		galleryOption.setOnClickListener(this);
		cameraOption.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		isPreview = getIntent().getBooleanExtra("isPreview", true);
		aQuery.id(R.id.photo_text).text(getIntent().getStringExtra(Text));
		// AQuery calls these handlers by method name, so doRotateLeft and doRotateRight must stay
		// public and keep their names.
		aQuery.id(R.id.photo_rotateleft).clicked(this, "doRotateLeft");
		aQuery.id(R.id.photo_rotateright).clicked(this, "doRotateRight");
		// isSnapshot wins over isTake when both are set. Either flag skips the menu choice and
		// starts the camera or the gallery at once.
		if (isSnapshot) {
			takePhoto();
		} else if (isTake) {
			selectPhoto();
		}
		// Passed-in bytes are decoded and written to a temporary file so they follow the same
		// preview or cropping paths as a chosen picture. Bytes that don't decode are ignored.
		if (bitmapData != null) { // 传入的图片数据
			byte[] datas = bitmapData;
			Intent intent = new Intent();
			bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
			if (null != bitmap) {
				File tempFile = ImageFileUtils.getTempImageFile();
				filePath = tempFile.getAbsolutePath();
				try {
					ImageFileUtils.save2File(bitmap, tempFile);
					intent.putExtra(FileName, filePath);
					intent.putExtra(Text, aQuery.id(R.id.photo_text).getText().toString().trim());
					if (isPreview) {
						previewContainer.setVisibility(View.GONE);
						editContainer.setVisibility(View.VISIBLE);
						aQuery.id(R.id.pictureView).image(bitmap);
					} else {
						// Without preview, the saved file goes to cropping with the requested size
						// and this activity closes. Returning here stops saveAndDisplay from
						// running afterwards.
						Navigator.goCroppingAvatar(this, outputWidth, outputHeight, maxSize, filePath, from);
						finish();
						return;
					}
				} catch (IOException e) {
					Logger.e("choosePicError", e);
				}
			}
		}
		// Runs unless the picture above already went to cropping. With no Intent data it only loads
		// a picture if filePath already names an existing file, such as the one written from
		// bitmapData above.
		saveAndDisplay(null);
	}

	/** 拍照前记下照片要存的文件（拍好后从这里读） */
	public static void setFilePath(ChoosePictrueActivity activity, String filePath) {
		// This path is also what getBitmap reads when a result Intent carries no data.
		activity.filePath = filePath;
	}

	/**
	 * 功能简介: 图片向左旋转90度
	 */
	public void doRotateLeft() {
		if (bitmap != null) {
			// Each rotation replaces bitmap, so turns add up and the done button saves the rotated
			// result: -90 turns left, 90 turns right.
			bitmap = BitmapUtil.rotaingImageView(-90, bitmap);
			aQuery.id(R.id.pictureView).image(bitmap);
		}
	}

	/**
	 * 功能简介: 图片向右旋转90度
	 */
	public void doRotateRight() {
		if (bitmap != null) {
			bitmap = BitmapUtil.rotaingImageView(90, bitmap);
			aQuery.id(R.id.pictureView).image(bitmap);
		}
	}

	/**
	 * 功能简介: 选择菜单显示时，触摸即关闭
	 *
	 * @param event
	 *
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity close it only while the menu is showing. Once a picture
		// is in preview they are consumed and ignored.
		if (previewContainer.getVisibility() == View.VISIBLE) {
			finish();
		}
		return true;
	}

	/**
	 * 功能简介:获取压缩图片
	 *
	 * @param data
	 */
	public Bitmap getBitmap(Intent data) {
		InputStream inputStream = null;
		File currentPictureFile = filePath != null ? new File(filePath) : null;
		File dest = currentPictureFile;
		// A picture can come from the result Intent, from the file at filePath, or both; with
		// neither present, null is returned.
		if (data != null || (dest != null && dest.exists())) {
			try {
				int width = ScreenUtils.getScreenWidthInPx(this), height = ScreenUtils.getScreenHeightInPx(this);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// The decode takes two passes: the first reads only the size, and the second
				// decodes with a sample size so the bitmap fits the screen.
				inputStream = ImageFileUtils.getPictureInputStream(this, data, dest);
				BitmapFactory.decodeStream(inputStream, null, options);
				inputStream.close();
				// The sample size is the larger of the width and height ratios, rounded up. For a
				// 4000 by 3000 picture on a 1080 by 1920 screen, ceil(3.70) = 4 and ceil(1.56) =
				// 2, so inSampleSize is 4 and the decoded bitmap is 1000 by 750.
				int scale = Math.max((int) Math.ceil(options.outWidth * 1.0f / width),
						(int) Math.ceil(options.outHeight * 1.0f / height));
				BitmapFactory.Options options2 = new BitmapFactory.Options();
				options2.inSampleSize = scale;
				options2.inJustDecodeBounds = false;
				// The stream is opened again because the bounds pass consumed the first one.
				inputStream = ImageFileUtils.getPictureInputStream(this, data, dest);
				Bitmap picture = BitmapFactory.decodeStream(inputStream, null, options2);
				// When a file exists at filePath, its path is passed to BitmapUtil.rotateBitmap
				// along with the decoded picture.
				if (dest != null && dest.exists()) {
					picture = BitmapUtil.rotateBitmap(dest.getAbsolutePath(), picture);
				}
				return picture;
			} catch (Throwable e) {
				Logger.e("ChoosePictrueActivity.getBitmap error", e);
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Throwable e1) {
					Logger.e("ChoosePictrueActivity.getBitmap error", e1);
				}
			}
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode isn't checked, so results from the gallery (request 2) and from any other
		// request started here are handled alike. Results that aren't RESULT_OK change nothing.
		if (resultCode == RESULT_OK) { // 按照选择的图片
			saveAndDisplay(data);
		}
	}

	private void saveAndDisplay(Intent data) {
		Intent intent = new Intent();
		// Each successful load writes a new temporary file and moves filePath to it, so later
		// saves go to that copy rather than to the source file.
		bitmap = getBitmap(data);
		if (null != bitmap) {
			File tempFile = ImageFileUtils.getTempImageFile();
			filePath = tempFile.getAbsolutePath();
			try {
				ImageFileUtils.save2File(bitmap, tempFile);
				intent.putExtra(FileName, filePath);
				intent.putExtra(Text, aQuery.id(R.id.photo_text).getText().toString().trim());
				if (isPreview) {
					aQuery.id(R.id.choosePictureBgContainer).backgroundColor(Color.parseColor("#ff000000"));
					previewContainer.setVisibility(View.GONE);
					editContainer.setVisibility(View.VISIBLE);
					aQuery.id(R.id.pictureView).image(bitmap);
				} else {
					Navigator.goCroppingAvatar(this, outputWidth, outputHeight, maxSize, filePath, from);
					finish();
				}
			} catch (IOException e) {
				Logger.e("choosePicError", e);
			}
		}
	}

	/**
	 *
	 * 功能简介:拍照
	 *
	 */
	public void takePhoto() {
		// 检查相机权限
		PermissionManager.getInstance().requestCamera(this, new CameraPermissionCallback3(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// filePath survives recreation of the activity, for example while the camera or gallery
		// app is in front, so the result can still find the file.
		outState.putString(FileName, filePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		filePath = savedInstanceState.getString(FileName);
	}

	public void selectPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");// 设置Intent对象的type属性为"image/*"
		// This is request code 2; the picked image comes back through onActivityResult's data.
		startActivityForResult(intent, 2);
	}

	@Override
	public void onPause() {
		super.onPause();
		App.getInstance().runOnUiTread(new ActivityUiTask(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cameraOption:// 拍照
			takePhoto();
			break;
		case R.id.galleryOption:// 选择照片
			selectPhoto();
			break;
		case R.id.cancelOption:
			finish();
			break;
		case R.id.doneBtn:// 确认按钮
			try {
				// The current bitmap, rotations included, overwrites the file at filePath before
				// its path and trimmed text are returned with RESULT_OK. If saving throws, no
				// result is set and the caller gets the default cancelled result.
				ImageFileUtils.save2File(bitmap, new File(filePath));
				Intent intent = new Intent();
				intent.putExtra(FileName, filePath);
				intent.putExtra(Text, aQuery.id(R.id.photo_text).getText().toString().trim());
				setResult(RESULT_OK, intent);
			} catch (IOException e) {
				Logger.e("ChoosePictrueActivity.onClick error", e);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every close, from any path above, uses the slide-down exit animation.
		overridePendingTransition(R.anim.stay, R.anim.push_bottom_out);
	}
}
