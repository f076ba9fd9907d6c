/*
 * Shows a vertical list of ten fixed course images, plus a "演示" label in the title bar that plays
 * a step-by-step overlay guide. The intent extra "guideCount" picks the guide: a value of 1 or
 * more plays the five-step "Have" guide, and anything else plays the four-step "Not" guide,
 * including a missing extra, which leaves the field at 0. In each guide, a step's button hides its
 * overlay and shows the next one. A step's text, and the last step's button, call that guide's
 * skip method, which hides every overlay in the guide. initView looks up all views before initData
 * attaches listeners to them, so that order must stay.
 */
package com.fensaro.jf.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 伴行服务项目使用说明界面（含指导页演示）
 *
 */
public class CourseActivity extends AppCompatActivity {

    private ImageView titleBack;
    private TextView titleText, serviceStudyText;
    /**
     * A RecyclerView with a vertical LinearLayoutManager, filled by ImageAdapter from imList.
     */
    private RecyclerView imageList;

    private ImageAdapter adapter;
    /**
     * Drawable resource ids, in display order; the adapter keeps this same list object.
     */
    private List<Integer> imList = new ArrayList<>();

    /**
     * In each guide, step N has a container layout, a skip text and a next button. Only the five
     * "Have" steps also have an up-arrow image.
     */
    private TextView guidePageTextOneHave, guidePageTextTwoHave, guidePageTextThreeHave, guidePageTextFourHave,
            guidePageTextFiveHave, guidePageTextOneNot, guidePageTextTwoNot,
            guidePageTextThreeNot, guidePageTextFourNot;
    private Button guidePageButtonOneHave, guidePageButtonTwoHave, guidePageButtonThreeHave,
            guidePageButtonFourHave, guidePageButtonFiveHave, guidePageButtonOneNot, guidePageButtonTwoNot,
            guidePageButtonThreeNot, guidePageButtonFourNot;
    private LinearLayout guidePageAllLlOneHave, guidePageAllLlTwoHave, guidePageAllLlThreeHave, guidePageAllLlFourHave,
            guidePageAllLlFiveHave, guidePageAllLlOneNot, guidePageAllLlTwoNot, guidePageAllLlThreeNot,
            guidePageAllLlFourNot;
    private ImageView imgUpOneHave, imgUpTwoHave, imgUpThreeHave, imgUpFourHave, imgUpFiveHave;

    /**
     * Stays 0 unless "guideCount" is present, and only values of 1 or more choose the "Have"
     * guide.
     */
    private int guideHaveNot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursectivity);
        // A missing extra leaves guideHaveNot at 0. A non-numeric string such as "abc" makes
        // Integer.parseInt throw, so the activity fails to start.
        String guideCount = getIntent().getStringExtra("guideCount");
        if (guideCount != null) {
            guideHaveNot = Integer.parseInt(guideCount);
        }
        // initData uses imageList, titleBack and serviceStudyText, so it only works after initView
        // has assigned them.
        initView();
        initData();
    }

    private void initView() {
        titleBack = findViewById(R.id.title_back);
        titleText = findViewById(R.id.title_text);
        serviceStudyText = findViewById(R.id.service_study_text);
        titleText.setText("伴行服务项目使用说明");
        imageList = findViewById(R.id.imageList);
        // Clearing first keeps the list at exactly these ten entries, shown top to bottom from
        // course_a to course_j.
        imList.clear();
        imList.add(R.mipmap.course_a);
        imList.add(R.mipmap.course_b);
        imList.add(R.mipmap.course_c);
        imList.add(R.mipmap.course_d);
        imList.add(R.mipmap.course_e);
        imList.add(R.mipmap.course_f);
        imList.add(R.mipmap.course_g);
        imList.add(R.mipmap.course_h);
        imList.add(R.mipmap.course_i);
        imList.add(R.mipmap.course_j);

        //关注用户指导页
        guidePageAllLlOneHave = findViewById(R.id.guide_page_all_ll_one_have);
        imgUpOneHave = findViewById(R.id.img_up_one_have);
        guidePageTextOneHave = findViewById(R.id.guide_page_text_one_have);
        guidePageButtonOneHave = findViewById(R.id.guide_page_button_one_have);
        guidePageAllLlTwoHave = findViewById(R.id.guide_page_all_ll_two_have);
        imgUpTwoHave = findViewById(R.id.img_up_two_have);
        guidePageTextTwoHave = findViewById(R.id.guide_page_text_two_have);
        guidePageButtonTwoHave = findViewById(R.id.guide_page_button_two_have);
        guidePageAllLlThreeHave = findViewById(R.id.guide_page_all_ll_three_have);
        imgUpThreeHave = findViewById(R.id.img_up_three_have);
        guidePageTextThreeHave = findViewById(R.id.guide_page_text_three_have);
        guidePageButtonThreeHave = findViewById(R.id.guide_page_button_three_have);
        guidePageAllLlFourHave = findViewById(R.id.guide_page_all_ll_four_have);
        imgUpFourHave = findViewById(R.id.img_up_four_have);
        guidePageTextFourHave = findViewById(R.id.guide_page_text_four_have);
        guidePageButtonFourHave = findViewById(R.id.guide_page_button_four_have);
        guidePageAllLlFiveHave = findViewById(R.id.guide_page_all_ll_five_have);
        imgUpFiveHave = findViewById(R.id.img_up_five_have);
        guidePageTextFiveHave = findViewById(R.id.guide_page_text_five_have);
        guidePageButtonFiveHave = findViewById(R.id.guide_page_button_five_have);

        //未关注用户指导页
        guidePageAllLlOneNot = findViewById(R.id.guide_page_all_ll_one_not);
        guidePageTextOneNot = findViewById(R.id.guide_page_text_one_not);
        guidePageButtonOneNot = findViewById(R.id.guide_page_button_one_not);
        guidePageAllLlTwoNot = findViewById(R.id.guide_page_all_ll_two_not);
        guidePageTextTwoNot = findViewById(R.id.guide_page_text_two_not);
        guidePageButtonTwoNot = findViewById(R.id.guide_page_button_two_not);
        guidePageAllLlThreeNot = findViewById(R.id.guide_page_all_ll_three_not);
        guidePageTextThreeNot = findViewById(R.id.guide_page_text_three_not);
        guidePageButtonThreeNot = findViewById(R.id.guide_page_button_three_not);
        guidePageAllLlFourNot = findViewById(R.id.guide_page_all_ll_four_not);
        guidePageTextFourNot = findViewById(R.id.guide_page_text_four_not);
        guidePageButtonFourNot = findViewById(R.id.guide_page_button_four_not);

        // #73FFFFFF is ARGB white with alpha 0x73 (115 of 255, about 45%), which dims the skip
        // texts against the overlay.
        guidePageTextOneHave.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextTwoHave.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextThreeHave.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextFourHave.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextFiveHave.setTextColor(Color.parseColor("#73FFFFFF"));

        guidePageTextOneNot.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextTwoNot.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextThreeNot.setTextColor(Color.parseColor("#73FFFFFF"));
        guidePageTextFourNot.setTextColor(Color.parseColor("#73FFFFFF"));

    }

    private void initData() {
        // The adapter uses imList directly rather than a copy, because the list is not empty at
        // this point.
        adapter = new ImageAdapter(this, imList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CourseActivity.this);
        imageList.setLayoutManager(linearLayoutManager);
        imageList.setAdapter(adapter);

        // The title-bar text view doubles as the button that starts the guide.
        this.serviceStudyText.setText("演示");
        this.serviceStudyText.setVisibility(View.VISIBLE);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the tracking call after it still runs with
                // a valid view.
                CourseActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        if (serviceStudyText != null) {
            serviceStudyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For example, "2" parses to 2 and opens the "Have" guide, while "0", a
                    // negative number or no extra opens the "Not" guide.
                    if (guideHaveNot >= 1) {
                        GuidePageHave();
                    } else {
                        GuidePageNot();
                    }


                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }

    }

    //关注用户指导页逻辑处理
    public void GuidePageHave() {
        // Only step one is shown here, and later steps appear from the button listeners below.
        // setOnClickListener keeps a single listener per view, so tapping demo again replaces the
        // listeners instead of stacking them.
        guidePageAllLlOneHave.setVisibility(View.VISIBLE);
        guidePageTextOneHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePageTextSkipHave();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // Each next-button sets all five containers explicitly, so exactly one overlay is visible
        // whatever was showing before. Here step one hands over to step two.
        guidePageButtonOneHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePageAllLlOneHave.setVisibility(View.GONE);
                guidePageAllLlTwoHave.setVisibility(View.VISIBLE);
                guidePageAllLlThreeHave.setVisibility(View.GONE);
                guidePageAllLlFourHave.setVisibility(View.GONE);
                guidePageAllLlFiveHave.setVisibility(View.GONE);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        guidePageTextTwoHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePageTextSkipHave();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // Step two hands over to step three.
        guidePageButtonTwoHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePageAllLlOneHave.setVisibility(View.GONE);
                guidePageAllLlTwoHave.setVisibility(View.GONE);
                guidePageAllLlThreeHave.setVisibility(View.VISIBLE);
                guidePageAllLlFourHave.setVisibility(View.GONE);
                guidePageAllLlFiveHave.setVisibility(View.GONE);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        guidePageTextThreeHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePageTextSkipHave();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // Step three hands over to step four.
        guidePageButtonThreeHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePageAllLlOneHave.setVisibility(View.GONE);
                guidePageAllLlTwoHave.setVisibility(View.GONE);
                guidePageAllLlThreeHave.setVisibility(View.GONE);
                guidePageAllLlFourHave.setVisibility(View.VISIBLE);
                guidePageAllLlFiveHave.setVisibility(View.GONE);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        guidePageTextFourHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePageTextSkipHave();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // Step four hands over to step five, the last step of this guide.
        guidePageButtonFourHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePageAllLlOneHave.setVisibility(View.GONE);
                guidePageAllLlTwoHave.setVisibility(View.GONE);
                guidePageAllLlThreeHave.setVisibility(View.GONE);
                guidePageAllLlFourHave.setVisibility(View.GONE);
                guidePageAllLlFiveHave.setVisibility(View.VISIBLE);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        guidePageTextFiveHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePageTextSkipHave();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // The last step has no next overlay, so its button closes the guide just like the skip
        // text does.
        guidePageButtonFiveHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePageTextSkipHave();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    //未关注用户指导页逻辑处理
    public void GuidePageNot() {
        // The "Not" guide has four steps with the same pattern: show step one, and let each button
        // advance one step.
        guidePageAllLlOneNot.setVisibility(View.VISIBLE);
        guidePageTextOneNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePageTextSkipNot();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // Step one hands over to step two, and all four containers are set so only one stays
        // visible.
        guidePageButtonOneNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePageAllLlOneNot.setVisibility(View.GONE);
                guidePageAllLlTwoNot.setVisibility(View.VISIBLE);
                guidePageAllLlThreeNot.setVisibility(View.GONE);
                guidePageAllLlFourNot.setVisibility(View.GONE);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        guidePageTextTwoNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePageTextSkipNot();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // Step two hands over to step three.
        guidePageButtonTwoNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePageAllLlOneNot.setVisibility(View.GONE);
                guidePageAllLlTwoNot.setVisibility(View.GONE);
                guidePageAllLlThreeNot.setVisibility(View.VISIBLE);
                guidePageAllLlFourNot.setVisibility(View.GONE);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        guidePageTextThreeNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePageTextSkipNot();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // Step three hands over to step four, the last step of this guide.
        guidePageButtonThreeNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePageAllLlOneNot.setVisibility(View.GONE);
                guidePageAllLlTwoNot.setVisibility(View.GONE);
                guidePageAllLlThreeNot.setVisibility(View.GONE);
                guidePageAllLlFourNot.setVisibility(View.VISIBLE);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        guidePageTextFourNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePageTextSkipNot();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // The last step's button closes the guide the same way its skip text does.
        guidePageButtonFourNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePageTextSkipNot();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    //关注用户指导页-跳过
    public void GuidePageTextSkipHave() {
        // Hides all five overlays whatever step is showing, so the guide can be left from any
        // step, and a later demo tap starts again at step one.
        guidePageAllLlOneHave.setVisibility(View.GONE);
        guidePageAllLlTwoHave.setVisibility(View.GONE);
        guidePageAllLlThreeHave.setVisibility(View.GONE);
        guidePageAllLlFourHave.setVisibility(View.GONE);
        guidePageAllLlFiveHave.setVisibility(View.GONE);
        serviceStudyText.setText("演示");
    }

    //未关注用户指导页-跳过
    public void GuidePageTextSkipNot() {
        // Hides all four overlays of the "Not" guide from any step, so the next demo tap restarts
        // it at step one.
        guidePageAllLlOneNot.setVisibility(View.GONE);
        guidePageAllLlTwoNot.setVisibility(View.GONE);
        guidePageAllLlThreeNot.setVisibility(View.GONE);
        guidePageAllLlFourNot.setVisibility(View.GONE);
        serviceStudyText.setText("演示");
    }

    /**
     * Turns a list of drawable resource ids into one ImageView row per id.
     */
    class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<Integer> mList = new ArrayList<>();

        public ImageAdapter(Context context, List<Integer> list) {
            // A null or empty list leaves the adapter's own empty list, so getItemCount returns 0.
            // Otherwise clear() empties only that initial internal list, and mList then points at
            // the caller's list, which stays unchanged.
            if (list != null && list.size() > 0) {
                mList.clear();
                mList = list;
            }
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row RecyclerView layout
            // params and leaves attaching the view to the RecyclerView.
            return new ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_image, parent, false));
        }

        /**
         * Every holder comes from onCreateViewHolder, which only builds ImageHolder, so the cast
         * holds. position indexes mList directly, for example position 0 shows course_a.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ((ImageHolder) holder).image.setImageDrawable(mContext.getResources().getDrawable(mList.get(position)));
        }

        @Override
        public int getItemCount() {
            // With the activity's list this is 10, one row per course image.
            return mList.size();
        }

        class ImageHolder extends RecyclerView.ViewHolder {

            private ImageView image;

            /**
             * The ImageView is looked up once when the holder is created and reused on every
             * rebind.
             */
            public ImageHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
            }
        }
    }

}
