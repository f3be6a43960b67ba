/*
 * Adapter for item_hot rows over a list of strings. convert binds nothing, so each row shows only
 * what the layout itself defines.
 */
package com.valmelia.add.common.adapter;

import android.support.annotation.Nullable;

import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HotAdapter(@Nullable List<String> data) {
        super(R.layout.item_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
