/*
 * Binds RecommentBean items to item_personalhomepage cells. Each cell loads the cover through
 * Glide with a default_img placeholder and shows the like count. It has the same shape as
 * MyAdapter but uses a different layout and shows getLikeNumber instead of getSeeNumber.
 */
package com.valmelia.add.common.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valmelia.add.videobean.RecommentBean;

import java.util.List;

public class PersonalHomepageAdapter extends BaseQuickAdapter<RecommentBean, BaseViewHolder> {
    private Context context;

    public PersonalHomepageAdapter(@Nullable List<RecommentBean> data, Context context) {
        super(R.layout.item_personalhomepage, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommentBean item) {
        ImageView iv = helper.getView(R.id.iv_item_videoImg);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_img);
        Glide.with(context).load(item.getVideoImg()).apply(options).into(iv);
        // The like count is set as given, with no fallback for an empty value, unlike
        // SearchVideoAdapter's "0" default.
        helper.setText(R.id.tv_item_likenumber,item.getLikeNumber());
    }
}
