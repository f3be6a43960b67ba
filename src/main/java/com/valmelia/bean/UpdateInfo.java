/*
 * Holds one configuration reply as strings: a result value, a fresh token, a message, a success
 * value, a return code and a run of numbered values. Each setter stores its argument as is and
 * each getter returns it unchanged, so nothing is parsed, trimmed or checked, and any field not
 * set reads as null. The numbered values carry no meaning in this class; whatever reads them gives
 * each index its sense.
 */
package com.valmelia.bean;

/**
 * The portal's version/app-configuration reply: vnResult, the numbered values vsOutData0..56, and the reply's
 * token, message, success flag and code.
 */
public class UpdateInfo {
    /**
     * Kept as text even where it looks numeric, so a caller must compare it as a string, not as a
     * number.
     */
    private String vnResult;
    /**
     * The token is held as a plain string; this class neither stores it elsewhere nor refreshes
     * it.
     */
    private String freshToken;
    /**
     * vsResultmsg is stored as sent and may be null, so showing it directly can print null or fail
     * where null is not accepted.
     */
    private String vsResultmsg;
    /**
     * success has a setter but no getter, so outside code can fill it but cannot read it through a
     * method.
     */
    private String success;
    /**
     * Like every field here, returnCode is text, so a check against a code must use string
     * equality, not ==.
     */
    private String returnCode;
    /**
     * vsOutData0 starts the numbered run; each numbered value is independent, and nothing links
     * one index to another.
     */
    private String vsOutData0;
    private String vsOutData1;
    private String vsOutData2;
    private String vsOutData3;
    private String vsOutData4;
    private String vsOutData5;
    private String vsOutData6;
    /**
     * The order of declaration is only layout; it has no effect on how values are stored or read.
     */
    private String vsOutData7;
    private String vsOutData8;
    private String vsOutData9;
    private String vsOutData10;
    /**
     * Every numbered field is declared separately, so adding one means a new field plus its own
     * getter and setter; there is no array or map to index into.
     */
    private String vsOutData11;
    private String vsOutData12;
    private String vsOutData13;
    private String vsOutData14;
    private String vsOutData15;
    private String vsOutData16;
    private String vsOutData17;
    private String vsOutData18;
    private String vsOutData19;
    /**
     * Values from here to vsOutData28 each have both a getter and a setter.
     */
    private String vsOutData20;
    private String vsOutData21;
    private String vsOutData22;
    private String vsOutData23;
    private String vsOutData24;
    private String vsOutData25;
    private String vsOutData26;
    private String vsOutData27;
    private String vsOutData28;
    /**
     * vsOutData29 and vsOutData30 have setters but no getters, so they can be filled yet not read
     * through methods.
     */
    private String vsOutData29;
    private String vsOutData30;
    /**
     * From vsOutData31 to vsOutData44, both getter and setter are present again.
     */
    private String vsOutData31;
    private String vsOutData32;
    private String vsOutData33;
    private String vsOutData34;
    private String vsOutData35;
    private String vsOutData36;
    private String vsOutData37;
    private String vsOutData38;
    private String vsOutData39;
    private String vsOutData40;
    private String vsOutData41;
    private String vsOutData42;
    private String vsOutData43;
    private String vsOutData44;
    /**
     * vsOutData45 to vsOutData47 can be set but have no getter.
     */
    private String vsOutData45;
    private String vsOutData46;
    private String vsOutData47;
    /**
     * The numbering jumps from 47 to 53: no fields for 48 to 52 are declared, so values with those
     * numbers have nowhere to go in this object.
     */
    private String vsOutData53;
    private String vsOutData54;
    private String vsOutData55;
    private String vsOutData56;

    /**
     * Returns the stored reference, null until setVnResult has run.
     */
    public String getVnResult() {
        return vnResult;
    }

    /**
     * Setters do no copying or validation; calling one twice keeps only the last value.
     */
    public void setVnResult(String vnResult) {
        this.vnResult = vnResult;
    }

    public String getFreshToken() {
        return freshToken;
    }

    /**
     * Overwrites any earlier token; the old value is not kept.
     */
    public void setFreshToken(String freshToken) {
        this.freshToken = freshToken;
    }

    public String getVsResultmsg() {
        return vsResultmsg;
    }

    public void setVsResultmsg(String vsResultmsg) {
        this.vsResultmsg = vsResultmsg;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getReturnCode() {
        return returnCode;
    }

    /**
     * Any string is accepted, including codes this class gives no meaning to.
     */
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Returns null until set; a caller reading several numbered values must null-check each one,
     * since each is set independently.
     */
    public String getVsOutData0() {
        return vsOutData0;
    }

    /**
     * Stores the argument as given, including null or an empty string; a later call overwrites it.
     */
    public void setVsOutData0(String vsOutData0) {
        this.vsOutData0 = vsOutData0;
    }

    public String getVsOutData1() {
        return vsOutData1;
    }

    public void setVsOutData1(String vsOutData1) {
        this.vsOutData1 = vsOutData1;
    }

    public String getVsOutData2() {
        return vsOutData2;
    }

    public void setVsOutData2(String vsOutData2) {
        this.vsOutData2 = vsOutData2;
    }

    public String getVsOutData3() {
        return vsOutData3;
    }

    public void setVsOutData3(String vsOutData3) {
        this.vsOutData3 = vsOutData3;
    }

    public String getVsOutData4() {
        return vsOutData4;
    }

    public void setVsOutData4(String vsOutData4) {
        this.vsOutData4 = vsOutData4;
    }

    public String getVsOutData5() {
        return vsOutData5;
    }

    public void setVsOutData5(String vsOutData5) {
        this.vsOutData5 = vsOutData5;
    }

    public String getVsOutData6() {
        return vsOutData6;
    }

    public void setVsOutData6(String vsOutData6) {
        this.vsOutData6 = vsOutData6;
    }

    public String getVsOutData7() {
        return vsOutData7;
    }

    public void setVsOutData7(String vsOutData7) {
        this.vsOutData7 = vsOutData7;
    }

    public String getVsOutData8() {
        return vsOutData8;
    }

    public void setVsOutData8(String vsOutData8) {
        this.vsOutData8 = vsOutData8;
    }

    public String getVsOutData9() {
        return vsOutData9;
    }

    public void setVsOutData9(String vsOutData9) {
        this.vsOutData9 = vsOutData9;
    }

    /**
     * vsOutData10 and later are named by decimal number, so vsOutData1 and vsOutData10 are
     * separate fields despite the shared prefix.
     */
    public String getVsOutData10() {
        return vsOutData10;
    }

    public void setVsOutData10(String vsOutData10) {
        this.vsOutData10 = vsOutData10;
    }

    public String getVsOutData11() {
        return vsOutData11;
    }

    public void setVsOutData11(String vsOutData11) {
        this.vsOutData11 = vsOutData11;
    }

    public String getVsOutData12() {
        return vsOutData12;
    }

    public void setVsOutData12(String vsOutData12) {
        this.vsOutData12 = vsOutData12;
    }

    public String getVsOutData13() {
        return vsOutData13;
    }

    public void setVsOutData13(String vsOutData13) {
        this.vsOutData13 = vsOutData13;
    }

    public String getVsOutData14() {
        return vsOutData14;
    }

    public void setVsOutData14(String vsOutData14) {
        this.vsOutData14 = vsOutData14;
    }

    public String getVsOutData15() {
        return vsOutData15;
    }

    public void setVsOutData15(String vsOutData15) {
        this.vsOutData15 = vsOutData15;
    }

    public String getVsOutData16() {
        return vsOutData16;
    }

    public void setVsOutData16(String vsOutData16) {
        this.vsOutData16 = vsOutData16;
    }

    public String getVsOutData17() {
        return vsOutData17;
    }

    public void setVsOutData17(String vsOutData17) {
        this.vsOutData17 = vsOutData17;
    }

    public String getVsOutData18() {
        return vsOutData18;
    }

    public void setVsOutData18(String vsOutData18) {
        this.vsOutData18 = vsOutData18;
    }

    public String getVsOutData19() {
        return vsOutData19;
    }

    public void setVsOutData19(String vsOutData19) {
        this.vsOutData19 = vsOutData19;
    }

    public String getVsOutData20() {
        return vsOutData20;
    }

    public void setVsOutData20(String vsOutData20) {
        this.vsOutData20 = vsOutData20;
    }

    public String getVsOutData21() {
        return vsOutData21;
    }

    public void setVsOutData21(String vsOutData21) {
        this.vsOutData21 = vsOutData21;
    }

    public String getVsOutData22() {
        return vsOutData22;
    }

    public void setVsOutData22(String vsOutData22) {
        this.vsOutData22 = vsOutData22;
    }

    public String getVsOutData23() {
        return vsOutData23;
    }

    public void setVsOutData23(String vsOutData23) {
        this.vsOutData23 = vsOutData23;
    }

    public String getVsOutData24() {
        return vsOutData24;
    }

    public void setVsOutData24(String vsOutData24) {
        this.vsOutData24 = vsOutData24;
    }

    public String getVsOutData25() {
        return vsOutData25;
    }

    public void setVsOutData25(String vsOutData25) {
        this.vsOutData25 = vsOutData25;
    }

    public String getVsOutData26() {
        return vsOutData26;
    }

    public void setVsOutData26(String vsOutData26) {
        this.vsOutData26 = vsOutData26;
    }

    public String getVsOutData27() {
        return vsOutData27;
    }

    public void setVsOutData27(String vsOutData27) {
        this.vsOutData27 = vsOutData27;
    }

    public String getVsOutData28() {
        return vsOutData28;
    }

    public void setVsOutData28(String vsOutData28) {
        this.vsOutData28 = vsOutData28;
    }

    /**
     * This setter has no matching getter; the value stays in the field only.
     */
    public void setVsOutData29(String vsOutData29) {
        this.vsOutData29 = vsOutData29;
    }

    public void setVsOutData30(String vsOutData30) {
        this.vsOutData30 = vsOutData30;
    }

    public String getVsOutData31() {
        return vsOutData31;
    }

    public void setVsOutData31(String vsOutData31) {
        this.vsOutData31 = vsOutData31;
    }

    public String getVsOutData32() {
        return vsOutData32;
    }

    public void setVsOutData32(String vsOutData32) {
        this.vsOutData32 = vsOutData32;
    }

    public String getVsOutData33() {
        return vsOutData33;
    }

    public void setVsOutData33(String vsOutData33) {
        this.vsOutData33 = vsOutData33;
    }

    public String getVsOutData34() {
        return vsOutData34;
    }

    public void setVsOutData34(String vsOutData34) {
        this.vsOutData34 = vsOutData34;
    }

    public String getVsOutData35() {
        return vsOutData35;
    }

    public void setVsOutData35(String vsOutData35) {
        this.vsOutData35 = vsOutData35;
    }

    public String getVsOutData36() {
        return vsOutData36;
    }

    public void setVsOutData36(String vsOutData36) {
        this.vsOutData36 = vsOutData36;
    }

    public String getVsOutData37() {
        return vsOutData37;
    }

    public void setVsOutData37(String vsOutData37) {
        this.vsOutData37 = vsOutData37;
    }

    public String getVsOutData38() {
        return vsOutData38;
    }

    public void setVsOutData38(String vsOutData38) {
        this.vsOutData38 = vsOutData38;
    }

    public String getVsOutData39() {
        return vsOutData39;
    }

    public void setVsOutData39(String vsOutData39) {
        this.vsOutData39 = vsOutData39;
    }

    public String getVsOutData40() {
        return vsOutData40;
    }

    public void setVsOutData40(String vsOutData40) {
        this.vsOutData40 = vsOutData40;
    }

    public String getVsOutData41() {
        return vsOutData41;
    }

    public void setVsOutData41(String vsOutData41) {
        this.vsOutData41 = vsOutData41;
    }

    public String getVsOutData42() {
        return vsOutData42;
    }

    public void setVsOutData42(String vsOutData42) {
        this.vsOutData42 = vsOutData42;
    }

    public String getVsOutData43() {
        return vsOutData43;
    }

    public void setVsOutData43(String vsOutData43) {
        this.vsOutData43 = vsOutData43;
    }

    public String getVsOutData44() {
        return vsOutData44;
    }

    public void setVsOutData44(String vsOutData44) {
        this.vsOutData44 = vsOutData44;
    }

    /**
     * Like vsOutData46 and vsOutData47 below, this setter has no getter partner.
     */
    public void setVsOutData45(String vsOutData45) {
        this.vsOutData45 = vsOutData45;
    }

    public void setVsOutData46(String vsOutData46) {
        this.vsOutData46 = vsOutData46;
    }

    public void setVsOutData47(String vsOutData47) {
        this.vsOutData47 = vsOutData47;
    }

    /**
     * Getters resume at 53 after the gap in numbering; 53 to 56 each have a getter and a setter.
     */
    public String getVsOutData53() {
        return vsOutData53;
    }

    /**
     * The setter stores the value as is; 53 to 56 behave like the low numbers.
     */
    public void setVsOutData53(String vsOutData53) {
        this.vsOutData53 = vsOutData53;
    }

    public String getVsOutData54() {
        return vsOutData54;
    }

    public void setVsOutData54(String vsOutData54) {
        this.vsOutData54 = vsOutData54;
    }

    public String getVsOutData55() {
        return vsOutData55;
    }

    public void setVsOutData55(String vsOutData55) {
        this.vsOutData55 = vsOutData55;
    }

    /**
     * vsOutData56 is the highest numbered value held; a higher number has no field here.
     */
    public String getVsOutData56() {
        return vsOutData56;
    }

    public void setVsOutData56(String vsOutData56) {
        this.vsOutData56 = vsOutData56;
    }
}
