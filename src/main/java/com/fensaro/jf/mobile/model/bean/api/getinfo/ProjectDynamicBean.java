/*
 * Holds a list of dynamic entries and a total; each entry has a professor name and image, a
 * creation display string, a description, start and end time strings, a service name and a list of
 * image strings. There is no logic; every value passes through unchanged.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ProjectDynamicBean implements Serializable {
    private List<DynamicDataBean> list;
    /**
     * Kept apart from list, so it may differ from list.size().
     */
    private int total;

    public List<DynamicDataBean> getList() {
        return list;
    }

    public void setList(List<DynamicDataBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class DynamicDataBean implements Serializable {
        /**
         * Stored as a String; no format is checked.
         */
        private String professorImage;
        private String professorName;
        /**
         * A separate String from startTime and endTime; nothing derives one from the others.
         */
        private String createTimeDisplayName;
        private String dynamicDescription;
        /**
         * Both time fields are unparsed Strings; nothing here checks that start precedes end.
         */
        private String startTime;
        private String endTime;
        private String serviceName;
        /**
         * Null until set; the getter returns this same list, so changes made through it alter the
         * bean.
         */
        private List<String> dynamicImage;

        public String getProfessorImage() {
            return professorImage;
        }

        public void setProfessorImage(String professorImage) {
            this.professorImage = professorImage;
        }

        public String getProfessorName() {
            return professorName;
        }

        public void setProfessorName(String professorName) {
            this.professorName = professorName;
        }

        public String getCreateTimeDisplayName() {
            return createTimeDisplayName;
        }

        public void setCreateTimeDisplayName(String createTimeDisplayName) {
            this.createTimeDisplayName = createTimeDisplayName;
        }

        public String getDynamicDescription() {
            return dynamicDescription;
        }

        public void setDynamicDescription(String dynamicDescription) {
            this.dynamicDescription = dynamicDescription;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public List<String> getDynamicImage() {
            return dynamicImage;
        }

        public void setDynamicImage(List<String> dynamicImage) {
            this.dynamicImage = dynamicImage;
        }
    }
}
