/*
 * Keeps the current user's session as static state shared by the whole process: the logged-in
 * profile, the saved account name and several counters. The profile is held in memory and mirrored
 * to shared preferences under USERINFO, so isLogin and getCurrentUserInfo reload it once a restart
 * has emptied memory. The password is kept in memory only, so it is lost on restart while the
 * account name survives.
 */
package com.fensaro.jf.mobile.base.config;

import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;

/**
 * 处理用户数据
 */
public class UserController {
    private static String mUserParams;
    private static String mPassword = "";
    public    static  UserInfoBean    mUserInfo;
    public static int number;

    private static int allPersonnelNumber;

    public static int position;

    public static  String getUserParams() {
        return mUserParams;
    }

    public static void setUserParams(String userParams) {
        mUserParams = userParams;
    }

    public static void saveUserInfo(UserInfoBean info) {
        // Memory and preferences are written together so the lazy reload in isLogin returns this
        // same profile.
        mUserInfo = info;
        SharedPreferencesUtil.setObject(ConfigConstants.USERINFO, info);

    }
    public static void saveLabelNumber(int number1) {
        number = number1;

    }

    public static void clearLoginInfo() {
        // Both copies are cleared; nulling only the field would let isLogin restore the profile
        // from preferences.
        mUserInfo=null;
        SharedPreferencesUtil.setObject(ConfigConstants.USERINFO, null);
    }

    public static boolean isLogin() {
        if (mUserInfo != null) {
            return true;
        }
        // 内存数据不存在，从共享参数里取
        mUserInfo = SharedPreferencesUtil.getObject(ConfigConstants.USERINFO,UserInfoBean.class);

        // A profile found in preferences is cached in the field, so later calls skip the read;
        // while none is stored, every call reads preferences again.
        return mUserInfo!=null ;
    }

    public static UserInfoBean getCurrentUserInfo() {
        if (mUserInfo != null) {
            return mUserInfo;
        }
        // 内存数据不存在，从共享参数里取

        UserInfoBean  userInfoBean = SharedPreferencesUtil.getObject(ConfigConstants.USERINFO,UserInfoBean.class);
        mUserInfo =userInfoBean;
        if (userInfoBean != null) {
            return userInfoBean;
        }

        return null;
    }
    public static void saveAllPersonnelNumber(int number){
        allPersonnelNumber=number;
    }
    public static int getAllPersonnelNumber(){
        return allPersonnelNumber;
    }


    public static void savePosition(int position1){
        position=position1;
    }
    public static int getPosition(){
        return position;
    }
    /**
     * 会员获取会员Token
     */
    public static String getToken() {
        // The token is read from preferences, not from mUserInfo, so it can be present without a
        // loaded profile.
        return SharedPreferencesUtil.getAccessToken();
    }

    /**
     * 保存账号密码：账号写入共享参数，密码只留在内存，共享参数里的密码项被清除
     */
    public static void saveAccount(String account, String passWord) {
        // Here the preference key is the second argument; the stored password entry is overwritten
        // with null.
        SharedPreferencesUtil.saveString(account, ConfigConstants.ACCOUNT);
        mPassword = passWord;
        SharedPreferencesUtil.saveString(null, ConfigConstants.PASSWORD);
    }

    /**
     * 获取账号
     */
    public static String getAccount() {
        return SharedPreferencesUtil.getString(ConfigConstants.ACCOUNT);
    }

    /**
     * 获取本次运行中保存的密码
     */
    public static String getPassword() {
        return mPassword;
    }

    /**
     * 清除账号密码
     */
    public static void clearAccount() {
        // Stores an empty account name and an empty in-memory password instead of removing the
        // entries.
        saveAccount("", "");
    }
}
