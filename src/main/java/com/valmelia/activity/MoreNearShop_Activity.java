/*
 * Lists the shops from the "array" extra through a NearShopAdapter, with a back button that closes
 * the page.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cdvcloud.xiangfen.R;
import com.valmelia.bean.NearShopInfo;

import java.util.ArrayList;

import unnamed.NearShopAdapter;

/**
 * 附近商家列表：显示 GetNearShopDataDialogActivity 交来的 "array"（推荐商家在前，地图商家在后）。
 */
public class MoreNearShop_Activity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_near_shop);
        // The sender must put a serializable ArrayList of NearShopInfo under "array"; the cast is
        // unchecked, hence the suppression above.
        ArrayList<NearShopInfo> shops = (ArrayList<NearShopInfo>) getIntent().getSerializableExtra("array");
        ((ListView) findViewById(R.id.near_shop_list)).setAdapter(new NearShopAdapter(shops, this));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
