package com.fensaro.jf.mobile.model.message;

/**
 * Plain holder filled by GeneralArticlesMessage. image and url hold the values after Base64
 * decoding.
 */
public class GeneralArticlesMessage$Article {
    public String title;
    public String intro;
    public String image;
    public String url;
}
