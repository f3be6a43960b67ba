/*
 * Holds the visit count and a return code as strings; the caller checks returnCode and parses data
 * itself, and either is null if absent.
 */
package com.valmelia.bean;

/**
 * The visit-count reply: its code and the count.
 */
public class Pvbean {
    private String data;
    private String returnCode;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }
}
