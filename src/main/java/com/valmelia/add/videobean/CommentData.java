package com.valmelia.add.videobean;

import java.util.List;

/**
 * One page of a video's comments and their total.
 */
public class CommentData {

    private List<Object> content;
    private String totalElements;

    public List<Object> getContent() {
        return content;
    }

    public String getTotalElements() {
        return totalElements;
    }
}
