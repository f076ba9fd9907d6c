/*
 * A bottom-anchored filter popup lets the user pick one of three fixed work types and, when the
 * second is picked, any number of sizes from the caller's RHDimSizeBean list. The work grid
 * reports the picked index through its listener, which stores it in codes and shows or hides the
 * size section. The size grid flips flags directly on the shared beans. The reset button clears
 * codes, the work highlight and every size flag, while the confirm button passes codes and a
 * comma-joined size string to the listener and closes. setItemClickListener must have been called
 * before confirm is tapped, because that handler calls the listener directly.
 */
package com.fensaro.jf.mobile.view.activity.rhsearch.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHDimSizeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RHPopupWindow1 extends PopupWindow {

    private View mineMoreLayout;
    private LinearLayout mineBackImg;
    private View mineMoreView;
    private Activity mContext;
    private List list;

    private RecyclerView rhSchemePopRvWorks;
    private RecyclerView rhSchemePopRvSizes;
    private RHSchemeWokrPopAdapter rhSchemeWokrPopAdapter;

    /**
     * Filled once in initView with three fixed labels; index 1, the second label, is the only one
     * that enables the size section.
     */
    private ArrayList<String> workBeans = new ArrayList<>();//数据集合
    /**
     * Held by reference, and the size adapter copies only the references, so flags flipped in that
     * grid are the same ones reset and confirm read and write.
     */
    private List<RHDimSizeBean> stringList;//数据集合尺寸
    private Button popSuc;
    private Button popSure;
    private RHSchemePopAdapter1 rhSchemePopAdapter;
    /**
     * Selected work index: 0 at start and after reset, and only 1 makes confirm report sizes.
     */
    private int codes;

    private RHPopupWindow1.OnItemClickListener itemClickListener;//成员变量
    private TextView rhSchemePopSizesTv;
    /**
     * Kept across confirms, and cleared only in the confirm handler's first loop, so after a
     * confirm it can still hold the previously built value.
     */
    private String string = null;

    /**
     * stringList must not be null, since the work-grid callback and both buttons call size() on it
     * or iterate it.
     */
    public RHPopupWindow1(Activity context, List<RHDimSizeBean> stringList){
        super(context);
        this.mContext = context;
        this.stringList = stringList;
        initView();
    }


    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    private void initView(){
        //获取自定义布局文件的视图
        mineMoreLayout = LayoutInflater.from(mContext).inflate(R.layout.rh_main_pop_layout1, null);
        rhSchemePopRvWorks = mineMoreLayout.findViewById(R.id.rh_scheme_pop_rv_works);
        rhSchemePopRvSizes = mineMoreLayout.findViewById(R.id.rh_scheme_pop_rv_sizes);
        rhSchemePopSizesTv = mineMoreLayout.findViewById(R.id.rh_scheme_pop_sizes_tv);
        mineBackImg = mineMoreLayout.findViewById(R.id.mine_more_back_imgs);
        mineMoreView = mineMoreLayout.findViewById(R.id.mine_more_maskViews);
        popSuc = mineMoreLayout.findViewById(R.id.pop_sucs);
        popSure = mineMoreLayout.findViewById(R.id.pop_sures);
        // Tapping the mask area or the back container closes the popup without notifying the
        // listener, so the caller sees no result for that session.
        mineMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mineBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // initView runs once from the constructor, so the list is empty here and the labels are
        // added exactly once.
        if(workBeans.size() <= 0){
            workBeans.add("不限");
            workBeans.add("视频案例");
            workBeans.add("图文方案");
        }
        rhSchemeWokrPopAdapter = new RHSchemeWokrPopAdapter(mContext);
        // Three columns put the three work labels on one row.
        rhSchemePopRvWorks.setLayoutManager(new GridLayoutManager(mContext, 3));
        rhSchemePopRvWorks.setAdapter(rhSchemeWokrPopAdapter);
        rhSchemeWokrPopAdapter.addSchemeLabelData(workBeans);
        rhSchemeWokrPopAdapter.setItemClickListener(new RHSchemeWokrPopAdapter.OnItemClickListener() {
            @Override
            public void onItemCode(int s){
                codes = s;
                // The size section appears only for index 1 and only if there are sizes to show.
                // Choosing 1 and then 0 hides it but leaves the bean flags as they were, and
                // confirm then ignores them because codes is 0.
                if(s == 1){
                    if(stringList.size()>0){
                        rhSchemePopSizesTv.setVisibility(View.VISIBLE);
                        rhSchemePopRvSizes.setVisibility(View.VISIBLE);
                    }else{
                        rhSchemePopSizesTv.setVisibility(View.GONE);
                        rhSchemePopRvSizes.setVisibility(View.GONE);
                    }
                }else{
                    rhSchemePopSizesTv.setVisibility(View.GONE);
                    rhSchemePopRvSizes.setVisibility(View.GONE);
                }
            }
        });

        rhSchemePopAdapter = new RHSchemePopAdapter1(mContext);
        rhSchemePopRvSizes.setLayoutManager(new GridLayoutManager(mContext, 3));
        rhSchemePopRvSizes.setAdapter(rhSchemePopAdapter);
        // An empty stringList is ignored by the adapter, which leaves the size grid empty.
        rhSchemePopAdapter.addSchemeLabelData(stringList);
        // Reset hides sizes, sets codes to 0, moves the work highlight back to index 0 and clears
        // every flag. The size list is passed to the adapter again so the grid redraws the cleared
        // flags.
        popSuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                rhSchemePopSizesTv.setVisibility(View.GONE);
                rhSchemePopRvSizes.setVisibility(View.GONE);
                codes = 0;
                rhSchemeWokrPopAdapter.setWorkSur();
                for(RHDimSizeBean rhDimSizeBean : stringList){
                    rhDimSizeBean.setaBoolean(false);
                }
                rhSchemePopAdapter.addSchemeLabelData(stringList);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        popSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // The loop stops at the first flagged bean and sets string to null for each
                // unflagged bean before it. So string keeps its old value when the first bean is
                // flagged, and is null when none is flagged.
                for(RHDimSizeBean rhDimSizeBean : stringList){
                    if(rhDimSizeBean.isaBoolean()){
                        break;
                    }
                    string = null;
                }
                if(codes == 1){
                    StringBuilder stringBuilder = new StringBuilder();
                    // Joins the titles of flagged beans in list order with commas; with flags on A
                    // and C of [A, B, C], string becomes "A,C".
                    for(int a = 0; a<stringList.size(); a++){
                        if(stringList.get(a).isaBoolean()){
                            if(stringBuilder.length() > 0){
                                stringBuilder.append("," + stringList.get(a).getTitle());
                                string = stringBuilder.toString();
                            }else{
                                stringBuilder.append(stringList.get(a).getTitle());
                                string = stringBuilder.toString();
                            }
                        }
                    }
                    itemClickListener.onItemCode(codes,string);
                }else{
                    // Any work index other than 1 reports null for sizes, whatever flags are set.
                    itemClickListener.onItemCode(codes,null);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        setPopupWindow();
    }

    private void setPopupWindow(){
        //获取PopupWindow用来展示的View，这里就是把我们的布局文件填充到这个View中
        this.setContentView(mineMoreLayout);
        //设置PopupWindow的宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow的高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow不可获取焦点
        this.setFocusable(false);
        // A transparent background drawable, so only the inflated layout is visible around the
        // content.
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Display the pop-up window
     * @param parent
     */
    public void showPopupWindow(View parent){
        // Shown full width at the bottom of the window that holds parent, horizontally centred,
        // with no offset.
        this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Close the pop-up window
     */
    public void close(){
        // Calling dismiss only while showing lets close() be called at any time.
        if(this.isShowing()){
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor){
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }

    /**
     * 菜单点击事件接口
     */
    public interface OnItemClickListener {
        void onItemCode(int position, String string);
    }

}
