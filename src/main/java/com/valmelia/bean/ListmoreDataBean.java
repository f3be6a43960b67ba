package com.valmelia.bean;

import java.util.List;

/**
 * One page of the follow-more list: the companies the user follows (custs) and the ones he does not (uncusts).
 */
public class ListmoreDataBean {
    private List<listCompanyBean> custs;
    private List<listCompanyBean> uncusts;

    public List<listCompanyBean> getCusts() {
        return custs;
    }

    public List<listCompanyBean> getUncusts() {
        return uncusts;
    }
}
