/*
 * Gathers many separate groups of fields in one flat class: project progress counters, service and
 * task lists, manager details, a risk level, and file or folder attributes. Every member is a
 * plain get/set pair with no logic, so an instance may fill only some fields and leave the rest at
 * null, 0 or false. Counts are stored separately from one another and from the lists, so no ratio
 * or total is derived here, and callers that divide by them must guard against a zero denominator.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ListBean implements Serializable {
    private int projectId;
    /**
     * Held as an int rather than a boolean, so any value can be stored, and the class does not
     * define which values mean yes.
     */
    private int hasSpecialService;
    private String projectStatus;
    private String projectName;
    /**
     * Paired with totalDataCount but independent of it. With commitedDataCount 3 and
     * totalDataCount 4, a caller gets 75 percent from 3 * 100 / 4, whereas 3 / 4 * 100 in int
     * arithmetic gives 0, and a total of 0 makes integer division throw ArithmeticException.
     */
    private int commitedDataCount;
    private int totalDataCount;
    /**
     * pendingTaskCount, completedTaskCount and taskTotalCount are set separately, so nothing
     * guarantees that pending plus completed equals the total.
     */
    private int pendingTaskCount;
    /**
     * Follows the same pattern as the data counts: serviceCompletedCount over serviceCount, both 0
     * by default.
     */
    private int serviceCompletedCount;
    private int serviceCount;
    /**
     * A plain day count with no date behind it in this class, so it is not recalculated over time.
     */
    private int accompanyingDays;
    /**
     * Each entry holds only a name and an int status, and serviceCount is not derived from this
     * list's size.
     */
    private List<ServiceListBean> serviceList;
    private int questionCompletedCount;
    private int questionTotalCount;
    private String pqServiceId;
    /**
     * Java serialization of a ListBean with a non-null value here works only if the
     * ProjectProgress instance is serializable too.
     */
    private ProjectProgress projectProgress;
    private String managerImage;
    private String managerName;
    /**
     * A list of label strings. The getter returns the same list object, so changes a caller makes
     * to it show up in this bean.
     */
    private List<String> managerLabel;
    private String buName;
    private String angleMark;
    private int hasLYService;
    private int completedTaskCount;
    private int taskTotalCount;
    private String bindMobile;
    /**
     * Wraps a single int inside RiskLevelBean, so reading the level takes two steps: check that
     * the outer reference is not null, then read the int.
     */
    private RiskLevelBean riskLevel;
    /**
     * The file fields that follow (fileName, updateTime, url, showName, folderFlag, objectId,
     * fileUrl) are separate from the project fields and stay null or false when an instance holds
     * only project data.
     */
    private String fileName;
    private String updateTime;
    /**
     * url and fileUrl are two separate strings, so setting one leaves the other unchanged.
     */
    private String url;
    private String showName;
    /**
     * Defaults to false, so an entry built without setFolderFlag reads as a non-folder.
     */
    private boolean folderFlag;
    private String objectId;
    private String fileUrl;

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getHasSpecialService() {
        return hasSpecialService;
    }

    public void setHasSpecialService(int hasSpecialService) {
        this.hasSpecialService = hasSpecialService;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getCommitedDataCount() {
        return commitedDataCount;
    }

    public void setCommitedDataCount(int commitedDataCount) {
        this.commitedDataCount = commitedDataCount;
    }

    public int getTotalDataCount() {
        return totalDataCount;
    }

    public void setTotalDataCount(int totalDataCount) {
        this.totalDataCount = totalDataCount;
    }

    public int getPendingTaskCount() {
        return pendingTaskCount;
    }

    public void setPendingTaskCount(int pendingTaskCount) {
        this.pendingTaskCount = pendingTaskCount;
    }

    public int getServiceCompletedCount() {
        return serviceCompletedCount;
    }

    public void setServiceCompletedCount(int serviceCompletedCount) {
        this.serviceCompletedCount = serviceCompletedCount;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public int getAccompanyingDays() {
        return accompanyingDays;
    }

    public void setAccompanyingDays(int accompanyingDays) {
        this.accompanyingDays = accompanyingDays;
    }

    public List<ServiceListBean> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceListBean> serviceList) {
        this.serviceList = serviceList;
    }

    public int getQuestionCompletedCount() {
        return questionCompletedCount;
    }

    public void setQuestionCompletedCount(int questionCompletedCount) {
        this.questionCompletedCount = questionCompletedCount;
    }

    public int getQuestionTotalCount() {
        return questionTotalCount;
    }

    public void setQuestionTotalCount(int questionTotalCount) {
        this.questionTotalCount = questionTotalCount;
    }

    public String getPqServiceId() {
        return pqServiceId;
    }

    public void setPqServiceId(String pqServiceId) {
        this.pqServiceId = pqServiceId;
    }

    public ProjectProgress getProjectProgress() {
        return projectProgress;
    }

    public void setProjectProgress(ProjectProgress projectProgress) {
        this.projectProgress = projectProgress;
    }

    public String getManagerImage() {
        return managerImage;
    }

    public void setManagerImage(String managerImage) {
        this.managerImage = managerImage;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public List<String> getManagerLabel() {
        return managerLabel;
    }

    public void setManagerLabel(List<String> managerLabel) {
        this.managerLabel = managerLabel;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public String getAngleMark() {
        return angleMark;
    }

    public void setAngleMark(String angleMark) {
        this.angleMark = angleMark;
    }

    public int getHasLYService() {
        return hasLYService;
    }

    public void setHasLYService(int hasLYService) {
        this.hasLYService = hasLYService;
    }

    public int getCompletedTaskCount() {
        return completedTaskCount;
    }

    public void setCompletedTaskCount(int completedTaskCount) {
        this.completedTaskCount = completedTaskCount;
    }

    public int getTaskTotalCount() {
        return taskTotalCount;
    }

    public void setTaskTotalCount(int taskTotalCount) {
        this.taskTotalCount = taskTotalCount;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public RiskLevelBean getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(RiskLevelBean riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public boolean isFolderFlag() {
        return folderFlag;
    }

    public void setFolderFlag(boolean folderFlag) {
        this.folderFlag = folderFlag;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public static class ServiceListBean implements Serializable {
        private String serviceName;
        private int status;

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class RiskLevelBean implements Serializable {
        /**
         * It has the same name as the outer field that holds this bean: getRiskLevel on ListBean
         * returns the wrapper, while getRiskLevel on this class returns the int.
         */
        private int riskLevel;

        public int getRiskLevel() {
            return riskLevel;
        }

        public void setRiskLevel(int riskLevel) {
            this.riskLevel = riskLevel;
        }
    }
}
