// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves; downloads with OkHttp 3.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * Saves a download as destFileDir/destFileName and hears how it goes (all on the main thread).
 */
public abstract class FileCallback {

    private final File file;

    public FileCallback(String destFileDir, String destFileName) {
        this.file = new File(destFileDir, destFileName);
    }

    public File getFile() {
        return file;
    }

    public abstract void onSuccess(Response<File> response);

    public void onError(Response<File> response) {
    }

    public void downloadProgress(Progress progress) {
    }
}
