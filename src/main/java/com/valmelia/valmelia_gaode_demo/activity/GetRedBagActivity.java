/*
 * Fills the red-packet screen from the launching Intent's string extras shopImg, shopName, mOMEY
 * and bagNO. The image loads through BitmapUtils from the shopImg address, and the amount and
 * serial number go into fixed text. The close view finishes the activity.
 */
package com.valmelia.valmelia_gaode_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * 扫码领到的红包：商家图片、商家名、金额和红包序号。
 */
public class GetRedBagActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_red_bag);
        Intent intent = getIntent();
        // Each extra is read as a String and is null when absent; in the amount and serial lines a
        // null is concatenated as the text "null".
        new BitmapUtils(this).display((ImageView) findViewById(R.id.red_shop_img), intent.getStringExtra("shopImg"));
        ((TextView) findViewById(R.id.red_shop_name)).setText(intent.getStringExtra("shopName"));
        ((TextView) findViewById(R.id.red_money)).setText("恭喜获得" + intent.getStringExtra("mOMEY") + "元红包");
        ((TextView) findViewById(R.id.red_no)).setText("红包编号：" + intent.getStringExtra("bagNO"));
        findViewById(R.id.red_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
