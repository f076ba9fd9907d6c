package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

/**
 * Answer of the SMS login code request: resultCode "1" when the code was sent, notes the server's
 * message.
 */
public class GetSmsCodeResponse implements Serializable {

    private String resultCode;

    private String notes;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
