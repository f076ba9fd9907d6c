/*
 * Shows one page of a document being shared in a meeting room and keeps its annotations in step
 * with other members. onCreate reads the arguments that pick the page. lazyLoad runs once the
 * activity exists and the page is visible, and fetches the page image from the imgUrl argument,
 * from the page list held by SymposiumChatFragment, or by asking the server for the images. init
 * hands the loaded bitmap to ShareView and registers for DocumentShareEvents, which then draw or
 * erase strokes for this room and reload the page. Touches pan and pinch-zoom the view, and a tap
 * posts a not-paging event.
 */
package com.fensaro.jf.im.fragment.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.DeviceManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.model.ShareTrack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import unnamed.BaseFragment;
import unnamed.DocumentShareEvent;
import unnamed.PenType;
import unnamed.ScreenUtils;
import unnamed.ShareClickListener;
import unnamed.ImageLoadListener;

public class ShareFragment extends BaseFragment implements View.OnTouchListener {
    private ShareView shareView;
    private boolean activityCreated;
    public String roomJid;

    private float lastX, lastY;
    private int pointerCount; // 手指数量
    private float baseDistance, distance; // 双指距离
    private float midX, midY; // 双指中点

    private String imgUrl;
    private String fileUrl;
    private ArrayList<ShareTrack> shareTracks = null;
    private String fileName;

    /**
     * 1-based page number: the shared page list is read at pageNum - 1 only when its size is at
     * least pageNum, e.g. page 3 needs three entries and reads index 2.
     */
    private int pageNum;

    /**
     * Content point under the pinch midpoint, fixed when the second finger lands, so zooming keeps
     * that point under the original midpoint.
     */
    private float focusX;
    private float focusY;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrl = getArguments().getString("imgUrl");
        fileUrl = getArguments().getString("fileUrl");
        fileName = getArguments().getString("fileName");
        roomJid = getArguments().getString("room");
        pageNum = getArguments().getInt("pageNum");
        getArguments().getInt("count");
        shareTracks = (ArrayList<ShareTrack>) getArguments().getSerializable(
                "list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_share);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.ll_float).clicked(clickListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        $.id(R.id.share_word).clicked(this, "toRefresh");
        shareView = (ShareView) $.id(R.id.share_view).getView();
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        // The bitmap is recycled and the view reference dropped; callers that check shareView for
        // null then skip their work.
        if (shareView != null) {
            shareView.recycleBitmap();
            shareView = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void init(Bitmap bit) {
        shareView.setData(getActivity(), bit, roomJid, pageNum, fileUrl,
                shareTracks);
        shareView.setPen(PenType.EMPTY);
        shareView.setOnTouchListener(this);
        shareView.setFocusable(true);
        shareView.setClickable(true);
        // Events are only delivered after this, so strokes from other members start showing once a
        // page image is in place; onDestroyView unregisters.
        EventBus.getDefault().register(this);
    }

    private View.OnClickListener clickListener = new ShareClickListener(this);

    /**
     * Mirror of the view's scale, re-read from shareView on every touch, so changes made here last
     * only when passed to setScale.
     */
    private float scale = 1;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every branch of the switch leaves this non-zero (pointer-up makes it -1), so the touch
        // is consumed whenever shareView.isEmpty() is true and passed on otherwise.
        int touchCount = 0;
        if (shareView.isEmpty()) {
            scale = shareView.getScale();

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    pointerCount = 1;
                    lastX = event.getX();
                    lastY = event.getY();
                    touchCount = touchCount + 1;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointerCount = pointerCount + 1;
                    baseDistance = distanceBetweenPointers(event);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    focusX = shareView.toX(midX);
                    focusY = shareView.toY(midY);
                    touchCount = touchCount + 1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    pointerCount = pointerCount - 1;
                    // Panning continues from the finger that stays down: if pointer 0 lifted,
                    // pointer 1 is read, otherwise pointer 0, so the next move starts without a
                    // jump.
                    lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                    lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                    touchCount = touchCount - 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pointerCount < 2) {
                        float dx = event.getX() - lastX;
                        float dy = event.getY() - lastY;
                        // Panning is only applied while zoomed in.
                        if (scale > 1) {
                            shareView.setTrans(dx + shareView.getTransX(),
                                    dy + shareView.getTransY());
                        }
                        lastX = event.getX();
                        lastY = event.getY();
                    } else {
                        // Squared distance, so the 2000 threshold is in squared pixels: fingers
                        // moving from 100 px to 110 px apart go from 10000 to 12100, a change of
                        // 2100, which steps the scale by 0.02.
                        distance = distanceBetweenPointers(event);
                        if (Math.abs(distance - baseDistance) >= 2000) {
                            if (distance - baseDistance > 20) {
                                scale = scale + 0.02f;
                                if (scale > 3.5f) {
                                    scale = 3.5f;
                                }
                            } else if ((distance - baseDistance < 0) && (scale > 1)) {
                                scale = scale - 0.02f;
                                if (scale < 0.5f) {
                                    scale = 0.5f;
                                }
                            }
                            // The view is only updated while the result is above 1. It is then
                            // re-translated from the midpoint stored at pointer-down and the saved
                            // focus point, so the content under the fingers stays put.
                            if (scale > 1) {
                                shareView.setScale(scale);
                                float transX = shareView.toTransX(midX, focusX);
                                float transY = shareView.toTransY(midY, focusY);
                                shareView.setTrans(transX, transY);
                            }
                        }
                    }
                    touchCount = touchCount + 1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    pointerCount = 0;
                    // lastX and lastY follow each move, so this compares the release point with
                    // the last sample, not with where the touch began; under 20 px on both axes
                    // counts as a tap.
                    if (Math.abs(event.getX() - lastX) < 20
                            && Math.abs(event.getY() - lastY) < 20) {
                        EventBus.getDefault().post(
                                DocumentShareEvent.NotPaging().setNotPagingStatus(
                                        roomJid, false));
                    }
                    touchCount = touchCount + 1;
                    break;
                default:
                    touchCount = touchCount + 1;
                    break;
            }
        }
        if (touchCount == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the squared distance between the first two pointers without taking a square root;
     * callers compare only differences against fixed thresholds.
     */
    private static float distanceBetweenPointers(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return x * x + y * y;
    }

    /**
     * Clears the stroke tracks and list and re-centres the picture; does nothing once the view is
     * gone.
     */
    public void upDate() {
        if (shareView != null) {
            shareView.clearShareTracks();
            shareView.clearList();
            shareView.centrePic();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DocumentShareEvent event) {
        // Only events naming this fragment's room are handled. Strokes need a live view, and a
        // page-URL event other than the first reloads this page from the shared list.
        String eventRoomJid = event.getRoomJid();
        if (!TextUtils.isEmpty(eventRoomJid)) {
            if (eventRoomJid.equals(roomJid)) {
                if (shareView != null) {
                    if (event.isEraser()) {
                        shareView.delePoints(PenType.EMPTY,
                                event.getDeleteLists());
                    } else if (event.isTrackn()) {
                        shareView.showPoints(PenType.EMPTY, event.getPoint(),
                                event.getKey());
                    }
                }
                if (event.isPageUrl() && !event.isFirst()) {
                    if (SymposiumChatFragment.getFilePageUrls() != null
                            && SymposiumChatFragment.getFilePageUrls().size() >= pageNum) {
                        loadImage(
                                SymposiumChatFragment.getFilePageUrls().get(
                                        pageNum - 1), false);
                    }
                }
            }
        }
    }

    public List<ShareTrack> getShareTrackList() {
        // Null after onDestroyView has released the view.
        return shareView != null ? shareView.getShareTrackList() : null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the view exists, so lazyLoad also waits for activityCreated;
        // hiding a page clears its view.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            if (shareView != null) {
                shareView.clear();
            }
        }
    }

    public void lazyLoad() {
        if (activityCreated && isVisible) {
            // Nothing is fetched without network. A non-empty imgUrl is loaded directly.
            // Otherwise, while the page list is unfinished, the server is asked for images, and
            // once it is finished the page is taken from the list.
            if (DeviceManager.hasNetwork()) {
                if (!imgUrl.equals("")) {
                    if (isVisible) {
                        loadImage(imgUrl, false);
                    }
                } else {
                    if (!SymposiumChatFragment.isPageFinsh) {
                        SymposiumManager.getInstance()
                                .sendRequestImagesIqToServer(fileUrl, roomJid,
                                        false, fileName, false);
                    } else {// 取远程图片
                        if (SymposiumChatFragment.getFilePageUrls() != null
                                && SymposiumChatFragment.getFilePageUrls()
                                .size() >= pageNum) {
                            loadImage(SymposiumChatFragment.getFilePageUrls()
                                    .get(pageNum - 1), false);
                        }
                    }
                }
            }
        }
    }

    private void loadImage(String imgUrl, boolean showToaster) {
        // Loads through AQuery with memory and file caching on and passes showToaster on to
        // ImageLoadListener; toRefresh passes true, the automatic loads false.
        $.id(R.id.baseprogress).gone().progress(R.id.progress).image(imgUrl, true,
                true, 0, ScreenUtils.getScreenWidthInPx(getActivity()),
                new ImageLoadListener(this, showToaster));
    }

    /**
     * Turning either tool off falls back to EMPTY, not to the other tool.
     */
    public void toHand(boolean hand) {
        if (shareView != null) {
            if (hand) {
                shareView.setPen(PenType.HAND);
            } else {
                shareView.setPen(PenType.EMPTY);
            }
        }
    }

    public void toEraser(boolean eraser) {
        if (shareView != null) {
            if (eraser) {
                shareView.setPen(PenType.ERASER);
            } else {
                shareView.setPen(PenType.EMPTY);
            }
        }
    }

    // 刷新
    public void toRefresh() {
        // Bound by name through AQuery clicked(this, "toRefresh") in onActivityCreated, so
        // renaming this method breaks the button. Unlike lazyLoad, it skips the network and
        // visibility checks and tries the shared list before asking the server.
        if (!"".equals(imgUrl)) {
            loadImage(imgUrl, true);
        } else {
            if (SymposiumChatFragment.getFilePageUrls() != null
                    && SymposiumChatFragment.getFilePageUrls().size() >= pageNum) {
                loadImage(SymposiumChatFragment.getFilePageUrls().get(
                        pageNum - 1), true);
            } else {
                if (!SymposiumChatFragment.isPageFinsh) {
                    SymposiumManager.getInstance().sendRequestImagesIqToServer(
                            fileUrl, roomJid, false, fileName, true);
                }
            }
        }
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
