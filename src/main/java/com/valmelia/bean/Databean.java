package com.valmelia.bean;

/**
 * The portal's answer to a third-party authorisation request.
 */
public class Databean {
    private String responseCode;
    private String responseMsg;
    private VerifyBean data;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public VerifyBean getData() {
        return data;
    }
}
