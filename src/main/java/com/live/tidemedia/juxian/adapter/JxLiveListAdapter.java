/*
 * Supplies ListView rows from a list of live events, reusing recycled rows and loading each cover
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
import com.live.tidemedia.juxian.bean.LiveListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of live events: cover, title and summary.
 */
public class JxLiveListAdapter extends BaseAdapter {
    private final Context context;
    private List<LiveListBean> list = new ArrayList<>();

    public JxLiveListAdapter(Context context) {
        this.context = context;
    }

    public void setNewData(List<LiveListBean> list) {
        // Holds the caller's list itself, null as empty, without notifying the view; the caller
        // calls notifyDataSetChanged.
        this.list = list == null ? new ArrayList<LiveListBean>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LiveListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is recycled; title, summary and cover are all set
            // on each call, so a reused row shows only this event.
            convertView = LayoutInflater.from(context).inflate(R.layout.jx_item_live_list, parent, false);
        }
        LiveListBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_live_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_live_summary)).setText(bean.getSummary());
        Glide.with(context).load(bean.getCoverpicture()).into((ImageView) convertView.findViewById(R.id.iv_cover));
        return convertView;
    }
}
