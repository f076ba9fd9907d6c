package unnamed;

import com.fensaro.jf.mobile.model.ShareFile;

import java.util.List;

/**
 * 会议文档演示的事件：演示权限结果、文档页地址、文档列表、失败。
 */
public class DocumentShareEvent {

    private static final int PAGE_AUTH = 1;
    private static final int PAGE_URL = 2;
    private static final int BACK = 3;
    private static final int FAILURE = 4;

    private final int kind;
    private String hasAuth;
    private String status;
    private String in;
    private String pageCount;
    private String isPageFinish;
    private List<String> pageUrls;
    private boolean first;
    private boolean needDeleteFile;
    private String fileUrl;
    private String fileName;
    private List<ShareFile> backList;
    private boolean image;

    private DocumentShareEvent(int kind) {
        this.kind = kind;
    }

    public static DocumentShareEvent PageAuth() {
        return new DocumentShareEvent(PAGE_AUTH);
    }

    public static DocumentShareEvent PageUrl() {
        return new DocumentShareEvent(PAGE_URL);
    }

    public static DocumentShareEvent Back() {
        return new DocumentShareEvent(BACK);
    }

    public static DocumentShareEvent Failure() {
        return new DocumentShareEvent(FAILURE);
    }

    /** 申请演示权限的结果（服务器的 hasAuth）与申请时的状态 */
    public DocumentShareEvent setFileStatus(String hasAuth, String status) {
        this.hasAuth = hasAuth;
        this.status = status;
        return this;
    }

    /** 文档转换的结果：房间、页数、是否转完、各页地址；是否首次（翻页请求）、是否删除本地文件、原文件地址与名字 */
    public DocumentShareEvent setPageUrlStatus(String in, String pageCount, String isPageFinish, List<String> pageUrls,
                                               boolean first, boolean needDeleteFile, String fileUrl, String fileName) {
        this.in = in;
        this.pageCount = pageCount;
        this.isPageFinish = isPageFinish;
        this.pageUrls = pageUrls;
        this.first = first;
        this.needDeleteFile = needDeleteFile;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        return this;
    }

    /** 上传后服务器返回的文档列表，是否为图片 */
    public DocumentShareEvent setBackLists(List<ShareFile> backList, boolean image) {
        this.backList = backList;
        this.image = image;
        return this;
    }

    public boolean isPageAuth() {
        return kind == PAGE_AUTH;
    }

    public boolean isPageUrl() {
        return kind == PAGE_URL;
    }

    public boolean isBack() {
        return kind == BACK;
    }

    public boolean isFailure() {
        return kind == FAILURE;
    }

    public boolean isAuth() {
        return "true".equals(hasAuth);
    }

    public String getStatus() {
        return status;
    }

    public String getIn() {
        return in;
    }

    public String getPageCount() {
        return pageCount;
    }

    public String getIsPageFinish() {
        return isPageFinish;
    }

    public List<String> getPageUrls() {
        return pageUrls;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isNeedDeleteFile() {
        return needDeleteFile;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public List<ShareFile> getBackList() {
        return backList;
    }

    public boolean isImage() {
        return image;
    }
}
