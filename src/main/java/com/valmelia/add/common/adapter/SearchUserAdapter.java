/*
 * Shows user search results in the item_funsorattment layout: avatar, signature, name and a follow
 * button. The name's first match of the search term is colored red.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valmelia.add.videobean.SearchUserContentBean;

import java.util.List;

public class SearchUserAdapter extends BaseQuickAdapter<SearchUserContentBean, BaseViewHolder> {
    private Context context;


    public SearchUserAdapter(@Nullable List<SearchUserContentBean> data, Context context) {
        super(R.layout.item_funsorattment, data);
        this.context=context;

    }

    /**
     * The term to highlight, set through setSearchResult. Rows already on screen pick up a new
     * value only when they are bound again.
     */
    private String searchName;

    public void setSearchResult(String searchName) {
        this.searchName = searchName;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUserContentBean item) {
        ImageView iv = helper.getView(R.id.iv_funsorattement_avatar);
        helper.setText(R.id.tv_funsorattment_autograph, item.getAutograph());
        TextView textView = helper.getView(R.id.tv_funsorattment_name);
        String name = item.getName();
        // 只有名称中包含搜索词时才高亮
        if (!TextUtils.isEmpty(searchName) && name.indexOf(searchName) >= 0) {
            int index_start = name.indexOf(searchName);
            int index_end = index_start + searchName.length();
            SpannableString ss = new SpannableString(name);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters inserted at either edge of the match
            // uncolored.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), index_start,
                    index_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        } else {
            textView.setText(name);
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.demo);
        Glide.with(context).load(item.getHeadPortrait()).apply(options).into(iv);
        helper.addOnClickListener(R.id.ll_myfunsorattment_attment);

        LinearLayout ll = helper.getView(R.id.ll_myfunsorattment_attment);
        TextView tv = helper.getView(R.id.tv_myfunsorattment_attment);

        // The follow button depends only on isConcern: false gives "关注" ("follow") on
        // background_attment, true gives "已关注" ("followed") on background_noattment.
        if (!item.isConcern()) {
            tv.setText("关注");
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_attment));
        } else {
            tv.setText("已关注");
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_noattment));
        }
    }
}
