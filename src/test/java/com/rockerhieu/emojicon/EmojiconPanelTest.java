/*
 * Runs EmojiconsFragment inside a test screen, InputFragment, that owns an EmojiconEditText and
 * answers the panel's callbacks. open() adds the screen to a FragmentActivity and idles the looper
 * so the screen's nested commit of EmojiconsFragment has run; currentGrid() then walks from the
 * tab pager to the visible page grid. Clicks on cells flow back through the listener methods into
 * the edit text or into sentLarge, and long presses into a popup preview. The tests cover emoji
 * input and delete, mention spans with their JSON round trip, and large-emoji groups read from a
 * folder.
 */
package com.rockerhieu.emojicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rockerhieu.emojicon.EmojiconEditText.AtSpan;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.LargeEmojicon;
import com.rockerhieu.emojicon.emoji.Normal;
import com.rockerhieu.emojicon.emoji.fragment.EmojiconComplateFragment;
import com.rockerhieu.emojicon.emoji.fragment.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.fragment.LargeEmojiconComplateFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonParser;

/**
 * The emoji panel inside an input screen, wired the way the chat and mass-send screens wire it: the
 * screen's fragment holds the EmojiconEditText, puts EmojiconsFragment into its panel and answers
 * the panel's clicks with EmojiconsFragment.input / backspace.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiconPanelTest {

    /**
     * Gives each test a fresh folder, removed after the test, for the large-emoji files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** An input screen as MassSendFragment builds it. */
    public static class InputFragment extends Fragment implements EmojiconComplateFragment.OnEmojiconClickedListener,
            LargeEmojiconComplateFragment.OnLargeEmojiconClickedListener {
        /**
         * Set in onCreateView; the tests type into it and read its text back.
         */
        EmojiconEditText input;
        final List<LargeEmojicon> sentLarge = new ArrayList<>();
        /**
         * Created on each long press and dismissed when the press completes; null until the first
         * long press.
         */
        EmojiconPopupWindow preview;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(getActivity());
            root.setOrientation(LinearLayout.VERTICAL);
            input = new EmojiconEditText(getActivity());
            root.addView(input);
            FrameLayout panel = new FrameLayout(getActivity());
            // The id onViewCreated replaces into; the 900 px height gives the grid pages room to
            // lay out.
            panel.setId(0x7f7f0001);
            root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 900));
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            EmojiconsFragment fragment = new EmojiconsFragment();
            // The screen's own arguments, including fileDir for large emojis, go to the panel;
            // with no arguments this passes null.
            fragment.setArguments(getArguments());
            // The tag emojin is how currentGrid finds the panel; this commit is asynchronous, so
            // open idles the looper afterwards.
            getChildFragmentManager().beginTransaction().replace(0x7f7f0001, fragment, "emojin").commitAllowingStateLoss();
        }

        @Override
        public void onEmojiconClicked(Emojicon emojicon) {
            // Inserts the emoji at the cursor of input.
            EmojiconsFragment.input(input, emojicon);
        }

        @Override
        public void onEmojiconBackClicked(View view) {
            EmojiconsFragment.backspace(input);
        }

        @Override
        public void onLargeEmojiconClicked(LargeEmojicon emojicon) {
            sentLarge.add(emojicon);
        }

        @Override
        public void onLargeEmojiconLongClicked(LargeEmojicon emojicon, View v) {
            // as BaseChatFragment: a preview above the pressed cell
            preview = new EmojiconPopupWindow(getActivity(), 200, 200);
            // The popup gets the same fileDir the panel read the groups from, so relative paths
            // resolve against it.
            preview.build(emojicon, getArguments().getString("fileDir"));
            preview.showAsDropDown(v);
        }

        @Override
        public void onLargeEmojiconLongClickedCompleted() {
            // Null when completion arrives without a preceding long press.
            if (preview != null) {
                preview.dismiss();
            }
        }
    }

    private InputFragment open(String fileDir) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InputFragment screen = new InputFragment();
        // Without fileDir the screen has no arguments at all, not an empty Bundle.
        if (fileDir != null) {
            Bundle args = new Bundle();
            args.putString("fileDir", fileDir);
            screen.setArguments(args);
        }
        FrameLayout content = new FrameLayout(activity);
        content.setId(0x7f7f0002);
        activity.setContentView(content);
        // commitNow attaches the screen and creates its views synchronously; the idle that follows
        // lets the nested panel commit run.
        activity.getSupportFragmentManager().beginTransaction().add(0x7f7f0002, screen).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The grid shown on the current page of the current tab. */
    private static GridView currentGrid(InputFragment screen) {
        ViewPager tabsPager = (ViewPager) screen.getView().findViewById(R.id.emojicons_pager);
        Fragment tab = ((EmojiconsFragment) screen.getChildFragmentManager().findFragmentByTag("emojin"))
                .getChildFragmentManager().getFragments().get(tabsPager.getCurrentItem());
        ViewPager pages = (ViewPager) tab.getView().findViewById(R.id.vp_complate_emotion_layout);
        // The page pager's child at the current item index is taken as the grid on screen.
        return (GridView) pages.getChildAt(pages.getCurrentItem());
    }

    private static void click(GridView grid, int position) {
        // Builds a fresh cell for the position and passes it, with the position as id, so the
        // grid's click listener runs as on a real tap.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void emojiCellTypesIntoTheInputAndTheLastCellDeletesIt() {
        InputFragment screen = open(null);
        GridView grid = currentGrid(screen);
        // 20 emojis a page and the delete cell
        assertEquals(21, grid.getAdapter().getCount());

        screen.input.setText("hi");
        // The cursor sits after hi, so both emojis are added at the end in click order, 0 then 5.
        screen.input.setSelection(2);
        click(grid, 0);
        click(grid, 5);
        assertEquals("hi" + Normal.DATA[0].getEmoji() + Normal.DATA[5].getEmoji(), screen.input.getText().toString());

        // Cell 20, the delete cell, removes DATA[5]'s text as a whole, leaving DATA[0].
        click(grid, 20);
        assertEquals("hi" + Normal.DATA[0].getEmoji(), screen.input.getText().toString());
    }

    @Test
    public void mentionsSendTheJidsStillWholeInTheText() throws Exception {
        InputFragment screen = open(null);
        EmojiconEditText input = screen.input;
        // With the @ prefix given, the span inserts @张三 followed by a space into the empty text.
        input.addAtSpan("@", "张三", "zhangsan@jf");
        input.append("你好 @");
        input.setSelection(input.length());
        // "@" typed by hand, then the contact picked from the list
        input.addAtSpan(null, "李四", "lisi@jf");
        assertEquals("@张三 你好 @李四 ", input.getText().toString());
        // Jids come out in text order, joined by commas.
        assertEquals("zhangsan@jf,lisi@jf", input.getUserIdString());

        // the draft keeps the mentions as JSON and reads them back
        AtSpan[] spans = input.getText().getSpans(0, input.length(), AtSpan.class);
        // fastjson writes the spans and JsonParser.parseListData reads them back as AtSpan objects
        // keeping show text and jid.
        List<AtSpan> restored = JsonParser.parseListData(JSON.toJSONString(spans), AtSpan.class);
        assertEquals("@张三", restored.get(0).getShowText());
        assertEquals("lisi@jf", restored.get(1).getUserJid());

        // deleting a character out of "@张三" drops that mention
        input.getText().delete(2, 3);
        // delete(2, 3) removes 三 at index 2, breaking the first mention, so only lisi@jf remains.
        assertEquals("@张 你好 @李四 ", input.getText().toString());
        assertEquals("lisi@jf", input.getUserIdString());
    }

    @Test
    public void eachLargeEmojiGroupGetsATabShowingItsIcons() throws IOException {
        File dir = tmp.newFolder("emoji");
        File group = new File(dir, "g1");
        assertTrue(group.mkdirs());
        // One group folder g1 holding the tab icon and a png and gif per emoji name; each file
        // holds one byte.
        for (String name : new String[]{EmojiconsFragment.TAG_TAB_ICON, "开心.png", "开心.gif", "哭.png", "哭.gif"}) {
            try (FileOutputStream out = new FileOutputStream(new File(group, name))) {
                out.write(new byte[]{1});
            }
        }
        InputFragment screen = open(dir.getAbsolutePath());
        RecyclerView tabs = (RecyclerView) screen.getView().findViewById(R.id.emojicons_tabs);
        // Two tabs: the normal emoji tab at 0 and the g1 group at 1.
        assertEquals(2, tabs.getAdapter().getItemCount());

        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = currentGrid(screen);
        // Two cells, one per png and gif pair; in this listing cell 1 is 开心 and cell 0 is 哭.
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("开心", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());

        click(grid, 1);
        // The sent emoji's gif path is relative to fileDir: group folder plus file name.
        assertEquals("g1/开心.gif", screen.sentLarge.get(0).getGif());

        // pressing long shows the preview until the finger lifts
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid, 0, 0);
        // The long press at position 0 opens the preview for 哭, built in
        // onLargeEmojiconLongClicked.
        assertTrue(screen.preview.isShowing());
        assertTrue(findText((ViewGroup) screen.preview.getContentView(), "哭"));
        // An ACTION_UP reaching the grid ends the press, and the preview is dismissed.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(!screen.preview.isShowing());
    }

    /**
     * Looks only at the group's direct children, not inside nested layouts.
     */
    private static boolean findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
