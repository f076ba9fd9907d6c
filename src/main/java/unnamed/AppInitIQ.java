/*
 * Outgoing and parsed form of a custom command IQ. The constructor fixes action and subAction, and
 * callers fill the mutable collections returned by the getters. getChildElementXML then serializes
 * everything into a single cmd element. Fill order is preserved, since data is a LinkedHashMap and
 * the other collections are ArrayLists. Only text values pass through escapeXML; numeric fields
 * are written as they are.
 */
package unnamed;

import com.fensaro.jf.mobile.model.ShareFile;
import com.fensaro.jf.mobile.model.SharePoint;

import org.jivesoftware.smack.packet.IQ;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用自己的命令 IQ：{@code <cmd xmlns="https://www.jointforce.cn/cmd" action=".." subAction="..">}，
 * 子元素 data（键值）、url（文档页地址）、point（笔迹点）、delete（擦掉的笔迹）、file（文档列表）。
 * 启动通知（appinit/notify）、通话应答（call/ack）、音视频（av/*）、文档演示（documentShare/*）都用它；
 * 服务器的应答由 CmdIQProvider 解析回本类。
 */
public class AppInitIQ extends IQ {

    public static final String NAMESPACE = "https://www.jointforce.cn/cmd";

    private final String action;
    private final String subAction;
    private final Map<String, String> data = new LinkedHashMap<String, String>();
    private final List<String> pageUrls = new ArrayList<String>();
    private final List<SharePoint> point = new ArrayList<SharePoint>();
    private final List<String> deletePointList = new ArrayList<String>();
    private final List<ShareFile> shareFileList = new ArrayList<ShareFile>();
    /**
     * Defaults to false, so the documentShare attribute is emitted only after true has been passed
     * in.
     */
    private boolean documentShare;

    public AppInitIQ(String action, String subAction) {
        this.action = action;
        this.subAction = subAction;
    }

    public String getAction() {
        return action;
    }

    public String getSubAction() {
        return subAction;
    }

    public Map<String, String> getData() {
        return data;
    }

    public List<String> getPageUrls() {
        return pageUrls;
    }

    public List<SharePoint> getPoint() {
        return point;
    }

    public List<String> getDeletePointList() {
        return deletePointList;
    }

    public List<ShareFile> getShareFileList() {
        return shareFileList;
    }

    /** 标记为文档演示的命令（带 documentShare="true"） */
    public void getIsDocumentShare(boolean documentShare) {
        // Stores the flag that getChildElementXML checks; it returns nothing.
        this.documentShare = documentShare;
    }

    @Override
    public String getChildElementXML() {
        // Attributes are written in a fixed order: xmlns, then action, then subAction, then the
        // optional documentShare.
        StringBuilder sb = new StringBuilder("<cmd xmlns=\"").append(NAMESPACE).append("\" action=\"")
                .append(StringUtils.escapeXML(action)).append("\" subAction=\"").append(StringUtils.escapeXML(subAction)).append('"');
        if (documentShare) {
            sb.append(" documentShare=\"true\"");
        }
        sb.append('>');
        // Each map entry becomes a data element named by its key; a null value is written as an
        // empty body instead of being passed to escapeXML.
        for (Map.Entry<String, String> e : data.entrySet()) {
            sb.append("<data name=\"").append(StringUtils.escapeXML(e.getKey())).append("\">")
                    .append(StringUtils.escapeXML(e.getValue() == null ? "" : e.getValue())).append("</data>");
        }
        for (String url : pageUrls) {
            sb.append("<url>").append(StringUtils.escapeXML(url)).append("</url>");
        }
        for (SharePoint p : point) {
            // Coordinates are written through their string forms with no escaping, as are a file's
            // page, count and show below.
            sb.append("<point x=\"").append(p.getX()).append("\" y=\"").append(p.getY()).append("\"/>");
        }
        for (String id : deletePointList) {
            sb.append("<delete id=\"").append(StringUtils.escapeXML(id)).append("\"/>");
        }
        // The child groups are always written as data, url, point, delete and then file, whatever
        // order they were filled in.
        for (ShareFile f : shareFileList) {
            sb.append("<file name=\"").append(StringUtils.escapeXML(f.getName())).append("\" url=\"")
                    .append(StringUtils.escapeXML(f.getUrl())).append("\" page=\"").append(f.getPage())
                    .append("\" count=\"").append(f.getCount()).append("\" show=\"").append(f.getShow()).append("\"/>");
        }
        return sb.append("</cmd>").toString();
    }
}
