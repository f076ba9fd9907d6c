/*
 * A single process-wide holder for list and page values (prefecture, total, size, url and two
 * names). Screens share these values by reading and writing its one instance.
 */
package com.fensaro.jf.mobile.base.utils;

public class AllDataUtils {
    private String prefecture;
    private int total;
    private int size;
    private String url;

    private String schemeName;
    private String supperName;

    private static  AllDataUtils  allDataUtils;


    public static  AllDataUtils getAllDataUtils()
    {
        // Double-checked creation: the unlocked test skips the lock once the instance exists, and
        // the second test inside the lock stops two threads that both saw null from each creating
        // an instance.
        if( allDataUtils == null )
        {
            synchronized ( AllDataUtils.class )
            {
                if( allDataUtils == null )
                {
                    allDataUtils = new AllDataUtils();
                }
            }
        }
        return allDataUtils;
    }


//--------------------------getter|setter----------------------------


    public void setPrefecture(String prefecture) {
        // Each setter overwrites the shared value for every later reader, and nothing here resets
        // it.
        this.prefecture = prefecture;
    }

    public String getPrefecture() {
        return prefecture;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getSupperName() {
        return supperName;
    }

    public void setSupperName(String supperName) {
        this.supperName = supperName;
    }
}
