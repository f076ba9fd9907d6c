/*
 * Serializable row object for the ARTICLE table, read and written by ArticleDao, whose column
 * order (articleId, sid, title, picture URL, intro, URL, createTime) matches the full
 * constructor's parameter order.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "ARTICLE".
 */
public class Article implements java.io.Serializable {

    /**
     * String primary key; ArticleDao never generates it and returns this value as the key after
     * insert, so it has to be set before the entity is stored.
     */
    private String articleId;
    private Long sid;
    private String articleTitle;
    private String articlePicUrl;
    private String articleIntro;
    private String articleUrl;
    private Long createTime;

    public Article() {
    }

    /**
     * Key-only constructor; every other field stays null, which ArticleDao stores as SQL NULL.
     */
    public Article(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Arguments follow the table's column order, which lets ArticleDao.readEntity pass cursor
     * columns offset+0 through offset+6 straight in.
     */
    public Article(String articleId, Long sid, String articleTitle, String articlePicUrl, String articleIntro, String articleUrl, Long createTime) {
        this.articleId = articleId;
        this.sid = sid;
        this.articleTitle = articleTitle;
        this.articlePicUrl = articlePicUrl;
        this.articleIntro = articleIntro;
        this.articleUrl = articleUrl;
        this.createTime = createTime;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticlePicUrl() {
        return articlePicUrl;
    }

    public void setArticlePicUrl(String articlePicUrl) {
        this.articlePicUrl = articlePicUrl;
    }

    public String getArticleIntro() {
        return articleIntro;
    }

    public void setArticleIntro(String articleIntro) {
        this.articleIntro = articleIntro;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    // CUSTOM

}
