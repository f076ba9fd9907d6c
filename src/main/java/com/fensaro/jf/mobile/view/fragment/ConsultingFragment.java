/*
 * Builds a consulting page from four RecyclerViews: three are filled from lists assembled in code,
 * and one is filled from a service list that ConsultPresent returns. initViewsAndEvents runs three
 * steps in order: it looks up the views, fills the lists and issues the service request, then
 * attaches the adapters and layout managers. The service list arrives later through
 * getServiceListSuccess, which refreshes the introduce adapter. Clicks on the consultant layout,
 * the consult image and the introduce rows each open WebActivity, and the first two also report
 * the click to Sensors Data.
 */
package com.fensaro.jf.mobile.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.model.consult.AdvantageBean;
import com.fensaro.jf.mobile.model.consult.ChallengeBean;
import com.fensaro.jf.mobile.model.consult.CustomerBean;
import com.fensaro.jf.mobile.present.contract.ConsultContract;
import com.fensaro.jf.mobile.present.request.present.ConsultPresent;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.adapter.consult.AdvantageAdapter;
import com.fensaro.jf.mobile.view.adapter.consult.ChallengeAdapter;
import com.fensaro.jf.mobile.view.adapter.consult.CustomerAdapter;
import com.fensaro.jf.mobile.view.adapter.consult.GridSpacesItemDecoration;
import com.fensaro.jf.mobile.view.adapter.consult.IntroduceAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

public class ConsultingFragment extends BaseMvpFragment implements View.OnClickListener,ConsultContract.View {
    private TextView mTextActionbar;//actionbar标题
    private ImageView mIconActionbarLeft;//actionbar返回
    private ImageView mIconActionbarRight;//actionbar菜单图标
    private RecyclerView mChallengeRecyclerView;
    private RecyclerView mIntroduceRecyclerView;
    private RecyclerView mAdvantageRecyclerView;
    private RecyclerView mCustomerRecyclerView;
    private ChallengeAdapter mChallengeAdapter;
    private IntroduceAdapter mIntroduceAdapter;
    private AdvantageAdapter mAdvantageAdapter;
    private CustomerAdapter mCustomerAdapter;
    /**
     * The four lists are created eagerly, so they are never null, and the same instances are
     * handed to their adapters.
     */
    private ArrayList<ChallengeBean> mChallengeList=new ArrayList<>();
    private ArrayList<ServiceBean> mIntroduceList=new ArrayList<>();
    private ArrayList<AdvantageBean> mAdvantageList=new ArrayList<>();
    private ArrayList<CustomerBean> mCustomerList=new ArrayList<>();
    private ImageView mConsultImage;
    /**
     * Assigned in registerPresenter; initData sends the service request only when this is already
     * set.
     */
    private ConsultPresent mConsultPresent;
    private LinearLayout mConsultantLayout;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards getActivity, which CommonUtil needs in order to recolor the status bar
        // each time the page becomes visible.
        if(isVisibleToUser&&isAdded()){
            CommonUtil.setStatusBarColor(getActivity(), R.color.color_bg_grey,true);
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_consulting;
    }

    @Override
    protected View getLoadingTargetView() {
        // Returning null gives the base fragment no view to use as a loading target for this page.
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // The order matters: initData registers click listeners on views that initViews found, and
        // initAdapterAndEvents reads the lists that initData filled.
        initViews();
        initData();
        initAdapterAndEvents();
    }

    /**
     * The views are found through the activity's view tree, not the fragment's root, so each id
     * must already be attached there; a missing id leaves a null field that fails in the later
     * steps.
     */
    private void initViews(){
        mTextActionbar=getActivity().findViewById(R.id.tv_actionbar_title);
        mIconActionbarLeft=getActivity().findViewById(R.id.iv_actionbar_left);
        mIconActionbarRight=getActivity().findViewById(R.id.iv_actionbar_right);
        mChallengeRecyclerView=getActivity().findViewById(R.id.rv_consult_challenge);
        mIntroduceRecyclerView=getActivity().findViewById(R.id.rv_consult_introduce);
        mAdvantageRecyclerView=getActivity().findViewById(R.id.rv_consult_advantage);
        mConsultImage=getActivity().findViewById(R.id.iv_consult_now);
        mCustomerRecyclerView=getActivity().findViewById(R.id.rv_consult_customer);
        mConsultantLayout=getActivity().findViewById(R.id.ll_consult_consultant);
    }

    private void initData(){
        // The request goes out before the introduce adapter exists, so that adapter receives rows
        // only through getServiceListSuccess.
        if(mConsultPresent!=null){
            RequestServiceBean requestServiceBean=new RequestServiceBean();
            // The literal "M_software" is sent unchanged as the service type filter.
            requestServiceBean.setServiceType("M_software");
            mConsultPresent.requestServiceList(requestServiceBean);
        }
        // Each challenge row pairs a drawable resource id with a text, and rows show in the order
        // they are added.
        ChallengeBean bean1=new ChallengeBean();
        bean1.setImageUrl(R.drawable.consult_challenge1);
        bean1.setIntroduce("传统咨询服务碎片化，各环节服务彼此独立，只为过程负责，不为最终目标负责");
        mChallengeList.add(bean1);

        ChallengeBean bean2=new ChallengeBean();
        bean2.setImageUrl(R.drawable.consult_challenge2);
        bean2.setIntroduce("软件项目管理复杂性，需求变更频繁，代码质量难把控，不知道如何验收");
        mChallengeList.add(bean2);

        ChallengeBean bean3=new ChallengeBean();
        bean3.setImageUrl(R.drawable.consult_challenge3);
        bean3.setIntroduce("服务成果不可量化，传统咨询服务依赖专家个人经验，缺乏标准化服务过程管理");
        mChallengeList.add(bean3);

        ChallengeBean bean4=new ChallengeBean();
        bean4.setImageUrl(R.drawable.consult_challenge4);
        bean4.setIntroduce("多机构协同效率低，管理组织困难，信息不互通，风险难管控");
        mChallengeList.add(bean4);
        // The four advantage rows fill two rows of the two-column grid set up in
        // initAdapterAndEvents.
        AdvantageBean advantageBean1=new AdvantageBean();
        advantageBean1.setImageUrl(R.drawable.consult_advantage1);
        advantageBean1.setTitle("深厚的软工沉淀");
        advantageBean1.setIntroduce("更懂软件，丰富软件工程经验，深入需求管理和软件开发过程管理。");
        mAdvantageList.add(advantageBean1);

        AdvantageBean advantageBean2=new AdvantageBean();
        advantageBean2.setImageUrl(R.drawable.consult_advantage2);
        advantageBean2.setTitle("完整的服务体系");
        advantageBean2.setIntroduce("完整的服务体系，菜单化服务矩阵，统一规范和定价，标准化服务实施流程。");
        mAdvantageList.add(advantageBean2);

        AdvantageBean advantageBean3=new AdvantageBean();
        advantageBean3.setImageUrl(R.drawable.consult_advantage3);
        advantageBean3.setTitle("专业的咨询团队");
        advantageBean3.setIntroduce("专业的咨询团队，汇聚软件工程专家，一对一专属顾问，线上线下灵活交付模式。");
        mAdvantageList.add(advantageBean3);

        AdvantageBean advantageBean4=new AdvantageBean();
        advantageBean4.setImageUrl(R.drawable.consult_advantage4);
        advantageBean4.setTitle("广泛的生态伙伴");
        advantageBean4.setIntroduce("广泛的生态伙伴，与中国软件行业协会和中国中小企业协会合作，丰富第三方服务生态。");
        mAdvantageList.add(advantageBean4);

        // The fragment is the listener, so a click on this image goes to onClick under the
        // iv_consult_now case.
        mConsultImage.setOnClickListener(this);

        // Ten customer entries carry only a title; in the two-column grid they make five rows.
        CustomerBean customerBean1=new CustomerBean();
        customerBean1.setTitle("示例客户一");
        mCustomerList.add(customerBean1);

        CustomerBean customerBean2=new CustomerBean();
        customerBean2.setTitle("示例客户二");
        mCustomerList.add(customerBean2);

        CustomerBean customerBean3=new CustomerBean();
        customerBean3.setTitle("示例客户三");
        mCustomerList.add(customerBean3);

        CustomerBean customerBean4=new CustomerBean();
        customerBean4.setTitle("示例客户四");
        mCustomerList.add(customerBean4);

        CustomerBean customerBean5=new CustomerBean();
        customerBean5.setTitle("示例客户五");
        mCustomerList.add(customerBean5);

        CustomerBean customerBean6=new CustomerBean();
        customerBean6.setTitle("示例客户六");
        mCustomerList.add(customerBean6);

        CustomerBean customerBean7=new CustomerBean();
        customerBean7.setTitle("示例客户七");
        mCustomerList.add(customerBean7);

        CustomerBean customerBean8=new CustomerBean();
        customerBean8.setTitle("示例客户八");
        mCustomerList.add(customerBean8);

        CustomerBean customerBean9=new CustomerBean();
        customerBean9.setTitle("示例客户九");
        mCustomerList.add(customerBean9);

        CustomerBean customerBean10=new CustomerBean();
        customerBean10.setTitle("示例客户十");
        mCustomerList.add(customerBean10);

        // The consultant layout also goes to onClick, under the ll_consult_consultant case.
        mConsultantLayout.setOnClickListener(this);
    }

    private void initAdapterAndEvents(){
        mTextActionbar.setText("全过程软件咨询");
        mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
        // INVISIBLE rather than GONE hides the back icon but keeps its space, so the title does
        // not shift.
        mIconActionbarLeft.setVisibility(View.INVISIBLE);
        mIconActionbarRight.setImageResource(R.drawable.consult_more);
        mChallengeAdapter=new ChallengeAdapter(mContext);
        mChallengeAdapter.updateList(mChallengeList);
        mChallengeRecyclerView.setAdapter(mChallengeAdapter);
        LinearLayoutManager linearLayoutManager1=new LinearLayoutManager(mContext);
        mChallengeRecyclerView.setLayoutManager(linearLayoutManager1);

        mIntroduceAdapter=new IntroduceAdapter(mContext);
        // No updateList call here, unlike the other three adapters; the list is supplied when the
        // presenter reports success.
        mIntroduceRecyclerView.setAdapter(mIntroduceAdapter);
        LinearLayoutManager linearLayoutManager2=new LinearLayoutManager(mContext);
        mIntroduceRecyclerView.setLayoutManager(linearLayoutManager2);
        // The clicked service's id is appended as the serviceid query value, so a service with id
        // 42 opens the detail page with serviceid=42.
        mIntroduceAdapter.setOnItemClickListener(serviceBean ->
                jumpToWebActivity("https://mobile.app.example/newServiceDetail.html?serviceid="+serviceBean.getId()));

        mAdvantageAdapter=new AdvantageAdapter(mContext);
        mAdvantageAdapter.updateList(mAdvantageList);
        mAdvantageRecyclerView.setAdapter(mAdvantageAdapter);
        // A span count of 2 places items in pairs, so four advantage items fill two rows.
        GridLayoutManager gridLayoutManager1=new GridLayoutManager(mContext,2);
        mAdvantageRecyclerView.setLayoutManager(gridLayoutManager1);
        // The value 20 is the spacing passed to GridSpacesItemDecoration; the customer grid below
        // uses the same value.
        mAdvantageRecyclerView.addItemDecoration(new GridSpacesItemDecoration(20));

        mCustomerAdapter=new CustomerAdapter(mContext);
        mCustomerAdapter.updateList(mCustomerList);
        mCustomerRecyclerView.setAdapter(mCustomerAdapter);
        GridLayoutManager gridLayoutManager2=new GridLayoutManager(mContext,2);
        mCustomerRecyclerView.setLayoutManager(gridLayoutManager2);
        mCustomerRecyclerView.addItemDecoration(new GridSpacesItemDecoration(20));

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning false matches the empty onEventComming below, since this page handles no bus
        // events.
        return false;
    }

    @Override
    protected void onEventComming(EventCenter center) {

    }

    @Override
    protected BasePresenter registerPresenter() {
        // The presenter is kept in a field as well as returned, so that initData can send the
        // service request through it.
        mConsultPresent=new ConsultPresent(mContext,this);
        return mConsultPresent;
    }

    @Override
    public void getServiceListSuccess(ArrayList<ServiceBean> data) {
        // The list is cleared before the new data is added, so a repeated success replaces the
        // rows instead of appending to them; data must be non-null because ArrayList.addAll throws
        // on null.
        mIntroduceList.clear();
        mIntroduceList.addAll(data);
        mIntroduceAdapter.updateList(mIntroduceList);
        // The adapter already holds mIntroduceList, and notifyDataSetChanged redraws every row
        // from its current contents.
        mIntroduceAdapter.notifyDataSetChanged();
    }

    /**
     * A failed request leaves the introduce list empty, or as it was after the last success.
     */
    @Override
    public void getServiceListFail(String errorMsg) {

    }

    @Override
    public void onClick(View v) {
         // Views with other ids fall through the switch without starting an activity.
         switch (v.getId()){
             case R.id.ll_consult_consultant:
                 Intent intent=new Intent(mContext, WebActivity.class);
                 // The desk URL is built by WebConstants from the current user parameters and
                 // passed under the same web_load_url key that jumpToWebActivity uses; the extra
                 // tag value "call" goes along with it.
                 intent.putExtra("web_load_url",WebConstants.getdeskUrlU(UserController.getUserParams()));
                 intent.putExtra("tag","call");
                 startActivity(intent);
                 break;
             case R.id.iv_consult_now:
                 // This intent carries no extras, so WebActivity gets no web_load_url value from
                 // this click.
                 Intent intent1=new Intent(mContext, WebActivity.class);
                 startActivity(intent1);
                 break;
         }
        // Runs after the switch, so every click that reaches onClick is reported, whatever its id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * This is the single route from an introduce row click to WebActivity; the page URL travels
     * under the web_load_url extra.
     */
    private void jumpToWebActivity(String url){
        Intent jumpIntent=new Intent(mContext,WebActivity.class);
        jumpIntent.putExtra("web_load_url",url);
        startActivity(jumpIntent);
    }

    /**
     * Adapts the banner library's ImageLoader to Glide, which accepts a path object of any type it
     * can load.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // FIT_CENTER scales the image to fit the view while keeping its aspect ratio, before
            // Glide sets the bitmap.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide.with(getActivity()) ties the load to the activity's lifecycle, so the request
            // stops when the activity is destroyed.
            Glide.with(getActivity()).load(path).into(imageView);
        }
    }
}
