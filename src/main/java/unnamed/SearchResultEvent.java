/*
 * Pairs one category's results with the keyword they answer. SearchAdapter compares that keyword
 * to decide whether to drop its older groups.
 */
package unnamed;

import com.fensaro.jf.mobile.model.SearchResultGroup;

/**
 * 一组搜索结果：关键字与分组。
 */
public class SearchResultEvent {

    private String keyword;
    private SearchResultGroup data;

    public SearchResultEvent(String keyword, SearchResultGroup data) {
        this.keyword = keyword;
        this.data = data;
    }

    public String getKeyword() {
        return keyword;
    }

    public SearchResultGroup getData() {
        return data;
    }
}
