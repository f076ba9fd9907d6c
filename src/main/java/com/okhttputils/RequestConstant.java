package com.okhttputils;

/**
 * 请求码常量（实现类共用）
 */
public interface RequestConstant {
}
