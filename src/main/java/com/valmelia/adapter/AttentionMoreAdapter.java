/*
 * Shows company entries in a fuller list, with each row holding an image, a name and a follow
 * button. The image follows the same order as the compact list: an add-person icon when addNew is
 * non-empty, otherwise the logo URL, otherwise a default. The button's text and background follow
 * isAttention, and taps on the button and the image go to the adapter's child-click listener.
 */
package com.valmelia.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valmelia.bean.listCompanyBean;

import java.util.List;

public class AttentionMoreAdapter extends BaseQuickAdapter {
    /**
     * Used for Glide loads and to fetch the button backgrounds.
     */
    private Context context;

    public AttentionMoreAdapter(Context context, @Nullable List<listCompanyBean> data) {
        super(R.layout.item_attentionmore, data);
        this.context = context;
    }


    @Override
    public void convert(BaseViewHolder helper, Object item) {


        bindAttentionMoreItem(helper, (listCompanyBean) item);
    }

    protected void bindAttentionMoreItem(BaseViewHolder helper, listCompanyBean info) {
        ImageView iv_attention_img = (ImageView) helper.getView(R.id.iv_attention_img);
        TextView tv_attention_name = (TextView) helper.getView(R.id.tv_attention_name);
        LinearLayout ll_attentionmore_attment = (LinearLayout) helper.getView(R.id.ll_attentionmore_attment);
        TextView tv_attentionmore_attment = (TextView) helper.getView(R.id.tv_attentionmore_attment);
        if (!TextUtils.isEmpty(info.getAddNew())) {
            Glide.with(context).load(R.mipmap.add_person).into(iv_attention_img);
        } else {
            if (!TextUtils.isEmpty(info.getLogo())) {
                Glide.with(context).load(info.getLogo()).into(iv_attention_img);
            } else {
                Glide.with(context).load(R.mipmap.attention_def).into(iv_attention_img);

            }
        }
        tv_attention_name.setText(info.getCompanyName());
        // addOnClickListener routes taps on these two child views to the OnItemChildClickListener
        // set on this adapter; no follow logic runs here.
        helper.addOnClickListener(R.id.ll_attentionmore_attment).addOnClickListener(R.id.iv_attention_img);
        // Both branches set the text and the background because recycled rows keep the previous
        // item's state: a followed entry shows "已关注" on the noattment background, and any other
        // entry shows "关注" on the attment background.
        if (info.isAttention()) {
            tv_attentionmore_attment.setText("已关注");
            ll_attentionmore_attment.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_noattment));
        } else {
            tv_attentionmore_attment.setText("关注");
            ll_attentionmore_attment.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_attment));
        }
    }
}
