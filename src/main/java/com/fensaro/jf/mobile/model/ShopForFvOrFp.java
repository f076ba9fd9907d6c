package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "SHOP_FOR_FV_OR_FP".
 */
public class ShopForFvOrFp implements java.io.Serializable {

    /**
     * Null until the row is inserted; ShopForFvOrFpDao then writes the new rowId back into it.
     */
    private Long id;
    private String shopIdSecurity;
    private String detailUrl;
    private String typeIconUrl;
    private Long time;
    private Integer belong;

    public ShopForFvOrFp() {
    }

    public ShopForFvOrFp(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the table's column order, which the DAO's readEntity passes
     * positionally.
     */
    public ShopForFvOrFp(Long id, String shopIdSecurity, String detailUrl, String typeIconUrl, Long time, Integer belong) {
        this.id = id;
        this.shopIdSecurity = shopIdSecurity;
        this.detailUrl = detailUrl;
        this.typeIconUrl = typeIconUrl;
        this.time = time;
        this.belong = belong;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShopIdSecurity() {
        return shopIdSecurity;
    }

    public void setShopIdSecurity(String shopIdSecurity) {
        this.shopIdSecurity = shopIdSecurity;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getTypeIconUrl() {
        return typeIconUrl;
    }

    public void setTypeIconUrl(String typeIconUrl) {
        this.typeIconUrl = typeIconUrl;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getBelong() {
        return belong;
    }

    public void setBelong(Integer belong) {
        this.belong = belong;
    }

    // CUSTOM

    /** 转发到聊天时的图文消息：打开店铺详情 */
    public com.fensaro.jf.mobile.model.message.UIMessage toUIMessage() {
        // The message's image is typeIconUrl and its link is detailUrl, taken as stored, so null
        // fields give a message without them. The title, content and source are fixed text that
        // this row does not affect.
        com.fensaro.jf.mobile.model.message.RichContentMessage message = new com.fensaro.jf.mobile.model.message.RichContentMessage();
        message.setTitle("店铺");
        message.setContent("我在示例平台发现了一个不错的店铺，赶快来看看吧。");
        message.setImage(this.typeIconUrl);
        message.setSource("我在示例平台发现了一个不错的店铺，赶快来看看吧。");
        message.setUrl(this.detailUrl);
        return message;
    }
}
