/*
 * Serializable greenDAO entity for one JFPROJECT row, keyed by a String id. It also carries a
 * nullable Integer status, three Long times, a detail URL and a name. JFProjectDao fills every
 * field through the seven-argument constructor. status is meant to be compared with the two
 * constants below.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "JFPROJECT".
 */
public class JFProject implements java.io.Serializable {

    /** 项目状态：2 进行中，3 已完成（同订单的流程状态） */
    public static final Integer PROCESS_STATUS_RUNNING = 2;
    /**
     * Both constants are Integer objects. Use PROCESS_STATUS_FINISH.equals(getStatus()) rather
     * than ==: equals compares values and returns false for a null status.
     */
    public static final Integer PROCESS_STATUS_FINISH = 3;

    /**
     * Primary key. It must be set before insert, because JFProjectDao does not generate it.
     */
    private String id;
    private Integer status;
    private Long beginTime;
    private Long predictTime;
    private Long finishTime;
    private String detailUrl;
    private String name;

    public JFProject() {
    }

    public JFProject(String id) {
        this.id = id;
    }

    public JFProject(String id, Integer status, Long beginTime, Long predictTime, Long finishTime, String detailUrl, String name) {
        this.id = id;
        this.status = status;
        this.beginTime = beginTime;
        this.predictTime = predictTime;
        this.finishTime = finishTime;
        this.detailUrl = detailUrl;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getPredictTime() {
        return predictTime;
    }

    public void setPredictTime(Long predictTime) {
        this.predictTime = predictTime;
    }

    public Long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Long finishTime) {
        this.finishTime = finishTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // CUSTOM

}
