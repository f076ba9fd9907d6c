/*
 * Carries a tab code, a keyword and a project id. All three are final and set once in the
 * constructor.
 */
package unnamed;

/**
 * 微任务列表的搜索：在页签 tab（任务状态码）里按关键字筛选，只发给同一项目（projectId）的列表。
 */
public class SearchEvent {

    private final String tab;
    private final String keyword;
    private final String projectId;

    public SearchEvent(String tab, String keyword, String projectId) {
        this.tab = tab;
        this.keyword = keyword;
        this.projectId = projectId;
    }

    public String getTab() {
        return tab;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getProjectId() {
        return projectId;
    }
}
