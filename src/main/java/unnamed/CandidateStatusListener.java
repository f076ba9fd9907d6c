/*
 * Applies the candidate status fetched by CandidateStatusTask. It sets the toggle checkbox and
 * saves the status into the group chat's x under the candidate-status key, then writes the group
 * chat to the database. CandidateConfirmListener also uses remember after a successful change.
 */
package unnamed;

import com.androidquery.AQuery;
import com.fensaro.jf.im.fragment.chatdetail.OrderChatDetailFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.model.Groupchat;

import org.json.JSONException;

/**
 * 入围状态取到：勾选框换成服务器上的状态，并记进群聊的 x（键 _candidateStatus）存库，下次先显示它。
 */
public class CandidateStatusListener {

    private final OrderChatDetailFragment fragment;
    private final CandidateStatusTask task;

    public CandidateStatusListener(OrderChatDetailFragment fragment, CandidateStatusTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    public void onResult(Boolean status) {
        AQuery item = OrderChatDetailFragment.getCandidateItem(fragment);
        // Does nothing if the task was cancelled, the fetch failed (null), or the candidate row
        // view no longer exists.
        if (task.isCancelled() || status == null || item == null) {
            return;
        }
        item.id(R.id.toggle).getCheckBox().setChecked(status);
        remember(fragment, status);
    }

    /** 把入围状态记进群聊的 x 并存库 */
    static void remember(OrderChatDetailFragment fragment, boolean status) {
        Groupchat groupchat = OrderChatDetailFragment.getGroupchat(fragment);
        try {
            // The key comes from the fragment, so the value is stored under whatever key it uses.
            org.json.JSONObject x = groupchat.getXObject();
            x.put(OrderChatDetailFragment.getCandidateStatusKey(fragment), status);
            groupchat.setX(x.toString());
            GroupchatManager.getInstance().updateGoupchat2DB(groupchat);
        } catch (JSONException e) {
            // If the JSON update fails, it is only logged and nothing is saved.
            Logger.e("CandidateStatusListener error", e);
        }
    }
}
