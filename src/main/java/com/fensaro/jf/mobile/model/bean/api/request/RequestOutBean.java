/*
 * Empty serializable request type with no fields, so an instance carries no data.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestOutBean implements Serializable {
}
