/*
 * Models a two-level location tree. Each MineCityBean holds a code, names and a list of
 * ChildQueryLocationRespDTOBean children. Both levels implement IPickerViewData, which makes the
 * picker show their cnName. The child's own childQueryLocationRespDTO is an untyped Object, so
 * typed nesting stops at the second level. parentCode is an Object at the top level but a String
 * in the child, which fits the sample, where the top holds null and the child holds its parent's
 * code.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

public class MineCityBean implements Serializable, IPickerViewData {

    /**
     * parentCode : null
     * code : 120000
     * fullName : 天津市
     * cnName : 天津市
     * firstCode : null
     * childQueryLocationRespDTO : [{"parentCode":"120000","code":"120100","fullName":"天津市-市辖区","cnName":"市辖区","firstCode":null,"childQueryLocationRespDTO":null}]
     */
    private Object parentCode;
    /**
     * label is not in the sample and is left out of toString(), so a value set here does not
     * appear in logged output.
     */
    private String label;
    private String code;
    private String fullName;
    private String cnName;
    private Object firstCode;
    /**
     * In the sample each child's parentCode equals this bean's code (120000 above 120100). Nothing
     * here enforces that link, and the list is null when the key is absent.
     */
    private List<ChildQueryLocationRespDTOBean> childQueryLocationRespDTO;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Object getParentCode() {
        return parentCode;
    }

    public void setParentCode(Object parentCode) {
        this.parentCode = parentCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public Object getFirstCode() {
        return firstCode;
    }

    public void setFirstCode(Object firstCode) {
        this.firstCode = firstCode;
    }

    public List<ChildQueryLocationRespDTOBean> getChildQueryLocationRespDTO() {
        return childQueryLocationRespDTO;
    }

    public void setChildQueryLocationRespDTO(List<ChildQueryLocationRespDTOBean> childQueryLocationRespDTO) {
        this.childQueryLocationRespDTO = childQueryLocationRespDTO;
    }

    /**
     * Built by concatenation. The child list part calls each child's toString(), so the output
     * grows with the number of children, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "MineCityBean{" +
                "parentCode=" + parentCode +
                ", code='" + code + '\'' +
                ", fullName='" + fullName + '\'' +
                ", cnName='" + cnName + '\'' +
                ", firstCode=" + firstCode +
                ", childQueryLocationRespDTO=" + childQueryLocationRespDTO +
                '}';
    }

    /**
     * The picker shows cnName, not fullName. With the sample, the top level shows 天津市, and the
     * child shows 市辖区 rather than 天津市-市辖区.
     */
    @Override
    public String getPickerViewText() {
        return cnName;
    }

    /**
     * A second-level entry. It is static so it can be built without a MineCityBean, and it is
     * Serializable so the parent's list can be serialized.
     */
    public static class ChildQueryLocationRespDTOBean implements Serializable, IPickerViewData {
        /**
         * parentCode : 120000
         * code : 120100
         * fullName : 天津市-市辖区
         * cnName : 市辖区
         * firstCode : null
         * childQueryLocationRespDTO : null
         */

        private String parentCode;
        private String code;
        private String fullName;
        private String cnName;
        private Object firstCode;
        /**
         * Typed Object, so a non-null value here is never a list of ChildQueryLocationRespDTOBean.
         * Under Gson's default handling a JSON array would arrive as a List of Maps.
         */
        private Object childQueryLocationRespDTO;

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getCnName() {
            return cnName;
        }

        public void setCnName(String cnName) {
            this.cnName = cnName;
        }

        public Object getFirstCode() {
            return firstCode;
        }

        public void setFirstCode(Object firstCode) {
            this.firstCode = firstCode;
        }

        public Object getChildQueryLocationRespDTO() {
            return childQueryLocationRespDTO;
        }

        public void setChildQueryLocationRespDTO(Object childQueryLocationRespDTO) {
            this.childQueryLocationRespDTO = childQueryLocationRespDTO;
        }

        @Override
        public String toString() {
            return "ChildQueryLocationRespDTOBean{" +
                    "parentCode='" + parentCode + '\'' +
                    ", code='" + code + '\'' +
                    ", fullName='" + fullName + '\'' +
                    ", cnName='" + cnName + '\'' +
                    ", firstCode=" + firstCode +
                    ", childQueryLocationRespDTO=" + childQueryLocationRespDTO +
                    '}';
        }

        @Override
        public String getPickerViewText() {
            return cnName;
        }
    }


}
