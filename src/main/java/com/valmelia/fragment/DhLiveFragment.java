/*
 * Hosts a live-streaming child fragment and keeps its SDK login in step with the app's stored
 * user. onCreateView inflates the layout and calls initLive. initLive builds a JxManagerBean from
 * the stored user id, tenant id, package name and app key, puts a JxCanSwitchFragment into the
 * layout's framelayout, and records that user in lastUserId. Each later visible hint from
 * setUserVisibleHint compares the stored user id with lastUserId and calls
 * CallBackUtils.doSdkLoginSuccess when they differ. The other lifecycle overrides call super, then
 * report the event to the Sensors analytics helper.
 */
package com.valmelia.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cdvcloud.xiangfen.R;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.fragment.JxCanSwitchFragment;
import com.live.tidemedia.juxian.impl.CallBackUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.ApiConfig;
import unnamed.AppUtils2;
import unnamed.Logger2;
import unnamed.UserPrefs;

public class DhLiveFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so params on the layout's root are not applied; the layout must
        // contain R.id.framelayout, the container initLive fills.
        View inflate = View.inflate(getActivity(), R.layout.fragment_dhlive, null);
        // initLive runs before the view is returned, but its transaction is committed
        // asynchronously, so the replace takes effect after this view belongs to the fragment.
        initLive();
        return inflate;
    }

    /**
     * Stays false until initLive has run, so visibility hints that arrive before the view exists
     * make no login calls.
     */
    private boolean liveLoaded = false;
    //记录上一次的用户
    private String lastUserId;

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Cases when visible and loaded: a stored user with lastUserId empty logs in and
            // records it. A stored user that differs from lastUserId does the same. An equal user
            // does nothing. An empty stored user with lastUserId set makes the call with the empty
            // values and clears lastUserId, so later hints with no user do nothing.
            if (liveLoaded) {
                if (!TextUtils.isEmpty(UserPrefs.getUserId(getActivity()))) {
                    if (!TextUtils.isEmpty(lastUserId)) {
                        //当前用户跟上次的用户不一样就登录
                        if (!lastUserId.equals(UserPrefs.getUserId(getActivity()))) {
                            // Same arguments as initLive's bean: user id, tenant id, app key,
                            // third-party code 2 and package name.
                            CallBackUtils.doSdkLoginSuccess(UserPrefs.getUserId(getActivity()), UserPrefs.getTenantId(getActivity()), ApiConfig.appKey, 2, AppUtils2.getPackageName(getActivity()));
                            lastUserId = UserPrefs.getUserId(getActivity());
                        }
                    } else {
                        lastUserId = UserPrefs.getUserId(getActivity());
                        CallBackUtils.doSdkLoginSuccess(UserPrefs.getUserId(getActivity()), UserPrefs.getTenantId(getActivity()), ApiConfig.appKey, 2, AppUtils2.getPackageName(getActivity()));
                    }
                } else {
                    if (!TextUtils.isEmpty(lastUserId)) {
                        CallBackUtils.doSdkLoginSuccess(UserPrefs.getUserId(getActivity()), UserPrefs.getTenantId(getActivity()), ApiConfig.appKey, 2, AppUtils2.getPackageName(getActivity()));
                        lastUserId = UserPrefs.getUserId(getActivity());
                    }
                }
            }
            Logger2.log("DhLiveFragment" + isVisibleToUser);
        } else {
            Logger2.log("DhLiveFragment" + isVisibleToUser);
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public void initLive() {
        // Recording the user here means the first visible hint after loading makes no extra login
        // call for the same user.
        lastUserId = UserPrefs.getUserId(getActivity());

        String userId = UserPrefs.getUserId(getActivity());

        String tenantId = UserPrefs.getTenantId(getActivity());

        String packageName = AppUtils2.getPackageName(getActivity());

        String key = ApiConfig.appKey;

        // 设置参数。
        JxManagerBean jxManagerBean = new JxManagerBean();
        jxManagerBean.setAppCode(key);
        jxManagerBean.setUserID(userId);
        jxManagerBean.setCompanyID(tenantId);
        jxManagerBean.setThridParty(2);
        jxManagerBean.setPackageCode(packageName);
        jxManagerBean.setDeBug(false);
        JxCanSwitchFragment jxCanSwitchFragment = JxCanSwitchFragment.getInstance(jxManagerBean, 1);
        // The child fragment manager is used, so the live fragment lives inside this fragment's view.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.framelayout, jxCanSwitchFragment);
        transaction.commit();
        liveLoaded = true;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

}
