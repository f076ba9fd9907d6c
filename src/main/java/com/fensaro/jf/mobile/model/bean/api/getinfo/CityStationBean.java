/*
 * Models a city-station response as Gson reads it from JSON: the root's "data" object holds 26
 * lists keyed by the capital letters A to Z, and each element is a DTO describing one city station
 * together with the province, city and area it belongs to. All three types implement Serializable,
 * so parsed objects can also be handed on through Java serialization. Gson creates instances
 * through the implicit no-argument constructors and fills fields by reflection; the getters and
 * setters only read and replace references. No ordering, filtering or checking happens here, so
 * list content and order are exactly what the JSON supplied.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * None of the three Serializable types declares a serialVersionUID, so Java serialization derives
 * one from each class's shape; adding, removing or retyping a field changes it, and data written
 * before the change can no longer be read back.
 */
public class CityStationBean implements Serializable {

    /**
     * Filled from the "data" key and left null when that key is absent or JSON null, so check it
     * before calling any letter getter.
     */
    @SerializedName("data")
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Each field holds the entries under one capital letter key, and a letter missing from the
     * JSON leaves its list null, not empty. For {"C":[x],"S":[y,z]} only getC() and getS() return
     * lists, with one and two entries; the other 24 getters return null.
     */
    public static class DataDTO implements Serializable {
        @SerializedName("A")
        private List<DTO> listA;
        @SerializedName("B")
        private List<DTO> listB;
        @SerializedName("C")
        private List<DTO> listC;
        @SerializedName("D")
        private List<DTO> listD;
        @SerializedName("E")
        private List<DTO> listE;
        @SerializedName("F")
        private List<DTO> listF;
        @SerializedName("G")
        private List<DTO> listG;
        @SerializedName("H")
        private List<DTO> listH;
        @SerializedName("I")
        private List<DTO> listI;
        @SerializedName("J")
        private List<DTO> listJ;
        @SerializedName("K")
        private List<DTO> listK;
        @SerializedName("L")
        private List<DTO> listL;
        @SerializedName("M")
        private List<DTO> listM;
        @SerializedName("N")
        private List<DTO> listN;
        @SerializedName("O")
        private List<DTO> listO;
        @SerializedName("P")
        private List<DTO> listP;
        @SerializedName("Q")
        private List<DTO> listQ;
        @SerializedName("R")
        private List<DTO> listR;
        @SerializedName("S")
        private List<DTO> listS;
        @SerializedName("T")
        private List<DTO> listT;
        @SerializedName("U")
        private List<DTO> listU;
        @SerializedName("V")
        private List<DTO> listV;
        @SerializedName("W")
        private List<DTO> listW;
        @SerializedName("X")
        private List<DTO> listX;
        @SerializedName("Y")
        private List<DTO> listY;
        @SerializedName("Z")
        private List<DTO> listZ;

        /**
         * Each getter returns the stored list itself and each setter keeps the given reference, so
         * mutating a returned list changes this object. All 26 letters have one getter and one
         * setter, in alphabetical order.
         */
        public List<DTO> getA() {
            return listA;
        }

        public void setA(List<DTO> listA) {
            this.listA = listA;
        }

        public List<DTO> getB() {
            return listB;
        }

        public void setB(List<DTO> listB) {
            this.listB = listB;
        }

        public List<DTO> getC() {
            return listC;
        }

        public void setC(List<DTO> listC) {
            this.listC = listC;
        }

        public List<DTO> getD() {
            return listD;
        }

        public void setD(List<DTO> listD) {
            this.listD = listD;
        }

        public List<DTO> getE() {
            return listE;
        }

        public void setE(List<DTO> listE) {
            this.listE = listE;
        }

        public List<DTO> getF() {
            return listF;
        }

        public void setF(List<DTO> listF) {
            this.listF = listF;
        }

        public List<DTO> getG() {
            return listG;
        }

        public void setG(List<DTO> listG) {
            this.listG = listG;
        }

        public List<DTO> getH() {
            return listH;
        }

        public void setH(List<DTO> listH) {
            this.listH = listH;
        }

        public List<DTO> getI() {
            return listI;
        }

        public void setI(List<DTO> listI) {
            this.listI = listI;
        }

        public List<DTO> getJ() {
            return listJ;
        }

        public void setJ(List<DTO> listJ) {
            this.listJ = listJ;
        }

        public List<DTO> getK() {
            return listK;
        }

        public void setK(List<DTO> listK) {
            this.listK = listK;
        }

        public List<DTO> getL() {
            return listL;
        }

        public void setL(List<DTO> listL) {
            this.listL = listL;
        }

        public List<DTO> getM() {
            return listM;
        }

        public void setM(List<DTO> listM) {
            this.listM = listM;
        }

        public List<DTO> getN() {
            return listN;
        }

        public void setN(List<DTO> listN) {
            this.listN = listN;
        }

        public List<DTO> getO() {
            return listO;
        }

        public void setO(List<DTO> listO) {
            this.listO = listO;
        }

        public List<DTO> getP() {
            return listP;
        }

        public void setP(List<DTO> listP) {
            this.listP = listP;
        }

        public List<DTO> getQ() {
            return listQ;
        }

        public void setQ(List<DTO> listQ) {
            this.listQ = listQ;
        }

        public List<DTO> getR() {
            return listR;
        }

        public void setR(List<DTO> listR) {
            this.listR = listR;
        }

        public List<DTO> getS() {
            return listS;
        }

        public void setS(List<DTO> listS) {
            this.listS = listS;
        }

        public List<DTO> getT() {
            return listT;
        }

        public void setT(List<DTO> listT) {
            this.listT = listT;
        }

        public List<DTO> getU() {
            return listU;
        }

        public void setU(List<DTO> listU) {
            this.listU = listU;
        }

        public List<DTO> getV() {
            return listV;
        }

        public void setV(List<DTO> listV) {
            this.listV = listV;
        }

        public List<DTO> getW() {
            return listW;
        }

        public void setW(List<DTO> listW) {
            this.listW = listW;
        }

        public List<DTO> getX() {
            return listX;
        }

        public void setX(List<DTO> listX) {
            this.listX = listX;
        }

        public List<DTO> getY() {
            return listY;
        }

        public void setY(List<DTO> listY) {
            this.listY = listY;
        }

        public List<DTO> getZ() {
            return listZ;
        }

        public void setZ(List<DTO> listZ) {
            this.listZ = listZ;
        }

        /**
         * One station entry whose eight string fields come from same-named JSON keys; a missing
         * key leaves null. Gson also accepts a JSON number for a String field and stores its text,
         * so code values are not forced to be numeric or textual.
         */
        public static class DTO implements Serializable {
            /**
             * Station, province, city and area each arrive as a code and name pair; nothing here
             * checks that a code matches its name or that the station's city lies in the named
             * province.
             */
            @SerializedName("cityStationCode")
            private String cityStationCode;
            @SerializedName("cityStationName")
            private String cityStationName;
            @SerializedName("provinceCode")
            private String provinceCode;
            @SerializedName("provinceName")
            private String provinceName;
            @SerializedName("cityCode")
            private String cityCode;
            @SerializedName("cityName")
            private String cityName;
            @SerializedName("areaCode")
            private String areaCode;
            @SerializedName("areaName")
            private String areaName;

            /**
             * DTO does not override equals or hashCode, so two entries with identical fields are
             * still unequal, and sets or maps keyed by entries deduplicate only by identity.
             */
            public String getCityStationCode() {
                return cityStationCode;
            }

            public void setCityStationCode(String cityStationCode) {
                this.cityStationCode = cityStationCode;
            }

            public String getCityStationName() {
                return cityStationName;
            }

            public void setCityStationName(String cityStationName) {
                this.cityStationName = cityStationName;
            }

            public String getProvinceCode() {
                return provinceCode;
            }

            public void setProvinceCode(String provinceCode) {
                this.provinceCode = provinceCode;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public String getCityCode() {
                return cityCode;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getAreaCode() {
                return areaCode;
            }

            /**
             * areaCode and areaName are read independently, so an entry can carry one while the
             * other stays null.
             */
            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }
        }
    }
}
