package com.valmelia.add.videobean;

import java.util.List;

/**
 * One page of a user search.
 */
public class SearchUserDataBean {

    private List<SearchUserContentBean> content;

    public List<SearchUserContentBean> getContent() {
        return content;
    }
}
