/*
 * Lists the device's media routes by name in a three-column grid and opens AirPlayActivity when a
 * cell is tapped. onCreate sets the layout, injects the annotated view, then builds the grid and
 * appends route names to items, the list given to the adapter.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRouter;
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
        // Must follow setContentView, because injection finds recyclerView in the inflated layout;
        // before this the field is null.
        ViewUtils.inject(this);
        setupRecyclerView();
    }

    private void setupRecyclerView()
    {
        adapter = new AirPlayChooseAdapter(items);
        //使用网格样式
        GridLayoutManager manager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The devices to cast to are the media routes; choosing one opens the cast screen.
        MediaRouter router = (MediaRouter) getSystemService(MEDIA_ROUTER_SERVICE);
        // Indexes run from 0 to getRouteCount()-1; with no routes the grid has no cells.
        for (int i = 0; i < router.getRouteCount(); i++) {
            items.add(router.getRouteAt(i).getName(this).toString());
        }
        // The clicked position is not used, so every cell opens the same screen and no route is
        // passed along.
        adapter.setOnItemClickListener((a, view, position) -> startActivity(new Intent(this, AirPlayActivity.class)));
    }
}
