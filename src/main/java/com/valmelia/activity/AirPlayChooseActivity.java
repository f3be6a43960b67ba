package com.valmelia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valmelia.adapter.AirPlayChooseAdapter;
import com.valmelia.libs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items list in a three-column grid.
 */
public class AirPlayChooseActivity extends Activity
{
    AirPlayChooseAdapter adapter;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;


    private List<String> items = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.cdvcloud.xiangfen.R.layout.activity_airplaychoose);
        // Must follow setContentView, since injection finds recyclerView in the content layout and
        // leaves it null otherwise.
        ViewUtils.inject(this);
        setupRecyclerView();
    }

    private void setupRecyclerView()
    {
        // The adapter wraps the same list object held in items.
        adapter = new AirPlayChooseAdapter(items);
        //使用网格样式
        GridLayoutManager manager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }
}
