package com.valmelia.newslist.view;

import com.valmelia.fragment.MainBaseFragment;

import unnamed.PageCallback;

/**
 * Page base that holds a PageCallback; the field stays null until setScrollTabHolder is called. A page names its
 * layout in getLayoutId, or overrides resetState itself.
 */
public abstract class ScrollTabHolderFragment_dk extends MainBaseFragment implements PageCallback {
	public PageCallback scrollTabHolder;
	public void setScrollTabHolder(PageCallback scrollTabHolder) {
        this.scrollTabHolder = scrollTabHolder;
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int resetState() {
        return getLayoutId();
    }
}
