/*
 * Binds each history string to an item_history row and registers the delete icon as a child-click
 * target, so the adapter's owner handles removal through its item-child click listener.
 */
package com.valmelia.add.common.adapter;

import android.support.annotation.Nullable;

import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HistoryAdapter(@Nullable List<String> data) {
        super(R.layout.item_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_history_context,item);
        helper.addOnClickListener(R.id.iv_history_delet);

    }
}
