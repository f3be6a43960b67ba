/*
 * Shows video search results in item_video_attention rows. Each row has the uploader's avatar and
 * name, the cover image, the title with the first match of the search term in red, and the like
 * count. Glide loads two images per row, each with its own placeholder: demo for the avatar and
 * default_img for the cover.
 */
package com.valmelia.add.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valmelia.add.videobean.RecommentBean;

import java.util.List;

public class SearchVideoAdapter extends BaseQuickAdapter<RecommentBean, BaseViewHolder> {

    private Context context;


    public SearchVideoAdapter(@Nullable List<RecommentBean> data, Context context) {
        super(R.layout.item_video_attention, data);
        this.context = context;
    }

    /**
     * The term to highlight, stored by setSearchResult. Rows already on screen pick up a new value
     * only when they are bound again.
     */
    private String searchName;

    public void setSearchResult(String searchName) {
        this.searchName = searchName;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommentBean item) {
        ImageView iv_Attention_avatar = helper.getView(R.id.iv_attention_avatar);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.demo);
        Glide.with(context).load(item.getHeadPortrait()).apply(options).into(iv_Attention_avatar);
        ImageView iv_nearby_videoImg = helper.getView(R.id.iv_nearby_videoImg);
        RequestOptions option1s = new RequestOptions()
                .placeholder(R.mipmap.default_img);
        Glide.with(context).load(item.getVideoImg()).apply(option1s).into(iv_nearby_videoImg);
        helper.setText(R.id.tv_attention_name, item.getUserName());
        TextView textView = helper.getView(R.id.tv_attention_context);
        String name = item.getName();
        // 只有标题中包含搜索词时才高亮
        if (!TextUtils.isEmpty(searchName) && name.indexOf(searchName) >= 0) {
            int index_start = name.indexOf(searchName);
            int index_end = index_start + searchName.length();
            SpannableString ss = new SpannableString(name);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), index_start,
                    index_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        } else {
            textView.setText(name);
        }
        TextView tv = helper.getView(R.id.tv_attention_time);
        String number = item.getLikeNumber();
        // TextUtils.isEmpty is true for both null and "", so either case shows "0" instead of an
        // empty label.
        if (!TextUtils.isEmpty(number)) {

            tv.setText(number);
        } else {
            tv.setText("0");
        }

    }
}
