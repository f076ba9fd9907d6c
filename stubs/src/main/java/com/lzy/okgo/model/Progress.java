// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves; downloads with OkHttp 3.
package com.lzy.okgo.model;

/**
 * How far a download has got: bytes so far, total bytes (-1 while unknown) and their ratio.
 */
public class Progress {

    public String url;
    public long currentSize;
    public long totalSize;
    public float fraction;

    public Progress(String url, long currentSize, long totalSize) {
        this.url = url;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }
}
