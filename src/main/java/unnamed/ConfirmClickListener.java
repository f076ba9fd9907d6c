/*
 * Serves two roles, chosen by constructor. With an action and a dialog, a view click dismisses the
 * dialog and then runs the action. With a mass-send page and a favorite, a dialog button click
 * clones the favorite once per recipient jid taken from the page. The whole batch of copies is
 * then handed to the page to send.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.fensaro.jf.mobile.model.Favorite;
import com.fensaro.jf.mobile.model.RequirementForFvOrFp;
import com.fensaro.jf.mobile.model.ServiceForFvOrFp;
import com.fensaro.jf.mobile.model.ShopForFvOrFp;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框的确定：关掉对话框后执行确定动作。群发页“发送收藏”的确定：选中的那件收藏（服务、店铺、需求或消息）
 * 给每个收件人各发一份。
 */
public class ConfirmClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    private final Runnable action;
    private final Dialog dialog;

    public ConfirmClickListener(Runnable action, Dialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * Set only by the mass-send constructor; the first constructor leaves this and favorite null.
     */
    private com.fensaro.jf.im.fragment.chat.MassSendFragment fragment;
    private UIMessage favorite;

    public ConfirmClickListener(com.fensaro.jf.im.fragment.chat.MassSendFragment fragment, ServiceForFvOrFp service,
            ShopForFvOrFp shop, RequirementForFvOrFp requirement, Favorite message) {
        this.action = null;
        this.dialog = null;
        this.fragment = fragment;
        // Order of precedence is service, then shop, then requirement; message is used only when
        // the other three are null.
        this.favorite = service != null ? service.toUIMessage() : shop != null ? shop.toUIMessage()
                : requirement != null ? requirement.toUIMessage() : message.toUIMessage();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        List<UIMessage> copies = new ArrayList<UIMessage>();
        for (Object jid : com.fensaro.jf.im.fragment.chat.MassSendFragment.getJids(fragment)) {
            try {
                UIMessage copy = favorite.clone();
                // Each copy gets a cleared id and its own room, time and sending status, so each
                // becomes a new message addressed to one recipient.
                copy.setId(null);
                copy.setRoom((String) jid);
                copy.setChatTime(TimeUtils.currentTimeMillis());
                copy.setStatus(UIMessage.STATUS_SENDING);
                copy.setMassSend(true);
                copies.add(copy);
            } catch (CloneNotSupportedException e) {
                Logger.e("ConfirmClickListener clone error", e);
            }
        }
        com.fensaro.jf.im.fragment.chat.MassSendFragment.sendMessageList(fragment, copies);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the action runs, so the action sees it closed.
        dialog.dismiss();
        if (action != null) {
            action.run();
        }
    }
}
