/*
 * Carries a user-info result as six string fields, a result value and several numbered output
 * values, each read and written through a plain accessor without validation.
 */
package com.valmelia.bean;

public class GetUserInfoState {

    /**
     * Only outputs numbered 0, 1, 15, 18 and 19 have fields here; the getters' Javadoc gives the
     * meaning of 0, 15, 18 and 19, while vnResult and vsOutData1 carry none.
     */
    private String vnResult, vsOutData0, vsOutData1, vsOutData15, vsOutData18,vsOutData19;

    public String getVnResult() {
        return vnResult;
    }

    public void setVnResult(String vnResult) {
        this.vnResult = vnResult;
    }

    /**
     * 用户信息
     */
    public String getVsOutData0() {
        return vsOutData0;
    }

    public void setVsOutData0(String vsOutData0) {
        this.vsOutData0 = vsOutData0;
    }

    public String getVsOutData1() {
        return vsOutData1;
    }

    public void setVsOutData1(String vsOutData1) {
        this.vsOutData1 = vsOutData1;
    }

    /**
     * 用户手机号码
     */
    public String getVsOutData15() {
        return vsOutData15;
    }

    public void setVsOutData15(String vsOutData15) {
        this.vsOutData15 = vsOutData15;
    }

    /**
     * 用户类型
     */
    public String getVsOutData18() {
        return vsOutData18;
    }

    public void setVsOutData18(String vsOutData18) {
        this.vsOutData18 = vsOutData18;
    }

    /**
     * 用户openid
     */
    public String getVsOutData19() {
        return vsOutData19;
    }

    public void setVsOutData19(String vsOutData19) {
        this.vsOutData19 = vsOutData19;
    }
}
