/*
 * Describes one service's data folder: a service name and id plus a list of segments, each with a
 * name, a time string, an attachment-count string and an int id. Only accessors, no logic.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ProjectDataFolderBean implements Serializable {
    private List<SegmentListBean> segmentList;
    private String serviceName;
    private String serviceId;

    public List<SegmentListBean> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(List<SegmentListBean> segmentList) {
        this.segmentList = segmentList;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Shares its simple name with ProjectCalendarDataBean.SegmentListBean but has different
     * fields, so code must name the outer class to pick the right one.
     */
    public static class SegmentListBean implements Serializable {
        /**
         * Held as a String, so numeric use needs parsing: Integer.parseInt("3") gives 3, while a
         * non-numeric value throws NumberFormatException.
         */
        private String segmentAttachNum;
        private String segmentName;
        private String segmentTime;
        /**
         * Primitive int, reading 0 when never set.
         */
        private int segmentId;

        public String getSegmentAttachNum() {
            return segmentAttachNum;
        }

        public void setSegmentAttachNum(String segmentAttachNum) {
            this.segmentAttachNum = segmentAttachNum;
        }

        public String getSegmentName() {
            return segmentName;
        }

        public void setSegmentName(String segmentName) {
            this.segmentName = segmentName;
        }

        public String getSegmentTime() {
            return segmentTime;
        }

        public void setSegmentTime(String segmentTime) {
            this.segmentTime = segmentTime;
        }

        public int getSegmentId() {
            return segmentId;
        }

        public void setSegmentId(int segmentId) {
            this.segmentId = segmentId;
        }
    }
}
