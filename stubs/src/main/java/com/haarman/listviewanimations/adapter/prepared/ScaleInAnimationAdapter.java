// Stand-in for ListViewAnimations' ScaleInAnimationAdapter: wraps a list adapter and scales each row in the first time it is shown.
package com.haarman.listviewanimations.adapter.prepared;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class ScaleInAnimationAdapter extends BaseAdapter {

    private static final long DURATION = 300;
    private final BaseAdapter adapter;
    private final float scaleFrom;
    private AbsListView listView;
    private int lastAnimated = -1;

    public ScaleInAnimationAdapter(BaseAdapter adapter, float scaleFrom) {
        this.adapter = adapter;
        this.scaleFrom = scaleFrom;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** The list the rows go into; rows are animated only once it is set. */
    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = adapter.getView(position, convertView, parent);
        // Without a list view the row comes back unanimated, and lastAnimated is never reset, so a
        // row shown again after scrolling back or a data change stays at full scale.
        if (listView != null && position > lastAnimated) {
            lastAnimated = position;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, 1f));
            set.setDuration(DURATION).start();
        }
        return view;
    }
}
