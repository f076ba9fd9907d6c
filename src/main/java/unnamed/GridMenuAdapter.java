/*
 * Adds nothing to ChatMenuAdapter; it only accepts a MassSendFragment as its host.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.MassSendFragment;

/**
 * 群发页“+”面板的格子菜单：同 ChatMenuAdapter（群发页用的另一个名字）。
 */
public class GridMenuAdapter extends ChatMenuAdapter {

    public GridMenuAdapter(MassSendFragment fragment) {
        super(fragment);
    }
}
