package com.valmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cdvcloud.xiangfen.R;

/**
 * The launcher. The first run shows the guide, whose last page comes back here; after that it
 * opens the home screen.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        if (sp.getBoolean("guideShown", false)) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            sp.edit().putBoolean("guideShown", true).apply();
            startActivity(new Intent(this, GuideActivity.class));
        }
        finish();
    }
}
