/*
 * Shows how many companies the user has invited, and optionally a percentile, read from the
 * KeyValueStore keys "buCount" and "buPercent" and rendered as HTML. Creating the view starts an
 * InviteStatLoadThread and asks ContactsManager for fresh stats; when an InviteStatEvent reports
 * success, the text is rebuilt from the store. The static accessors let other classes read and
 * replace the private bitmap and read the image view and handler. The menu opens an invite dialog
 * describing the invitation web page.
 */
package com.fensaro.jf.mobile.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.Web;

import de.greenrobot.event.EventBus;

import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.DialogHelper;
import unnamed.InviteLongClickListener;
import unnamed.InviteStatEvent;
import unnamed.InviteStatHandler;
import unnamed.InviteStatLoadThread;
import unnamed.KeyValueStore;

public class InvitationRegisterFragment extends BaseFragment {


    private Bitmap bitmap=null;
    private int userCount = 0;
    /**
     * -1 means no percentile is known, and buildInviteText leaves out the percentile clause while
     * the value is negative.
     */
    private int percent=-1;
    private ImageView imageView;
    private RelativeLayout container;

    private Handler handler=new InviteStatHandler(this);

    public static Bitmap getBitmap(InvitationRegisterFragment fragment) {
        return fragment.bitmap;
    }

    /**
     * Assigns the new bitmap and returns it, as an assignment expression would.
     */
    public static Bitmap setBitmap(InvitationRegisterFragment fragment, Bitmap bitmap) {
        return fragment.bitmap = bitmap;
    }

    public static ImageView getImageView(InvitationRegisterFragment fragment) {
        return fragment.imageView;
    }

    public static Handler getHandler(InvitationRegisterFragment fragment) {
        return fragment.handler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, R.layout.fragment_invitation_to_register);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the activity's action bar, because the layout supplies its own back and menu
        // controls, which are bound below by method name.
        getActivity().getActionBar().hide();
        $.id(R.id.onBack).clicked(this, "onBack");
        $.id(R.id.action_meun).clicked(this,"showMeun");

        // The first render uses whatever counts are already stored, before the load thread or the
        // ContactsManager request has finished.
        $.id(R.id.title).text(Html.fromHtml(buildInviteText()));

        imageView=(ImageView) $.id(R.id.imageView).getView();
        container=(RelativeLayout) $.id(R.id.container).getView();
        InviteLongClickListener myLongClickListener=new InviteLongClickListener(this);
        container.setOnLongClickListener(myLongClickListener);

        new InviteStatLoadThread(this).start();
        ContactsManager.getInstance().tryGetUserInviteBizunitStat(JSecurityManager.getCurrentLoginUser().getPersonId());
    }

    public void onBack() {
        getActivity().finish();
    }

    public void showMeun() {
        String username=JSecurityManager.getCurrentLoginUser().getDisplayName();
        // Falls back to a fixed name when the display name is null or empty, so the share title
        // always starts with a name.
        if(TextUtils.isEmpty(username)) {
            username="星桥";
        }

        Web web=new Web(AppConfig.getInvitationToRegisterUrl());
        web.setTitle(username+"邀您注册星桥平台");

        web.setDescription("助您轻松搞定软件开发、网站建设、系统集成、设计咨询等IT技术服务");
        web.setIcon("https://www.platform.example/mobile/icon/logo.png");

        // The dialog is attached to the top activity's support fragment manager, and the cast
        // requires that activity to be a FragmentActivity.
        DialogHelper.showDialog(((FragmentActivity) BaseActivity.getTopActivity()).getSupportFragmentManager(), "MenuDialogFragment.INVITE", web);
    }

    private String buildInviteText() {
        // Stored strings replace the field values only when they are non-empty; otherwise the
        // previous values stay, starting at 0 and -1.
        if(!TextUtils.isEmpty(KeyValueStore.getInstance().getV("buCount"))){
            userCount=Integer.parseInt(KeyValueStore.getInstance().getV("buCount"));
        }
        if(!TextUtils.isEmpty(KeyValueStore.getInstance().getV("buPercent"))){
            percent=Integer.parseInt( KeyValueStore.getInstance().getV("buPercent"));
        }

        StringBuilder builder=new StringBuilder();
        builder.append("已邀请 <font color='#FF0000'><big>")
                .append(userCount).append("</big></font> 家企业");
        // Example: with buCount "12" and buPercent "85", the text reads 已邀请 12 家企业，<br/>超过 85%
        // 的人，继续努力哦~ with both numbers large and red. With no stored percent, only the count clause
        // and the closing phrase appear.
        if(percent>=0) {
            builder.append("，<br/>超过 <font color='#FF0000'><big>")
                    .append(percent)
                    .append("%</big></font> 的人");
        }
        builder.append("，继续努力哦~");
        return builder.toString();
    }

    public void onEventMainThread(InviteStatEvent event) {
        // A failed load leaves the current text unchanged.
        if(event.isSuccess()) {
            $.id(R.id.title).text(Html.fromHtml(buildInviteText()));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }
}
