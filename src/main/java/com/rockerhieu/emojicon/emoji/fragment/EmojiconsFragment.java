/*
 * The emoji panel. onViewCreated builds parallel lists of pages and tabs: the Normal emoji page
 * first, then one page per subdirectory of fileDir that holds at least one png. Index i in pages
 * matches index i in tabs. A page change updates the selected tab and decides whether the new page
 * starts at its first or last sub-page. Clicks from child pages are forwarded to the parent
 * fragment if it implements the listener, otherwise to the activity. The static input and
 * backspace helpers edit an EditText directly.
 */
package com.rockerhieu.emojicon.emoji.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rockerhieu.emojicon.R;
import com.rockerhieu.emojicon.emoji.EmojTab;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.LargeEmojicon;
import com.rockerhieu.emojicon.emoji.Normal;
import com.rockerhieu.emojicon.emoji.adapter.HorizontalRecyclerviewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情面板：上面按标签分页，下面一排标签。第一个标签是 Normal 表情；参数 "fileDir"（大表情包解压目录）
 * 下每个子目录是一组大表情，一组一个标签：组里每张 "名字.png" 是一个表情（动图 "名字.gif"），
 * 标签图标是组里的 TAG_TAB_ICON。表情的点击转给外层（父 Fragment 或 Activity）。
 */
public class EmojiconsFragment extends Fragment implements EmojiconComplateFragment.OnEmojiconClickedListener,
        LargeEmojiconComplateFragment.OnLargeEmojiconClickedListener {

    public static final String TAG_TAB_ICON = "tab_icon.png";

    private ViewPager pager;
    private final List<EmojiconBaseFragment> pages = new ArrayList<>();
    private final List<EmojTab> tabs = new ArrayList<>();
    private HorizontalRecyclerviewAdapter tabAdapter;
    private int currentPage;
    /**
     * Set just before a tab click calls setCurrentItem, and cleared in onPageSelected, so that
     * call can tell a tab click from a swipe.
     */
    private boolean tabClicked;

    /** 在光标处插入 emoji（有选中文字时替换它） */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // With no cursor, the emoji is appended at the end.
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            // min and max handle a selection made backwards. The whole emoji string, which may be
            // two chars, replaces the selection.
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0,
                    emojicon.getEmoji().length());
        }
    }

    /** 像按了键盘的删除键一样删掉光标前的一个字符（emoji 整个删） */
    public static void backspace(EditText editText) {
        // Only a key-down event is sent, and the EditText handles it as its normal delete key.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
        editText.dispatchKeyEvent(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emojicons, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or no fileDir, only the Normal tab is built.
        String fileDir = getArguments() == null ? null : getArguments().getString("fileDir");
        pages.clear();
        tabs.clear();
        // The Normal page and its tab always sit at index 0, and that tab starts selected.
        pages.add(EmojiconComplateFragment.newInstance(new ArrayList<>(Arrays.asList(Normal.DATA))));
        tabs.add(new EmojTab(String.valueOf(R.drawable.emojicon_tab_normal), true));
        // listFiles returns null when fileDir is not a readable directory. That case is skipped.
        File[] groups = fileDir == null ? null : new File(fileDir).listFiles();
        if (groups != null) {
            // Sorting by path makes the tab order follow directory names instead of the file
            // system's order.
            Arrays.sort(groups);
            for (File group : groups) {
                List<LargeEmojicon> emojicons = readGroup(group);
                // A group without pngs gets neither a page nor a tab, which keeps the two lists
                // aligned.
                if (!emojicons.isEmpty()) {
                    pages.add(LargeEmojiconComplateFragment.newInstance(emojicons, fileDir));
                    // The icon is stored relative to fileDir. Without tab_icon.png, the tab falls
                    // back to the Normal drawable id as a string.
                    tabs.add(new EmojTab(new File(group, TAG_TAB_ICON).exists() ? group.getName() + "/" + TAG_TAB_ICON
                            : String.valueOf(R.drawable.emojicon_tab_normal), false));
                }
            }
        }

        pager = (ViewPager) view.findViewById(R.id.emojicons_pager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 点标签或往后翻，从这一组的第一页看起；往前翻，从最后一页看起
                if (tabClicked || position > currentPage) {
                    pages.get(position).setSelectedOne();
                } else {
                    pages.get(position).setSelectedLast();
                }
                // Cleared after each page change, so a later swipe isn't taken for a click.
                tabClicked = false;
                currentPage = position;
                for (int i = 0; i < tabs.size(); i++) {
                    tabs.get(i).setSelected(i == position);
                }
                tabAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView tabList = (RecyclerView) view.findViewById(R.id.emojicons_tabs);
        tabList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new HorizontalRecyclerviewAdapter(getActivity(), tabs, fileDir);
        tabAdapter.setOnClickItemListener(new HorizontalRecyclerviewAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(View v, int position, List<EmojTab> datas) {
                // Clicking the current tab does nothing. Other tabs jump without a smooth scroll.
                if (position != pager.getCurrentItem()) {
                    tabClicked = true;
                    pager.setCurrentItem(position, false);
                }
            }
        });
        tabList.setAdapter(tabAdapter);
    }

    /**
     * Returns an empty list for a non-directory. Names are sorted, and tab_icon.png is left out.
     * Example: in group g, "smile.png" gives title "smile", gif "g/smile.gif" and image
     * "g/smile.png".
     */
    private static List<LargeEmojicon> readGroup(File group) {
        List<LargeEmojicon> emojicons = new ArrayList<>();
        String[] names = group.isDirectory() ? group.list() : null;
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (name.endsWith(".png") && !name.equals(TAG_TAB_ICON)) {
                    String title = name.substring(0, name.length() - ".png".length());
                    emojicons.add(new LargeEmojicon(title, group.getName() + "/" + title + ".gif", group.getName() + "/" + name));
                }
            }
        }
        return emojicons;
    }

    private EmojiconComplateFragment.OnEmojiconClickedListener emojiHost() {
        // The parent fragment wins if it implements the listener, otherwise the activity is tried.
        // If neither implements it, the result is null and the click is dropped.
        Object host = getParentFragment() instanceof EmojiconComplateFragment.OnEmojiconClickedListener ? getParentFragment() : getActivity();
        return host instanceof EmojiconComplateFragment.OnEmojiconClickedListener
                ? (EmojiconComplateFragment.OnEmojiconClickedListener) host : null;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        if (emojiHost() != null) {
            emojiHost().onEmojiconClicked(emojicon);
        }
    }

    @Override
    public void onEmojiconBackClicked(View view) {
        if (emojiHost() != null) {
            emojiHost().onEmojiconBackClicked(view);
        }
    }

    private LargeEmojiconComplateFragment.OnLargeEmojiconClickedListener largeHost() {
        Object host = getParentFragment() instanceof LargeEmojiconComplateFragment.OnLargeEmojiconClickedListener ? getParentFragment() : getActivity();
        return host instanceof LargeEmojiconComplateFragment.OnLargeEmojiconClickedListener
                ? (LargeEmojiconComplateFragment.OnLargeEmojiconClickedListener) host : null;
    }

    @Override
    public void onLargeEmojiconClicked(LargeEmojicon emojicon) {
        if (largeHost() != null) {
            largeHost().onLargeEmojiconClicked(emojicon);
        }
    }

    @Override
    public void onLargeEmojiconLongClicked(LargeEmojicon emojicon, View v) {
        if (largeHost() != null) {
            largeHost().onLargeEmojiconLongClicked(emojicon, v);
        }
    }

    @Override
    public void onLargeEmojiconLongClickedCompleted() {
        if (largeHost() != null) {
            largeHost().onLargeEmojiconLongClickedCompleted();
        }
    }
}
