/*
 * Opens the tag editor for the tapped tag. The list position is resolved through the fragment's
 * adapter, and the resulting Tag is passed to Navigator.goFragment under the key "tag".
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.contact.EditTagFragment;
import com.fensaro.jf.mobile.fragment.contact.TagListFragment;

/**
 * 点标签：打开编辑这个标签的页面。
 */
public class TagItemClickListener implements AdapterView.OnItemClickListener {

    private final TagListFragment fragment;

    public TagItemClickListener(TagListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Navigator.goFragment(EditTagFragment.class, "tag", TagListFragment.getAdapter(fragment).getItem(position));
    }
}
