/*
 * Smack IQ provider that builds an AppInitIQ from a cmd element. The action, subAction and
 * documentShare attributes are read from the opening tag. Child elements are then read until the
 * matching end tag, and each data, url, point, delete or file element adds to one of the IQ's
 * collections.
 */
package unnamed;

import com.fensaro.jf.mobile.model.ShareFile;
import com.fensaro.jf.mobile.model.SharePoint;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析 {@code <cmd xmlns="https://www.jointforce.cn/cmd">} 为 AppInitIQ（格式见 AppInitIQ）。
 */
public class CmdIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        AppInitIQ iq = new AppInitIQ(parser.getAttributeValue(null, "action"), parser.getAttributeValue(null, "subAction"));
        // Only the exact string "true" sets this flag; a missing attribute gives false.
        iq.getIsDocumentShare("true".equals(parser.getAttributeValue(null, "documentShare")));
        // This is the depth of the cmd element itself; the loop stops at the end tag at this same
        // depth, leaving the parser positioned on it.
        int depth = parser.getDepth();
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                break;
            }
            // Elements with other names are not skipped as a whole subtree, so a known element
            // nested inside one is still read.
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("data".equals(name)) {
                String key = parser.getAttributeValue(null, "name");
                // nextText reads the element's text and moves the parser to its end tag.
                iq.getData().put(key, parser.nextText());
            } else if ("url".equals(name)) {
                iq.getPageUrls().add(parser.nextText());
            } else if ("point".equals(name)) {
                SharePoint p = new SharePoint();
                // A missing or non-numeric coordinate throws, and parseIQ passes the exception on
                // to its caller.
                p.setX(Float.parseFloat(parser.getAttributeValue(null, "x")));
                p.setY(Float.parseFloat(parser.getAttributeValue(null, "y")));
                iq.getPoint().add(p);
            } else if ("delete".equals(name)) {
                iq.getDeletePointList().add(parser.getAttributeValue(null, "id"));
            } else if ("file".equals(name)) {
                ShareFile f = new ShareFile();
                f.setName(parser.getAttributeValue(null, "name"));
                f.setUrl(parser.getAttributeValue(null, "url"));
                f.setPage(parser.getAttributeValue(null, "page"));
                f.setCount(parser.getAttributeValue(null, "count"));
                f.setShow(parser.getAttributeValue(null, "show"));
                iq.getShareFileList().add(f);
            }
        }
        return iq;
    }
}
