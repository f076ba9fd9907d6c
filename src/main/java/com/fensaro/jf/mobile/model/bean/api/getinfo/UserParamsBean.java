package com.fensaro.jf.mobile.model.bean.api.getinfo;

/**
 * Declares no fields or methods, so an instance carries no data of its own.
 */
public class UserParamsBean {
}
