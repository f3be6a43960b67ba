/*
 * Final guide page. A tap on its view_enter view opens WelcomeActivity and finishes the hosting
 * activity, which ends the guide. showPage and hidePage only set and clear a pageVisible flag.
 */
package com.valmelia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.activity.WelcomeActivity;

public class Guide_CN_LastFragment extends GuideBaseFragment {
    private boolean pageVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_cn_guidelast, null);
        View mEnterView = inflate.findViewById(R.id.view_enter);
        mEnterView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WelcomeActivity.class);
                startActivity(intent);
                // Finishing the hosting activity after starting WelcomeActivity removes the guide
                // from the back stack, so Back does not return to it.
                getActivity().finish();
                // The click is reported to analytics only after the navigation calls have been
                // made.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return inflate;
    }

    @Override
    public void showPage() {
        pageVisible = true;
    }

    @Override
    public void hidePage() {
        pageVisible = false;
    }
}
