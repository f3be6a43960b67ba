package com.valmelia.bean;

/**
 * The portal's answer to a login check: returnCode "0" while the login is valid.
 */
public class ValidateLoginBean {
    private String returnCode;
    private String returnMsg;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }
}
