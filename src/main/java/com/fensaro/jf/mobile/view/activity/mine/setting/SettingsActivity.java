/*
 * Drives a settings screen with two persisted switches, logout, an about page and an in-app
 * update. On setup it restores the switch states from SharedPreferencesUtil and asks MinePresenter
 * for the latest version; onGetVersionList caches that result in VersionNowUtils and picks which
 * version label to show. Tapping check-update compares the cached version code with the installed
 * one and, after the dialog's confirm, runs requestPermission, downloadApk and installApk in turn.
 * upgradeUrl carries the download address across the permission prompt and the all-files settings
 * screen, so their callbacks can resume the same download.
 */
package com.fensaro.jf.mobile.view.activity.mine.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.utils.VersionNowUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MyUserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PurchasingListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserBuList;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VersionBean;
import com.fensaro.jf.mobile.present.contract.MineContract;
import com.fensaro.jf.mobile.present.request.present.MinePresenter;
import com.fensaro.jf.mobile.staticdata.StaticData;
import com.fensaro.jf.mobile.view.activity.AboutUsActivity;
import com.fensaro.jf.mobile.view.dialog.CancelUserDialog;
import com.fensaro.jf.mobile.view.dialog.HomeVersionDialogUtils;
import com.fensaro.jf.mobile.view.dialog.MineVersionDialogUtils;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.AppManagerUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseMvpActivity implements View.OnClickListener, MineContract.View {
    private ImageView kgImg;
    private ImageView gxImg;
    private ImageView title_back;
    private TextView title_text;
    private LinearLayout ll_mine_cancel;
    //检查更新
    private LinearLayout ll_mine_examine_update;
    //关于我们
    private LinearLayout ll_mine_about_us;

    /**
     * Both start true, but initView replaces them with the saved values before any click can
     * toggle them.
     */
    private boolean isGetInfo = true;
    private boolean isGXH = true;

    private MinePresenter mMinePresenter;

    private TextView llMineNowVersion;//最新版本
    private TextView llMineNowVersionHave;//新增-显示是否有版本更新

    /**
     * Set on every requestPermission call so that onRequestPermissionsResult and onActivityResult
     * can resume without the dialog; null means no update has been requested on this screen.
     */
    private String upgradeUrl;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
    }

    private void initView() {
        kgImg = (ImageView) findViewById(R.id.kgImg);
        kgImg.setOnClickListener(this);
        gxImg = (ImageView) findViewById(R.id.gxImg);
        gxImg.setOnClickListener(this);

        llMineNowVersion = (TextView) findViewById(R.id.ll_mine_now_version);
        llMineNowVersionHave = (TextView) findViewById(R.id.ll_mine_now_version_have);

        title_text = (TextView) findViewById(R.id.title_text);
        title_back = (ImageView) findViewById(R.id.title_back);

        ll_mine_cancel = (LinearLayout) findViewById(R.id.ll_mine_cancel);
        ll_mine_examine_update = (LinearLayout) findViewById(R.id.ll_mine_examine_update);
        ll_mine_about_us = (LinearLayout) findViewById(R.id.ll_mine_about_us);

        ll_mine_cancel.setOnClickListener(this);
        ll_mine_examine_update.setOnClickListener(this);
        ll_mine_about_us.setOnClickListener(this);

        title_back.setOnClickListener(this);

        title_text.setText("设置");
        // The icon always mirrors the saved flag, so onClick only has to flip the field, save it
        // and swap the image.
        isGetInfo = SharedPreferencesUtil.getInfoResult();
        //注意 true代表开启 false 代表关闭
        if (isGetInfo) {
            //接受消息开关
            kgImg.setImageResource(R.mipmap.kg_open);
        } else {
            kgImg.setImageResource(R.mipmap.kg_close);
        }
        isGXH = SharedPreferencesUtil.getGXHResult();
        //高效模式开关
        if (isGXH) {
            gxImg.setImageResource(R.mipmap.kg_open);
        } else {
            gxImg.setImageResource(R.mipmap.kg_close);
        }

        // The response arrives in onGetVersionList. Until it does, the check-update click may find
        // no cached bean and report the app as current.
        mMinePresenter.requestVersionList("1");//请求版本更新接口

    }

    @Override
    protected BasePresenter registerPresenter() {
        // Kept in a field for the version request made in initView.
        mMinePresenter = new MinePresenter(mContext, this);
        return mMinePresenter;
    }

    /**
     * 注销操作
     */
    private void cancel() {
        //退出登录
        UserController.clearLoginInfo();//用户退出
        // Tokens are blanked and the login flag is cleared before the logout event is posted, so
        // subscribers reacting to EVENT_BUS_LOGIN_OUT_SUCCESS see a logged-out state. The post is
        // not sticky, so only subscribers registered at that moment receive it.
        SharedPreferencesUtil.saveAccessToken("");
        SharedPreferencesUtil.saveRefreshToken("");
        SharedPreferencesUtil.setIsLogin(mContext, false);
        AppManagerUtils instance = AppManagerUtils.getAppManager();
        instance.findActivity(MainNewActivity.class);
        EventCenter<Integer> integerEventCenter = new EventCenter<>(Constants.EVENT_BUS_LOGIN_OUT_SUCCESS);
        EventBus.getDefault().post(integerEventCenter);
        finish();
    }

    private void showDialog() {
        // The dialog comes from a shared instance, and only its confirm callback leads to
        // cancel(); dismissing it leaves the user logged in.
        CancelUserDialog cancelUserDialog = CancelUserDialog.getInstance();
        cancelUserDialog.showTwoBtnCenterDialog(mContext);
        cancelUserDialog.setDialogCenterListener(new CancelUserDialog.DialogCenterListener() {
            @Override
            public void sureClick() {
                cancel();
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.kgImg:
                // Each switch flips its field, persists the new value immediately and swaps the
                // icon to match.
                isGetInfo = !isGetInfo;
                //保存开关的数据
                SharedPreferencesUtil.saveGetInfoResult(isGetInfo);
                if (isGetInfo) {
                    kgImg.setImageResource(R.mipmap.kg_open);
                } else {
                    kgImg.setImageResource(R.mipmap.kg_close);
                }
                break;
            case R.id.gxImg:
                isGXH = !isGXH;
                //保存开关的数据
                SharedPreferencesUtil.saveGXHResult(isGXH);
                if (isGXH) {
                    gxImg.setImageResource(R.mipmap.kg_open);
                } else {
                    gxImg.setImageResource(R.mipmap.kg_close);
                }
                break;
            case R.id.ll_mine_cancel:
                //退出登录
                showDialog();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.ll_mine_examine_update:
                //检查更新
                long appVersionCode = VersionNowUtils.getVersionNowUtils().getAppVersionCode(mContext);
                String appVersionName = VersionNowUtils.getVersionNowUtils().getAppVersionName(mContext);

                VersionBean versionBeanData = VersionNowUtils.getVersionNowUtils().getVersionBeanData();

                if (versionBeanData != null) {
                    if (versionBeanData.getAppVersionCode()>appVersionCode) {
                        //当前版本不等于新版本
                        MineVersionDialogUtils.getMineVersionDialogUtils().initShow(mContext,appVersionName, versionBeanData);
                        MineVersionDialogUtils.getMineVersionDialogUtils().setOnMineUpgradeListener(new MineVersionDialogUtils.OnMineUpgradeListener() {
                            @Override
                            public void toMineUpgrade() {
                                // The listener captures versionBeanData, and the URL is read only
                                // when the user confirms.
                                if (versionBeanData != null) {
                                    String versionUrl = versionBeanData.getClientDownloadUrl();
                                    //更新操作
                                    requestPermission(versionUrl);
                                }
                            }
                        });
                    }else {
                        Toast.makeText(mContext,"当前已是最新版本",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(mContext,"当前已是最新版本",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_mine_about_us:
                //关于我们
                gotoAboutUs();
                break;
        }
        // Tracking runs after the switch for every click, including those that finish the
        // activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void requestPermission(String downloadUrl) {
        // Stored before any branch so that a later permission grant or settings return can retry
        // with the same address.
        upgradeUrl = downloadUrl;
        // On API 30 and up the download needs all-files access. Below API 33 the legacy read and
        // write permissions are requested first; once they are granted, onRequestPermissionsResult
        // calls back in and reaches the all-files check. Without that access the system settings
        // page opens, and onActivityResult resumes afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //判断是否有权限(Android 13 起不再授予这两项旧存储权限,只需所有文件访问权限)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (ActivityCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                //申请SD卡读写权限
                ActivityCompat.requestPermissions(SettingsActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                if (Environment.isExternalStorageManager()) {
                    /** 下载apk **/
                    downloadApk(downloadUrl);
                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.parse("package:" + getApplication().getPackageName());
                    intent.setData(uri);
                    startActivityForResult(intent, 1);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否有权限
            if (ActivityCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请SD卡读写权限
                ActivityCompat.requestPermissions(SettingsActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                /** 下载apk **/
                downloadApk(downloadUrl);
            }
        }
    }

    public void downloadApk(String downloadUrl) {
        Toast.makeText(mContext, "正在下载...", Toast.LENGTH_SHORT).show();

        // The version dialog closes before the request starts, leaving the toast as the only
        // feedback while the file downloads.
        MineVersionDialogUtils.getMineVersionDialogUtils().mineDialogClose();

        //文件的在手机SD卡地址
        String apkPath = StaticData.INSTALL_AND_DOWNLOAD_LOCATION;
        //文件的名称
        String apkName = "jfh.apk";
        // Makes sure the target directory exists before FileCallback writes into it; the name
        // jfh.apk must match the file installApk opens.
        File installDir = new File(StaticData.INSTALL_AND_DOWNLOAD_LOCATION);
        // 文件夹是否存在
        if (!installDir.exists()) {
            installDir.mkdirs();
        }
        //文件下载接口
        OkGo.<File>get(downloadUrl)
                .execute(new FileCallback(apkPath, apkName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        Toast.makeText(mContext, "更新完成", Toast.LENGTH_SHORT).show();
                        //下载完成,关闭提示框
                        HomeVersionDialogUtils.getHomeVersionDialogUtils().homeDialogClose();
                        //apk下载完成后,调用系统的安装方法
                        installApk();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        //这里回调下载进度(该回调在主线程,可以直接更新ui)
                        float fraction = progress.fraction;
                        long currentSize = progress.currentSize;
                        //下载完成后的总大小
                        long totalSize = progress.totalSize;
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // A failure only shows a toast and schedules no retry; the user has to
                        // confirm an update again.
                        super.onError(response);
                        Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //安装应用的流程
    public void installApk() {
        //设置intent的action为安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Must point at the same directory and file name that downloadApk saves to.
        File apk = new File(StaticData.INSTALL_AND_DOWNLOAD_LOCATION, "jfh.apk");
        intent.addCategory("android.intent.category.DEFAULT");
        //设置标记
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //7.0以上需要添加临时读取权限
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(SettingsActivity.this, "com.fensaro.jf.mobile.MyFileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else {
            apkUri = Uri.fromFile(apk);
        }
        // The APK MIME type routes the intent to the system package installer.
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public void getMineLabelSuccess(List<UserBuList> userBuLists) {

    }

    @Override
    public void getMineLabelFail(String failStr) {

    }

    private void gotoAboutUs() {
        Bundle bundle = new Bundle();
        // Opens the about page with request code 11111; onActivityResult acts only on code 1, so
        // that page's result is ignored.
        readyGoForResult(AboutUsActivity.class, 11111, bundle);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {

    }

    @Override
    public void getUserInfoFail(String failStr) {

    }

    @Override
    public void modifyHeadImg() {

    }

    @Override
    public void modifyHeadImgFailed(String failStr) {

    }

    @Override
    public void onGetPurchasingList(List<PurchasingListBean> PurchasingListBeans) {

    }

    @Override
    public void getMyUserInfoSuccess(MyUserInfoBean myUserInfoBean) {

    }

    @Override
    public void getMyUserInfoFail(String failStr) {

    }

    @Override
    public void onGetVersionList(VersionBean versionBean) {
        // The installed code and name feed both the comparison and the label text below.
        long appVersionCode = VersionNowUtils.getVersionNowUtils().getAppVersionCode(mContext);
        String appVersionName = VersionNowUtils.getVersionNowUtils().getAppVersionName(mContext);

        if (versionBean != null) {
            //保存版本更新的bean
            VersionNowUtils.getVersionNowUtils().saveVersionBeanData(versionBean);
            // For example, installed 11 against a server 12 hides the version text and shows the
            // update label. An equal or newer install, or a null bean, shows "当前版本: V" followed by
            // the installed name.
            if (appVersionCode < versionBean.getAppVersionCode()) {
                llMineNowVersion.setVisibility(View.GONE);
                llMineNowVersionHave.setVisibility(View.VISIBLE);
            } else {
                llMineNowVersion.setVisibility(View.VISIBLE);
                llMineNowVersionHave.setVisibility(View.GONE);
                llMineNowVersion.setText("当前版本: V" + appVersionName);
            }
        } else {
            llMineNowVersion.setVisibility(View.VISIBLE);
            llMineNowVersionHave.setVisibility(View.GONE);
            llMineNowVersion.setText("当前版本: V" + appVersionName);
        }
    }

    @Override
    public void onGetVersionFail(String failStr) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // isExternalStorageManager exists from API 30 onward, and in this class request code 1
        // returns here only from the settings page started on the API 30+ path, so the access
        // state is read directly instead of relying on resultCode.
        super.onActivityResult(requestCode, resultCode, data);
        //从所有文件访问权限设置页返回(该页不返回结果码),已授权则继续下载
        if (requestCode == 1 && upgradeUrl != null && Environment.isExternalStorageManager()) {
            downloadApk(upgradeUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. Calling requestPermission again re-checks both
        // permissions and, on API 30+, continues to the all-files step. Request code 1 here does
        // not clash with the activity-result code 1, because the two arrive through different
        // callbacks.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && upgradeUrl != null) {
            requestPermission(upgradeUrl);
        }
    }
}
