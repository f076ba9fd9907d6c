/*
 * Holds three project counts as a Serializable bean whose field names double as JSON keys under
 * default naming.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class ProjectCensusBean implements Serializable {
    /**
     * {
     *     "completedNum": "已完成数量",
     *     "projectNum": "项目总数",
     *     "runningNum": "运行数量"
     *   }
     */

    private int completedNum;
    /**
     * The sample above shows these keys with text values, but all three fields are int; Gson reads
     * quoted digits such as "5" into an int, while other text makes the parse fail. Nothing here
     * checks that completedNum plus runningNum fits within projectNum.
     */
    private int projectNum;
    private int runningNum;

    public int getCompletedNum() {
        return completedNum;
    }

    public void setCompletedNum(int completedNum) {
        this.completedNum = completedNum;
    }

    public int getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(int projectNum) {
        this.projectNum = projectNum;
    }

    public int getRunningNum() {
        return runningNum;
    }

    public void setRunningNum(int runningNum) {
        this.runningNum = runningNum;
    }
}
