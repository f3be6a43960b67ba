package com.valmelia.add.common.utils;

import android.view.View;

/**
 * Click callback that passes the whole item view, four of its sub-views and the item's position in
 * one call.
 */
public interface OnItemClickListener {

    /**
     * 列表子项item点击回调接口。
     *
     * @param itemView 整个子项视图。
     * @param newMessage 新消息的view。
     * @param leftArea 左边的部分区域。
     * @param rightArea 右边的部分区域。
     * @param wallPaper 右边区域的壁纸框。
     * @param position 当前点击子项在列表中位置。
     */
    void onItemClickListener(View itemView, View newMessage, View leftArea, View rightArea, View wallPaper, int position);



}
