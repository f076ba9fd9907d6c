/*
 * Carries one document-presentation event for a meeting. A private kind code fixes which of twelve
 * cases it is, and predicates such as isPageTurn each compare it with one code. Local results are
 * built with PageAuth, PageUrl, Back or Failure and then filled by the matching setter.
 * fromCommand instead maps a server sub-action to a kind and copies every command field at once.
 * Fields that belong to other kinds stay null or false, so a reader should test the kind before
 * trusting the getters.
 */
package unnamed;

import com.fensaro.jf.mobile.model.ShareFile;
import com.fensaro.jf.mobile.model.SharePoint;

import java.util.List;

/**
 * 会议文档演示的事件：演示权限结果、文档页地址、文档列表、失败。
 */
public class DocumentShareEvent {

    /**
     * Codes 1 to 12 are the only kinds; 0 is not among them, and fromCommand uses it to mean an
     * unknown sub-action.
     */
    private static final int PAGE_AUTH = 1;
    private static final int PAGE_URL = 2;
    private static final int BACK = 3;
    private static final int FAILURE = 4;
    private static final int NOT_PAGING = 5;
    private static final int PAGE_CLOSE = 6;
    private static final int PAGE_TURN = 7;
    private static final int DOCUMENT_LIST = 8;
    private static final int TIME_OUT = 9;
    private static final int PAGE_REQ_LIST = 10;
    private static final int ERASER = 11;
    private static final int TRACK = 12;

    /**
     * Set once in the private constructor and picked by whichever factory built the event; every
     * kind predicate reads it.
     */
    private final int kind;
    private String hasAuth;
    private String status;
    /**
     * Room id, read through getRoomJid; it is filled by PageClose, fromCommand, setNotPagingStatus
     * and setPageUrlStatus.
     */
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
    private boolean canShare;
    private String page;
    private String requestor;
    private String key;
    private List<ShareFile> documentList;
    private List<String> deleteLists;
    private List<SharePoint> point;

    /**
     * Private, so instances only come from the static factories, and the kind is always one of the
     * defined codes.
     */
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

    /** 轻点了演示页（不是翻页）：会议页显示/收起演示操作栏 */
    public static DocumentShareEvent NotPaging() {
        return new DocumentShareEvent(NOT_PAGING);
    }

    /** 演示结束（演示者点了结束，或服务器转来演示者的结束）；canShare：成员可下载原文件 */
    public static DocumentShareEvent PageClose(String room, boolean canShare) {
        DocumentShareEvent e = new DocumentShareEvent(PAGE_CLOSE);
        e.in = room;
        e.canShare = canShare;
        return e;
    }

    /**
     * 服务器转来的文档演示命令（documentShare/子动作）：pageTurn 翻页、documentList 演示者回的文档列表、
     * timeout 演示断开、reqList 新成员要文档列表、eraser 擦掉的笔迹、track 一笔、close 结束；其它子动作为 null。
     */
    public static DocumentShareEvent fromCommand(AppInitIQ iq) {
        String sub = iq.getSubAction();
        // Chained comparisons: sub-action "eraser" gives ERASER (11), and "close" gives
        // PAGE_CLOSE, the same kind PageClose builds locally. Null or any other string falls
        // through to 0. Because the constant is on the left of equals, a null sub-action does not
        // throw.
        int kind = "pageTurn".equals(sub) ? PAGE_TURN : "documentList".equals(sub) ? DOCUMENT_LIST
                : "timeout".equals(sub) ? TIME_OUT : "reqList".equals(sub) ? PAGE_REQ_LIST
                : "eraser".equals(sub) ? ERASER : "track".equals(sub) ? TRACK : "close".equals(sub) ? PAGE_CLOSE : 0;
        // Unknown sub-actions yield null rather than an event, so callers must null-check the
        // result.
        if (kind == 0) {
            return null;
        }
        DocumentShareEvent e = new DocumentShareEvent(kind);
        // Every command field is copied regardless of kind; for example, a pageTurn event still
        // gets requestor and key if the server sent them, and absent keys leave nulls.
        e.in = iq.getData().get("in");
        e.page = iq.getData().get("page");
        e.key = iq.getData().get("key");
        e.requestor = iq.getData().get("requestor");
        // Only the exact string "true" sets canShare; "TRUE", "1" or a missing value all give
        // false.
        e.canShare = "true".equals(iq.getData().get("canShare"));
        e.documentList = iq.getShareFileList();
        e.deleteLists = iq.getDeletePointList();
        e.point = iq.getPoint();
        return e;
    }

    /**
     * Used on a NotPaging event, it fills the same room and canShare fields that PageClose fills,
     * and returns this for chaining.
     */
    public DocumentShareEvent setNotPagingStatus(String room, boolean canShare) {
        this.in = room;
        this.canShare = canShare;
        return this;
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

    /**
     * True only when the server's hasAuth was exactly "true"; a Failure event, or any other value,
     * reads as no permission.
     */
    public boolean isAuth() {
        return "true".equals(hasAuth);
    }

    /** 申请演示权限时调用方带的标记（回来时据此决定下一步） */
    public String getIsFromStr() {
        return status;
    }

    /** 事件所属的会议房间 */
    public String getRoomJid() {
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

    public boolean isNotPagings() {
        return kind == NOT_PAGING;
    }

    public boolean isPageClose() {
        return kind == PAGE_CLOSE;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public boolean isPageTurn() {
        return kind == PAGE_TURN;
    }

    /** 翻到的页，从 1 数 */
    public String getPage() {
        return page;
    }

    public boolean isDocumentList() {
        return kind == DOCUMENT_LIST;
    }

    public List<ShareFile> getDocumentList() {
        return documentList;
    }

    public boolean isTimeOut() {
        return kind == TIME_OUT;
    }

    public boolean isPageReqList() {
        return kind == PAGE_REQ_LIST;
    }

    /** 要文档列表的成员 */
    public String getRequestor() {
        return requestor;
    }

    public boolean isEraser() {
        return kind == ERASER;
    }

    public List<String> getDeleteLists() {
        return deleteLists;
    }

    public boolean isTrackn() {
        return kind == TRACK;
    }

    public List<SharePoint> getPoint() {
        return point;
    }

    /** 一笔的键 */
    public String getKey() {
        return key;
    }
}
