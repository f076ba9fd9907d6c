/*
 * Lets a meeting member pick a document to present in a room: a file from the chat's file
 * messages, a device file, a gallery picture or a camera shot. Each pick stores either a URL and
 * name or a local path and file name in fields. requestShare then either sends a request tagged
 * with the pick's origin or first shows a confirm dialog. The reply arrives as a
 * DocumentShareEvent, and its tag selects an upload (trySendShareFiles) or a conversion by URL
 * (tryRequestToImgs), so the fields set at pick time must still hold that pick when the reply
 * comes.
 */
package com.fensaro.jf.im.fragment.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.model.ShareFile;
import com.fensaro.jf.mobile.model.message.FileMessage;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.BackPressHandler;
import unnamed.SharePopupWindow;
import unnamed.Navigator;
import unnamed.BitmapUtil;
import unnamed.StringUtils;
import unnamed.ImageFileUtils;
import unnamed.PopupClickListener;
import unnamed.ShareConfirmListener;
import unnamed.ShareCancelListener;
import unnamed.DocumentListAdapter;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.RoomCloseEvent;
import unnamed.DocumentShareEvent;
import unnamed.ProgressEvent;

public class ShareDocumentListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, BackPressHandler {
    /**
     * Room id from the hosting activity's "room" extra; it is sent with every request and compared
     * with the room named by incoming events.
     */
    private String        room;
    public SharePopupWindow popupWindow;
    private TextView      progressText;

    private DocumentListAdapter documentAdapter;
    private List<FileMessage>   fileMessages;

    private Dialog progressDialog;
    /**
     * Origin tags sent with a share request; the DocumentShareEvent handler compares
     * getIsFromStr() against each one to choose between uploading a local file, uploading a photo
     * and converting a listed file, so the three must stay distinct.
     */
    private String chooseFileTag  = ShareDocumentListFragment.class.getSimpleName() + ".choose.file";
    private String choosePhotoTag = ShareDocumentListFragment.class.getSimpleName() + ".choose.photo";
    private String itemTag        = ShareDocumentListFragment.class.getSimpleName() + ".item";
    /**
     * Pick-time state read later by the reply handler: shareUrl and shareName for list items and
     * back-list results, sharePath and shareFileName for local files and photos. A new pick made
     * before the reply arrives overwrites them.
     */
    private String shareUrl;
    private String shareName;
    private String sharePath;
    private String shareFileName;

    private View.OnClickListener popupClickListener = new PopupClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createView(inflater, container, R.layout.fragment_share_document_list);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The "room" extra is a precondition, because the RoomCloseEvent handler calls equals on
        // it.
        room = getActivity().getIntent().getStringExtra("room");
        fileMessages = IMManager.getInstance().getFileMessages();

        getActivity().getActionBar().setTitle("文件列表");

        // A null list and an empty list both count as empty. The adapter is attached either way
        // but only gets items when there are some, and in the empty case the hint panel replaces
        // the list.
        boolean isEmpty = fileMessages == null || fileMessages.size() == 0;
        documentAdapter = new DocumentListAdapter(this, getActivity());
        $.id(R.id.im_item_list).adapter(documentAdapter).itemClicked(this);
        if (!isEmpty) {
            documentAdapter.setItems(fileMessages);
        }

        if (!isEmpty) {
            $.id(R.id.empty).gone();
            $.id(R.id.im_item_list).visible();
        } else {
            $.id(R.id.im_item_list).gone();
            $.id(R.id.empty).visible().background(R.color.bg_e3e6eb);
            $.id(R.id.empty_icon).image(R.drawable.no_file);
            $.id(R.id.tv_tip).text("请点击下方的“选择更多文件来源”来选择文件");
        }

        $.id(R.id.addOther).clicked(this, "addOther");
        // Registered here and unregistered in onDestroyView, so the handlers below run only while
        // the view exists.
        EventBus.getDefault().register(this);
    }

    public void addOther() {
        showPopFormBottom();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List items are already on the server, so only a URL derived from the file id and the
        // display name are stored; requestShare(false, …) then takes the itemTag path.
        FileMessage message = documentAdapter.getItem(position);
        shareUrl = AppConfig.getShareFileURL(message.getFileid());
        shareName = documentAdapter.getItem(position).getName();
        requestShare(false, false);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The page-auth, back-list and failure branches exclude each other in that order, while the
     * room-close check after them runs for every event.
     */
    public void onEventMainThread(DocumentShareEvent event) {
        if (event.isPageAuth()) {
            if (event.isAuth()) {
                // Granted: local files and photos are uploaded and show upload progress starting
                // at 0%, while list items only need conversion and show the parsing text.
                if (this.choosePhotoTag.equals(event.getIsFromStr())) {
                    SymposiumManager.getInstance().trySendShareFiles(sharePath, shareFileName, true);
                    showProgress(true, 0);
                } else if (this.itemTag.equals(event.getIsFromStr())) {
                    SymposiumManager.getInstance().tryRequestToImgs(room, shareUrl, shareName);
                    showProgress(false, 0);
                } else if (this.chooseFileTag.equals(event.getIsFromStr())) {
                    SymposiumManager.getInstance().trySendShareFiles(sharePath, shareFileName, false);
                    showProgress(true, 0);
                }
            } else {
                // Refused, because another presentation holds the room: only a notice is shown and
                // no progress dialog appears.
                SymposiumManager.confirm(getActivity(), "文档演示正在进行，您暂时不能发起", "确定", null);
            }
        } else if (event.isBack()) {
            // Only the first entry of a non-empty back list is used, and its name is URL-decoded
            // before conversion is requested; a null or empty list does nothing.
            List<ShareFile> backlist = event.getBackList();
            if (backlist != null && backlist.size() > 0) {
                shareUrl = backlist.get(0).getUrl();
                shareName = StringUtils.decodeUrl(backlist.get(0).getName());
                showProgress(false, 0);
                SymposiumManager.getInstance().tryRequestToImgs(room, shareUrl, shareName);
            }
        } else if (event.isFailure()) {
            dismissProgress();
            Toaster.showLong(this.getActivity(), "文档演示失败，请稍候重试");
        }
        String roomJid = event.getRoomJid();
        // A page URL for this same room posts the close event, removes the dialog and finishes the
        // activity; events for other rooms, or with no room, fall through.
        if (!TextUtils.isEmpty(roomJid) && roomJid.equals(room) && event.isPageUrl()) {
            EventBus.getDefault().post(new RoomCloseEvent(true, roomJid));
            dismissProgress();
            getActivity().finish();
        }
    }

    public void onEventMainThread(RoomCloseEvent event) {
        if (room.equals(event.getRoom()) && event.isClose()) {
            this.getActivity().finish();
        }
    }

    public void onEventMainThread(ProgressEvent event) {
        // Each progress tick reuses or builds the dialog and shows the upload text with the given
        // percent.
        showProgress(true, event.getProgress());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves all share state unchanged.
        switch(resultCode) {
            case Activity.RESULT_OK:
                // Code 22 returns a File in the "file" extra. Zero-length files are rejected
                // before the extension check, and the suffix must be non-empty and in the user's
                // allowed list; otherwise the notice shows the allowed list.
                if (requestCode == 22) {
                    File file = (File)data.getSerializableExtra("file");
                    if (file.length() == 0) {
                        Toaster.showLong(getActivity(), "这是一个空文件哦");
                    } else {
                        String ext = FileMessage.getSuffix(file.getName());
                        if (!TextUtils.isEmpty(ext) && UserSettingManager.getInstance().getDocumentShareExtensions().contains(ext)) {
                            this.sharePath = file.getPath();
                            this.shareFileName = file.getName();
                            requestShare(true, false);
                        } else {
                            String extString = UserSettingManager.getInstance().getDocumentShareExtensionsString();
                            extString = "（如：" + extString + ")";
                            SymposiumManager.confirm(getActivity(), "您选择的文件格式暂不支持演示，请选择其他格式的文件\n" + extString, "确定", null);
                        }
                    }
                } else if (requestCode == 1 || requestCode == 2) {
                    // Codes 1 (camera) and 2 (gallery) decode a screen-sized bitmap and save it to
                    // a fresh temp file. tempImagePath is switched to that copy first, so that
                    // sharePath equals it and isPhotoShare picks choosePhotoTag. A null bitmap
                    // ends the flow without any message.
                    Bitmap bitmap = getBitmap(data);
                    if (bitmap != null) {
                        File newFile = ImageFileUtils.getTempImageFile();
                        this.tempImagePath = newFile.getAbsolutePath();
                        try {
                            ImageFileUtils.saveShareFile(bitmap, newFile);
                            File file = new File(tempImagePath);
                            this.sharePath = file.getPath();
                            this.shareFileName = file.getName();
                            requestShare(true, false);
                            // The bitmap is recycled only after saving, because the share uses the
                            // saved file and not this bitmap.
                            bitmap.recycle();
                        } catch (IOException e) {
                            // A failed save still recycles the bitmap and reports the failure, and
                            // sharePath keeps its previous value.
                            Logger.e("choosePicError", e);
                            bitmap.recycle();
                            Toaster.showLong(getActivity(), "文档演示失败，请稍候重试");
                        }
                    }
                }
        }

    }

    public void showPopFormBottom() {
        // A new popup is built on every call and shown centred in the window; the addOther view
        // only supplies the window it attaches to.
        popupWindow = new SharePopupWindow(this.getActivity(),
                this.popupClickListener);
        popupWindow.showAtLocation(this.getActivity().findViewById(
                R.id.addOther), Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onBackPressed() {
        // Leaving sends the same request as the home button in onOptionsItemSelected: false with
        // an empty tag.
        SymposiumManager.getInstance().sendRequestOrFreeIqToServer(false, room, "");
        return false;
    }

    /** 要分享的是拍好或选好的照片（它的临时图片文件），不是选的文件 */
    public static boolean isPhotoShare(ShareDocumentListFragment fragment) {
        return TextUtils.equals(fragment.sharePath, fragment.tempImagePath);
    }

    private void requestShare(boolean isTag, boolean needConfrim) {
        // A stored "true" mark skips the dialog and sends the request at once. Any other value,
        // including null, shows the confirm dialog with a don't-ask-again option and passes isTag
        // on to ShareConfirmListener.
        if ("true".equals(SymposiumManager.getInstance().getMeetingShareFileMark())) {
            if (isTag) {
                // Picked photos also call this with isTag true; they are told apart by their
                // temp image path so their reply matches choosePhotoTag.
                SymposiumManager.getInstance().sendRequestOrFreeIqToServer(true, room,
                        isPhotoShare(this) ? ShareDocumentListFragment.this.choosePhotoTag : ShareDocumentListFragment.this.chooseFileTag);
            } else {
                SymposiumManager.getInstance().sendRequestOrFreeIqToServer(true, room, ShareDocumentListFragment.this.itemTag);
            }
        } else {
            if (isTag) {
                SymposiumManager.confirm(getActivity(), "提示", "文件将分享给所有会议成员同步浏览", "不再提示", "确定", "取消",
                        new ShareConfirmListener(ShareDocumentListFragment.this, true, false), null,
                        new ShareCancelListener(ShareDocumentListFragment.this));
            } else {
                SymposiumManager.confirm(getActivity(), "提示", "文件将分享给所有会议成员同步浏览", "不再提示", "确定", "取消",
                        new ShareConfirmListener(ShareDocumentListFragment.this, false, false), null,
                        new ShareCancelListener(ShareDocumentListFragment.this));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The interceptor call comes first for every item. Home sends the leave request but leaves
        // handled false.
        boolean handled = false;
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        if (AopInterceptor.getStartMarkStatus()) {
            handled = true;
        } else if (item.getItemId() == android.R.id.home) {
            SymposiumManager.getInstance().sendRequestOrFreeIqToServer(false, room, "");
        } else {
            handled =  super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void showProgress(boolean isUploading, int progress) {
        // The dialog is built once and kept until dismissProgress clears it, so its starting label
        // is fixed at creation while the text below is updated on each call. Width is two thirds
        // of the screen, and height is the measured height capped at one third: on a 1080x1920
        // screen the width is 360*2 = 720 and the cap is 640, so a view measuring 200 keeps 200
        // and one measuring 900 gets 640.
        if(progressDialog == null) {
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.share_upload_progress, null);
            progressText = (TextView) new AQuery(rootView).id(R.id.tv_upload_progress).text(isUploading ? "正在上传文件" : "正在解析文件").getView();
            int width = ScreenUtils.getScreenWidthInPx() / 3 * 2;
            int[] wh = ScreenUtils.getViewMeasuredWidthAndHeight(rootView, width);
            int height = ScreenUtils.getScreenHeightInPx() / 3;
            if (wh[1] <= height) {
                height = wh[1];
            }

            rootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            progressDialog = Navigator.confirm(rootView);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        // The percent is capped at 99, so a reported 100 shows as 99% until the dialog is
        // dismissed.
        String text = isUploading ? "文件上传中,已上传" + (progress > 99 ? 99 : progress) + "%..." : "文件解析中,请稍候...";
        progressText.setText(text);
        progressDialog.show();
    }

    private void dismissProgress() {
        // The field is cleared only when the dialog is showing, so a built but hidden dialog is
        // kept for reuse.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void selectPhoto() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        this.startActivityForResult(intent, 2);
    }

    public void takePhoto() {
        // The camera writes the full-size picture to this temp file, which getBitmap reads back;
        // the result returns as code 1.
        File newFile = ImageFileUtils.getTempImageFile();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("orientation", 0);
        this.tempImagePath = newFile.getAbsolutePath();
        intent.putExtra("output", ImageFileUtils.getUriFromFile(newFile));
        this.startActivityForResult(intent, 1);
    }

    /**
     * Shared by takePhoto, getBitmap, onActivityResult and isPhotoShare; its value decides both
     * where a captured picture is read from and whether a pending share counts as a photo.
     */
    private String tempImagePath = "";

    // Decodes the picked or captured picture, downsampled to fit the screen.
    public Bitmap getBitmap(Intent intent) {
        File tempfile = null;
        if (tempImagePath != null) {
            tempfile = new File(tempImagePath);
        }

        // Returns null only when there is neither a result intent nor an existing temp file;
        // otherwise getPictureInputStream opens the picture from one of them.
        if (intent == null && (tempfile == null || !tempfile.exists())) {
            return null;
        } else {
            InputStream bitmapInputStream = null;
            Bitmap bitmap = null;
            try {
                int w = ScreenUtils.getScreenWidthInPx(getActivity());
                int h = ScreenUtils.getScreenHeightInPx(getActivity());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the size. The stream is then closed and reopened,
                // because decoding has consumed it.
                options.inJustDecodeBounds = true;
                bitmapInputStream = ImageFileUtils.getPictureInputStream(getActivity(), intent, tempfile);
                BitmapFactory.decodeStream(bitmapInputStream, null, options);
                bitmapInputStream.close();
                int height = options.outHeight;
                int width = options.outWidth;
                // Scale is the larger of the two rounded-up ratios. A 4000x3000 picture on a
                // 1080x1920 screen gives ceil(3.70) = 4 and ceil(1.56) = 2, so inSampleSize is 4;
                // a picture smaller than the screen gives 1.
                int widthScale = (int)Math.ceil((float)width / (float)w);
                int heightScale = (int)Math.ceil((float)height / (float)h);
                int scale = Math.max(widthScale, heightScale);
                options = new BitmapFactory.Options();
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                bitmapInputStream = ImageFileUtils.getPictureInputStream(getActivity(), intent, tempfile);
                bitmap = BitmapFactory.decodeStream(bitmapInputStream, null, options);
                // Rotation is read from the temp file, and only when that file exists on disk.
                if (tempfile != null && tempfile.exists()) {
                    bitmap = BitmapUtil.rotateBitmap(tempfile.getAbsolutePath(), bitmap);
                }
            } catch (Throwable e) {
                // Any Throwable, including an out-of-memory error while decoding, is logged and
                // yields null.
                Logger.e("ChoosePictrueActivity.getBitmap error", e);
                bitmap = null;
            } finally {
                // Closes the second stream; a close error is only logged and does not change the
                // returned bitmap.
                try {
                    if (bitmapInputStream != null) {
                        bitmapInputStream.close();
                    }
                } catch (Throwable closeError) {
                    Logger.e("ChoosePictrueActivity.getBitmap error", closeError);
                }

            }

            return bitmap;
        }
    }
}
