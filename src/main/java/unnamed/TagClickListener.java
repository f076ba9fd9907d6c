/*
 * Handles taps on a tag row in the contact tag editor with a two-tap rule: the first tap marks the
 * row checked and shows its delete button, and the second removes the tag. Each row's
 * tag_container carries view tags for the shared Tag list (tag_infos), the tag's position in it
 * (tag_index) and a state flag (tag_state). The static helpers resolve rows to Tags through those
 * view tags, and after a removal they keep indices dense so lookups still land on the right Tag.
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
 * 已选标签的一行：第一次点选中（显示删除钮），再点把该标签从联系人的标签里去掉，
 * “所有标签”里的同一标签回到未选的样子。
 */
public class TagClickListener implements View.OnClickListener {

    private final EditContactTagFragment fragment;

    public TagClickListener(EditContactTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        View row = rowOf(v);
        if (EditContactTagFragment.STATE_CHECKED.equals(v.getTag(R.id.tag_state))) {
            List<Tag> selected = (List<Tag>) v.getTag(R.id.tag_infos);
            // The tag is resolved through the stored index, which stays valid only because
            // removeSelected renumbers the rows after each removal.
            Tag tag = selected.get((Integer) v.getTag(R.id.tag_index));
            removeSelected(fragment, selected, tag);
            // The same tag in the all-tags area is reset to unchecked styling, if a row for it
            // exists there.
            View allRow = findRow(fragment.getView().findViewById(R.id.all_tag_container), tag);
            if (allRow != null) {
                View container = allRow.findViewById(R.id.tag_container);
                container.setTag(R.id.tag_state, EditContactTagFragment.STATE_NORMAL);
                allRow.findViewById(R.id.tag_icon).setBackgroundResource(R.drawable.sc_tag_bg_unselected);
            }
        } else {
            v.setTag(R.id.tag_state, EditContactTagFragment.STATE_CHECKED);
            row.findViewById(R.id.tag_icon).setBackgroundResource(R.drawable.sc_tag_bg_pressed);
            new AQuery(row).id(R.id.content).textColor(
                    fragment.getResources().getColor(R.color.sc_text_white_color));
            row.findViewById(R.id.tag_delete_button).setVisibility(View.VISIBLE);
        }
    }

    /** 把标签从已选列表和已选区去掉，其后各行的位置前移一位 */
    static void removeSelected(EditContactTagFragment fragment, List<Tag> selected, Tag tag) {
        ViewGroup selectedContainer = (ViewGroup) fragment.getView().findViewById(R.id.selected_tag_container);
        View row = findRow(selectedContainer, tag);
        // The row is found before the list changes. findRow resolves rows through list plus index,
        // and after the removal that index would point at a different tag.
        selected.remove(tag);
        if (row != null) {
            selectedContainer.removeView(row);
        }
        // Rows sharing this list are renumbered 0, 1, 2 in view order. Removing index 1 of three
        // turns the old index 2 into 1; rows tied to other lists keep their index.
        int index = 0;
        for (int i = 0; i < selectedContainer.getChildCount(); i++) {
            View container = selectedContainer.getChildAt(i).findViewById(R.id.tag_container);
            if (container != null && container.getTag(R.id.tag_infos) == selected) {
                container.setTag(R.id.tag_index, index++);
            }
        }
    }

    /** 容器里表示该标签的那一行（按行上挂的列表和位置找）；没有时为 null */
    static View findRow(View containerView, Tag tag) {
        ViewGroup container = (ViewGroup) containerView;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            View tagContainer = child.findViewById(R.id.tag_container);
            // Rows without a list attached are skipped, matching uses Tag.equals, and the first
            // match wins.
            if (tagContainer != null && tagContainer.getTag(R.id.tag_infos) != null && tag.equals(tagOf(tagContainer))) {
                return child;
            }
        }
        return null;
    }

    /** 一行上挂着的标签：所在列表里 tag_index 处的那个 */
    @SuppressWarnings("unchecked")
    static Tag tagOf(View tagContainer) {
        List<Tag> list = (List<Tag>) tagContainer.getTag(R.id.tag_infos);
        Integer index = (Integer) tagContainer.getTag(R.id.tag_index);
        // Returns null for a missing or out-of-range index, for example index 3 on a list of size
        // 3.
        return index != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    static View rowOf(View tagContainer) {
        // Climbs to the child directly under selected_tag_container or all_tag_container. If
        // neither is an ancestor, it stops at the topmost View parent.
        View row = tagContainer;
        while (row.getParent() instanceof View && ((View) row.getParent()).getId() != R.id.selected_tag_container
                && ((View) row.getParent()).getId() != R.id.all_tag_container) {
            row = (View) row.getParent();
        }
        return row;
    }
}
