/*
 * Runs the signed-in user's profile page. It loads the user's business units, the profile fields
 * and the purchasing-unit list through MinePresenter, and draws the header, real-name state and
 * avatar from them. initData starts two requests. Either label callback then calls
 * requestMyUserInfo, and getMyUserInfoSuccess merges the result into the stored UserInfoBean,
 * saves it, renders it and posts an event. onClick sends each menu row to a web page, a native
 * screen, a dialog, the WeChat share or logout. The camera, album, crop and permission requests go
 * through getActivity(), so their results reach the host activity; the public startSmallPhotoZoom,
 * setPicToView and afterRequest…Result methods are how those results come back here.
 */
package com.fensaro.jf.mobile.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.AllDataUtils;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.utils.VersionNowUtils;
import com.fensaro.jf.mobile.common.UpdateApkByAppStore;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MyUserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PurchasingListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserBuList;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VersionBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.present.contract.MineContract;
import com.fensaro.jf.mobile.present.request.present.MinePresenter;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.AboutUsActivity;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.activity.mine.AddPurchasingActivity;
import com.fensaro.jf.mobile.view.activity.mine.ModifyNickActivity;
import com.fensaro.jf.mobile.view.activity.mine.MyConsultingActivity;
import com.fensaro.jf.mobile.view.activity.mine.OrganizationActivity;
import com.fensaro.jf.mobile.view.activity.mine.PurchasingListActivity;
import com.fensaro.jf.mobile.view.activity.mine.setting.SettingsActivity;
import com.fensaro.jf.mobile.view.dialog.MinePopupWindow;
import com.fensaro.jf.mobile.view.dialog.MineVersionDialogUtils;
import com.fensaro.jf.mobile.view.dialog.OneBtnCenterDialog;
import com.fensaro.jf.mobile.view.dialog.PhotoBottomDialog;
import com.fensaro.jf.mobile.view.dialog.ReferBottomSheetDialogFragment;
import com.fensaro.jf.mobile.staticdata.StaticData;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.utils.AppManagerUtils;
import com.github.cytetec.library.utils.CommonUtils;
import com.github.cytetec.library.utils.PermissionUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的
 *
 */

public class MineFragment extends BaseMvpFragment implements View.OnClickListener, MineContract.View, ReferBottomSheetDialogFragment.BottomSheetListener {

    /** 拍照 */
    public static final int REQUEST_CODE_FROM_CAMERA = 0x02;
    /** 从相册中选择 */
    public static final int REQUEST_CODE_FROM_ALBUM = 0x01;

    /** 剪切图片 */
    public static final int REQUEST_SMALL_IMAGE_CUTTING = 0X04;
    /**
     * 头像名称
     */
    public static final String IMAGE_FILE_NAME = "icon.jpg";

    /**
     * WeChat API handle created in initEvent and later used from the background thread started by
     * openWXWith; it is null until initEvent has run.
     */
    private IWXAPI api;
    /**
     * Side length in pixels of the square share thumbnail; openWXWith scales the app icon to 150 x
     * 150 before it is JPEG-encoded into msg.thumbData.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Created in registerPresenter; initData null-checks it, but every presenter callback below
     * calls it without a check.
     */
    private MinePresenter mMinePresenter;

    private TextView mTextCallPhone;
    private ImageView mHeadPic;
    private TextView mUserName;
    private TextView mUserName2;
    private TextView mEnterpriseStatus;
    private TextView enterpriseNum;
    private LinearLayout purchasingPrefectureLayout;
    private LinearLayout mProjectLayout;//项目
    private LinearLayout loginOut;//退出登录
    private LinearLayout mAppointmentLayout;//预约
    private LinearLayout mConsulting;//我的咨询
    private LinearLayout mCollectionLayout;//我的收藏
    private LinearLayout mLikeLayout;//猜你喜欢
    private LinearLayout mDemandMore;//需求
    private LinearLayout mDemandCombLayout;//需求综合
    private LinearLayout mQuotationLayout;//报价
    private LinearLayout mCustodyLayout;//托管
    private LinearLayout mProjectImplementationLayout;//项目执行
    private LinearLayout mDeliveryLayout;//交付
    private LinearLayout mBuyLayout;//购买
    private LinearLayout mOnlineService;//客服
    private LinearLayout mFeedbackLayout;//反馈
    private LinearLayout mReferFriendsLayout;//推荐给朋友
    private LinearLayout ll_mine_setting;
    /**
     * Local path of the last cropped avatar, written by setPicToView just before the upload
     * request; modifyHeadImg reads it when the upload succeeds, so it must be set before
     * requestNewHeadImg is called.
     */
    private String headImgPath = "";
    private ImageView imgEnterpriseStatusArrows;
    private LinearLayout purchasing_unit_layout;
    private TextView purchasing_name;
    /**
     * Set only by onGetPurchasingList; until that list arrives it stays false, so tapping the
     * purchasing row opens the add screen instead of the list.
     */
    private boolean hasPurchasing = false;
    private LinearLayout state_layout;
    private TextView state_tv;

    private LinearLayout llMineExamineUpdate;
    private TextView llMineNowVersion;
    private TextView llMineNowVersionHave;

    private ImageView realNameImg;
    private ImageView modifyNickImg;
    private ImageView modifyNickImg2;
    private ImageView realNameImg2;
    private LinearLayout modifyNickLayout;
    private LinearLayout modifyNickLayout2;
    private TextView realNameTv;
    private TextView realNameTv2;
    private LinearLayout withEnterpriseLayout;
    private LinearLayout withoutEnterpriseLayout;
    private LinearLayout more_enterprise_layout;
    private MinePopupWindow minePopupWindow;
    /**
     * Business units from getMineLabelSuccess. Element 0 drives the enterprise name and the
     * supplier/purchaser tap target, and the size drives the count badge. The list object is never
     * reassigned, only cleared and refilled.
     */
    private List<UserBuList> mineLabelList = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call comes first so the base fragment's visibility bookkeeping is updated
        // before the reload.
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the fragment becomes visible. The isAdded check skips hints that
        // arrive before the fragment is attached, when initView has not yet found the views the
        // callbacks write to.
        if (isVisibleToUser && isAdded()) {
            initData();
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // Order matters: views are looked up before listeners are attached, and data is requested
        // last so the presenter callbacks find bound views.
        super.initViewsAndEvents();
        initView();
        initEvent();
        initData();
    }

    /**
     * Wires the menu rows to onClick; the head, name, nickname, enterprise, more-enterprise and
     * update views get their listeners in initView. The WeChat API is also created and registered
     * here, so a share tapped before this runs would find api null.
     */
    private void initEvent() {
        ll_mine_setting.setOnClickListener(this);
        purchasing_unit_layout.setOnClickListener(this);
        loginOut.setOnClickListener(this);
        mConsulting.setOnClickListener(this);
        mProjectLayout.setOnClickListener(this);
        mAppointmentLayout.setOnClickListener(this);
        mCollectionLayout.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mDemandMore.setOnClickListener(this);
        mDemandCombLayout.setOnClickListener(this);
        mQuotationLayout.setOnClickListener(this);
        mCustodyLayout.setOnClickListener(this);
        mProjectImplementationLayout.setOnClickListener(this);
        mDeliveryLayout.setOnClickListener(this);
        mBuyLayout.setOnClickListener(this);
        mOnlineService.setOnClickListener(this);
        mTextCallPhone.setOnClickListener(this);
        mFeedbackLayout.setOnClickListener(this);
        mReferFriendsLayout.setOnClickListener(this);
        purchasingPrefectureLayout.setOnClickListener(this);
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");


    }

    /**
     * Starts the loading chain. The label request leads to requestMyUserInfo, and that leads to
     * rendering; the purchasing request only sets hasPurchasing. With no presenter yet, nothing is
     * requested.
     */
    private void initData() {
        if (mMinePresenter != null) {
            mMinePresenter.requestLabelUserInfo();
            mMinePresenter.requestPurchasingList();
        }

    }

    /**
     * Picks one of the two header layouts by whether the user has any business unit, then fills
     * real-name state, name and avatar. A null userInfo only toggles the layouts and leaves their
     * contents as they were.
     */
    private void setMineSate(UserInfoBean userInfo) {

        if (mineLabelList.size() > 0) {
            //有企业
            withEnterpriseLayout.setVisibility(View.VISIBLE);
            withoutEnterpriseLayout.setVisibility(View.GONE);
            if (userInfo != null) {
                setIsUserState(userInfo);
                showUserName(userInfo);
                GlideUtils.loadRound(mContext, userInfo.getShowUserImg(), mHeadPic);
                // Width rule for the enterprise label: names of 13 or more characters get a fixed
                // 140 dp width, and shorter ones wrap. For example, a 20-character name is boxed
                // at 140 dp, while an 8-character name is as wide as its text.
                int textLenght = mineLabelList.get(0).getBuName().length();
                float width = CommonUtils.dpToPixel(140, getActivity());
                ViewGroup.LayoutParams layoutParams = mEnterpriseStatus.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (textLenght >= 13) {
                    layoutParams.width = (int) width;
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                mEnterpriseStatus.setText(mineLabelList.get(0).getBuName());
                imgEnterpriseStatusArrows.setVisibility(View.VISIBLE);

                // The count badge appears only for two or more units and shows the total, so three
                // units show "3" and a single unit hides the badge.
                if (mineLabelList.size() > 1) {
                    more_enterprise_layout.setVisibility(View.VISIBLE);
                    enterpriseNum.setText(mineLabelList.size() + "");
                } else {
                    more_enterprise_layout.setVisibility(View.GONE);
                }
            }
        } else {
            //无企业
            withEnterpriseLayout.setVisibility(View.GONE);
            withoutEnterpriseLayout.setVisibility(View.VISIBLE);
            if (userInfo != null) {
                setIsUserState(userInfo);
                showUserName(userInfo);
                // The no-enterprise branch does not size the enterprise label, since that label
                // sits in the hidden layout.
                mHeadPic.refreshDrawableState();
                GlideUtils.loadRound(mContext, userInfo.getShowUserImg(), mHeadPic);
            }
        }


    }

    /**
     * Name rule: verified users (isUserStatus true) show their full name. Others show the display
     * name, or jfId when the display name is null or empty, since TextUtils.isEmpty covers both.
     * Both name views get the same text because only one header layout is visible at a time.
     */
    private void showUserName(UserInfoBean userInfo) {
        if (userInfo != null) {
            if (!userInfo.isUserStatus()) {
                if (TextUtils.isEmpty(userInfo.getShowUserName())) {
                    mUserName.setText(userInfo.getJfId());
                    mUserName2.setText(userInfo.getJfId());
                } else {
                    mUserName.setText(userInfo.getShowUserName());
                    mUserName2.setText(userInfo.getShowUserName());
                }
            } else {
                mUserName.setText(userInfo.getFullName());
                mUserName2.setText(userInfo.getFullName());
            }
        }
    }

    private void initView() {
        // Every view is found through the activity, not the fragment's own root, so these ids must
        // be unique in the whole activity hierarchy and the layout must already be attached when
        // this runs.
        ll_mine_setting = getActivity().findViewById(R.id.ll_mine_setting);
        purchasing_unit_layout = getActivity().findViewById(R.id.purchasing_unit_layout);
        state_layout = getActivity().findViewById(R.id.state_layout);
        purchasing_name = getActivity().findViewById(R.id.purchasing_name);
        state_tv = getActivity().findViewById(R.id.state_tv);
        imgEnterpriseStatusArrows = (ImageView) getActivity().findViewById(R.id.img_enterprise_status_arrows);

        more_enterprise_layout = getActivity().findViewById(R.id.more_enterprise_layout);
        // The listener for the more-enterprise badge is attached here rather than in initEvent, so
        // both methods must run for all click targets to work.
        more_enterprise_layout.setOnClickListener(
                this);
        mUserName2 = (TextView) getActivity().findViewById(R.id.company_name2);
        realNameTv = getActivity().findViewById(R.id.real_name_tv);
        realNameTv2 = getActivity().findViewById(R.id.real_name_tv2);
        realNameImg = getActivity().findViewById(R.id.real_name_img);
        realNameImg2 = getActivity().findViewById(R.id.real_name_img2);
        modifyNickImg = getActivity().findViewById(R.id.modify_nick_img);
        modifyNickImg2 = getActivity().findViewById(R.id.modify_nick_img2);
        modifyNickImg.setOnClickListener(this);
        modifyNickImg2.setOnClickListener(this);
        modifyNickLayout = getActivity().findViewById(R.id.modify_nick_layout);
        modifyNickLayout2 = getActivity().findViewById(R.id.modify_nick_layout2);
        modifyNickLayout2.setOnClickListener(this);
        withEnterpriseLayout = getActivity().findViewById(R.id.with_enterprise_layout);
        withoutEnterpriseLayout = getActivity().findViewById(R.id.without_enterprise_layout);
        enterpriseNum = getActivity().findViewById(R.id.enterprise_num);
        mHeadPic = (ImageView) getActivity().findViewById(R.id.iv_user_head);
        mHeadPic.setOnClickListener(this);
        mUserName = (TextView) getActivity().findViewById(R.id.company_name);
        mUserName.setOnClickListener(this);
        mEnterpriseStatus = (TextView) getActivity().findViewById(R.id.tv_enterprise_status);
        mEnterpriseStatus.setOnClickListener(this);
        loginOut = ((LinearLayout) getActivity().findViewById(R.id.login_out));
        mProjectLayout = (LinearLayout) getActivity().findViewById(R.id.ll_mine_project);
        mAppointmentLayout = (LinearLayout) getActivity().findViewById(R.id.ll_mine_appointment);
        mConsulting = ((LinearLayout) getActivity().findViewById(R.id.ll_mine_consulting));
        mCollectionLayout = (LinearLayout) getActivity().findViewById(R.id.ll_mine_collection);
        mLikeLayout = (LinearLayout) getActivity().findViewById(R.id.ll_mine_like);
        mDemandMore = ((LinearLayout) getActivity().findViewById(R.id.ll_mine_demand));
        mDemandCombLayout = (LinearLayout) getActivity().findViewById(R.id.ll_mine_demand_comb);
        mQuotationLayout = (LinearLayout) getActivity().findViewById(R.id.ll_mine_quotation);
        mCustodyLayout = (LinearLayout) getActivity().findViewById(R.id.ll_mine_custody);
        mProjectImplementationLayout = (LinearLayout) getActivity().findViewById(R.id.ll_mine_project_implementation);
        mDeliveryLayout = (LinearLayout) getActivity().findViewById(R.id.ll_mine_delivery);
        mBuyLayout = (LinearLayout) getActivity().findViewById(R.id.ll_mine_buy);
        mOnlineService = (LinearLayout) getActivity().findViewById(R.id.ll_online_service);
        mTextCallPhone = (TextView) getActivity().findViewById(R.id.tv_call_phone);
        mFeedbackLayout = (LinearLayout) getActivity().findViewById(R.id.ll_mine_feedback);
        mReferFriendsLayout = (LinearLayout) getActivity().findViewById(R.id.ll_mine_refer_friends);
        purchasingPrefectureLayout = (LinearLayout) getActivity().findViewById(R.id.purchasing_prefecture_layout);
        llMineExamineUpdate = getActivity().findViewById(R.id.ll_mine_examine_update);
        llMineExamineUpdate.setOnClickListener(this);
        llMineNowVersion = getActivity().findViewById(R.id.ll_mine_now_version);
        llMineNowVersionHave = getActivity().findViewById(R.id.ll_mine_now_version_have);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs; reloading is driven by setUserVisibleHint and by events in onEventComming,
        // not by resuming.
        Log.i("TAG", "onResumeaaa: MineFragment");
    }

    private void setIsUserState(UserInfoBean userInfo) {
        // Falls back to the stored user when given null. Every caller in this class already passes
        // a non-null bean, so the fallback is not reached from here.
        UserInfoBean userInfo1 = userInfo == null ? UserController.getCurrentUserInfo() : userInfo;

        // Verified users get the verified badge and no edit icon, and unverified users get the
        // edit icon. This matches onClick, which opens ModifyNickActivity only for unverified
        // users.
        if (userInfo1.isUserStatus()) {
            realNameImg.setVisibility(View.VISIBLE);
            realNameImg2.setVisibility(View.VISIBLE);
            modifyNickImg.setVisibility(View.GONE);
            modifyNickImg2.setVisibility(View.GONE);
            realNameTv.setText("已实名");
            realNameTv2.setText("已实名");
        } else {
            realNameImg.setVisibility(View.GONE);
            realNameImg2.setVisibility(View.GONE);
            modifyNickImg.setVisibility(View.VISIBLE);
            modifyNickImg2.setVisibility(View.VISIBLE);
            realNameTv.setText("未实名");
            realNameTv2.setText("未实名");
        }
    }

    @Override
    public void onClick(View v) {
        // Built for every click, but only the web rows that set a tag extra use it; the other
        // cases build their own intent or do not navigate.
        Intent intent = new Intent(mContext, WebActivity.class);
        switch (v.getId()) {
            case R.id.iv_user_head:
                //选择头像
                showPhotoBottomDialog();
                break;
            case R.id.ll_mine_project:
                //项目
                EventCenter event1 = new EventCenter<>(Constants.EVENT_BACK_TO_PROJECT_WHEN_CLICK);
                EventBus.getDefault().post(event1);
                break;

            case R.id.ll_mine_appointment:
                //预约
                jumpToWebActivity(WebConstants.getAppointment());
                break;

            case R.id.ll_mine_consulting:
                //我的咨询
                readyGo(MyConsultingActivity.class);
                break;
            case R.id.ll_mine_collection://我的收藏
                jumpToWebActivity(WebConstants.getCollectionList());
                break;
            case R.id.ll_mine_like:
                jumpToWebActivity(WebConstants.getLikeList());
                //猜您喜欢
                break;
            case R.id.ll_mine_demand:
                //需求
                intent.putExtra("web_load_url", "https://m.platform.example/pages/my-order/?role=0&tab=0&isFromMine=1");
                intent.putExtra("tag", "mineDemand");
                startActivity(intent);
                break;
            case R.id.ll_mine_demand_comb:
                //需求综合
                intent.putExtra("web_load_url", "https://m.platform.example/pages/my-order/?role=0&tab=2&isFromMine=1");
                intent.putExtra("tag", "mineDemand");
                startActivity(intent);
                break;
            case R.id.ll_mine_quotation:
                //报价
                intent.putExtra("web_load_url", "https://m.platform.example/pages/my-order/?role=0&tab=3&isFromMine=1");
                intent.putExtra("tag", "mineDemand");
                startActivity(intent);
                break;
            case R.id.ll_mine_custody:
                //托管
                intent.putExtra("web_load_url", "https://m.platform.example/pages/my-order/?role=0&tab=5&isFromMine=1");
                intent.putExtra("tag", "mineDemand");
                startActivity(intent);
                break;
            case R.id.ll_mine_project_implementation:
                //项目执行
                intent.putExtra("web_load_url", "https://m.platform.example/pages/my-order/?role=0&tab=6&isFromMine=1");
                intent.putExtra("tag", "mineDemand");
                startActivity(intent);
                break;
            case R.id.ll_mine_delivery:
                //交付
                intent.putExtra("web_load_url", "https://m.platform.example/pages/my-order/?role=0&tab=7&isFromMine=1");
                intent.putExtra("tag", "mineDemand");
                startActivity(intent);
                break;
            case R.id.ll_mine_buy:
                //购买
                intent.putExtra("web_load_url", "https://m.platform.example/mine/buy/list");
                // The buy row uses its own tag, "mineBuy", so WebActivity can tell it apart from
                // the order tabs.
                intent.putExtra("tag", "mineBuy");
                startActivity(intent);
                break;
            case R.id.ll_online_service:
                //客服
                intent.putExtra("web_load_url", WebConstants.getdeskUrlU(UserController.getUserParams()));
                intent.putExtra("tag", "call");
                startActivity(intent);
                break;
            case R.id.tv_call_phone:
                //电话
                callPhone();
                break;
            case R.id.ll_mine_feedback:
                //反馈
                intent.putExtra("web_load_url", "https://m.platform.example/pages/feedback/?msgPipe=21&source=null");
                intent.putExtra("tag", "feedBack");
                startActivity(intent);
                break;
            case R.id.ll_mine_refer_friends:
                //推荐给好友
                showReferBottomSheetDialog();
                break;
            case R.id.purchasing_prefecture_layout:
                // The prefecture URL comes from the AllDataUtils cache; when it is null the tap
                // does nothing.
                String prefectureUrl = AllDataUtils.getAllDataUtils().getPrefecture();
                if (prefectureUrl != null) {
                    jumpToWebActivity(prefectureUrl);
                }
                break;
            case R.id.tv_enterprise_status://查看供应商
                // Uses only the first business unit. A NjGuzhu that is null or 0 opens the
                // supplier web page by company code, and any other value opens
                // OrganizationActivity. For example, NjGuzhu 1 opens OrganizationActivity with
                // buid and name, and an empty list does nothing.
                if (mineLabelList != null && mineLabelList.size() > 0) {
                    if (mineLabelList.get(0).getNjGuzhu() == null || mineLabelList.get(0).getNjGuzhu() == 0) {
                        //认证供应商详情页
                        goToSupplierDesc(mineLabelList.get(0).getCompCode());
                    } else {
                        //采购商详情页
                        goToSupplierPurchase(mineLabelList.get(0).getBuid(), mineLabelList.get(0).getBuName());
                    }
                }

                break;

            case R.id.ll_mine_examine_update:
                //检查升级
                //版本号
                long versionNum = VersionNowUtils.getVersionNowUtils().getAppVersionCode(getContext());
                //版本名字
                String versionName = VersionNowUtils.getVersionNowUtils().getAppVersionName(getContext());

                // Compares the bean cached by onGetVersionList with the installed version code;
                // only a strictly higher cached code shows the dialog. With installed 120, a
                // cached 121 shows the dialog, while a cached 120 or no cached bean shows the
                // up-to-date toast.
                VersionBean mVersionBean = VersionNowUtils.getVersionNowUtils().getVersionBeanData();
                if (mVersionBean != null) {
                    if (mVersionBean.getAppVersionCode() > versionNum) {
                        //最新版本比当前版本高的话
                        //有新版
                        MineVersionDialogUtils.getMineVersionDialogUtils().
                                initShow(getContext(), versionName, mVersionBean);
                        // The upgrade listener is replaced on the instance returned by
                        // getMineVersionDialogUtils() after initShow, and on tap it hands the
                        // bean's download URL to UpdateApkByAppStore.
                        MineVersionDialogUtils.getMineVersionDialogUtils().setOnMineUpgradeListener(new MineVersionDialogUtils.OnMineUpgradeListener() {
                            @Override
                            public void toMineUpgrade() {
                                if (mVersionBean != null) {
                                    UpdateApkByAppStore.UpdateApk(getContext(), mVersionBean.getClientDownloadUrl());
                                }
                            }
                        });

                    } else {
                        //没有更新
                        Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //没有更新
                    Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_mine_setting:
                Intent intent1 = new Intent(mContext, SettingsActivity.class);
                mContext.startActivity(intent1);

                break;
            case R.id.login_out:
                //退出登录
                UserController.clearLoginInfo();
                SharedPreferencesUtil.saveAccessToken("");
                SharedPreferencesUtil.saveRefreshToken("");
                SharedPreferencesUtil.setIsLogin(mContext, false);
                AppManagerUtils.getAppManager().findActivity(MainNewActivity.class);
                EventCenter event = new EventCenter<>(Constants.EVENT_BUS_LOGIN_OUT_SUCCESS);
                EventBus.getDefault().post(event);
                readyGo(LoginActivity.class);
                break;
            case R.id.company_name:
            case R.id.modify_nick_img:
            case R.id.modify_nick_img2:
            case R.id.modify_nick_layout2:
                // Only unverified users may change the nickname; the current display name is
                // passed as "nick" so the edit screen can prefill it. For verified users, or when
                // no user is stored, the tap does nothing.
                UserInfoBean userInfo = UserController.getCurrentUserInfo();
                if (userInfo != null) {
                    if (!userInfo.isUserStatus()) {
                        Intent intent2 = new Intent(mContext, ModifyNickActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("nick", userInfo.getShowUserName());
                        intent2.putExtras(bundle);
                        mContext.startActivity(intent2);
                    }

                }
                break;

            case R.id.purchasing_unit_layout:
                Intent intent2;
                // Users who already have purchasing units get the list; otherwise the add screen
                // opens with from="mine" so it knows where it was started from.
                if (hasPurchasing) {
                    intent2 = new Intent(mContext, PurchasingListActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "mine");
                    intent2 = new Intent(mContext, AddPurchasingActivity.class);
                    intent2.putExtras(bundle);
                }
                mContext.startActivity(intent2);

                break;
            case R.id.more_enterprise_layout:
                // A fresh copy of the layout is inflated only to hand the popup an anchor view,
                // and the popup is rebuilt on every tap from the current list.
                View view = getLayoutInflater().inflate(R.layout.fragment_mine, null);
                minePopupWindow = new MinePopupWindow(getActivity(), mineLabelList);
                minePopupWindow.showPopupWindow(view);
                break;
        }
        // Every click, including ids with no case above, is reported to the analytics click
        // tracker after the case runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 推荐给朋友
     */
    private void showReferBottomSheetDialog() {
        Log.i("===>", "showReferBottomSheetDialog");
        // The sheet reports the chosen button back through onBottomSheetDialogButtonClicked, which
        // starts the WeChat share for the two share types.
        ReferBottomSheetDialogFragment bottomSheetDialogFragment = new ReferBottomSheetDialogFragment();
        bottomSheetDialogFragment.setBottomSheetListener(this::onBottomSheetDialogButtonClicked);
        bottomSheetDialogFragment.show(getFragmentManager(), "showReferBottomSheetDialog");
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in and the user still places
        // the call, so no call permission is needed.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + "400-000-0000"));
        startActivity(intent);

    }

    /**
     * 点击选择头像
     */
    private void showPhotoBottomDialog() {
        // The two dialog buttons lead to the camera and album paths, and each checks its
        // permissions before opening anything.
        PhotoBottomDialog photoBottomDialog = PhotoBottomDialog.getInstance();
        photoBottomDialog.showBottomDialog(getContext());
        photoBottomDialog.setDialogBottomListener(new PhotoBottomDialog.DialogBottomListener() {
            @Override
            public void takePhotoClick() {
                //拍照点击
                pickImageFromCamera();
            }

            @Override
            public void openPhotoClick() {
                //打开手机相册
                pickImageFromAlbum();
            }
        });
    }

    /**
     * 拍照
     */
    private void pickImageFromCamera() {
        // The camera needs both camera and storage permission. If either is missing, both are
        // requested under ACCREDIT_CAMERA through the activity, so the answer reaches the activity
        // and the flow goes on through afterRequestCameraPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {

            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, StaticData.ACCREDIT_CAMERA);
        }
    }

    /**
     * 打开相机并获取图片
     */
    private void openCamera() {
        try {
            Intent intent;
            // Both branches build the same capture intent; on API 24 and above a read-URI grant
            // flag is added. No output URI is given, so the camera puts only a small image in the
            // result data.
            if (Build.VERSION.SDK_INT >= 24) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            }
            // Started through the activity, so the REQUEST_CODE_FROM_CAMERA result arrives there;
            // any exception, such as a missing camera app, is printed and the tap does nothing.
            getActivity().startActivityForResult(intent, REQUEST_CODE_FROM_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开手机相册
     */
    private void pickImageFromAlbum() {
        // The album needs only storage permission, which is requested under its own code so that
        // afterRequestWritePermissionsResult handles the answer.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE);
        } else {
            openPicFile();
        }
    }

    /**
     * 打开手机相册获取图片
     */
    private void openPicFile() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Checking for a handler first avoids an ActivityNotFoundException when no gallery app
        // exists; a toast is shown instead.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityForResult(intent, REQUEST_CODE_FROM_ALBUM);
        } else {
            ToastUtils.toast(getActivity(), "未找到图片查看器");
        }
    }

    /**
     * 打开系统进行剪切
     */
    public void startSmallPhotoZoom(Uri uri) {
        // Asks a crop app for a 1:1 square scaled to 300 x 300. return-data true asks for the
        // cropped bitmap in the "data" extra, which setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        getActivity().startActivityForResult(intent, REQUEST_SMALL_IMAGE_CUTTING);
    }

    /**
     * 提取保存裁剪之后的图片数据，并上传头像
     */
    public void setPicToView(Intent picdata) {
        // Without extras nothing happens; the file is also written only when external storage is
        // mounted.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            //获得截图的bitmap对象
            Bitmap bitmap = bundle.getParcelable("data");
            //判断SD卡是否存在
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdCardDir = mContext.getExternalCacheDir();
                // The file is named after the current time in milliseconds (e.g. "<millis>.jpg")
                // in the app's external cache, so each crop gets a new file instead of overwriting
                // the last one.
                File iconFile = new File(sdCardDir, System.currentTimeMillis() + ".jpg");
                try (FileOutputStream fileOutputStream = new FileOutputStream(iconFile)) {
                    //把这个bitmap图片保存已文件形式存到指定路径iconFile上
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    String iconPath = iconFile.getPath();
                    // The path is stored before the upload so that modifyHeadImg can show the same
                    // file once the server confirms.
                    headImgPath = iconPath;
                    //接口头像上传
                    mMinePresenter.requestNewHeadImg(iconPath);

                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only defers to super; the camera and album continuations live in the afterRequest…Result
        // methods, which take a StaticData result code rather than the grant array.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }


    /**
     * Success opens the camera. On failure the condition groups as (both granted) || (flag not yet
     * set), because && binds tighter. A first denial with the "config" flag unset saves the flag
     * and stays silent; a later denial, with the flag set and a permission missing, shows the
     * settings dialog.
     */
    public void afterRequestCameraPermissionsResult(int requestCode, int result) {
        switch (result) {
            case StaticData.ACCREDIT_SUCCESS: {
                openCamera();
            }
            break;
            case StaticData.ACCREDIT_FAILED: {
                if (PermissionUtils.getInstance().isGranted(getActivity(), Manifest.permission.CAMERA)
                        && PermissionUtils.getInstance().isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || !SharedPreferencesUtil.getBooleanData(mContext,
                        "config", String.valueOf(StaticData.ACCREDIT_CAMERA))) {
                    SharedPreferencesUtil.saveBooleanData(mContext, "config", String.valueOf(StaticData.ACCREDIT_CAMERA), true);

                } else {
                    //弹窗
                    showCenterDialog();
                }
            }
            break;
        }
    }

    /**
     * Success opens the picker. On the first denial the flag is unset, so the first check shows
     * the dialog and the else branch then saves the flag. On a later denial the second check shows
     * the dialog. If the permission turns out to be granted, only the flag is saved.
     */
    public void afterRequestWritePermissionsResult(int requestCode, int result) {
        switch (result) {
            case StaticData.ACCREDIT_SUCCESS: {
                openPicFile();
            }
            break;
            case StaticData.ACCREDIT_FAILED: {
                if (!PermissionUtils.getInstance().isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && !SharedPreferencesUtil.getBooleanData(mContext, "config", String.valueOf(StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE))) {
                    showCenterDialog();
                }
                //拒绝才可弹框
                if (!PermissionUtils.getInstance().isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        SharedPreferencesUtil.getBooleanData(mContext,
                                "config", String.valueOf(StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE))) {

                    showCenterDialog();
                } else {
                    SharedPreferencesUtil.saveBooleanData(mContext, "config", String.valueOf(StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE), true);

                }
            }
            break;
        }
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Kept in a field so that initData and the view callbacks can reach it, and returned so
        // the base class holds the same presenter.
        mMinePresenter = new MinePresenter(mContext, this);
        return mMinePresenter;
    }

    /**
     * One-button notice telling the user to turn the camera/storage permissions on in settings; it
     * only informs and opens nothing.
     */
    private void showCenterDialog() {
        OneBtnCenterDialog.DialogBean dialogBean = new OneBtnCenterDialog.DialogBean();
        dialogBean.setContent("相机/存储权限已关闭，请前往设置-应用中开启相关权限");
        dialogBean.setTitle("提醒");
        dialogBean.setSure("知道了");
        OneBtnCenterDialog.getInstance().showOneBtnCenterDialog(mContext, dialogBean);

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true opts this fragment into the base class's EventBus binding, which is how
        // onEventComming receives the events below.
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

        // The three checks are independent. Login success reloads everything, a nickname change
        // re-renders the name and real-name state from the stored user without a request, and a
        // new purchasing audit reloads both the purchasing list and the labels.
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_LOGIN_SUCCESS) {
            initData();
        }

        if (eventCenter.getEventCode() == Constants.EVENT_BUS_MODIFY_NICK_SUCCESS) {
            UserInfoBean userInfo = UserController.getCurrentUserInfo();
            if (userInfo != null) {
                showUserName(userInfo);
                setIsUserState(userInfo);
            }

        }
        if (eventCenter.getEventCode() == Constants.EVENT_ADD_AUDIT_SUCCESS) {
            //采购列表刷新
            mMinePresenter.requestPurchasingList();
            mMinePresenter.requestLabelUserInfo();
        }

    }

    private void goToSupplierDesc(String compCode) {
        // Suppliers are shown as a web page keyed by the unit's company code.
        jumpToWebActivity(WebConstants.getSupplierDetail(compCode));

    }

    private void goToSupplierPurchase(int buId, String buName) {
        // Purchasers open a native screen that receives the unit id under "buid" and its name
        // under "name".
        Intent intent = new Intent(getContext(), OrganizationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("buid", buId);
        bundle.putString("name", buName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转到web
     *
     * @param webUrl url
     */
    private void jumpToWebActivity(String webUrl) {
        // Unlike the order rows, no tag extra is set, so WebActivity receives only the URL.
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", webUrl);
        startActivity(intent);
    }

    @Override
    public void getMyUserInfoSuccess(MyUserInfoBean userInfoBean) {
        // With no stored user, full user info is fetched first; getUserInfoSuccess saves it and
        // calls requestMyUserInfo again, so this method runs a second time, and the bean passed in
        // this time is dropped. Otherwise six fields are copied in, saved, rendered, and
        // GET_USERINFO_SUCCESS is posted. A null bean with a stored user does nothing.
        UserInfoBean userInfo = UserController.getCurrentUserInfo();

        if (userInfo == null) {
            mMinePresenter.getUserInfo();
        } else {
            if (userInfoBean != null) {
                userInfo.setBuStatus(userInfoBean.isBuStatus());
                userInfo.setCorpUser(userInfoBean.isCorpUser());
                userInfo.setUserStatus(userInfoBean.isUserStatus());
                userInfo.setShowUserName(userInfoBean.getShowUserName());
                userInfo.setShowUserImg(userInfoBean.getShowUserImg());
                userInfo.setMobile(userInfoBean.getMobile());
                UserController.saveUserInfo(userInfo);
                setMineSate(userInfo);
                EventCenter baseEvent = new EventCenter<>(Constants.EVENT_BUS_GET_USERINFO_SUCCESS);
                EventBus.getDefault().post(baseEvent);
            }
        }

    }

    /**
     * A failure leaves the header as last drawn.
     */
    @Override
    public void getMyUserInfoFail(String msg) {

    }

    @Override
    public void getMineLabelSuccess(List<UserBuList> userBuLists) {
        // The list is refilled in place. The count is stored, and only then is the user info
        // requested, so the render in getMyUserInfoSuccess sees the new units. For example, two
        // units save 2 and later show the "2" badge.
        if (mineLabelList.size() > 0) {
            if (mineLabelList != null) {
                mineLabelList.clear();
            }
        }
        mineLabelList.addAll(userBuLists);

        UserController.saveLabelNumber(userBuLists.size());
        mMinePresenter.requestMyUserInfo();
    }

    @Override
    public void getMineLabelFail(String msg) {
        // User info is requested even on failure, so the header still renders with the units from
        // the last success, or the no-enterprise layout if none have arrived yet.
        mMinePresenter.requestMyUserInfo();
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfo) {
        // Saving first is what lets the follow-up getMyUserInfoSuccess find a stored user and take
        // the merge branch; a null result ends the chain there.
        if (userInfo != null) {
            UserController.saveUserInfo(userInfo);
            mMinePresenter.requestMyUserInfo();

        }
    }

    @Override
    public void getUserInfoFail(String msg) {

    }

    @Override
    public void modifyHeadImg() {
        // Called after the server accepts the upload. The local file path becomes the stored
        // avatar and is loaded straight away; the next getMyUserInfoSuccess overwrites it with the
        // server's image value. The stored user is used without a null check.
        UserInfoBean userInfo = UserController.getCurrentUserInfo();
        userInfo.setShowUserImg(headImgPath);
        UserController.saveUserInfo(userInfo);
        GlideUtils.loadRound(mContext,headImgPath,mHeadPic);
        ToastUtils.toast(mContext, "头像上传成功");

    }

    @Override
    public void modifyHeadImgFailed(String msg) {

    }

    @Override
    public void onGetVersionList(VersionBean mVersionBeans) {
        //当前版本  和当前版本名称
        final long nowVersionCide = VersionNowUtils.getVersionNowUtils().getAppVersionCode(getContext());
        final String nowVersionName = VersionNowUtils.getVersionNowUtils().getAppVersionName(getContext());
        if (mVersionBeans != null) {
            // The bean is cached so the update button in onClick can compare against it later. A
            // null bean leaves any earlier cached bean in place.
            VersionNowUtils.getVersionNowUtils().saveVersionBeanData(mVersionBeans);
            // Only a strictly higher server code shows the new-version marker; otherwise the
            // installed name is shown after "V", e.g. name 2.3.1 shows "V2.3.1".
            if (nowVersionCide < mVersionBeans.getAppVersionCode()) {
                //有新版
                llMineNowVersion.setVisibility(View.GONE);
                llMineNowVersionHave.setVisibility(View.VISIBLE);
            } else {
                llMineNowVersion.setVisibility(View.VISIBLE);
                llMineNowVersionHave.setVisibility(View.GONE);
                llMineNowVersion.setText("当前版本: V" + nowVersionName);
            }
        } else {
            llMineNowVersion.setVisibility(View.VISIBLE);
            llMineNowVersionHave.setVisibility(View.GONE);
            // With no version data, the installed version is shown, so the label is never left
            // blank.
            llMineNowVersion.setText("当前版本: V" + nowVersionName);
        }
    }

    @Override
    public void onGetVersionFail(String msg) {

    }

    @Override
    public void onGetPurchasingList(List<PurchasingListBean> buyerVo) {
        // A null or empty list means there is no purchasing unit; any element at all sets the flag
        // to true.
        if (buyerVo == null || buyerVo.size() == 0) {
            hasPurchasing = false;
        } else {
            hasPurchasing = true;
        }

    }

    private void auditStatus(int status) {
        Log.i("TAG", "auditStatus: " + status);
        // Maps an audit status code to a background and label: 9 not applied, 0 under review, 1
        // certified, 2 rejected. Other codes leave the view unchanged.
        switch (status) {
            case 9:
                //未申请
                state_layout.setBackground(mContext.getDrawable(R.drawable.shape_purchis_fa8405_card));
                // Alpha 30 of 255 makes the tint about 12 percent opaque; the certified case skips
                // this and keeps its grey at full strength.
                state_layout.getBackground().setAlpha(30);//0~255透明度值 ，
                state_tv.setText("未申请");
                state_tv.setTextColor(mContext.getColor(R.color.orange_FA8405));
                break;
            case 0:
                //审核中
                state_layout.setBackground(mContext.getDrawable(R.drawable.shape_purchis_19bc9c_card));
                state_layout.getBackground().setAlpha(30);//0~255透明度值 ，
                state_tv.setText("审核中");
                state_tv.setTextColor(mContext.getColor(R.color.green19BC9C));
                break;
            case 1:
                //已认证
                state_layout.setBackground(mContext.getDrawable(R.drawable.shape_purchis_f7f7f7_card));
                state_tv.setText("已认证");
                state_tv.setTextColor(mContext.getColor(R.color.grey_666666));
                break;
            case 2:
                //已驳回
                state_layout.setBackground(mContext.getDrawable(R.drawable.shape_purchis_f40b17_card));
                state_layout.getBackground().setAlpha(30);//0~255透明度值 ，
                state_tv.setText("已驳回");
                state_tv.setTextColor(mContext.getColor(R.color.red_F40B17));
                break;
        }
    }


    /**
     * 去我关于我们界面
     */
    private void gotoAboutUs() {
        // Opens the about screen for result under code 11111 with an empty bundle, so whatever
        // handles that result must match this code.
        Bundle bundle = new Bundle();
        readyGoForResult(AboutUsActivity.class, 11111, bundle);
    }

    @Override
    public void onBottomSheetDialogButtonClicked(String type) {
        // Only the two WeChat share types do anything; any other button type from the sheet is
        // ignored.
        switch (type) {
            case "WECHAT_REFER_TO_FRIEND":
            case "WECHAT_MY_MOMENT":
                openWXWith(type);
                break;
            default:
                break;
        }
    }

    /**
     * @param weChatTypeStr 打开微信的动作值
     */
    private void openWXWith(String weChatTypeStr) {
        // Share messages are built on a new thread. The WebView object points at the recommend
        // page, the thumbnail is the app icon scaled to THUMB_SIZE, and the transaction is the
        // current time in milliseconds. Any exception is printed, and nothing is shared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = "https://mobile.platform.example/recommend.html";

                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_app_white_bg);

                    Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap,
                            THUMB_SIZE, THUMB_SIZE, true);
                    // The full-size icon is released once scaled; the scaled copy is released
                    // inside bmpToByteArray because it is called with true.
                    bitmap.recycle();

                    WXMediaMessage msg = new WXMediaMessage(webpageObject);

                    // The thumbnail must be turned into bytes here because the message carries
                    // image data as a byte array, not as a Bitmap.
                    msg.thumbData = bmpToByteArray(thumbBitmap, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;

                    // Friends get a title plus description sent to a chat session; Moments get one
                    // combined title sent to the timeline. These fields are set after msg was
                    // attached to req, which still works because req holds the same object.
                    switch (weChatTypeStr) {
                        case "WECHAT_REFER_TO_FRIEND":
                            msg.title = "示例平台";
                            msg.description = "伴行政企数字化转型的全流程数智平台";

                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            break;
                        case "WECHAT_MY_MOMENT":
                            msg.title = "示例平台，伴行政企数字化转型的全流程数智平台";

                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            break;
                    }
                    // Sent from the background thread once the scene is chosen; api must already
                    // have been created by initEvent.
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Encodes the bitmap as JPEG at quality 100 in memory and returns the bytes. Recycling, when
     * asked for, happens only after compress has read the pixels; the stream's close is wrapped
     * only because it declares an exception.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected int getContentViewLayoutID() {
        // This layout must be attached to the activity before initView runs, since every view is
        // looked up through the activity.
        return R.layout.fragment_mine;
    }

    @Override
    protected View getLoadingTargetView() {
        // Returning null gives the base class no target view for a loading state.
        return null;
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

}
