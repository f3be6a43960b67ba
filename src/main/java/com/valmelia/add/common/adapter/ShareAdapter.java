/*
 * Fills each item_share cell with a ShareBean's prebuilt bitmap and name. Unlike the other
 * adapters it loads no image itself, so the bitmap must already exist when the row is bound.
 */
package com.valmelia.add.common.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valmelia.add.videobean.ShareBean;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {
    public ShareAdapter(@Nullable List<ShareBean> data) {
        super(R.layout.item_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareBean item) {
        ImageView iv = helper.getView(R.id.iv_share_imagview);
        TextView tv = helper.getView(R.id.tv_share_name);
        // A null bitmap passed here clears the ImageView, leaving the cell without an icon.
        iv.setImageBitmap(item.getBitmap());
        tv.setText(item.getName());

    }
}
