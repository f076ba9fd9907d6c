/*
 * Holds the parsed form of a city list response that Gson maps from JSON: the root object carries
 * one "cityMap" object, which splits cities into 26 lists keyed by the single capital letters A to
 * Z. Each list element becomes a CityDTO with a code and name for the city and its province, plus
 * a letter field that has no explicit JSON key. Data moves one way: Gson creates the objects
 * through their no-argument constructors and fills fields by reflection, then callers read them
 * back through the getters. Setters let callers build or adjust instances by hand. Nothing here
 * validates, sorts or deduplicates the lists, so each keeps whatever order and content the JSON
 * carried.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Asks the compiler and IDE tools to suppress every warning for this class and its nested types;
 * it changes nothing at run time or in how Gson maps fields.
 */
@SuppressWarnings("all")
public class CityListBean {
    /**
     * Gson fills this from the "cityMap" key; when that key is missing or JSON null the field
     * stays null, so callers of getCityMap() must check it before reaching any letter list.
     */
    @SerializedName("cityMap")
    private CityMapDTO cityMap;

    /**
     * An instance built by hand starts with cityMap null until setCityMap is called.
     */
    public CityListBean() {
    }

    public CityMapDTO getCityMap() {
        return cityMap;
    }

    public void setCityMap(CityMapDTO cityMap) {
        this.cityMap = cityMap;
    }

    /**
     * Static nested, so Gson can create it without an outer CityListBean instance. A letter absent
     * from the JSON leaves its list null rather than empty: {"A":[{...},{...}]} gives a
     * two-element getA() while getB() returns null.
     */
    public static class CityMapDTO {
        @SerializedName("A")
        private List<CityDTO> listA;
        @SerializedName("B")
        private List<CityDTO> listB;
        @SerializedName("C")
        private List<CityDTO> listC;
        @SerializedName("D")
        private List<CityDTO> listD;
        @SerializedName("E")
        private List<CityDTO> listE;
        @SerializedName("F")
        private List<CityDTO> listF;
        @SerializedName("G")
        private List<CityDTO> listG;
        @SerializedName("H")
        private List<CityDTO> listH;
        @SerializedName("I")
        private List<CityDTO> listI;
        @SerializedName("J")
        private List<CityDTO> listJ;
        @SerializedName("K")
        private List<CityDTO> listK;
        @SerializedName("L")
        private List<CityDTO> listL;
        @SerializedName("M")
        private List<CityDTO> listM;
        @SerializedName("N")
        private List<CityDTO> listN;
        @SerializedName("O")
        private List<CityDTO> listO;
        @SerializedName("P")
        private List<CityDTO> listP;
        @SerializedName("Q")
        private List<CityDTO> listQ;
        @SerializedName("R")
        private List<CityDTO> listR;
        @SerializedName("S")
        private List<CityDTO> listS;
        @SerializedName("T")
        private List<CityDTO> listT;
        @SerializedName("U")
        private List<CityDTO> listU;
        @SerializedName("V")
        private List<CityDTO> listV;
        @SerializedName("W")
        private List<CityDTO> listW;
        @SerializedName("X")
        private List<CityDTO> listX;
        @SerializedName("Y")
        private List<CityDTO> listY;
        @SerializedName("Z")
        private List<CityDTO> listZ;

        public CityMapDTO() {
        }

        /**
         * Each getter returns the stored list reference and each setter stores the given one, so
         * changes made through a returned list show up in this object. The pairs appear in mixed
         * rather than alphabetical order, but every letter from A to Z has exactly one getter and
         * one setter.
         */
        public List<CityDTO> getA() {
            return listA;
        }

        public void setA(List<CityDTO> listA) {
            this.listA = listA;
        }

        public List<CityDTO> getB() {
            return listB;
        }

        public void setB(List<CityDTO> listB) {
            this.listB = listB;
        }

        public List<CityDTO> getE() {
            return listE;
        }

        public void setE(List<CityDTO> listE) {
            this.listE = listE;
        }

        public List<CityDTO> getI() {
            return listI;
        }

        public void setI(List<CityDTO> listI) {
            this.listI = listI;
        }

        public List<CityDTO> getK() {
            return listK;
        }

        public void setK(List<CityDTO> listK) {
            this.listK = listK;
        }

        public List<CityDTO> getO() {
            return listO;
        }

        public void setO(List<CityDTO> listO) {
            this.listO = listO;
        }

        public List<CityDTO> getR() {
            return listR;
        }

        public void setR(List<CityDTO> listR) {
            this.listR = listR;
        }

        public List<CityDTO> getU() {
            return listU;
        }

        public void setU(List<CityDTO> listU) {
            this.listU = listU;
        }

        public List<CityDTO> getV() {
            return listV;
        }

        public void setV(List<CityDTO> listV) {
            this.listV = listV;
        }

        public List<CityDTO> getC() {
            return listC;
        }

        public void setC(List<CityDTO> listC) {
            this.listC = listC;
        }

        public List<CityDTO> getD() {
            return listD;
        }

        public void setD(List<CityDTO> listD) {
            this.listD = listD;
        }

        public List<CityDTO> getF() {
            return listF;
        }

        public void setF(List<CityDTO> listF) {
            this.listF = listF;
        }

        public List<CityDTO> getG() {
            return listG;
        }

        public void setG(List<CityDTO> listG) {
            this.listG = listG;
        }

        public List<CityDTO> getH() {
            return listH;
        }

        public void setH(List<CityDTO> listH) {
            this.listH = listH;
        }

        public List<CityDTO> getJ() {
            return listJ;
        }

        public void setJ(List<CityDTO> listJ) {
            this.listJ = listJ;
        }

        public List<CityDTO> getL() {
            return listL;
        }

        public void setL(List<CityDTO> listL) {
            this.listL = listL;
        }

        public List<CityDTO> getM() {
            return listM;
        }

        public void setM(List<CityDTO> listM) {
            this.listM = listM;
        }

        public List<CityDTO> getN() {
            return listN;
        }

        public void setN(List<CityDTO> listN) {
            this.listN = listN;
        }

        public List<CityDTO> getP() {
            return listP;
        }

        public void setP(List<CityDTO> listP) {
            this.listP = listP;
        }

        public List<CityDTO> getQ() {
            return listQ;
        }

        public void setQ(List<CityDTO> listQ) {
            this.listQ = listQ;
        }

        public List<CityDTO> getS() {
            return listS;
        }

        public void setS(List<CityDTO> listS) {
            this.listS = listS;
        }

        public List<CityDTO> getT() {
            return listT;
        }

        public void setT(List<CityDTO> listT) {
            this.listT = listT;
        }

        public List<CityDTO> getW() {
            return listW;
        }

        public void setW(List<CityDTO> listW) {
            this.listW = listW;
        }

        public List<CityDTO> getX() {
            return listX;
        }

        public void setX(List<CityDTO> listX) {
            this.listX = listX;
        }

        public List<CityDTO> getY() {
            return listY;
        }

        public void setY(List<CityDTO> listY) {
            this.listY = listY;
        }

        public List<CityDTO> getZ() {
            return listZ;
        }

        public void setZ(List<CityDTO> listZ) {
            this.listZ = listZ;
        }

        /**
         * Only this element type implements Serializable; CityMapDTO and CityListBean do not.
         * Being static nested, it holds no reference to an outer object, so a single entry can go
         * through Java serialization on its own.
         */
        public static class CityDTO implements Serializable {
            /**
             * The four keyed fields are strings taken as the JSON gives them; a missing key leaves
             * null, and nothing checks that a city code and its province code belong together.
             */
            @SerializedName("cityCode")
            private String cityCode;
            @SerializedName("cityName")
            private String cityName;
            @SerializedName("provinceCode")
            private String provinceCode;
            @SerializedName("provinceName")
            private String provinceName;

            private String letter;

            public CityDTO() {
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

            public String getLetter() {
                return letter;
            }

            public void setLetter(String letter) {
                this.letter = letter;
            }

            /**
             * Builds a debugging string in field order with every value wrapped in single quotes.
             * A null prints as the word null inside the quotes, for example letter='null', which
             * looks the same as the text "null".
             */
            @Override
            public String toString() {
                return "CityDTO{" +
                        "cityCode='" + cityCode + '\'' +
                        ", cityName='" + cityName + '\'' +
                        ", provinceCode='" + provinceCode + '\'' +
                        ", provinceName='" + provinceName + '\'' +
                        ", letter='" + letter + '\'' +
                        '}';
            }
        }
    }
}
