/*
 * Event naming which kind of item's replies changed. Each isFrom method compares the stored code
 * string exactly, so a null or unknown code makes every one of them false.
 */
package unnamed;

/**
 * 某一种协同条目（回复用的种类码：问题 1、报告 2、文档 3、客户之声 4、求助 5）的回复有了变化（刚发出一条）。
 */
public class ReplyUpdateEvent {

    private final String belongTypeCode;

    public ReplyUpdateEvent(String belongTypeCode) {
        this.belongTypeCode = belongTypeCode;
    }

    public boolean isFromReport() {
        return "2".equals(belongTypeCode);
    }

    public boolean isFromQuestion() {
        return "1".equals(belongTypeCode);
    }

    public boolean isFromVoc() {
        return "4".equals(belongTypeCode);
    }

    public boolean isFromHelp() {
        return "5".equals(belongTypeCode);
    }
}
