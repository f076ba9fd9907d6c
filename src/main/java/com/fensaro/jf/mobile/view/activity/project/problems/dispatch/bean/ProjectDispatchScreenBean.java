package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean;

import java.io.Serializable;
import java.util.List;

/** 问题派单的筛选项 */
public class ProjectDispatchScreenBean implements Serializable {

    private List<ServiceInfoListBean> serviceInfoList;
    private List<QuestionSourceInfoListBean> questionSourceInfoList;
    private List<QuestionTypeInfoListBean> questionTypeInfoList;
    private List<SchedulingTypeInfoListBean> schedulingTypeInfoList;
    private List<SegmentInfoListBean> segmentInfoList;

    public List<ServiceInfoListBean> getServiceInfoList() {
        return serviceInfoList;
    }

    public List<QuestionSourceInfoListBean> getQuestionSourceInfoList() {
        return questionSourceInfoList;
    }

    public List<QuestionTypeInfoListBean> getQuestionTypeInfoList() {
        return questionTypeInfoList;
    }

    public List<SchedulingTypeInfoListBean> getSchedulingTypeInfoList() {
        return schedulingTypeInfoList;
    }

    public List<SegmentInfoListBean> getSegmentInfoList() {
        return segmentInfoList;
    }

    /** 服务 */
    public static class ServiceInfoListBean implements Serializable {

        private String categoryCode;
        private String categoryName;
        /** 筛选弹窗中是否选中（界面状态，不来自接口） */
        private boolean aBoolean;

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public boolean isBoolean() {
            return aBoolean;
        }

        public void setBoolean(boolean aBoolean) {
            this.aBoolean = aBoolean;
        }
    }

    /** 问题来源 */
    public static class QuestionSourceInfoListBean implements Serializable {

        private String sourceNo;
        private String sourceName;
        /** 筛选弹窗中是否选中（界面状态，不来自接口） */
        private boolean aBoolean;

        public String getSourceNo() {
            return sourceNo;
        }

        public String getSourceName() {
            return sourceName;
        }

        public boolean isBoolean() {
            return aBoolean;
        }

        public void setBoolean(boolean aBoolean) {
            this.aBoolean = aBoolean;
        }
    }

    /** 问题类型 */
    public static class QuestionTypeInfoListBean implements Serializable {

        private String typeNo;
        private String typeName;
        /** 筛选弹窗中是否选中（界面状态，不来自接口） */
        private boolean aBoolean;

        public String getTypeNo() {
            return typeNo;
        }

        public String getTypeName() {
            return typeName;
        }

        public boolean isBoolean() {
            return aBoolean;
        }

        public void setBoolean(boolean aBoolean) {
            this.aBoolean = aBoolean;
        }
    }

    /** 调度类型 */
    public static class SchedulingTypeInfoListBean implements Serializable {

        private String typeNo;
        private String typeName;
        /** 筛选弹窗中是否选中（界面状态，不来自接口） */
        private boolean aBoolean;

        public String getTypeNo() {
            return typeNo;
        }

        public String getTypeName() {
            return typeName;
        }

        public boolean isBoolean() {
            return aBoolean;
        }

        public void setBoolean(boolean aBoolean) {
            this.aBoolean = aBoolean;
        }
    }

    /** 环节 */
    public static class SegmentInfoListBean implements Serializable {

        private String segmentId;
        private String segmentName;
        /** 筛选弹窗中是否选中（界面状态，不来自接口） */
        private boolean aBoolean;

        public String getSegmentId() {
            return segmentId;
        }

        public String getSegmentName() {
            return segmentName;
        }

        public boolean isBoolean() {
            return aBoolean;
        }

        public void setBoolean(boolean aBoolean) {
            this.aBoolean = aBoolean;
        }
    }
}
