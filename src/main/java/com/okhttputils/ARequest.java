package com.okhttputils;

/**
 * 请求地址
 */
public class ARequest {

    /** 图片地址前缀，后接图片路径 */
    public static final String IMG_URL = "https://www.service-host.example/";
}
