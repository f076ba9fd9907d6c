/*
 * Holds the filter choices for the problem dispatch list as five option lists, one per filter
 * group. Every option type extends ChoosableBean, so the filter screen can mark any option chosen
 * through one boolean and read the choice back the same way. SchedulingTypeInfoListBean adds no
 * fields and reuses typeNo and typeName from the problem type option.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean;

import java.io.Serializable;
import java.util.List;

/** 问题派单的筛选项 */
public class ProjectDispatchScreenBean implements Serializable {

    /**
     * Each list stays null until filled; a null group has no options to offer.
     */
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
    public static class ServiceInfoListBean extends ChoosableBean {

        private String categoryCode;
        private String categoryName;

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }

    /** 问题来源 */
    public static class QuestionSourceInfoListBean extends ChoosableBean {

        private String sourceNo;
        private String sourceName;

        public String getSourceNo() {
            return sourceNo;
        }

        public String getSourceName() {
            return sourceName;
        }
    }

    /** 问题类型 */
    public static class QuestionTypeInfoListBean extends ChoosableBean {

        private String typeNo;
        private String typeName;

        public String getTypeNo() {
            return typeNo;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    /** 调度类型（与问题类型同一结构：typeNo、typeName） */
    public static class SchedulingTypeInfoListBean extends QuestionTypeInfoListBean {
    }

    /** 环节 */
    public static class SegmentInfoListBean extends ChoosableBean {

        private String segmentId;
        private String segmentName;

        public String getSegmentId() {
            return segmentId;
        }

        public String getSegmentName() {
            return segmentName;
        }
    }

    /** 筛选项的选中状态（界面状态，不来自接口） */
    public static class ChoosableBean implements Serializable {

        /**
         * Starts false, so every option is unchosen until setBoolean marks it; the flag is
         * serialized together with the option it belongs to.
         */
        private boolean aBoolean;

        public boolean isBoolean() {
            return aBoolean;
        }

        public void setBoolean(boolean aBoolean) {
            this.aBoolean = aBoolean;
        }
    }
}
