/*
 * Builds a bottom filter sheet with two grids: a fixed three-label type grid and a size grid built
 * from the RHDimSizeBean list passed in. The type adapter's code is kept in codes, and only code 1
 * with a non-empty list reveals the size grid. Reset hides that grid, sets codes back to 0 and
 * clears every bean's flag. Confirm reports codes and, for code 1, the comma-joined titles of the
 * flagged beans through the listener, then dismisses. The bean list is kept by reference, so flags
 * cleared here are the caller's objects.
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

public class RHPopupWindow extends PopupWindow {

    private View mineMoreLayout;
    private View mineMoreView;
    private RecyclerView rhSchemePopRvWork;
    private RecyclerView rhSchemePopRvSize;
    private RHSchemeWokrPopAdapter rhSchemeWokrPopAdapter;
    private RHSchemePopAdapter rhSchemePopAdapter;
    private ArrayList<String> workBeans = new ArrayList<>();
    private Activity mContext;
    private List<RHDimSizeBean> stringList;
    private LinearLayout mineBackImg;
    private TextView rhSchemePopSizeTv;
    /**
     * Last code reported by the type adapter; 0 at start and after reset, and only 1 produces size
     * text on confirm.
     */
    private int codes;
    private Button popSuc;
    private Button popSure;
    /**
     * Text of the flagged size titles built on confirm; null when no bean is flagged.
     */
    private String string = null;
    /**
     * The listener must be set before the user taps confirm, because confirm calls it without a
     * null check.
     */
    public interface OnItemClickListener {
        void onItemCode(int code,String str);
    }
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * The list must be non-null because it is iterated and sized; building the view in the
     * constructor makes the popup ready to show at once.
     */
    public RHPopupWindow(Activity context, List<RHDimSizeBean> strings) {
        super(context);
        this.mContext = context;
        this.stringList=strings;
        initView();

    }

    private void initView() {
        mineMoreLayout = LayoutInflater.from(mContext).inflate(R.layout.rh_main_pop_layout, null);
        rhSchemePopRvWork = (RecyclerView) mineMoreLayout.findViewById(R.id.rh_scheme_pop_rv_work);
        rhSchemePopRvSize = (RecyclerView) mineMoreLayout.findViewById(R.id.rh_scheme_pop_rv_size);
        mineBackImg = (LinearLayout) mineMoreLayout.findViewById(R.id.mine_more_back_img);
        rhSchemePopSizeTv = (TextView) mineMoreLayout.findViewById(R.id.rh_scheme_pop_size_tv);
        mineMoreView =  mineMoreLayout.findViewById(R.id.mine_more_maskView);
        popSuc = (Button) mineMoreLayout.findViewById(R.id.pop_suc);
        popSure = (Button) mineMoreLayout.findViewById(R.id.pop_sure);
        // Tapping the mask or the back area closes the popup without calling the listener.
        mineMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mineBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // workBeans starts empty for each instance and initView runs only from the constructor, so
        // these three labels are always added once.
        if (workBeans.size()<=0){
            workBeans.add("不限");
            workBeans.add("视频案例");
            workBeans.add("标讯案例");
        }
        rhSchemeWokrPopAdapter = new RHSchemeWokrPopAdapter(mContext);
        rhSchemePopRvWork.setLayoutManager(new GridLayoutManager(mContext, 3));
        rhSchemePopRvWork.setAdapter(rhSchemeWokrPopAdapter);
        rhSchemeWokrPopAdapter.addSchemeLabelData(workBeans);
        rhSchemeWokrPopAdapter.setItemClickListener(new RHSchemeWokrPopAdapter.OnItemClickListener() {
            @Override
            public void onItemCode(int code) {
                codes=code;
                // The size grid is shown only for code 1 when there are size entries; every other
                // code hides it.
                if (code==1){
                    if (stringList.size()>0){
                    rhSchemePopSizeTv.setVisibility(View.VISIBLE);
                    rhSchemePopRvSize.setVisibility(View.VISIBLE);
                    }else{
                        rhSchemePopSizeTv.setVisibility(View.GONE);
                        rhSchemePopRvSize.setVisibility(View.GONE);
                    }
                }else{
                    rhSchemePopSizeTv.setVisibility(View.GONE);
                    rhSchemePopRvSize.setVisibility(View.GONE);
                }
            }
        });

        rhSchemePopAdapter = new RHSchemePopAdapter(mContext);
        rhSchemePopRvSize.setLayoutManager(new GridLayoutManager(mContext, 3));
        rhSchemePopRvSize.setAdapter(rhSchemePopAdapter);
        rhSchemePopAdapter.addSchemeLabelData(stringList);


        popSuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset also calls setWorkSur on the type adapter and reloads the size adapter so
                // the cleared flags are drawn.
                rhSchemePopSizeTv.setVisibility(View.GONE);
                rhSchemePopRvSize.setVisibility(View.GONE);
                codes=0;
                rhSchemeWokrPopAdapter.setWorkSur();

                for (RHDimSizeBean bean:stringList){
                    bean.setaBoolean(false);
                }
                rhSchemePopAdapter.addSchemeLabelData(stringList);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets string to null for each unflagged bean before the first flagged one; the
                // rebuild below then overwrites it, so string ends up null only when no bean is
                // flagged.
                for (RHDimSizeBean isTrue:stringList){
                    if (!isTrue.isaBoolean()){
                        string = null;
                    }else{
                        break;
                    }
                }

                // Titles are joined in list order, for example flags on A and C in [A, B, C] give
                // "A,C"; any code other than 1 sends null whatever the flags are.
                if (codes==1){
                    StringBuilder builder=new StringBuilder();
                    for(int i=0;i<stringList.size();i++){
                        if (stringList.get(i).isaBoolean()){
                            if (builder.length()>0){
                                builder.append(","+stringList.get(i).getTitle());
                                string = builder.toString();
                            }else{
                                builder.append(stringList.get(i).getTitle());
                                string = builder.toString();
                            }

                        }
                    }
                    itemClickListener.onItemCode(codes,string);
                }else{
                    itemClickListener.onItemCode(codes,null);
                }
                RHPopupWindow.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });



        setPopupWindow();


    }

    private void setPopupWindow() {
        this.setContentView(mineMoreLayout);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // ColorDrawable(0) is a fully transparent background.
        this.setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
    }

    public void showPopupWindow(View parent) {
            // Anchored to the bottom centre of the parent's window with no offset.
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void close() {
        // Dismisses only when showing, so calling close twice is harmless.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
            super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
