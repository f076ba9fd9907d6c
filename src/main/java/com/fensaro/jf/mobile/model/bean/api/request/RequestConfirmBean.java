/*
 * Holds a service id, an evaluation text, a score and a status.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestConfirmBean implements Serializable {
    /**
     * serviceId, score and status are primitive ints, so any left unset reads as 0, not absent;
     * score has no range check, so values such as -3 or 500 are stored unchanged.
     */
    private int serviceId;
    private String evaluation;
    private int score;
    private int status;

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
