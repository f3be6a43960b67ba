// Stand-in for the Baidu OCR SDK's ID-card result: the fields read from the card.
package com.baidu.ocr.sdk.model;

/**
 * No field is ever assigned here, so every getter gives null; in the SDK they are filled from the
 * recognition reply.
 */
public class IDCardResult {
    private String idCardSide;
    private Word idNumber;
    private Word name;
    private Word expiryDate;
    private Word signDate;
    private Word birthday;
    private Word address;
    private Word gender;
    private Word ethnic;

    public String getIdCardSide() {
        return idCardSide;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getName() {
        return name;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getBirthday() {
        return birthday;
    }

    public Word getAddress() {
        return address;
    }

    public Word getGender() {
        return gender;
    }

    public Word getEthnic() {
        return ethnic;
    }
}
