package com.fensaro.jf.mobile.manager;

import unnamed.BaseManager;

/**
 * 我的足迹管理器
 */
public class FootprintManager extends BaseManager {

  /**
   * 组件入口
   */
  public final static String COMPONENTURL = "myFootprint";

}
