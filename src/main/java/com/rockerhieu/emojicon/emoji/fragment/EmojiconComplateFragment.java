/*
 * Shows a list of emojicons as swipeable pages of seven-by-three grids with a dot indicator, and
 * forwards taps to a host. The list arrives in the arguments bundle from newInstance, or defaults
 * to People.DATA when there are no arguments. onViewCreated copies it to an array, builds the
 * pages and grids in initEmotion, and only then attaches the page listener that moves the
 * indicator. Taps go to whichever of the activity or the parent fragment implements the nested
 * listener interface; onAttach finds it and onDetach clears it.
 */
package com.rockerhieu.emojicon.emoji.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.EmojiconIndicatorView;
import com.rockerhieu.emojicon.R;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;
import com.rockerhieu.emojicon.emoji.adapter.EmojiAdapter;
import com.rockerhieu.emojicon.emoji.adapter.EmojiconPageAdapter;
import com.rockerhieu.emojicon.emoji.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmojiconComplateFragment extends EmojiconBaseFragment {

    private ViewPager vp_complate_emotion_layout;
    /**
     * One GridView per page, in page order; its size is the page count used by setSelectedLast and
     * the indicator.
     */
    private List<GridView> emotionViews;
    private EmojiconPageAdapter emotionPagerGvAdapter;
    EmojiconIndicatorView ll_point_group;


    private Emojicon[] mData;
    /**
     * Set in onAttach and nulled in onDetach, so every dispatch checks it for null first.
     */
    OnEmojiconClickedListener mOnEmojiconClickedListener;

    public static EmojiconComplateFragment newInstance(List<Emojicon> emojicons) {
        EmojiconComplateFragment emojiGridFragment = new EmojiconComplateFragment();
        Bundle args = new Bundle();
        // The cast throws ClassCastException unless the caller passes a List implementation that
        // is also Serializable, such as ArrayList.
        args.putSerializable("emojicons", (Serializable) emojicons);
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
        // The data is read before initView because initEmotion builds the pages from mData.
        mData = getArguments() == null ? People.DATA : ((List<Emojicon>) getArguments().getSerializable("emojicons")).toArray(new Emojicon[0]);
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

        // initEmotion uses both views found above, so it must run after them.
        initEmotion();
    }

    /**
     * Must run after initView, which assigns the pager this listener is added to.
     */
    protected void initListener() {
        vp_complate_emotion_layout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Starts at 0 to match the page the pager shows first, so the first swipe animates
            // from the first dot.
            int oldPagerPos = 0;

            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pagerPos) {
                // The indicator receives the previous and the new page so it can move between
                // those two dots; the stored position is then updated for the next change.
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
        int columns = 7;
        int rows = 3;
        // Width left after eight spacings (two paddings plus six gaps), split over seven columns;
        // with a 1080 px screen and 36 px spacing, (1080 - 36*8) / 7 = 113 px, truncated.
        int itemWidth = (screenWidth-spacingwidth*(columns+1))/columns;
        // Three rows plus six spacings: top and bottom padding of one spacing each, and two row
        // gaps of two spacings each. With the numbers above, 36*6 + 113*3 = 555 px.
        int gvheight = spacingwidth*(rows*2) + itemWidth*rows;
        emotionViews = new ArrayList<>();

        List<Emojicon> mDataAll = new ArrayList<>();
        // one cell per page is left for the back button
        for(Emojicon emojicon : mData){
            mDataAll.add(emojicon);
            // Each page takes 20 emojicons, so 45 emojicons give pages of 20, 20 and 5.
            if(mDataAll.size() == (columns*rows-1)){
                GridView gridView = createEmotionGridView(mDataAll.toArray(new Emojicon[0]), screenWidth, spacingwidth, itemWidth, gvheight);
                emotionViews.add(gridView);
                mDataAll = new ArrayList<>();
            }
        }
        // Flushes the last partial page. When the count is an exact multiple of 20 the list is
        // empty here and no extra page is added; an empty input yields no pages.
        if(mDataAll.size() > 0){
            GridView gridView = createEmotionGridView(mDataAll.toArray(new Emojicon[0]), screenWidth, spacingwidth, itemWidth, gvheight);
            emotionViews.add(gridView);
        }

        // 添加底部小圆点
        ll_point_group.initIndicator(emotionViews.size());

        // 初始化表情viewpager
        emotionPagerGvAdapter = new EmojiconPageAdapter(emotionViews);
        vp_complate_emotion_layout.setAdapter(emotionPagerGvAdapter);
        // The pager gets the same width and height as each grid, so its pages are not clipped or
        // padded.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, gvheight);
        vp_complate_emotion_layout.setLayoutParams(params);

    }

    private GridView createEmotionGridView(Emojicon[] mDataAll, int screenWidth, int spacingwidth, int itemWidth,
                                             int gvheight) {
        // 创建GridView
        GridView gv = new GridView(getActivity());
        gv.setSelector(android.R.color.transparent);
        // Must equal the columns value in initEmotion, from which itemWidth and the padding were
        // derived.
        gv.setNumColumns(7);
        gv.setPadding(spacingwidth, spacingwidth, spacingwidth, spacingwidth);
        gv.setHorizontalSpacing(spacingwidth);
        gv.setVerticalSpacing(spacingwidth*2);
        gv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, gvheight));
        gv.setGravity(Gravity.CENTER);
        EmojiAdapter emotionGvAdapter = new EmojiAdapter(getActivity(), mDataAll, itemWidth);
        gv.setAdapter(emotionGvAdapter);
        // All pages share one click listener, which tells pages apart by the adapter passed into
        // it.
        gv.setOnItemClickListener(onItemClickListener);
        return gv;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is checked before the parent fragment. If neither implements the interface,
        // attaching fails with IllegalArgumentException.
        if (activity instanceof OnEmojiconClickedListener) {
            mOnEmojiconClickedListener = (OnEmojiconClickedListener) activity;
        } else if (getParentFragment() != null
                && getParentFragment() instanceof OnEmojiconClickedListener) {
            mOnEmojiconClickedListener = (OnEmojiconClickedListener) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface " + OnEmojiconClickedListener.class.getSimpleName());
        }
    }


    @Override
    public void onDetach() {
        // Clearing the listener reference stops taps that arrive after detaching from reaching the
        // old host.
        mOnEmojiconClickedListener = null;
        super.onDetach();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Adapter adapter = parent.getAdapter();
            if (adapter instanceof EmojiAdapter) {
                // The last adapter position on each page is handled as the back control and calls
                // onEmojiconBackClicked. Every other position is cast to Emojicon and forwarded.
                if( position == ((EmojiAdapter) adapter).getCount() -1 ){
                    if (mOnEmojiconClickedListener != null) {
                        mOnEmojiconClickedListener.onEmojiconBackClicked(view);
                    }
                } else if (mOnEmojiconClickedListener != null) {
                    mOnEmojiconClickedListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
                }
            }
        }
    };


    /**
     * The host implements this to receive the chosen emojicon and the back press.
     */
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
        void onEmojiconBackClicked(View view);
    }

}
