/*
 * Supplies ListView rows from a list of channels, reusing recycled rows and loading each picture
 * with Glide.
 */
package com.live.tidemedia.juxian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.bean.TelevisionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of TV or radio channels: picture and name. A picture given as a path is taken from the list's base address
 * (baseUrlType 1).
 */
public class JxCanSwitchListAdapter extends BaseAdapter {
    private final Context context;
    private final int baseUrlType;
    private final JxManagerBean jxManagerBean;
    private List<TelevisionBean> list = new ArrayList<>();

    public JxCanSwitchListAdapter(Context context, int baseUrlType, JxManagerBean jxManagerBean) {
        this.context = context;
        this.baseUrlType = baseUrlType;
        this.jxManagerBean = jxManagerBean;
    }

    public void setNewData(List<TelevisionBean> list) {
        // Keeps the caller's list itself, null as empty, and does not notify the view, so the
        // caller must call notifyDataSetChanged afterwards.
        this.list = list == null ? new ArrayList<TelevisionBean>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TelevisionBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given; name and picture are set on every call,
            // so a reused row never shows its old channel.
            convertView = LayoutInflater.from(context).inflate(R.layout.jx_item_switch_list, parent, false);
        }
        TelevisionBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getTitle());
        String photo = bean.getPhoto();
        // The base is joined as is, with no slash added, and any address starting with "http",
        // https included, is left alone. When baseUrlType is 1 and a path is relative,
        // jxManagerBean must not be null.
        if (photo != null && !photo.startsWith("http") && baseUrlType == 1 && jxManagerBean.getBaseUrl() != null) {
            photo = jxManagerBean.getBaseUrl() + photo;
        }
        Glide.with(context).load(photo).into((ImageView) convertView.findViewById(R.id.iv_photo));
        return convertView;
    }
}
