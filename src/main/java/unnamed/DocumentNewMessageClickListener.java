/*
 * Adds nothing to NewMessageClickListener; it only lets a document new-message fragment be passed
 * to the inherited constructor.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkDocumentNewMessageFragment;

/**
 * 点一条文档新消息：同 NewMessageClickListener，打开它回复的文档的详情页。
 */
public class DocumentNewMessageClickListener extends NewMessageClickListener {

    public DocumentNewMessageClickListener(TeamWorkDocumentNewMessageFragment fragment) {
        super(fragment);
    }
}
