/*
 * Reuses the form layout, with its input hidden, to show the share's red packet outcome in the
 * title. The button and the back key each finish with result code 1003 and an isToShare extra.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;

/**
 * The red packet won by a share (flag "0": RedbagNum yuan; else responseMsg). Returns 1003 with isToShare "0" to
 * share again, "1" to close.
 */
public class ShareGetRedbagActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        Intent intent = getIntent();
        ((TextView) findViewById(com.daasuu.ei.R.id.title)).setText("0".equals(intent.getStringExtra("flag"))
                ? "恭喜获得红包 " + intent.getStringExtra("RedbagNum") + " 元" : intent.getStringExtra("responseMsg"));
        findViewById(R.id.form_input).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.form_submit)).setText("继续分享");
        findViewById(R.id.form_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setResult(1003, new Intent().putExtra("isToShare", "0"));
        finish();
    }

    /**
     * Back is overridden so that leaving this way also returns 1003, with "1", rather than the
     * default canceled result.
     */
    @Override
    public void onBackPressed() {
        setResult(1003, new Intent().putExtra("isToShare", "1"));
        finish();
    }
}
