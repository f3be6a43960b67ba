package com.valmelia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of the home page (banner, ad row, grid, list) with the items it shows.
 */
public class BaseUiInfo {
    private List<BaseUiItemInfo> categoryInfo = new ArrayList<BaseUiItemInfo>();

    public List<BaseUiItemInfo> getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(List<BaseUiItemInfo> categoryInfo) {
        this.categoryInfo = categoryInfo;
    }
}
