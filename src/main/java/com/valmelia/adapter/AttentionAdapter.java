/*
 * Shows company entries as rows of an image and a name. convert casts each item to
 * listCompanyBean, and bindAttentionItem picks the image: an add-person icon when addNew is
 * non-empty, otherwise the logo URL, or a default picture when there is no logo. Glide loads the
 * image with the context passed to the constructor.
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

public class AttentionAdapter extends BaseQuickAdapter {
    /**
     * Used only as the Glide load context.
     */
    private Context context;

    public AttentionAdapter(@Nullable List<listCompanyBean> data, Context context) {
        super(R.layout.item_attention, data);
        this.context = context;
    }


    @Override
    public void convert(BaseViewHolder helper, Object item) {


        bindAttentionItem(helper, (listCompanyBean) item);
    }

    protected void bindAttentionItem(BaseViewHolder helper, listCompanyBean info) {
        LinearLayout ll_root = (LinearLayout) helper.getView(com.valmelia.libs.R.id.ll_root);
        ImageView iv_attention_img = (ImageView) helper.getView(R.id.iv_attention_img);
        TextView tv_attention_name = (TextView) helper.getView(R.id.tv_attention_name);
        // The addNew marker wins over a logo: an entry with addNew "1" and a logo set still shows
        // the add-person icon.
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

    }
}
