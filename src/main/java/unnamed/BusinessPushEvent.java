/*
 * Data for a new-business push: title, content, deadline and URL, all kept as given.
 */
package unnamed;

/**
 * 新商机推送（粘性事件，弹窗显示）。
 */
public class BusinessPushEvent {

    private String title;
    private String content;
    private String deadline;
    private String url;

    public BusinessPushEvent(String title, String content, String deadline, String url) {
        this.title = title;
        this.content = content;
        this.deadline = deadline;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getUrl() {
        return url;
    }
}
