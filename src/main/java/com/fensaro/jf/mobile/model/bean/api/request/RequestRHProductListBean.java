/*
 * Declares nothing of its own, so a product-list request has exactly the inherited
 * RequestRHRelatedListBean shape.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

public class RequestRHProductListBean extends RequestRHRelatedListBean {
}
