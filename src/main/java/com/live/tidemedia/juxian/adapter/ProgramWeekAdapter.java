/*
 * Binds the guide's days to RecyclerView rows, each showing a date, and reports row clicks to one
 * listener. The selected index lives here; setSelect moves it and redraws every row, and
 * markSelected false turns the marking off for all rows.
 */
package com.live.tidemedia.juxian.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.Jmd;

import java.util.ArrayList;

/**
 * The days of a programme guide; the selected day is marked.
 */
public class ProgramWeekAdapter extends RecyclerView.Adapter<ProgramWeekAdapter.Holder> {
    private ArrayList<Jmd.JmdBean> list;
    private final boolean markSelected;
    /**
     * May point past the list, in which case no row is marked.
     */
    private int select;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ProgramWeekAdapter(ArrayList<Jmd.JmdBean> list, boolean markSelected, int select) {
        this.list = list;
        this.markSelected = markSelected;
        this.select = select;
    }

    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    public void setNewData(ArrayList<Jmd.JmdBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jx_item_program_week, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The row layout's root must be a TextView, since the holder's item view is cast straight
        // to one.
        TextView view = (TextView) holder.itemView;
        view.setText(list.get(position).getDate());
        boolean selected = markSelected && position == select;
        // Colour and background are both set each bind, so a recycled row drops an old mark: red
        // on white when selected, dark on transparent otherwise.
        view.setTextColor(selected ? 0xFFE8453C : 0xFF222222);
        view.setBackgroundColor(selected ? 0xFFFFFFFF : 0x00000000);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it matches the row even after the
                    // list changes; it may be -1 for a row being removed.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
