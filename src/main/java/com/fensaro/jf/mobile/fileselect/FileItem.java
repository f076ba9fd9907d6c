package com.fensaro.jf.mobile.fileselect;

/**
 * A local file offered by FileSelectActivity: its display name and its path.
 */
public class FileItem {

    private String name;

    private String path;

    public FileItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
