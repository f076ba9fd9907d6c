package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

/**
 * Declares no fields, so an instance carries no parameters at all.
 */
public class RequestEmptyBean implements Serializable {
}
