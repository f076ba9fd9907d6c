/*
 * Represents one saved favorite and its sync state, converts between favorites and chat messages,
 * and supplies the fields shown in search results. from builds a new favorite from a text, image
 * or rich-content message, and toUIMessage turns a stored favorite back into a message to send,
 * choosing the kind from type and img. The status field takes the STATUS constants, and from
 * always starts a favorite at STATUS_UN_SYNC.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "FAVORITE".
 */
public class Favorite implements java.io.Serializable, Searchable {

    /** status：本地新加，未上传 */
    public static final int STATUS_UN_SYNC = 0;
    /** status：上传中 */
    public static final int STATUS_SYNCING = 1;
    /** status：已与服务器一致 */
    public static final int STATUS_SYNCED = 2;
    /** status：上传失败，下次同步再传 */
    public static final int STATUS_SYNC_FALIED = 3;
    /** status：已删除（等同步后从服务器删掉） */
    public static final int STATUS_DELETED = 4;

    /**
     * from fills this with a random UUID string, so the key exists before the row is first
     * inserted.
     */
    private String id;
    private String userJid;
    private String roomJid;
    /**
     * from and toUIMessage use "1" for text or image and "2" for rich content; toUIMessage treats
     * every value other than "2" as text or image.
     */
    private String type;
    private String title;
    private String description;
    private String url;
    private String img;
    private String localImg;
    private String msg;
    private String origin;
    /**
     * from always sets "1" here, separate from origin, which carries the rich message's own
     * source.
     */
    private String source;
    private Integer status;
    private Long updateTime;

    public Favorite() {
    }

    public Favorite(String id) {
        this.id = id;
    }

    public Favorite(String id, String userJid, String roomJid, String type, String title, String description, String url, String img, String localImg, String msg, String origin, String source, Integer status, Long updateTime) {
        this.id = id;
        this.userJid = userJid;
        this.roomJid = roomJid;
        this.type = type;
        this.title = title;
        this.description = description;
        this.url = url;
        this.img = img;
        this.localImg = localImg;
        this.msg = msg;
        this.origin = origin;
        this.source = source;
        this.status = status;
        this.updateTime = updateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    // CUSTOM
    /**
     * 由一条聊天消息建一个待上传的收藏：文字、图片记为 type "1"（文字或图片），图文链接记为 type "2"；
     * 其他种类的消息不能收藏，返回 null。
     */
    public static Favorite from(com.fensaro.jf.mobile.model.message.UIMessage message) {
        // The type-specific fields are filled first, and the shared fields are set only once the
        // message kind is known to be supported.
        Favorite f = new Favorite();
        if (message instanceof com.fensaro.jf.mobile.model.message.TextMessage) {
            f.setType("1");
            f.setMsg(((com.fensaro.jf.mobile.model.message.TextMessage) message).getText());
        } else if (message instanceof com.fensaro.jf.mobile.model.message.ImageMessage) {
            com.fensaro.jf.mobile.model.message.ImageMessage image = (com.fensaro.jf.mobile.model.message.ImageMessage) message;
            f.setType("1");
            f.setImg(image.getSrc());
            // Both the remote src and the local file path are kept, so toUIMessage can restore
            // both.
            f.setLocalImg(image.getLocalFile());
        } else if (message instanceof com.fensaro.jf.mobile.model.message.RichContentMessage) {
            com.fensaro.jf.mobile.model.message.RichContentMessage rich = (com.fensaro.jf.mobile.model.message.RichContentMessage) message;
            f.setType("2");
            f.setTitle(rich.getTitle());
            f.setDescription(rich.getContent());
            f.setUrl(rich.getUrl());
            f.setImg(rich.getImage());
            f.setOrigin(rich.getSource());
        } else {
            // Unsupported kinds return before any id or timestamp is produced, so callers must
            // check for null.
            return null;
        }
        f.setId(java.util.UUID.randomUUID().toString());
        // A message without a sender is credited to the currently logged-in user's jid.
        f.setUserJid(message.getSender() != null ? message.getSender()
                : com.fensaro.jf.mobile.manager.JSecurityManager.getCurrentLoginUser().getJid());
        f.setRoomJid(message.getRoom());
        f.setSource("1");
        f.setUpdateTime(unnamed.TimeUtils.currentTimeMillis());
        // New favorites start unsynced, the state the STATUS constants mark as added locally but
        // not yet uploaded.
        f.setStatus(STATUS_UN_SYNC);
        return f;
    }

    /** 把收藏变回一条可发送的聊天消息（与 from 相反）：图文链接为图文消息，有图为图片消息，否则为文字 */
    public com.fensaro.jf.mobile.model.message.UIMessage toUIMessage() {
        // Type "2" takes priority even when img is set, because a rich-content favorite stores its
        // image in img as well.
        if ("2".equals(type)) {
            com.fensaro.jf.mobile.model.message.RichContentMessage rich = new com.fensaro.jf.mobile.model.message.RichContentMessage();
            rich.setTitle(title);
            rich.setContent(description);
            rich.setUrl(url);
            rich.setImage(img);
            rich.setSource(origin);
            return rich;
        }
        // For any other type, a non-empty img selects an image message; an image favorite whose
        // img is null or empty comes back as a text message built from msg.
        if (img != null && img.length() > 0) {
            com.fensaro.jf.mobile.model.message.ImageMessage image = new com.fensaro.jf.mobile.model.message.ImageMessage();
            image.setSrc(img);
            image.setLocalFile(localImg);
            return image;
        }
        // Only content fields are copied; the sender, room and ids of the returned message are
        // left for the caller to fill.
        com.fensaro.jf.mobile.model.message.TextMessage text = new com.fensaro.jf.mobile.model.message.TextMessage();
        text.setText(msg);
        return text;
    }

    @Override
    public Group getSearchGroup() {
        return GROUP_FAVORITES;
    }

    @Override
    public String getSearchResultTitle() {
        // Text favorites have no title, so the message text is shown instead; a favorite from a
        // text message reading "hi" is listed as "hi".
        return title != null && title.length() > 0 ? title : msg;
    }

    @Override
    public String getSearchResultIcon() {
        // May be null for text favorites, which never set img.
        return img;
    }

    @Override
    public String getSearchResultContent() {
        // Text and image favorites have neither description nor url, so this returns null for
        // them.
        return description != null && description.length() > 0 ? description : url;
    }

    @Override
    public String getSearchResultURL() {
        // Builds the link from id alone, so a favorite needs its id set before it appears in
        // search results.
        return com.fensaro.jf.mobile.manager.MyFavoritesListManager.createURL(id);
    }
}
