/*
 * Wraps the list of RecommentBean entries for a video search; the list stays null until set.
 */
package com.valmelia.add.videobean;

import java.util.List;

public class SearchVideoBean {


    private List<RecommentBean> list;

    public List<RecommentBean> getList() {
        return list;
    }

    public void setList(List<RecommentBean> list) {
        this.list = list;
    }


}
