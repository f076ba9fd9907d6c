/*
 * Holds city data: the current city's name and code, cities grouped under index letters, and a
 * separate list of host cities with name and code. Each group pairs a letter with its CityVoDTO
 * entries, and each entry carries a letter of its own alongside its name and code.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable {
    private String currentCityName;
    private String currentCityCode;
    /**
     * Both lists stay null until set, so callers must handle null as well as empty.
     */
    private List<LetterCityTreesDTO> letterCityTrees;
    private List<HostCityDTO> hostCity;

    public String getCurrentCityName() {
        return currentCityName;
    }

    public void setCurrentCityName(String currentCityName) {
        this.currentCityName = currentCityName;
    }

    public String getCurrentCityCode() {
        return currentCityCode;
    }

    public void setCurrentCityCode(String currentCityCode) {
        this.currentCityCode = currentCityCode;
    }

    public List<LetterCityTreesDTO> getLetterCityTrees() {
        return letterCityTrees;
    }

    public void setLetterCityTrees(List<LetterCityTreesDTO> letterCityTrees) {
        this.letterCityTrees = letterCityTrees;
    }

    public List<HostCityDTO> getHostCity() {
        return hostCity;
    }

    public void setHostCity(List<HostCityDTO> hostCity) {
        this.hostCity = hostCity;
    }

    public static class LetterCityTreesDTO implements Serializable {
        private String letter;
        /**
         * Each entry in cityVo has its own letter field, which is set independently of this
         * group's letter.
         */
        private List<CityVoDTO> cityVo;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<CityVoDTO> getCityVo() {
            return cityVo;
        }

        public void setCityVo(List<CityVoDTO> cityVo) {
            this.cityVo = cityVo;
        }

        /**
         * Static and nested inside LetterCityTreesDTO, so it is named
         * CityBean.LetterCityTreesDTO.CityVoDTO and can be built without an enclosing instance.
         */
        public static class CityVoDTO implements Serializable {
            private String cityName;
            private String cityCode;
            private String letter;

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getCityCode() {
                return cityCode;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public String getLetter() {
                return letter;
            }

            public void setLetter(String letter) {
                this.letter = letter;
            }
        }
    }

    /**
     * Uses the fields name and code rather than cityName and cityCode, so it is a separate type
     * from CityVoDTO even though both hold a city's name and code.
     */
    public static class HostCityDTO implements Serializable {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
