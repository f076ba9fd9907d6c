/*
 * Request object posted to start a search. It holds the four constructor values and exposes them
 * through getters.
 */
package unnamed;

/**
 * 全局搜索请求：关键字、范围（分组 id，0 为全部）、限定的房间、关键字为空时是否返回全部。
 */
public class SearchRequestEvent {

    private String keyword;
    /**
     * Category id that limits the search, such as Searchable.GROUP_CONTACT's id; it is read
     * through getScrop.
     */
    private int scrop;
    private String room;
    private boolean searchAllWhenEmpty;

    public SearchRequestEvent(String keyword, int scrop, String room, boolean searchAllWhenEmpty) {
        this.keyword = keyword;
        this.scrop = scrop;
        this.room = room;
        this.searchAllWhenEmpty = searchAllWhenEmpty;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getScrop() {
        return scrop;
    }

    public String getRoom() {
        return room;
    }

    public boolean isSearchAllWhenEmpty() {
        return searchAllWhenEmpty;
    }
}
