/*
 * RecyclerView adapter that binds each String item to an item_airplaychoose row; convert casts the
 * item and hands it to bindAirPlayItem, which looks up the row's image view.
 */
package com.valmelia.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AirPlayChooseAdapter extends BaseQuickAdapter {
    public AirPlayChooseAdapter(@Nullable List data) {
        super(R.layout.item_airplaychoose, data);
    }


    @Override
    public void convert(BaseViewHolder helper, Object item) {


        // The cast throws ClassCastException if the list holds anything other than strings.
        bindAirPlayItem(helper, (String) item);
    }

    protected void bindAirPlayItem(BaseViewHolder helper, String info) {
        ImageView iv_img = (ImageView) helper.getView(R.id.iv_img);

    }
}
