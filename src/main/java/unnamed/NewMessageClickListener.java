/*
 * Opens the detail page of the item a new message replies to. It reads the message from the row
 * tag and takes belongType, the team-work id and the order-or-project flag from the fragment. It
 * loads the owning order or project and picks the detail fragment from the message's class. The
 * item is looked up locally; if it is absent, a placeholder built from its id is passed instead.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.HelpDetailFragment;
import com.fensaro.jf.mobile.fragment.teamwork.QuestionDetailFragment;
import com.fensaro.jf.mobile.fragment.teamwork.RQDNewMessageBaseFragment;
import com.fensaro.jf.mobile.fragment.teamwork.ReportDetailFragment;
import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkDocumentDetailFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.DocumentMessage;
import com.fensaro.jf.mobile.model.Help;
import com.fensaro.jf.mobile.model.Question;
import com.fensaro.jf.mobile.model.QuestionMessage;
import com.fensaro.jf.mobile.model.RQDNewMessage;
import com.fensaro.jf.mobile.model.Report;
import com.fensaro.jf.mobile.model.ReportMessage;
import com.fensaro.jf.mobile.model.TeamWorkDocument;

/**
 * 点一条新消息（行的标签）：打开它回复的那条报告、问题、文档或求助的详情页，带上本地的订单或项目；
 * 那一条本地还没有时只带它的 id，详情页再向服务器取。
 */
public class NewMessageClickListener implements View.OnClickListener {

    private final RQDNewMessageBaseFragment fragment;

    public NewMessageClickListener(RQDNewMessageBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Relies on the adapter having tagged the row with an RQDNewMessage; any other tag fails
        // the cast.
        RQDNewMessage message = (RQDNewMessage) v.getTag();
        TeamWorkManager manager = TeamWorkManager.getInstance();
        int belongType = fragment.belongType;
        String id = fragment.teamworkId;
        String itemId = message.getBelongId();
        // owner may be null when nothing is stored locally; it is passed on unchanged.
        Object owner = fragment.belongsToOrder ? manager.getTeamworkOrder(id) : manager.getTeamWorkProject(id);
        // The key follows the owner kind: with belongsToOrder true, the order is passed under
        // "order".
        String ownerKey = fragment.belongsToOrder ? "order" : "project";
        if (message instanceof ReportMessage) {
            Report report = manager.getReport(belongType, itemId, id);
            Navigator.goFragment(ReportDetailFragment.class, "report", report != null ? report : new Report(itemId),
                    "belongType", belongType, ownerKey, owner);
        } else if (message instanceof QuestionMessage) {
            Question question = manager.getQuestion(belongType, itemId, id);
            Navigator.goFragment(QuestionDetailFragment.class, "question", question != null ? question : new Question(itemId),
                    "belongType", belongType, ownerKey, owner);
        } else if (message instanceof DocumentMessage) {
            TeamWorkDocument document = manager.getTeamworkDocument(belongType, itemId, id);
            Navigator.goFragment(TeamWorkDocumentDetailFragment.class, "teamWorkDocument", document != null ? document : new TeamWorkDocument(itemId),
                    "belongType", belongType, ownerKey, owner);
        } else {
            Help help = manager.getHelp(belongType, itemId, id);
            Navigator.goFragment(HelpDetailFragment.class, "help", help != null ? help : new Help(itemId),
                    "belongType", belongType, ownerKey, owner);
        }
    }
}
