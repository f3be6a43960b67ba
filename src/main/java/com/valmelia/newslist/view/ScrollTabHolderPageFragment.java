package com.valmelia.newslist.view;

import com.valmelia.fragment.MainBaseFragment;

import unnamed.PageCallback;

/**
 * Page base that holds a PageCallback; the field stays null until setScrollTabHolder is called.
 */
public abstract class ScrollTabHolderPageFragment extends MainBaseFragment implements PageCallback {
	public PageCallback scrollTabHolder;
	public void setScrollTabHolder(PageCallback scrollTabHolder) {
        this.scrollTabHolder = scrollTabHolder;
    }
}
