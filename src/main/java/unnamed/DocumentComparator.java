/*
 * Orders documents with the newest upload first, then by ascending sort value.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.AllDocumentFragment;
import com.fensaro.jf.mobile.model.Document;

import java.util.Comparator;

/**
 * 文件列表的次序：上传晚的在前，同时上传的按 sort。
 */
public class DocumentComparator implements Comparator<Document> {

    private final AllDocumentFragment fragment;

    public DocumentComparator(AllDocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Document a, Document b) {
        // A missing time counts as 0, so undated files sort after all dated ones.
        long ta = a.getCreateTime() == null ? 0 : a.getCreateTime();
        long tb = b.getCreateTime() == null ? 0 : b.getCreateTime();
        if (ta != tb) {
            return ta > tb ? -1 : 1;
        }
        long sa = a.getSort() == null ? 0 : a.getSort();
        long sb = b.getSort() == null ? 0 : b.getSort();
        // Example: with equal times and sorts of 2 and 5, the sort-2 file comes first. A null sort
        // counts as 0.
        return sa < sb ? -1 : sa > sb ? 1 : 0;
    }
}
