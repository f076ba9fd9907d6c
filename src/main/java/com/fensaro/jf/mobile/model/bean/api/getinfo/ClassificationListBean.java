/*
 * Holds a grouped member listing: department items with member counts, a role string, a total
 * member count, and member infos with image, name, role name and jfid. The int fields totalMember
 * and the per-department departmentMemberNum start at 0. Nothing here ties totalMember to the sum
 * of the department counts or to the size of the member list.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ClassificationListBean implements Serializable {
    private List<DepartmentItemsBean> departmentItems;
    private String role;
    private int totalMember;
    private List<MemberInfosBean> memberInfos;

    public List<DepartmentItemsBean> getDepartmentItems() {
        return departmentItems;
    }

    public void setDepartmentItems(List<DepartmentItemsBean> departmentItems) {
        this.departmentItems = departmentItems;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getTotalMember() {
        return totalMember;
    }

    public void setTotalMember(int totalMember) {
        this.totalMember = totalMember;
    }

    public List<MemberInfosBean> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(List<MemberInfosBean> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public static class DepartmentItemsBean implements Serializable {
        private String departmentName;
        private int departmentMemberNum;
        /**
         * This primitive int id starts at 0, and the two-argument constructor leaves it there.
         */
        private int id;

        /**
         * Must be declared explicitly: declaring the two-argument constructor removes Java's
         * implicit no-arg one, and this keeps new DepartmentItemsBean() available.
         */
        public DepartmentItemsBean() {
        }

        /**
         * Takes the count first and the name second, the reverse of the field order. For example,
         * new DepartmentItemsBean(12, Sales) makes a department named Sales with 12 members.
         */
        public DepartmentItemsBean(int departmentMemberNum, String departmentName) {
            this.departmentMemberNum = departmentMemberNum;
            this.departmentName = departmentName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public int getDepartmentMemberNum() {
            return departmentMemberNum;
        }

        public void setDepartmentMemberNum(int departmentMemberNum) {
            this.departmentMemberNum = departmentMemberNum;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class MemberInfosBean implements Serializable {
        private String userImg;
        private String userName;
        private String roleName;
        /**
         * jfid is kept as a String, as it is in ClassificationSearchBean.
         */
        private String jfid;

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getJfid() {
            return jfid;
        }

        public void setJfid(String jfid) {
            this.jfid = jfid;
        }
    }
}
