/*
 * Serializable pair of user id and password string, with plain getters and setters and no checks;
 * either field stays null until set.
 */
package com.fensaro.jf.mobile.model;

/**
 * 登录凭证：用户 id 与密码（密码也可以是登录后服务器给的 "jftoken:时间:随机数:令牌:用户id"）。
 */
public class Certificate implements java.io.Serializable {

    private String userId;
    private String password;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
