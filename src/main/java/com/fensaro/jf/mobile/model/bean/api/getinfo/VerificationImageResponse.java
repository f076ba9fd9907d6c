/*
 * Pairs a token string with a nested data holder whose only field is a charImage string. Data
 * stays null until set, so reading the image needs a null check on getData() first.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class VerificationImageResponse implements Serializable {
    private DataBean data;
    private String token;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static class DataBean implements Serializable {
        private String charImage;

        public String getCharImage() {
            return charImage;
        }

        public void setCharImage(String charImage) {
            this.charImage = charImage;
        }
    }
}
