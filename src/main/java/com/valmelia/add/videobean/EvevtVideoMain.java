package com.valmelia.add.videobean;

/**
 * Posted on the event bus with a count for the "mine" page: type "1" works, "2" likes.
 */
public class EvevtVideoMain {

    private String type;
    private String number;

    public EvevtVideoMain(String type, String number) {
        this.type = type;
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }
}
