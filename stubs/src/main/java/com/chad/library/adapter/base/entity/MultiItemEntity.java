// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: an item whose type picks its layout in BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
