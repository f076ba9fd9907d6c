/*
 * Central constants for the app: storage paths, activity request codes, a debug switch, preference
 * and database key names, server connection settings and the relative paths of the HTTP endpoints.
 * Most values are compile-time strings. wx_api, CIM_SERVER_HOST and CIM_SERVER_PORT are non-final
 * statics that other code can assign at runtime, and every reader then sees the new value.
 */
package com.fensaro.jf.mobile.base.config;

import android.os.Environment;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;

public class ConfigConstants {

    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/";
    public static final String IMAGE_FILE_PATH = FILE_PATH + "images";

    /**
     * The two request codes differ so that one onActivityResult can tell a scan result from a
     * camera result.
     */
    public static final int REQUEST_ZXING_CODE = 0x458;          //二维码
    public static final int TAKE_PHOTO_REQUEST_CODE = 0x457;    //拍照

    /**
     * Boolean.parseBoolean makes DEBUG a runtime value rather than a compile-time constant, so
     * code guarded by it stays compiled in and is only switched at run time.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");

    //微信登录
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static   final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * Holds the WeChat API object once other code creates it; it is null until then.
     */
    public static IWXAPI wx_api;

    //数据库表
    public static final String USERINFO = "USERINFO";//用户信息
    public static final String FREE_USERINFO = "FREE_USERINFO"; //非会员用户信息

    //硬盘数据库路径
    public static final String DB_PATH = "/data/data/com.suxing.engineering/databases/";

    public static final double DB_DEFAULT_SIZE = 1900.0;//数据库初始大小
    public static final String DB_NAME = "suxing.db";

    //缓存搜索历史记录
    public static final String KC_SEARCH_HIS = "kc_search_his";//知识库
    public static final String RH_SEARCH_HIS = "rh_search_his";//规范库


    public static final String CHANGE_URL = "change_url";//连接外网还是内网

    public static String CIM_SERVER_HOST = "192.168.10.7";
    public static int CIM_SERVER_PORT = 9071;
    /**
     * The SFTP_ and WB_ constants, like CHANGE_URL, are key names under which those settings are
     * looked up, not the settings themselves.
     */
    public static final String SFTP_URL = "sftp_url";
    public static final String SFTP_ACCOUNT = "sftp_account";
    public static final String SFTP_PASSWORD = "sftp_password";
    public static final String SFTP_PORT = "sftp_port";
    public static final String WB_PORT = "wb_port";
    public static final String WB_ADDRESS = "wb_address";

    //所有的请求
    public static final String GET_EMAIL_CODE = "jfnuser/users/sendEmailCode";//获取邮箱验证码
    public static final String CHECK_EMAIL = "jfnuser/users/checkEmail";//校验邮箱
    public static final String REGISTER_EMAIL = "jfnuser/users/emailReg";//邮箱注册

    public static final String SMS_LOGIN = "cas/app/smsLogin";//验证码登录
    public static final String PHONE_NEW_SAVE = "jfnuser/users/newSave";

    public static final String UPLOAD_FILE = "prt-portal/system/file/commonUpload";//上传文件
    public static final String SAVE_ENTERPRISE = "jfhrm/enterprisesupplement/save";//完善企业信息

    public static final String GET_CHECK_CODE = "cmm-portal/captcha/get/verification/image";//图形验证码
    public static final String LOGIN_ACCOUNT = "cas/app/login";//账号登录
    public static final String REFRESH_TOKEN = "cas/app/refresh/new";//刷新token

    public static final String GET_SMS_CODE = "cas/sms/getSmsCode";// 获取手机验证码
    public static final String CHECK_REG = "jfnuser/user/checkReg";// 判断注册的号码是否已经存在
    public static final String CHANGE_CITY = "purapi/api/platform/changeCity";//切换城市


    /**
     * ACCOUNT and PASSWORD are the preference keys used by UserController.saveAccount and
     * getAccount.
     */
    public static final String ACCOUNT = "account";    //登录账号
    public static final String PASSWORD = "password";  //登录密码

}
