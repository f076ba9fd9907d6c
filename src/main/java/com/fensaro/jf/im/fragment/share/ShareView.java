/*
 * Shows an uploaded bitmap with hand-drawn strokes on top, records strokes from single-finger
 * touches, and removes whole strokes that the eraser passes near; both kinds of change are
 * reported to SymposiumManager. Stroke points are stored as fractions of the bitmap's width and
 * height (toSendX/toSendY) and turned back into cache coordinates (toShowX/toShowY) when drawn, so
 * they follow the picture however it is fitted. A screen-sized cache bitmap holds the fitted
 * picture plus finished strokes: showAllPoint rebuilds it from allGraphics, while onDraw paints
 * the cache under the zoom and pan (mScale, mTransX/Y) and adds the stroke in progress. setData
 * must run first, since it creates the paint, path and matrices the other methods use.
 */
package com.fensaro.jf.im.fragment.share;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.model.SharePoint;
import com.fensaro.jf.mobile.model.ShareTrack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import unnamed.BaseManager;
import unnamed.CentreDownTask;
import unnamed.CentreUpTask;
import unnamed.Pen;
import unnamed.ScreenUtils;

/**
 * 显示上传图片和手绘线条的图层
 */
public class ShareView extends View {

	/**
	 * 画笔
	 */
	private Paint mPaint;

	/** 一次路径 **/
	private Path mPath;

	/**
	 * 操作模式
	 */
	private Pen mPen;

	/**
	 * 当前操作的页数
	 */
	private int mPageNum;

	/**
	 * 会议ID
	 */
	private String mMeetingId;

	/** 缩放 **/
	private float mScale;

	/** 变换矩阵 **/
	private Matrix baseMatrix, transMatrix;

	/** 缓存 **/
	private Bitmap mCacheBitmap;

	/** 缓存画布 **/
	private Canvas mCacheCanvas;

	/** 上传图片 **/
	private Bitmap mUpBitmap;

	/** 上传图片适应屏幕的倍数 **/
	private float fitScale;

	/** 缓存的缩放比例 **/
	private float cacheScale;

	/** 上传图片适应屏幕时的偏移量 **/
	private float baseOffsetX, baseOffsetY;

	/** 缓存位图在屏幕坐标系中的偏移量 **/
	private float cacheOffsetX, cacheOffsetY;

	/**
	 * Size of the cache as shown, set in rebuildCache; clampTranslation treats it as the visible
	 * area.
	 */
	private int displayWidth, displayHeight;

	/** 目前绘图的所有笔划 **/
	public List<ShareTrack> allGraphics = new LinkedList<ShareTrack>();

	/** 手的触摸点集合 **/
	private List<SharePoint> touchPointslist = new ArrayList<SharePoint>();

	/** 橡皮的触摸点集合 **/
	private List<SharePoint> eraserPointslist = new ArrayList<SharePoint>();

	/** 手写笔的宽度 **/
	private float mHandWidth = 4;

	/** 橡皮的宽度 **/
	private float mEraserWidth = 20;

	private float mDownX, mDownY;

	private float mLastX, mLastY;

	/**
	 * mLastX/Y is the latest event position and mPrevX/Y the one before it; recorded points are
	 * taken from mPrevX/Y.
	 */
	private float mPrevX, mPrevY;

	/** 绘画开始标记 **/
	private boolean isStart = false;

	/**
	 * Pan in screen pixels, added to the cache offset when drawing and removed again when
	 * converting touches.
	 */
	private float mTransX = 0, mTransY = 0;

	/**
	 * Strokes handed in by setData; onDraw copies them into allGraphics on its first pass.
	 */
	private List<ShareTrack> mOldGraphicList = new LinkedList<ShareTrack>();

	/** 旧笔画加载阶段：0=未加载，1=已加载，2=待绘制，3=完成 **/
	private int mCurrentStep = 0;

	/** 是否重新绘制 **/
	private boolean isReLayout = false;

	/**
	 * Sent to the server with each finished stroke.
	 */
	private String mUserId;

	/**
	 * Leaves the paint, path and matrices unset; setPen, setScale and setTrans go through
	 * updateMatrix on the matrices that init creates, so setData must come first.
	 */
	public ShareView(Context p_Context, AttributeSet attrs) {
		super(p_Context, attrs);
	}

	/**
	 * Empties allGraphics, stores the page's bitmap, ids and saved strokes, resets zoom and paint
	 * through init, and fits the bitmap through computeFit. mCurrentStep returns to 0 so onDraw
	 * loads p_OldGraphicList again; the pan is left as it was. A null bitmap throws only after the
	 * fields have been assigned.
	 */
	public void setData(Context p_Context, Bitmap p_Bitmap, String p_MeetingId, int p_PageNum, String p_UserId, List<ShareTrack> p_OldGraphicList) {
		clearList();
		this.mUpBitmap = p_Bitmap;
		this.mMeetingId = p_MeetingId;
		this.mUserId = p_UserId;
		this.mPageNum = p_PageNum;
		this.mOldGraphicList = p_OldGraphicList;
		this.mCurrentStep = 0;
		if (mUpBitmap == null) {
			throw new RuntimeException("Bitmap is null!!!");
		}
		init();

		computeFit();
	}

	/**
	 * 初始化变量
	 */
	public void init() {
		mScale = 1.0f;
		mPaint = new Paint();
		mPaint.setStrokeWidth(mHandWidth);
		mPaint.setColor(Color.RED);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeJoin(Join.ROUND);
		mPaint.setStrokeCap(Cap.ROUND);

		baseMatrix = new Matrix();
		transMatrix = new Matrix();
		mPath = new Path();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit comes from the screen size reported by ScreenUtils, not from w and h.
		computeFit();
	}

	/** 当前按下的手指数 **/
	private int mPointerCount;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		// Returning false when there is no picture or no active pen leaves the touch for other
		// views.
		if (mUpBitmap == null || mPen == null || mPen == Pen.EMPTY) {
			return flag;
		}
		SharePoint mpoint = new SharePoint();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mPointerCount = 1;
			mLastX = mDownX = event.getX(); // 记录下接触屏幕的坐标点
			mLastY = mDownY = event.getY();
			mPrevX = mDownX;
			mPrevY = mDownY;
			// For a 2000-wide bitmap at fitScale 0.54 with no offsets, pan or zoom, a touch at x
			// 540 is stored as 540 / 0.54 / 2000 = 0.5.
			mpoint.setX(toSendX(mDownX));
			mpoint.setY(toSendY(mDownY));

			if (mPen == Pen.HAND) {
				touchPointslist.add(mpoint);
			} else {
				eraserPointslist.add(mpoint);
			}
			mPath.reset();
			// The live path is kept in onDraw's scaled canvas units without the pan, so it is
			// drawn right under the finger.
			mPath.moveTo(toX4C(mDownX), toY4C(mDownY));
			isStart = true;
			invalidate();// 重绘图形
			getParent().requestDisallowInterceptTouchEvent(true);// 禁止父控件拦截触摸事件
			flag = true;
			break;

		case MotionEvent.ACTION_MOVE:
			// With two or more fingers down a move neither extends the path nor records a point.
			if (mPointerCount < 2) {
				// Each move records the previous event's position, so the first move repeats the
				// down point.
				mPrevX = mLastX;
				mPrevY = mLastY;
				mLastX = event.getX();
				mLastY = event.getY();
				mpoint.setX(toSendX(mPrevX));
				mpoint.setY(toSendY(mPrevY));

				if (mPen == Pen.HAND) {
					touchPointslist.add(mpoint);
				} else {
					eraserPointslist.add(mpoint);
				}

				mPath.lineTo(toX4C(mPrevX), toY4C(mPrevY));

			}
			invalidate();
			getParent().requestDisallowInterceptTouchEvent(true);
			flag = true;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPointerCount = 0;
			// The stroke ends on the last move position; the lift-off position itself is not
			// recorded.
			mPrevX = mLastX;
			mPrevY = mLastY;
			mLastX = event.getX();
			mLastY = event.getY();
			if (isStart) {
				isStart = false;
				mPath.lineTo(toX4C(mPrevX), toY4C(mPrevY));
				mpoint.setX(toSendX(mPrevX));
				mpoint.setY(toSendY(mPrevY));
				if (mPen == Pen.HAND) {
					// The key joins the current time and a random UUID; delePoints and deleteTrack
					// match strokes by it.
					String mKey = System.currentTimeMillis() + "_" + UUID.randomUUID().toString();
					touchPointslist.add(mpoint);
					// The points are copied so that clearing touchPointslist below does not empty
					// the stored stroke.
					List<SharePoint> m = new ArrayList<SharePoint>();
					m.addAll(touchPointslist);
					ShareTrack mGraphic = new ShareTrack();
					mGraphic.setKey("" + mKey);
					mGraphic.setSharePoints(m);
					allGraphics.add(mGraphic);
					showAllPoint();// 重绘图形
					// send reads touchPointslist, so it has to run before the clear on the next
					// line.
					send(mKey);
					touchPointslist.clear();
				} else {
					// 橡皮擦除被擦到的笔画
					eraserPointslist.add(mpoint);
					// Erasing happens once per gesture, on lift-off, using every eraser point
					// collected since the down.
					deleteTrack();
				}
			}
			getParent().requestDisallowInterceptTouchEvent(true);
			flag = true;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// Extra fingers are only counted; lifting them does not end the stroke, which finishes
			// on the last ACTION_UP.
			mPointerCount++;
			invalidate();
			getParent().requestDisallowInterceptTouchEvent(true);
			flag = true;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			mPointerCount--;
			invalidate();
			getParent().requestDisallowInterceptTouchEvent(true);
			flag = true;
			break;

		default:
			// Other actions go to the base class but are still reported as handled.
			super.onTouchEvent(event);
			flag = true;
			break;
		}

		return flag;
	}

	/**
	 * Picks fitScale so the whole bitmap fits the screen, capped at 2.5, and centres it with
	 * baseOffsetX/Y. On a 1080x1920 screen a 2000x1000 bitmap gives ratios 1.85 and 0.52, fitScale
	 * 0.54, a 1080x540 picture and offsets 0 and 690; a 200x100 bitmap gives 5.4, clamped to 2.5.
	 * These values must be set before rebuildCache, which draws the picture with them.
	 */
	private void computeFit() {
		if (mUpBitmap != null) {
			if (mCacheBitmap != null) {
				mCacheBitmap.recycle();
			}
			int bitmapWidth = mUpBitmap.getWidth();
			int bitmapHeight = mUpBitmap.getHeight();

			float scaleX = bitmapWidth * 1.0f / ScreenUtils.getScreenWidthInPx();// 原始宽除屏幕宽的比例
			float scaleY = bitmapHeight * 1.0f / ScreenUtils.getScreenHeightInPx();

			fitScale = scaleX > scaleY ? 1 / scaleX : 1 / scaleY;
			if (fitScale > 2.5) {
				fitScale = (float) 2.5;
			}

			int wc = scaleX > scaleY ? 1 : (scaleX == scaleY ? 0 : -1);
			int fixWidth = (int) (bitmapWidth * fitScale);
			int fixHeight = (int) (bitmapHeight * fitScale);
			baseOffsetX = (ScreenUtils.getScreenWidthInPx() - fixWidth) / 2.0f;
			baseOffsetY = (ScreenUtils.getScreenHeightInPx() - fixHeight) / 2.0f;

			rebuildCache();
			updateMatrix();
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mUpBitmap == null || mUpBitmap.isRecycled() || mCacheBitmap == null || mCacheBitmap.isRecycled()) {
			return;
		}
		// Drawing below is in units scaled by cacheScale*mScale, so the cache offset is divided by
		// that factor; with mScale 2 and a pan of -200 the cache goes to -100 units, i.e. -200
		// pixels.
		canvas.scale(cacheScale * mScale, cacheScale * mScale);
		// 设置底色为黑色
		canvas.drawColor(Color.BLACK);
		// 画缓存位图
		canvas.drawBitmap(mCacheBitmap, (cacheOffsetX + mTransX) / (cacheScale * mScale), (cacheOffsetY + mTransY)
				/ (cacheScale * mScale), null);

		if (isStart) {
			// applyPenStyle leaves mPaint in the current pen's style after this draw.
			mPaint.setStrokeWidth(mHandWidth);
			Pen mTemp = mPen;
			applyPenStyle(mTemp, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(mPath, mPaint);
		}
		if (isReLayout) {
			/* 重新绘制所有笔触 */
			if (allGraphics.size() > 0) {
				showAllPoint();
			}
			isReLayout = false;
		}
		/* 加载并绘制旧笔触 */
		if (mCurrentStep == 1) {
			// Old strokes take three frames: the first copies them into allGraphics and asks for
			// another draw, the next moves the step to 2 and repaints the cache, and the following
			// shows it. This check precedes the step-0 block so the loading frame does not repaint
			// too.
			mCurrentStep++;
		}
		// With no old strokes the step stays 0 and nothing is loaded.
		if (mOldGraphicList != null && mOldGraphicList.size() > 0 && mCurrentStep == 0) {
			// 加入旧的笔画
			showTracks(mOldGraphicList);
			mCurrentStep++;
			invalidate();
		}
		if (mCurrentStep == 2) {
			showAllPoint();
			mCurrentStep++;
		}
	}

	/**
	 * 重新刷新缓存
	 */
	private void rebuildCache() {
		// The rebuilt cache holds only the picture, so any strokes drawn on it are wiped until a
		// caller draws them again.
		if (mUpBitmap == null || mUpBitmap.isRecycled()) {
			return;
		}

		if (mCacheBitmap != null) {
			mCacheBitmap.recycle();
			mCacheBitmap = null;
			System.gc();
			System.runFinalization();
		}

		// If the first allocation runs out of memory, garbage is collected and one more attempt is
		// made; a second OutOfMemoryError reaches the caller.
		try {
			mCacheBitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidthInPx(), ScreenUtils.getScreenHeightInPx(), Config.RGB_565);
		} catch (OutOfMemoryError e) {
			System.gc();
			System.runFinalization();
		}

		if (mCacheBitmap == null) {
			mCacheBitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidthInPx(), ScreenUtils.getScreenHeightInPx(), Config.RGB_565);
		}

		int bitmapWidth = mCacheBitmap.getWidth();
		int bitmapHeight = mCacheBitmap.getHeight();

		float scaleX = bitmapWidth * 1.0f / ScreenUtils.getScreenWidthInPx();
		float scaleY = bitmapHeight * 1.0f / ScreenUtils.getScreenHeightInPx();

		// The cache is made at the screen's own width and height, so both ratios are 1, cacheScale
		// is 1, displayWidth/Height equal the screen size and the cache offsets are 0.
		cacheScale = scaleX > scaleY ? 1 / scaleX : 1 / scaleY;

		int wc = scaleX > scaleY ? 1 : (scaleX == scaleY ? 0 : -1);
		displayWidth = (int) (bitmapWidth * cacheScale);
		displayHeight = (int) (bitmapHeight * cacheScale);

		cacheOffsetX = (ScreenUtils.getScreenWidthInPx() - displayWidth) / 2.0f;
		cacheOffsetY = (ScreenUtils.getScreenHeightInPx() - displayHeight) / 2.0f;
		// 初始化缓存画布，并将图片画到缓存画布上
		mCacheCanvas = new Canvas(mCacheBitmap);
		// The canvas keeps this fitScale transform, so later strokes are drawn in unscaled bitmap
		// units plus baseOffset/fitScale, the form toShowX/toShowY return.
		mCacheCanvas.scale(fitScale, fitScale);
		mCacheCanvas.drawBitmap(mUpBitmap, baseOffsetX / fitScale, baseOffsetY / fitScale, null);
	}

	/**
	 * 应用画笔样式
	 * 
	 * @param pen
	 * @param p
	 */
	private void applyPenStyle(Pen pen, Paint p) {
		// Changes the given paint in place and keeps its other settings; a null pen leaves it
		// untouched.
		if (pen != null) {
			switch (pen) {
			case HAND:
				p.setShader(null);
				p.setStrokeWidth(mHandWidth);
				p.setColor(Color.RED);
				break;
			case ERASER:
				p.setShader(null);
				p.setAlpha(0);
				p.setStrokeWidth(mEraserWidth);
				p.setColor(0x00000000);
				break;
			case EMPTY:
				p.setShader(null);
				p.setStrokeWidth(mHandWidth);
				p.setColor(Color.RED);
				break;
			default:
				break;
			}
		}
	}

	public final float toSendX(float p_X) {
		// Removes cache offset and pan, divides out the zoom, removes the fit offset and fitScale,
		// then divides by the bitmap width: 0 is the picture's left edge and 1 its right, and
		// touches off the picture fall outside that range.
		float locationX = (p_X - cacheOffsetX - mTransX) / (cacheScale * mScale);
		float realX = locationX - baseOffsetX;
		float renX = realX / fitScale / mUpBitmap.getWidth();
		return renX;
	}

	public final float toSendY(float p_Y) {
		float locationY = (p_Y - cacheOffsetY - mTransY) / (cacheScale * mScale);
		float realY = locationY - baseOffsetY;
		float renY = realY / fitScale / mUpBitmap.getHeight();
		return renY;
	}

	public final float toShowX(float p_X) {
		// Undoes toSendX and then applies toX, whose screen step cancels out: the result is
		// width*p_X + baseOffsetX/fitScale. For width 2000, p_X 0.5 and no offset that is 1000
		// units, 540 pixels at fitScale 0.54.
		float realX = mUpBitmap.getWidth() * p_X * fitScale + baseOffsetX;
		float renX = realX * (cacheScale * mScale) + cacheOffsetX + mTransX;
		return toX(renX);

	}

	public final float toShowY(float p_Y) {
		float realY = mUpBitmap.getHeight() * p_Y * fitScale + baseOffsetY;
		float renY = realY * (cacheScale * mScale) + cacheOffsetY + mTransY;
		return toY(renY);
	}

	public final float toX(float p_X) {
		// Maps a screen x to the cache canvas's units by removing offset and pan and dividing out
		// zoom and fitScale.
		return (p_X - cacheOffsetX - mTransX) / (cacheScale * mScale) / fitScale;
	}

	public final float toY(float p_Y) {
		return (p_Y - cacheOffsetY - mTransY) / (cacheScale * mScale) / fitScale;
	}

	public final float toTransX(float mX, float mTransX) {
		// Uses the parameter mTransX, which hides the field; with mX 500, mTransX 100, factor 1
		// and no cache offset it gives 400.
		return -mTransX * (cacheScale * mScale) + mX - cacheOffsetX;
	}

	public final float toTransY(float mY, float mTransY) {
		return -mTransY * (cacheScale * mScale) + mY - cacheOffsetY;
	}

	public final float toX4C(float p_X) {
		// Converts a screen x to onDraw's scaled canvas units, leaving the pan in place.
		return p_X / (cacheScale * mScale);
	}

	public final float toY4C(float p_Y) {
		return p_Y / (cacheScale * mScale);
	}

	/**
	 * 刷新
	 * 
	 * @param p_Bitmap
	 */
	public void refresh(Bitmap p_Bitmap) {
		// The previous picture is recycled before the new one is stored, so the bitmap given
		// earlier must not be reused. clear then drops every stroke and rebuilds the cache again.
		recycleBitmap();
		mUpBitmap = p_Bitmap;
		computeFit();
		clear();
	}

	/**
	 * 只是将画笔数据清除（即屏幕上显示的数据）
	 */
	public void clear() {
		if (mUpBitmap == null) {
			return;
		}
		// Unlike clearList this also wipes the strokes from the cache; without a picture it
		// returns before emptying the list.
		allGraphics.clear();
		rebuildCache();
		invalidate();
	}

	/**
	 * 清除画笔数据
	 */
	public void clearList() {
		// The cache is untouched, so the strokes stay visible until it is next rebuilt.
		allGraphics.clear();
	}

	/**
	 * 拿到橡皮擦所有触点并进行判断来删除触点
	 */
	private void deleteTrack() {
		// A stroke is removed when any of its points lies within 0.09 of an eraser point on both
		// axes; as points are fractions of the bitmap, for 2000x1000 that is 180 by 90 pixels,
		// whatever mEraserWidth is.
		List<String> mDelList = new LinkedList<String>();
		if (eraserPointslist.size() > 0) {
			for (int i = 0; eraserPointslist.size() > i; i++) {
				float x1 = eraserPointslist.get(i).getX();
				float y1 = eraserPointslist.get(i).getY();
				for (int j = 0; allGraphics.size() > j; j++) {
					for (int m = 0; allGraphics.get(j).getSharePoints().size() > m; m++) {
						// Here y holds the horizontal gap and x the vertical one.
						float y = Math.abs(x1 - allGraphics.get(j).getSharePoints().get(m).getX());
						float x = Math.abs(y1 - allGraphics.get(j).getSharePoints().get(m).getY());
						if (y < 0.09 && x < 0.09) {
							if (allGraphics.size() > 0) {
								mDelList.add(allGraphics.get(j).getKey());
								allGraphics.remove(allGraphics.get(j));
								// Stepping j back keeps the stroke that moved into the freed slot
								// from being skipped; break stops scanning the removed stroke's
								// points.
								j--;
							}
							break;
						}
					}
				}
			}
		}
		eraserPointslist.clear();
		showAllPoint();
		// The server is called even when no key was collected, with an empty list.
		SymposiumManager.getInstance().sendEraserIqToServer(mMeetingId, mDelList);
	}

	public boolean isEmpty() {
		return mPen == Pen.EMPTY;
	}

	private void updateMatrix() {
		baseMatrix.set(null);
		transMatrix.set(null);
		// transMatrix gets the same cache offset onDraw uses, in scaled canvas units.
		transMatrix.postTranslate((cacheOffsetX + mTransX) / (cacheScale * mScale), (cacheOffsetY + mTransY) / (cacheScale * mScale));
	}

	private void clampTranslation() {
		if (mCacheBitmap == null) {
			return;
		}

		// Zoomed in, the pan stays between displayWidth*(1-mScale) and 0, e.g. -1080 to 0 at
		// mScale 2 on a 1080-wide display. At or below 1 the scaled cache stays inside the
		// display: 0 to 540 at mScale 0.5.
		boolean isNeedUpdateMatrix = false;
		if (mScale > 1.0f) {
			// 大于显示区域
			if (mTransX > 0) {
				mTransX = 0;
				isNeedUpdateMatrix = true;
			} else if (mTransX + displayWidth * mScale < displayWidth) {
				mTransX = displayWidth - displayWidth * mScale;
				isNeedUpdateMatrix = true;
			}
			if (mTransY > 0) {
				mTransY = 0;
				isNeedUpdateMatrix = true;
			} else if (mTransY + displayHeight * mScale < displayHeight) {
				mTransY = displayHeight - displayHeight * mScale;
				isNeedUpdateMatrix = true;
			}
		} else {
			// 小于显示区域
			if (mTransX + mCacheBitmap.getWidth() * cacheScale * mScale > displayWidth) {
				mTransX = displayWidth - mCacheBitmap.getWidth() * cacheScale * mScale;
				isNeedUpdateMatrix = true;
			} else if (mTransX < 0) {
				mTransX = 0;
				isNeedUpdateMatrix = true;
			}
			if (mTransY + mCacheBitmap.getHeight() * cacheScale * mScale > displayHeight) {
				mTransY = displayHeight - mCacheBitmap.getHeight() * cacheScale * mScale;
				isNeedUpdateMatrix = true;
			} else if (mTransY < 0) {
				mTransY = 0;
				isNeedUpdateMatrix = true;
			}
		}
		// Only the zoomed-in case refreshes the matrix here; setScale and setTrans call
		// updateMatrix afterwards anyway.
		if (isNeedUpdateMatrix && mScale > 1.0f) {
			updateMatrix();
		}
	}

	/**
	 * 图片居中显示
	 */
	public void centrePic() {
		if (mScale > 1.0f) {
			// The task is run on BaseManager's async thread and chosen by zoom above or below 1;
			// at exactly 1 nothing runs.
			BaseManager.getInstance().runOnAsyncThread(new CentreUpTask(this));
		} else if (mScale < 1.0f) {
			BaseManager.getInstance().runOnAsyncThread(new CentreDownTask(this));
		}
	}

	public void setScale(float scale) {
		mScale = scale;
		// The pan is clamped against the new zoom, so it may shift when the zoom changes.
		clampTranslation();
		updateMatrix();
		invalidate();
	}

	public float getScale() {
		return mScale;
	}

	public void setPen(Pen pen) {
		// Pen.EMPTY is accepted and makes onTouchEvent ignore input.
		if (pen == null) {
			throw new RuntimeException("Pen can't be null");
		}
		mPen = pen;
		updateMatrix();
		invalidate();
	}

	public void setTrans(float x, float y) {
		mTransX = x;
		mTransY = y;
		clampTranslation();
		updateMatrix();
		invalidate();
	}

	public float getTransX() {
		return mTransX;
	}

	public float getTransY() {
		return mTransY;
	}

	/**
	 * Returns when there is nothing to remove. Removes every stroke whose key matches.
	 */
	public void delePoints(Pen pen, List<String> mList) {
		// The empty checks come before the pen check, so a null pen throws only when there are
		// keys and strokes to compare.
		if (mList == null || mList.size() <= 0) {
			return;
		}
		if (allGraphics == null || allGraphics.size() <= 0) {
			return;
		}
		if (pen == null) {
			throw new RuntimeException("Pen can't be null");
		}
		if (mList != null && mList.size() > 0) {
			if (allGraphics != null && allGraphics.size() > 0) {
				for (int i = 0; mList.size() > i; i++) {
					for (int j = 0; allGraphics.size() > j; j++) {
						if (mList.get(i).toString().equals(allGraphics.get(j).getKey())) {
							allGraphics.remove(allGraphics.get(j));
						}
					}
				}
			}
			// The cache is rebuilt once, after all removals.
			showAllPoint();
		}

	}

	/**
	 * 重建缓存并绘制所有笔画
	 */
	public void showAllPoint() {
		// Strokes are drawn as segments between consecutive points, so a one-point stroke shows
		// nothing. All strokes use mPaint's current style, including those showPoints drew in
		// another pen's style.
		if (mUpBitmap == null) {
			return;
		}
		Pen mTemp = null;
		boolean isTemp = false;
		// While the eraser is active mPaint holds the transparent eraser style, so the hand style
		// is applied for the redraw and the eraser style restored at the end.
		if (mPen != null && mPen == Pen.ERASER) {
			isTemp = true;
			mTemp = mPen;
			applyPenStyle(Pen.HAND, mPaint);
		}
		rebuildCache();
		if (allGraphics != null && allGraphics.size() > 0) {
			for (int i = 0; allGraphics.size() > i; i++) {
				List<SharePoint> list = allGraphics.get(i).getSharePoints();
				if (list != null && list.size() > 0) {
					for (int j = 0; list.size() - 1 > j; j++) {
						mCacheCanvas.drawLine(toShowX(list.get(j).getX()), toShowY(list.get(j).getY()),
								toShowX(list.get(j + 1).getX()), toShowY(list.get(j + 1).getY()), mPaint);
					}
				}
			}
		}
		invalidate();
		if (isTemp) {
			applyPenStyle(mTemp, mPaint);
		}
	}

	/**
	 * 显示触点
	 * 
	 * @param pen
	 * @param pointList
	 * @param mKey
	 */
	public void showPoints(Pen pen, List<SharePoint> pointList, String mKey) {
		// Draws onto the existing cache without rebuilding it, using the style of the given pen. The
		// point list is stored as given, not copied.
		if (mUpBitmap == null || pointList == null || pointList.size() <= 0) {
			return;
		}
		if (pen == null) {
			throw new RuntimeException("Pen can't be null");
		}
		// Styling a copy keeps mPaint's own style unchanged.
		Paint p = new Paint(mPaint);
		applyPenStyle(pen, p);
		if (pointList.size() > 0) {
			for (int k = 0; pointList.size() - 1 > k; k++) {
				mCacheCanvas.drawLine(toShowX(pointList.get(k).getX()), toShowY(pointList.get(k).getY()),
						toShowX(pointList.get(k + 1).getX()), toShowY(pointList.get(k + 1).getY()), p);
			}
			ShareTrack mTemp = new ShareTrack();
			mTemp.setKey(mKey);
			mTemp.setSharePoints(pointList);
			// Keys are not checked, so a repeated key adds a second stroke.
			allGraphics.add(mTemp);
		}
		invalidate();
	}

	/**
	 * 加入文件带过来的所有笔画
	 * 
	 * @param p_Path
	 */
	public void showTracks(List<ShareTrack> p_Path) {
		// Adds new track objects that share the given point lists and skips tracks without points;
		// nothing is drawn until showAllPoint runs.
		if (p_Path != null && p_Path.size() > 0) {
			for (int i = 0; p_Path.size() > i; i++) {
				List<SharePoint> mTW = p_Path.get(i).getSharePoints();
				if (mTW.size() > 0) {
					ShareTrack mTemp = new ShareTrack();
					mTemp.setKey(p_Path.get(i).getKey());
					mTemp.setSharePoints(mTW);
					allGraphics.add(mTemp);
				}
			}
		}
	}

	/**
	 * 发送触点集合至服务器
	 * 
	 * @param key
	 */
	public void send(String key) {
		// Passes the live touchPointslist, which onTouchEvent clears as soon as this returns.
		SymposiumManager.getInstance().sendTrackIqToServer(mPageNum, mMeetingId, touchPointslist, key, mUserId);
	}

	public List<ShareTrack> getShareTrackList() {
		// The live list is returned, so a caller's changes show up in the next showAllPoint.
		return allGraphics;
	}

	public void recycleBitmap() {
		// The caller's picture is recycled along with the cache; afterwards touches are ignored
		// and onDraw draws nothing until a new bitmap arrives through setData or refresh.
		if (mCacheCanvas != null) {
			mCacheCanvas = null;
		}
		if (mCacheBitmap != null) {
			mCacheBitmap.recycle();
			mCacheBitmap = null;
		}
		if (mUpBitmap != null) {
			mUpBitmap.recycle();
			mUpBitmap = null;
		}
		System.gc();
		System.runFinalization();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After detaching, the view needs a fresh bitmap through setData or refresh before it can
		// show anything again.
		recycleBitmap();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only schedules a stroke repaint for the next onDraw; the fit itself is recomputed only
		// in onSizeChanged.
		isReLayout = true;
	}

	public void clearShareTracks() {
		if (mOldGraphicList != null && mOldGraphicList.size() > 0) {
			// Empties the list object passed to setData, which the caller may still hold; tracks
			// already copied into allGraphics stay.
			mOldGraphicList.clear();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

}
