/*
 * Opens a team-work document in the file viewer. It builds a download URL from the tagged
 * document's name, address and size and hands it to Navigator.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkDocumentListFragment;
import com.fensaro.jf.mobile.manager.JFDownloadManager;
import com.fensaro.jf.mobile.model.TeamWorkDocument;

/**
 * 文档行上的文件名（标签为该文档）：用文件查看页打开这个文件（名字、地址、大小）。
 */
public class DocumentClickListener implements View.OnClickListener {

    public DocumentClickListener(TeamWorkDocumentListFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        TeamWorkDocument document = (TeamWorkDocument) v.getTag();
        // The view's tag must be a TeamWorkDocument. Its size is passed as text through string
        // concatenation.
        Navigator.go(JFDownloadManager.createJFDownloadUrl(document.getFileName(), document.getFileURL(), document.getFileSize() + ""));
    }
}
