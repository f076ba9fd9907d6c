// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: no QQ app, shares end in onCancel.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
