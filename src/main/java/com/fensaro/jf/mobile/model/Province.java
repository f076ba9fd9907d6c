/*
 * Holds one row of the PROVINCE table: a dictionary code that serves as the key, a display name, a
 * belongCode, a type string that is compared against the TYPE_ constants, and a nullable selection
 * flag. ProvinceDao builds it from cursor rows and stores the flag as an INTEGER.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "PROVINCE".
 */
public class Province implements java.io.Serializable, Cloneable {

    /** type：热门城市 */
    public static final String TYPE_HOT = "0";
    /** type：省份 */
    public static final String TYPE_PROVINCE = "1";
    /** type：城市（belongCode 为所属省份） */
    public static final String TYPE_CITY = "2";

    private String dictcode;
    private String cnname;
    private String belongCode;
    private String type;
    /**
     * Boxed, so it has three states, true, false and null, which ProvinceDao stores as 1, 0 and
     * NULL.
     */
    private Boolean isSelected;

    public Province() {
    }

    public Province(String dictcode) {
        this.dictcode = dictcode;
    }

    public Province(String dictcode, String cnname, String belongCode, String type, Boolean isSelected) {
        this.dictcode = dictcode;
        this.cnname = cnname;
        this.belongCode = belongCode;
        this.type = type;
        this.isSelected = isSelected;
    }

    public String getDictcode() {
        return dictcode;
    }

    public void setDictcode(String dictcode) {
        this.dictcode = dictcode;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getBelongCode() {
        return belongCode;
    }

    public void setBelongCode(String belongCode) {
        this.belongCode = belongCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    // CUSTOM

    /** 浅拷贝（界面上的选中状态各自独立） */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone works only because the class implements Cloneable. Every field is an
        // immutable String or Boolean, so setters called on the copy never reach the original.
        return super.clone();
    }
}
