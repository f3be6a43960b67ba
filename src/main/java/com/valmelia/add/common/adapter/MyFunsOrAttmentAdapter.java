/*
 * Binds follower or following rows, each showing an avatar, a name and a follow button. The
 * button's text and background are chosen from the logged-in user id, the row's two follow flags
 * and the type string set through setType. The button and ll_root are registered as child-click
 * targets for the adapter's owner. Because setType only stores the value, rows already bound keep
 * their old label until they are bound again.
 */
package com.valmelia.add.common.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valmelia.add.videobean.FunsAndAttmentBean;

import java.util.List;

import unnamed.UserPrefs;

public class MyFunsOrAttmentAdapter extends BaseQuickAdapter<FunsAndAttmentBean, BaseViewHolder>{
private Context context;
    private String type;

    public MyFunsOrAttmentAdapter(@Nullable List<FunsAndAttmentBean> data, Context context) {
        super(R.layout.item_funsorattment, data);
        this.context=context;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, FunsAndAttmentBean item) {
        // Child clicks on the follow button and on the whole row (ll_root) are delivered to the
        // adapter's item-child click listener.
        helper.addOnClickListener(R.id.ll_myfunsorattment_attment).addOnClickListener(com.valmelia.libs.R.id.ll_root);
        TextView textView = helper.getView(R.id.tv_funsorattment_name);
        ImageView iv = helper.getView(R.id.iv_funsorattement_avatar);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.demo);
        Glide.with(context).load(item.getHeadPortrait()).apply(options).into(iv);
        textView.setText(item.getName());
        boolean isFollow = item.isAttement();
        boolean isInteract = item.isConcern();
        LinearLayout ll = helper.getView(R.id.ll_myfunsorattment_attment);
        TextView tv = helper.getView(R.id.tv_myfunsorattment_attment);
        String id = item.getUserId();

        // A row for the logged-in user has its follow button hidden, so the "不能关注" ("cannot
        // follow") text and background set here are not seen.
        if (UserPrefs.getUserId(context).equals(id)) {
            tv.setText("不能关注");
            ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_noattment));
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
            // For type "4" or "5" only isConcern matters. For example, isConcern true gives "已关注"
            // ("followed") on background_noattment.
            if ("4".equals(type) || "5".equals(type)) {
                if (isInteract) {
                    tv.setText("已关注");
                    ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_noattment));
                } else {
                    tv.setText("关注");
                    ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_attment));
                }
            } else {
                // In every other type, isConcern wins and shows "相互关注" ("mutual follow"), and the
                // early return skips the type checks below.
                if (isInteract) {
                    tv.setText("相互关注");
                    ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_noattment));
                    return;
                }
                // A null or empty type returns without setting a label, so the button keeps
                // whatever text and background the recycled view already had. For type "1" the
                // label is always "关注" ("follow"). Otherwise isAttement decides: true gives "已关注"
                // on background_noattment, false gives "关注" on background_attment.
                if (!TextUtils.isEmpty(type)) {
                    if ("1".equals(type)) {
                        tv.setText("关注");
                        ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_attment));
                    } else if (item.isAttement()) {
                        tv.setText("已关注");
                        ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_noattment));
                    } else {
                        tv.setText("关注");
                        ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_attment));
                    }
                } else {
                    return;
                }
            }
        }



    }
}
