package com.valmelia.bean;

/**
 * The local-pay points-change reply: responseCode "1000" (changed) or "1002" (unchanged) with the points in data, or an
 * error such as "expired_token".
 */
public class ChangeDate {
    private String responseCode;
    private ChangeScoreBean data;
    private String error;

    public String getResponseCode() {
        return responseCode;
    }

    public ChangeScoreBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }
}
