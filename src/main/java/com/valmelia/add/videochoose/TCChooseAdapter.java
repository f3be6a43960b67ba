/*
 * Binds TCVideoFileInfo items to swipe-menu rows through BaseQuickAdapter. Each row shows a Glide
 * thumbnail loaded from the item's file path, a formatted duration and a close icon. Clicks on the
 * icon go to the adapter's child-click listener. The public type string decides whether the
 * duration is shown.
 */
package com.valmelia.add.videochoose;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valmelia.add.common.utils.TCUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TCChooseAdapter extends  BaseQuickAdapter<TCVideoFileInfo, BaseViewHolder>{

    private  ArrayList<TCVideoFileInfo> mTCVideoFileInfoList = new ArrayList<>();
    public String type;
    private Context mContext;
    public TCChooseAdapter(@Nullable List<TCVideoFileInfo> data,Context mContext) {
        super(R.layout. ps_swipe_menu_item, data);
        this.mContext=mContext;
    }

    /**
     * Only rows bound after this call see the new type; rows already on screen keep their old
     * visibility until they are rebound or the adapter is notified.
     */
    public void SetType(String type){
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, TCVideoFileInfo item) {
        TextView tv_duration = helper.getView(com.valmelia.libs.R.id.tv_duration);
        // A null or empty type shows the duration, and any other value hides it.
        if (TextUtils.isEmpty(type)){
            tv_duration.setVisibility(View.VISIBLE);
        }else {
            tv_duration.setVisibility(View.GONE);
        }
        // The duration is divided by 1000L before formatting, so 65000 passes 65. The text is set
        // even when the view is hidden.
        helper.setText(com.valmelia.libs.R.id.tv_duration, TCUtils.formattedTime(item.getDuration() / 1000L));
        ImageView imageView = helper.getView(R.id.iv_icon);
        ImageView close = helper.getView(R.id.iv_close);
        Glide.with(mContext).load(Uri.fromFile(new File(item.getFilePath()))).into(imageView);
        // This registers iv_close as a child-click target, so its clicks reach
        // OnItemChildClickListener instead of the row's item click.
        helper.addOnClickListener(R.id.iv_close);
    }
    }
