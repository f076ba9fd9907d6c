package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fensaro.jf.mobile.manager.VOIPManager;

import java.util.Map;

/**
 * 执行动作地址：jfaction://动作?参数（voipCall 发起语音通话、confirm 弹出确认框），
 * 其余地址（应用内 jf://、http）交给 Navigator 打开。
 */
public class ActionDispatcher {

    public static final String SCHEME = "jfaction";

    /**
     * 协同列表回复栏的“按住说话”按钮（R.id.record）：按下交给 listener 开始，松开时结束，手指滑出按钮算取消。
     */
    public ActionDispatcher(com.androidquery.AQuery $, final DispatchListener listener) {
        // Every branch returns true, so after ACTION_DOWN the view keeps receiving the whole
        // gesture.
        $.id(com.fensaro.jf.mobile.R.id.record).getView().setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                switch (event.getAction()) {
                    case android.view.MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        listener.onPress();
                        return true;
                    case android.view.MotionEvent.ACTION_UP:
                        v.setPressed(false);
                        // On a 200-wide button, lifting at x=-5 or x=210 gives inside=false and so
                        // onRelease(true).
                        boolean inside = event.getX() >= 0 && event.getY() >= 0
                                && event.getX() <= v.getWidth() && event.getY() <= v.getHeight();
                        listener.onRelease(!inside);
                        return true;
                    case android.view.MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        listener.onRelease(true);
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    /** 生成动作地址：参数按 键, 值… 成对给出 */
    public static String createJFACTIONURL(String action, String... kv) {
        // Swaps the leading Navigator.SCHEME of createJFURL's result for SCHEME, which relies on
        // that output starting with Navigator.SCHEME; kv must alternate key and value.
        return SCHEME + Navigator.createJFURL(action, kv).substring(Navigator.SCHEME.length());
    }

    /** 执行动作；地址为空或不认识时返回 false */
    public static boolean doAction(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // For URLs that are not actions, the result is whatever Navigator.go reports.
        if (!url.startsWith(SCHEME + "://")) {
            return Navigator.go(url, null);
        }
        // The reverse of createJFACTIONURL, so the Navigator helpers can parse the action and its
        // query.
        String asJF = Navigator.SCHEME + url.substring(SCHEME.length());
        String action = Navigator.getComponent(asJF);
        Map<String, String> params = Navigator.getJFURLParameters(asJF);
        if ("voipCall".equals(action)) {
            String room = params.get("roomJid");
            // A literal "null" text for roomJid is passed on as a real null.
            VOIPManager.getInstance().makeCall(params.get("jid"), "null".equals(room) ? null : room);
            return true;
        }
        if ("confirm".equals(action)) {
            return confirm(params.get("msg"), params.get("y"), params.get("n"));
        }
        return false;
    }

    /** 确认框：确定时执行 y（Base64 的动作地址），取消时执行 n */
    private static boolean confirm(String msg, final String yes, final String no) {
        // With no foreground activity there is nothing to attach a dialog to, so the action
        // reports false.
        Activity top = BaseActivity.getTopActivity();
        if (top == null) {
            return false;
        }
        new AlertDialog.Builder(top).setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Base64 lets a whole action URL, possibly another confirm, travel as one
                        // parameter; it is decoded and dispatched only when the button is tapped.
                        doAction(StringUtils.decodeBase64(yes));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doAction(StringUtils.decodeBase64(no));
                    }
                }).show();
        return true;
    }
}
