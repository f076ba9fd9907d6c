/*
 * Shows large emojicons as swipeable pages of four-by-two grids with a dot indicator, and forwards
 * taps, long presses and finger lifts to a host. newInstance stores the list and a directory
 * string in the arguments. onViewCreated reads both before building the pages, because each grid's
 * adapter is given the directory. A page listener keeps the indicator in step with the pager. The
 * host is whichever of the activity or the parent fragment implements the nested interface;
 * onAttach finds it and onDetach clears it.
 */
package com.rockerhieu.emojicon.emoji.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.EmojiconIndicatorView;
import com.rockerhieu.emojicon.R;
import com.rockerhieu.emojicon.emoji.LargeEmojicon;
import com.rockerhieu.emojicon.emoji.adapter.EmojiconPageAdapter;
import com.rockerhieu.emojicon.emoji.adapter.LargeEmojiconAdapter;
import com.rockerhieu.emojicon.emoji.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LargeEmojiconComplateFragment extends EmojiconBaseFragment {

    private ViewPager vp_complate_emotion_layout;
    /**
     * One GridView per page, in page order; its size is the page count used by the indicator and
     * setSelectedLast.
     */
    private List<GridView> emotionViews;
    private EmojiconPageAdapter emotionPagerGvAdapter;
    EmojiconIndicatorView ll_point_group;


    private LargeEmojicon[] mData;
    /**
     * Set in onAttach and nulled in onDetach, so all three gesture handlers check it for null
     * first.
     */
    OnLargeEmojiconClickedListener onLargeEmojiconClickedListener;
    /**
     * Filled from the arguments in onViewCreated and handed to every LargeEmojiconAdapter when the
     * grids are built.
     */
    private String fileDir;

    public static LargeEmojiconComplateFragment newInstance(List<LargeEmojicon> emojicons, String fileDir) {
        LargeEmojiconComplateFragment emojiGridFragment = new LargeEmojiconComplateFragment();
        Bundle args = new Bundle();
        // The cast throws ClassCastException unless the list passed in is also Serializable, such
        // as an ArrayList.
        args.putSerializable("largeEmojicons", (Serializable) emojicons);
        args.putString("fileDir", fileDir);
        emojiGridFragment.setArguments(args);
        return emojiGridFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complate_emojicon, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike the small-emojicon fragment, there is no fallback list here, so this fragment has
        // to be created through newInstance.
        mData =  ((List<LargeEmojicon>) getArguments().getSerializable("largeEmojicons")).toArray(new LargeEmojicon[0]);
        // Must be set before initView, because createEmotionGridView passes fileDir to each
        // adapter.
        fileDir = getArguments().getString("fileDir");
        initView(view);
        initListener();
    }

    @Override
    public void setSelectedOne() {
        if(vp_complate_emotion_layout != null){
            vp_complate_emotion_layout.setCurrentItem(0);
        }
    }

    @Override
    public void setSelectedLast() {
        if(vp_complate_emotion_layout != null && emotionViews != null) {
            vp_complate_emotion_layout.setCurrentItem(emotionViews.size() - 1);
        }
    }

    protected void initView(View view) {
        vp_complate_emotion_layout = (ViewPager) view.findViewById(R.id.vp_complate_emotion_layout);
        ll_point_group = (EmojiconIndicatorView) view.findViewById(R.id.ll_point_group);

        // Runs after both views are looked up, since it fills the pager and the indicator.
        initEmotion();
    }

    /**
     * Called after initView, because it adds the listener to the pager assigned there.
     */
    protected void initListener() {
        vp_complate_emotion_layout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Starts at 0 to match the first page shown, so the first change animates from the
            // first dot.
            int oldPagerPos = 0;

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pagerPos) {
                // Passes the previous and the new page to the indicator, then remembers the new
                // page for the next change.
                ll_point_group.playByStartPointToNext(oldPagerPos, pagerPos);
                oldPagerPos = pagerPos;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initEmotion() {
        int screenWidth = Utils.getScreenWidthPixels(getActivity());
        int spacingwidth = Utils.dp2px(getActivity(),12);
        int columns = 4;
        int rows = 2;
        // Width left after five spacings (two paddings plus three gaps), split over four columns;
        // with a 1080 px screen and 36 px spacing, (1080 - 36*5) / 4 = 225 px.
        int itemWidth = (screenWidth-spacingwidth*(columns+1))/columns;
        // Two rows plus four spacings: top and bottom padding and one row gap of two spacings.
        // With the numbers above, 36*4 + 225*2 = 594 px.
        int gvheight = spacingwidth*(rows*2) + itemWidth*rows;
        emotionViews = new ArrayList<>();

        List<LargeEmojicon> mDataAll = new ArrayList<>();
        for(LargeEmojicon emojicon : mData){
            mDataAll.add(emojicon);
            // No cell is reserved for a back control, so a page holds all eight cells; 17 items
            // give pages of 8, 8 and 1.
            if(mDataAll.size() == (columns*rows)){
                GridView gridView = createEmotionGridView(mDataAll.toArray(new LargeEmojicon[0]), screenWidth, spacingwidth, itemWidth, gvheight);
                emotionViews.add(gridView);
                mDataAll = new ArrayList<>();
            }
        }
        // Adds the final partial page. An exact multiple of eight leaves this list empty, and an
        // empty input produces no pages.
        if(mDataAll.size() > 0){
            GridView gridView = createEmotionGridView(mDataAll.toArray(new LargeEmojicon[0]), screenWidth, spacingwidth, itemWidth, gvheight);
            emotionViews.add(gridView);
        }

        // 添加底部小圆点
        ll_point_group.initIndicator(emotionViews.size());

        // 初始化表情viewpager
        emotionPagerGvAdapter = new EmojiconPageAdapter(emotionViews);
        vp_complate_emotion_layout.setAdapter(emotionPagerGvAdapter);
        // The pager gets the grid's width and height, so each page fits exactly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, gvheight);
        vp_complate_emotion_layout.setLayoutParams(params);

    }

    private GridView createEmotionGridView(LargeEmojicon[] mDataAll, int screenWidth, int spacingwidth, int itemWidth,
                                           int gvheight) {
        // 创建GridView
        GridView gv = new GridView(getActivity());
        gv.setSelector(android.R.color.transparent);
        // Must equal the columns value in initEmotion, which itemWidth and the padding depend on.
        gv.setNumColumns(4);
        gv.setPadding(spacingwidth, spacingwidth, spacingwidth, spacingwidth);
        gv.setHorizontalSpacing(spacingwidth);
        gv.setVerticalSpacing(spacingwidth*2);
        gv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, gvheight));
        gv.setGravity(Gravity.CENTER);
        LargeEmojiconAdapter emotionGvAdapter = new LargeEmojiconAdapter(getActivity(), mDataAll, itemWidth, fileDir);
        gv.setAdapter(emotionGvAdapter);
        gv.setOnItemClickListener(onItemClickListener);
        // Long-press and touch listeners are shared by every page, along with the click listener.
        gv.setOnItemLongClickListener(onItemLongClickListener);
        // The touch listener only watches for the finger lifting; it does not take over the grid's
        // own handling.
        gv.setOnTouchListener(onTouchListener);
        return gv;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is checked first, then the parent fragment; if neither implements the
        // interface, attaching throws IllegalArgumentException.
        if (activity instanceof OnLargeEmojiconClickedListener) {
            onLargeEmojiconClickedListener = (OnLargeEmojiconClickedListener) activity;
        } else if (getParentFragment() != null
                && getParentFragment() instanceof OnLargeEmojiconClickedListener) {
            onLargeEmojiconClickedListener = (OnLargeEmojiconClickedListener) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface " + OnLargeEmojiconClickedListener.class.getSimpleName());
        }
    }


    @Override
    public void onDetach() {
        // Dropping the reference means events after detaching reach no host.
        onLargeEmojiconClickedListener = null;
        super.onDetach();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (onLargeEmojiconClickedListener != null) {
                // Every position is a real item here, so each tap forwards the item at that
                // position.
                onLargeEmojiconClickedListener.onLargeEmojiconClicked((LargeEmojicon) parent.getItemAtPosition(position));
            }
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (onLargeEmojiconClickedListener != null) {
                // The pressed cell view is passed along with the item, so the host can position
                // something relative to it.
                onLargeEmojiconClickedListener.onLargeEmojiconLongClicked((LargeEmojicon) parent.getItemAtPosition(position),view);
            }
            // Returning true consumes the long press, so the grid does not also report an ordinary
            // click for it.
            return true;
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Fires on every finger lift, after ordinary taps as well as long presses; the host
            // gets no indication of which gesture ended.
            if (event.getAction() == MotionEvent.ACTION_UP){
                if (onLargeEmojiconClickedListener != null) {
                    onLargeEmojiconClickedListener.onLargeEmojiconLongClickedCompleted();
                }
            }
            // Returning false leaves the event to the GridView, so clicks, long presses and
            // scrolling still work.
            return false;
        }
    };

    /**
     * The host implements this to receive taps, long presses with their cell view, and the end of
     * a touch.
     */
    public interface OnLargeEmojiconClickedListener {
        void onLargeEmojiconClicked(LargeEmojicon emojicon);
        void onLargeEmojiconLongClicked(LargeEmojicon emojicon,View v);
        void onLargeEmojiconLongClickedCompleted();
    }

}
