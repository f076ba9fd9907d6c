/*
 * Holds one record of unit data as plain mutable state: a numeric buid, name and credit-code
 * strings, province and city strings, and a group of fields typed as Object whose concrete type is
 * set by whoever fills them. Every getter returns its field as stored and every setter overwrites
 * it without checks, so each reference field accepts null and nothing is derived or validated. The
 * class implements Serializable, so every field must hold a serializable value when an instance is
 * written to a Java object stream.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class UnitNameDimBean implements Serializable {

    /**
     * Primitive int, so an instance whose setBuid was never called reports 0 rather than null, and
     * a caller cannot tell an absent id from id 0.
     */
    private int buid;
    private String buName;
    private String creditCode;
    /**
     * This and the other Object-typed fields carry no type constraint; callers of the getters must
     * check or cast what comes back, and a non-serializable value stored here makes Java
     * serialization of the whole bean fail.
     */
    private Object ownerJfid;
    private Object owner;
    private Object hasOwner;
    private Object mobile;
    private Object njGuzhu;
    private Object cityStationName;
    private Object createTime;
    private Object joinTime;
    private Object unitType;
    private Object unitTypeName;
    private Object provinceCode;
    /**
     * province and city are Strings while provinceCode and cityCode are Object, and each is set on
     * its own, so nothing here keeps a place's name and code in step.
     */
    private String province;
    private Object cityCode;
    private String city;

    public int getBuid() {
        return buid;
    }

    public void setBuid(int buid) {
        this.buid = buid;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public Object getOwnerJfid() {
        return ownerJfid;
    }

    public void setOwnerJfid(Object ownerJfid) {
        this.ownerJfid = ownerJfid;
    }

    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    public Object getHasOwner() {
        return hasOwner;
    }

    public void setHasOwner(Object hasOwner) {
        this.hasOwner = hasOwner;
    }

    public Object getMobile() {
        return mobile;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public Object getNjGuzhu() {
        return njGuzhu;
    }

    public void setNjGuzhu(Object njGuzhu) {
        this.njGuzhu = njGuzhu;
    }

    public Object getCityStationName() {
        return cityStationName;
    }

    public void setCityStationName(Object cityStationName) {
        this.cityStationName = cityStationName;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(Object joinTime) {
        this.joinTime = joinTime;
    }

    public Object getUnitType() {
        return unitType;
    }

    public void setUnitType(Object unitType) {
        this.unitType = unitType;
    }

    public Object getUnitTypeName() {
        return unitTypeName;
    }

    public void setUnitTypeName(Object unitTypeName) {
        this.unitTypeName = unitTypeName;
    }

    public Object getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(Object provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Object getCityCode() {
        return cityCode;
    }

    public void setCityCode(Object cityCode) {
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
