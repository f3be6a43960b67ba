package com.valmelia.bean;

/**
 * The local-pay points reply: responseCode "1000" with the points in data, or an error such as "expired_token".
 */
public class MyPayPointsBean {
    private String responseCode;
    private String data;
    private String error;

    public String getResponseCode() {
        return responseCode;
    }

    public String getData() {
        return data;
    }

    public String getError() {
        return error;
    }
}
