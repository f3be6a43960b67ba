package com.valmelia.add.videobean;

/**
 * Posted on the event bus: message "4" tells that a video was shared, type is the share channel.
 */
public class MessageEvent {

    private String message;
    private String type;

    public MessageEvent(String message, String type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }
}
