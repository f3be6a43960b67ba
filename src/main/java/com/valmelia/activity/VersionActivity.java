/*
 * Shows the version name from AppUtils2, prefixed with "V", in a single TextView built in code.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.AppUtils2;

/**
 * The app's version.
 */
public class VersionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("当前版本：V" + AppUtils2.getVersionName(this));
        setContentView(text);
    }
}
