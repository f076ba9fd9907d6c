/*
 * Lists the documents that can be shared into a meeting room and starts a share when one is
 * picked. getAllData reads the room from the activity intent and loads the shareable files for the
 * inherited belongType and id. toPage then either sends a share request tagged with itemTag or
 * first asks the user to confirm. The reply comes back as a DocumentShareEvent: a granted request
 * for this tag shows a progress dialog and asks for page images, a refusal or failure is reported,
 * and a page-URL event for this room closes the room screens. Home and back send the release
 * request for the room.
 */
package com.fensaro.jf.im.fragment.share;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.AllDocumentFragment;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Document;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.BackPressHandler;
import unnamed.ConfirmCancelListener;
import unnamed.ConfirmOkListener;
import unnamed.DocumentShareEvent;
import unnamed.Navigator;
import unnamed.RoomCloseEvent;
import unnamed.ScreenUtils;

public class ShareFilesFragment extends AllDocumentFragment implements
        BackPressHandler {
    private Dialog parsingDialog;
    public String roomJid;
    private String fileUrl;
    private String fileName;
    /**
     * Sent with the share request and compared with event.getIsFromStr(), so only replies to this
     * fragment's own request open the progress dialog.
     */
    private String itemTag = "ShareFilesFragment.item";

    @Override
    public List<Document> getAllData() {
        // roomJid is only assigned here, so toPage and the release requests use the room read by
        // the latest load.
        roomJid = getActivity().getIntent().getStringExtra("room");
        return TeamWorkManager.getInstance().loadCanShareFiles(
                belongType, id);
    }

    @Override
    public void toPage(Document doc) {
        fileUrl = doc.getFileURL();
        fileName = doc.getFileName();
        // When the stored mark is the string "true", the confirm step is skipped and the request
        // goes out at once; any other value, null included, shows the dialog.
        boolean isOpen = "true".equals(SymposiumManager.getInstance()
                .getMeetingShareFileMark());
        if (isOpen) {
            SymposiumManager.getInstance().sendRequestOrFreeIqToServer(true,
                    roomJid, itemTag);
        } else {
            SymposiumManager.confirm(getActivity(), "提示",
                    "文件将分享给所有会议成员同步浏览", "不再提示", "确定", "取消",
                    new ConfirmOkListener(this), null,
                    new ConfirmCancelListener(this));
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DocumentShareEvent event) {
        if (event.isPageAuth()) {
            if (event.isAuth() && itemTag.equals(event.getIsFromStr())) {
                if (parsingDialog == null) {
                    View v = LayoutInflater.from(getActivity()).inflate(
                            R.layout.dialog_progress, null);
                    new AQuery(v).id(R.id.msg).text("文件解析中,请稍候...").getView();
                    // Width is two thirds of the screen, e.g. 1080 px gives 1080/3*2 = 720. Height
                    // is the view's measured height at that width, capped at a third of the screen
                    // height, e.g. a measured 200 under a 1920/3 = 640 cap stays 200.
                    int mWith = ScreenUtils.getScreenWidthInPx() / 3 * 2;
                    int[] size = ScreenUtils.getViewMeasuredWidthAndHeight(v,
                            mWith);
                    int mHigh = ScreenUtils.getScreenHeightInPx() / 3;
                    int dialogWidth = mWith;
                    int dialogHigh = size[1] <= mHigh ? size[1] : mHigh;
                    v.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth,
                            dialogHigh));
                    // Built once and reused while it is kept; dismissDialog drops it so the next
                    // grant builds a new one.
                    parsingDialog = Navigator.confirm(v);
                    parsingDialog.setCanceledOnTouchOutside(false);
                }
                parsingDialog.show();
                SymposiumManager.getInstance().tryRequestToImgs(roomJid,
                        fileUrl, fileName);

            } else {
                SymposiumManager.confirm(getActivity(), "文档演示正在进行，您暂时不能发起",
                        "确定", null);
            }

        } else if (event.isFailure()) {
            Toaster.showLong(getActivity(), "文档演示失败，请稍候重试");
            dismissDialog();
        }

        // This local shadows the field; only events naming the room this fragment loaded are acted
        // on.
        String roomJid = event.getRoomJid();
        if (!TextUtils.isEmpty(roomJid) && roomJid.equals(this.roomJid)) {
            if (event.isPageUrl()) {
                EventBus.getDefault().post(new RoomCloseEvent(true, roomJid));
                dismissDialog();
                getActivity().finish();
            }
        }
    }

    private void dismissDialog() {
        if (parsingDialog != null && parsingDialog.isShowing()) {
            parsingDialog.dismiss();
            parsingDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        // While the interceptor's mark status is on, every item is consumed here without being
        // handled.
        if (AopInterceptor.getStartMarkStatus()) {
            return true;
        } else {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // Leaving through home releases the share request, then returns false so the
                    // item is not reported as consumed.
                    SymposiumManager.getInstance().sendRequestOrFreeIqToServer(
                            false, roomJid, "");
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        SymposiumManager.getInstance().sendRequestOrFreeIqToServer(false,
                roomJid, "");
        return false;
    }

}
