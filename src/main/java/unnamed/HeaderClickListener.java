/*
 * The constructor picks one of two modes. Built from a list-type "mine" page, it leaves fragment
 * null and a click opens settings. Built from a report, question, help or document list, a click
 * opens the new-message page for that list's belong type, passing the belong id and belongType.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.MineListFragment;
import com.fensaro.jf.mobile.fragment.SettingFragment;
import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;
import com.fensaro.jf.mobile.model.RQDInterface;

/**
 * 列表头上的“N条新消息”：打开该种类的新消息页，带上订单或项目 id 和 belongType。
 * 列表式“我”页面标题栏的设置按钮：打开设置页。
 */
public class HeaderClickListener implements View.OnClickListener {

    private final RQDBaseListFragment fragment;

    public HeaderClickListener(RQDBaseListFragment fragment) {
        this.fragment = fragment;
    }

    public HeaderClickListener(MineListFragment fragment) {
        // A null fragment is the marker that onClick uses for the settings-button mode.
        this.fragment = null;
    }

    @Override
    public void onClick(View v) {
        if (fragment == null) {
            Navigator.goFragment(SettingFragment.class);
            return;
        }
        int type = fragment.getBelongType();
        String page = type == RQDInterface.BELONG_TYPE_REPORT ? "ReportNewMessageFragment"
                : type == RQDInterface.BELONG_TYPE_QUESTION ? "QuestionNewMessageFragment"
                : type == RQDInterface.BELONG_TYPE_HELP ? "HelpNewMessageFragment"
                : type == RQDInterface.BELONG_TYPE_TEAMWORKDOCUMENT ? "TeamWorkDocumentNewMessageFragment" : null;
        // Any other belong type maps to no page, and the click does nothing.
        if (page != null) {
            Navigator.goFragment("com.fensaro.jf.mobile.fragment.teamwork." + page,
                    "id", fragment.getBelongId(), "belongType", fragment.belongType);
        }
    }
}
