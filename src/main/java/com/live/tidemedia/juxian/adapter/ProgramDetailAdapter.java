/*
 * Binds one day's programmes to RecyclerView rows and reports row clicks to a single listener by
 * adapter position. setNewData replaces the list and redraws all rows; getItem lets the listener
 * turn a clicked position back into a programme.
 */
package com.live.tidemedia.juxian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.Jmd;

import java.util.ArrayList;

/**
 * The programmes of one day: start time and name; the playing one is marked.
 */
public class ProgramDetailAdapter extends RecyclerView.Adapter<ProgramDetailAdapter.Holder> {
    private final RecyclerView recyclerView;
    private final Context context;
    private final int mediaType;
    private ArrayList<Jmd.Epg> list;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ProgramDetailAdapter(RecyclerView recyclerView, ArrayList<Jmd.Epg> list, Context context, int mediaType) {
        this.recyclerView = recyclerView;
        this.list = list;
        this.context = context;
        this.mediaType = mediaType;
    }

    public Jmd.Epg getItem(int position) {
        // Returns null instead of throwing for a null list or any position out of range, including
        // the -1 a click can report for a row being removed.
        return list == null || position < 0 || position >= list.size() ? null : list.get(position);
    }

    public void setNewData(ArrayList<Jmd.Epg> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.jx_item_program_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Jmd.Epg epg = list.get(position);
        String start = epg.getStarttime();
        // Shows characters 11 to 15 of the "yyyy-MM-dd HH:mm:ss" start time, that is "HH:mm"; a
        // null or shorter value is shown as it stands.
        holder.time.setText(start != null && start.length() >= 16 ? start.substring(11, 16) : start);
        holder.name.setText(epg.getName());
        // Both colours are set on every bind, because a recycled holder may still carry the
        // playing colour.
        int color = epg.isPlaying() ? 0xFFE8453C : 0xFF222222;
        holder.time.setTextColor(color);
        holder.name.setTextColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, not captured at bind time, so it stays
                    // right after rows move.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
