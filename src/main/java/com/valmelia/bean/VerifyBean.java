package com.valmelia.bean;

import java.io.Serializable;

/**
 * Who asks for the user's data in a third-party authorisation, and which data ("0" = not needed).
 */
public class VerifyBean implements Serializable {
    private String name;
    private String needPhone;
    private String needCoordinate;

    public String getName() {
        return name;
    }

    public String getNeedPhone() {
        return needPhone;
    }

    public String getNeedCoordinate() {
        return needCoordinate;
    }
}
