/*
 * Serves pages and titles by index from two lists the caller supplies. The lists must stay the
 * same length, because getPageTitle reads titles at the same position as the page.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 文档演示的页：每页一个 ShareFragment，标题“第 n 页”。
 */
public class SharePagerAdapter extends FragmentPagerAdapter {

    /**
     * Both lists are held by reference, not copied, so caller changes show up here and need
     * notifyDataSetChanged.
     */
    private final List<Fragment> fragments;
    private final List<CharSequence> titles;

    public SharePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<CharSequence> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
