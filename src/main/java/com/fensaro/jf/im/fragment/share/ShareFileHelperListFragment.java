/*
 * Lists files the logged-in user sent to their own chat, so that one can be chosen for
 * presentation in a meeting room. New files come in through FileReceivedEvents, placed newest
 * first and filtered by the allowed document extensions; pulling is disabled, and the refresh,
 * load-more and reload hooks do nothing. Tapping a file stores its URL and name, then either sends
 * a request tagged itemTag or first asks for confirmation. A granted reply requests conversion and
 * shows a parsing dialog, and a page-URL reply for this room posts a RoomCloseEvent and finishes
 * the activity.
 */
package com.fensaro.jf.im.fragment.share;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.model.message.FileMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.github.kevinsawicki.wishlist.Toaster;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackPressHandler;
import unnamed.Navigator;
import unnamed.FileConfirmListener;
import unnamed.FileCancelListener;
import unnamed.FileListAdapter;
import unnamed.AppConfig;
import unnamed.ScreenUtils;
import unnamed.RoomCloseEvent;
import unnamed.FileReceivedEvent;
import unnamed.DocumentShareEvent;

public class ShareFileHelperListFragment extends PullAndLoadmoreFragment implements BackPressHandler {
    private String      room;
    private String shareUrl;
    private String shareName;
    private Dialog      progressDialog2;
    private FileListAdapter fileAdapter;
    /**
     * Sent with the request and matched against the reply's getIsFromStr().
     */
    private String itemTag = ShareFileHelperListFragment.class.getSimpleName()
            + ".item";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        room = intent.getStringExtra("room");

        getActivity().getActionBar().setTitle("选择文件");
        $.id(R.id.im_item_list_header).background(R.color.bg_e3e6eb);

        fileAdapter = new FileListAdapter(this, getActivity());

        // Disabled so that a pull never triggers the empty onRefresh.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        listView.setAdapter(fileAdapter);

        // Checked right after the adapter is attached and again after each accepted file.
        updateEmptyView();

        EventBus.getDefault().register(this);
    }

    @Override
    protected final void onRefresh() {
    }

    @Override
    protected final void onItemClick(int position) {
        FileMessage message = fileAdapter.getItem(position);
        shareUrl = AppConfig.getShareFileURL(message.getFileid());
        shareName = message.getName();
        // A stored "true" mark sends the request at once; otherwise the confirm dialog hands over
        // to FileConfirmListener or FileCancelListener.
        if ("true".equals(SymposiumManager.getInstance().getMeetingShareFileMark())) {
            SymposiumManager.getInstance().sendRequestOrFreeIqToServer(true, room, this.itemTag);
        } else {
            SymposiumManager.confirm(this.getActivity(), "提示", "文件将分享给所有会议成员同步浏览", "不再提示", "确定", "取消",
                    new FileConfirmListener(ShareFileHelperListFragment.this), null,
                    new FileCancelListener(ShareFileHelperListFragment.this));
        }
    }

    @Override
    protected final void onLoadingMore() {
    }

    @Override
    protected final void reload() {
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void updateEmptyView() {
        // The hint includes the allowed extension list, read at the moment the empty view is
        // shown.
        if (fileAdapter.getCount() > 0) {
            $.id(R.id.empty_layout).gone();
        } else {
            $.id(R.id.empty_layout).visible().background(R.color.bg_e3e6eb);

            $.id(R.id.empty_icon).image(R.drawable.no_file_inform);
            $.id(R.id.tv_tip).text(
                    "等待传输中\n登录示例通网页版，通过文件传输助手传输图片、文件（目前支持对"
                    + UserSettingManager.getInstance().getDocumentShareExtensionsString()
                    + "的文档演示）");
        }
    }

    public void onEventMainThread(FileReceivedEvent event) {
        UIMessage message = event.getMessage();
        // Only FileMessages whose room is the current user's own JID are taken, and their suffix
        // must be in the allowed list; other files are ignored without feedback.
        if (message.getRoom().equals(JSecurityManager.getCurrentLoginUser().getJid())
                && message instanceof FileMessage) {
            String ext = FileMessage.getSuffix(((FileMessage) message).getName());
            if (UserSettingManager.getInstance().getDocumentShareExtensions().contains(ext)) {
                // Put the newly received file in front of the existing ones
                List<FileMessage> historyMessages = new ArrayList<>();
                // The items are copied before the clear so they survive it: with [B, C] shown and
                // A arriving, the list becomes [A, B, C].
                historyMessages.addAll(fileAdapter.getItems());
                fileAdapter.clear();
                fileAdapter.addItem((FileMessage) message);
                fileAdapter.addData(historyMessages);
                updateEmptyView();
            }
        }
    }

    public void onEventMainThread(DocumentShareEvent event) {
        if (event.isPageAuth()) {
            // Only a granted reply that carries itemTag requests conversion; a refusal, or a
            // granted reply with another tag, shows the busy notice.
            if (event.isAuth() && this.itemTag.equals(event.getIsFromStr())) {
                SymposiumManager.getInstance().tryRequestToImgs(room, shareUrl, shareName);
                // Built once and reused until dismissProgress clears it; sized as two thirds of
                // the screen width, with height capped at one third of the screen height.
                if (progressDialog2 == null) {
                    View rootView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.share_upload_progress, null);
                    new AQuery(rootView).id(R.id.tv_upload_progress).text("文件解析中,请稍候...").getView();
                    int width = ScreenUtils.getScreenWidthInPx() / 3 * 2;
                    int[] wh = ScreenUtils.getViewMeasuredWidthAndHeight(rootView, width);
                    int height = ScreenUtils.getScreenHeightInPx() / 3;
                    if (wh[1] <= height) {
                        height = wh[1];
                    }
                    rootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    progressDialog2 = Navigator.confirm(rootView);
                    progressDialog2.setCanceledOnTouchOutside(false);
                }
                progressDialog2.show();
            } else {
                SymposiumManager.confirm(this.getActivity(), "文档演示正在进行，您暂时不能发起", "确定", null);
            }
        } else if (event.isFailure()) {
            Toaster.showLong(this.getActivity(), "文档演示失败，请稍后重试");
            this.dismissProgress();
        }
        String roomJid = event.getRoomJid();
        // Runs after the branches above for every event, so a page URL for this room closes the
        // room and finishes the activity whichever branch ran.
        if (!TextUtils.isEmpty(roomJid)
                && roomJid.equals(room)
                && event.isPageUrl()) {
            EventBus.getDefault().post(new RoomCloseEvent(true, roomJid));
            this.dismissProgress();
            getActivity().finish();
        }
    }

    private void dismissProgress() {
        // Cleared only when showing, so a hidden dialog is kept for reuse.
        if (this.progressDialog2 != null && this.progressDialog2.isShowing()) {
            this.progressDialog2.dismiss();
            this.progressDialog2 = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        if (AopInterceptor.getStartMarkStatus()) {
            handled = true;
        } else if (item.getItemId() == android.R.id.home) {
            // Home sends the leave request with false and an empty tag, but handled stays false.
            SymposiumManager
                    .getInstance()
                    .sendRequestOrFreeIqToServer(false, room, "");
        } else {
            handled =  super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onBackPressed() {
        // Sends the same leave request as the home button.
        SymposiumManager.getInstance().sendRequestOrFreeIqToServer(false, room, "");
        return false;
    }
}
