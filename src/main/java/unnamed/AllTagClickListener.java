/*
 * Toggles one row of the all-tags list. The clicked view carries the contact's selected-tag list,
 * its current state and its tag info as view tags. A selected row is removed through
 * TagClickListener.removeSelected. An unselected row is appended to the list and gets a matching
 * row in the fragment's selected container. Either way the view's state tag and its icon
 * background are updated.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.contact.EditContactTagFragment;
import com.fensaro.jf.mobile.model.Tag;

import java.util.List;

/**
 * “所有标签”里的一行：未选的点了加到联系人的标签里（已选区加一行，加号留在最后），
 * 已选的点了从联系人的标签里去掉。
 */
public class AllTagClickListener implements View.OnClickListener {

    private final EditContactTagFragment fragment;

    public AllTagClickListener(EditContactTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        // The tag_type slot holds the contact's selected-tag list; both branches change that list
        // in place rather than replacing it.
        List<Tag> selected = (List<Tag>) v.getTag(R.id.tag_type);
        Tag tag = TagClickListener.tagOf(v);
        View row = TagClickListener.rowOf(v);
        if (EditContactTagFragment.STATE_SELECTED.equals(v.getTag(R.id.tag_state))) {
            TagClickListener.removeSelected(fragment, selected, tag);
            v.setTag(R.id.tag_state, EditContactTagFragment.STATE_NORMAL);
            row.findViewById(R.id.tag_icon).setBackgroundResource(R.drawable.sc_tag_bg_unselected);
            return;
        }
        selected.add(tag);
        v.setTag(R.id.tag_state, EditContactTagFragment.STATE_SELECTED);
        row.findViewById(R.id.tag_icon).setBackgroundResource(R.drawable.sc_tag_bg_normal);

        ViewGroup selectedContainer = (ViewGroup) fragment.getView().findViewById(R.id.selected_tag_container);
        // 加号是最后一行：先拿下，加完新行再放回
        View plus = selectedContainer.getChildAt(selectedContainer.getChildCount() - 1);
        selectedContainer.removeView(plus);
        AQuery $header = HeaderViewHelper.inflate(selectedContainer, R.layout.list_item_tag, tag.getGroupName());
        // The new row swaps the slots: its tag_type takes this view's tag_infos, and its tag_infos
        // takes the shared selected list. Its tag_index is size minus one, which is the position
        // of the tag just appended.
        $header.id(R.id.tag_container).clicked(new TagClickListener(fragment))
                .tag(R.id.tag_type, v.getTag(R.id.tag_infos)).tag(R.id.tag_infos, selected)
                .tag(R.id.tag_index, selected.size() - 1)
                .tag(R.id.tag_state, EditContactTagFragment.STATE_NORMAL);
        $header.id(R.id.tag_delete_button).gone();
        $header.id(R.id.tag_icon).background(R.drawable.sc_tag_bg_normal);
        $header.id(R.id.content).textColor(fragment.getResources().getColor(R.color.sc_color_black));
        selectedContainer.addView(plus);
    }
}
