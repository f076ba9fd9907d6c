/*
 * Application class whose getInstance() casts the shared inherited instance to this type.
 */
package com;

import com.fensaro.jf.mobile.MyApplication;

/**
 * manifest 中登记的应用类；各名字的 getInstance() 都返回这同一个对象
 */
public class App extends MyApplication {

    public static App getInstance() {
        return (App) MyApplication.getInstance();
    }
}
