package com.valmelia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cdvcloud.xiangfen.R;
import com.valmelia.fragment.DhLiveFragment;

/**
 * Live channels: the live module (live events, TV and radio) on its own screen.
 */
public class Zhibo_Activity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhlive);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new DhLiveFragment()).commit();
    }
}
