package unnamed;

import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.util.Comparator;

/**
 * 消息按服务器序号排序，序号相同时按时间。
 */
public class MessageComparator implements Comparator<UIMessage> {

    private final IMManager manager;

    public MessageComparator(IMManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(UIMessage a, UIMessage b) {
        long sa = a.getSerialNumber() == null ? -1 : a.getSerialNumber();
        long sb = b.getSerialNumber() == null ? -1 : b.getSerialNumber();
        if (sa != sb) {
            return sa < sb ? -1 : 1;
        }
        long ta = a.getChatTime() == null ? 0 : a.getChatTime();
        long tb = b.getChatTime() == null ? 0 : b.getChatTime();
        return ta < tb ? -1 : (ta == tb ? 0 : 1);
    }
}
