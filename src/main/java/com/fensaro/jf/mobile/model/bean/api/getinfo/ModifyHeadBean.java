/*
 * An empty serializable class with no fields, so its instances carry no data.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class ModifyHeadBean implements Serializable {
}
