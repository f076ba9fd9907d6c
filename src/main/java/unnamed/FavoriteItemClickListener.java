/*
 * Handles a tap on a row of the favorites list. The list position is turned into an adapter index,
 * and then exactly one action runs, in this order of priority: toggle the selection in edit mode,
 * hand the favorite back as the activity result when the page was opened with
 * "startActivityForResult", forward it to the "targetRoom" conversation, or open the detail page.
 * Edit mode therefore wins over both intent extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteDetailFragment;
import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteFragment;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Favorite;

/**
 * 点一条收藏：编辑中选中或取消；选收藏（"startActivityForResult"）时把它作为结果交回；带 "targetRoom" 时转发到
 * 该聊天；否则打开收藏详情。
 */
public class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

    private final MyFavoriteFragment fragment;

    public FavoriteItemClickListener(MyFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views shift positions: with one header, position 3 is adapter item 2, and a tap
        // on the header gives -1 and returns early, as does a tap past the last item.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index < 0 || index >= fragment.adapter.getCount()) {
            return;
        }
        Favorite favorite = fragment.adapter.getItem(index);
        Activity activity = fragment.getActivity();
        // The same intent supplies the extras and, in the picking case, is reused as the result
        // intent with "favorite" added to it.
        Intent intent = activity.getIntent();
        String targetRoom = intent.getStringExtra("targetRoom");
        if (fragment.isInEditMode()) {
            fragment.adapter.toggleSelected(favorite);
            fragment.updateSelectionUi();
        } else if (intent.getBooleanExtra("startActivityForResult", false)) {
            intent.putExtra("favorite", favorite);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (!TextUtils.isEmpty(targetRoom)) {
            // A room with no conversation in the index gets a new chat item, so the forward always
            // has a target.
            Conversation conversation = ConversationManager.getInstance().getIndex().get(targetRoom);
            if (conversation == null) {
                conversation = ConversationManager.getInstance().createChatItem(targetRoom);
            }
            ForwardManager mgr = ForwardManager.getInstance(activity, conversation);
            mgr.setListener(new ForwardListener(fragment));
            mgr.forward(favorite.toUIMessage());
        } else {
            // The detail page receives the favorite's id under the "id" argument.
            Navigator.goFragment(MyFavoriteDetailFragment.class, "id", favorite.getId());
        }
    }
}
