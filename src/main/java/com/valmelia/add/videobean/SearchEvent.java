package com.valmelia.add.videobean;

/**
 * Posted on the event bus with a new search term.
 */
public class SearchEvent {

    private String message;

    public SearchEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
