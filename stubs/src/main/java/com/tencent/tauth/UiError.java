// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: no QQ app, shares end in onCancel.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
