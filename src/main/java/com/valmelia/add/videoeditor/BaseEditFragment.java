/*
 * Base fragment that gives subclasses empty playback hooks and forwards resume, view creation and
 * visibility changes to the analytics auto-track helper.
 */
package com.valmelia.add.videoeditor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BaseEditFragment extends Fragment {

    /**
     * These do nothing here, so a subclass overrides only the playback events it needs, and
     * callers can send them to any instance.
     */
    public void notifyStartPlay(){}
    public void notifyResumePlay(){}
    public void notifyPausePlay(){}

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // Super runs first, so the resume is tracked only after the framework has handled it.
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide/show and user-visible-hint changes are tracked separately from resume.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
