/*
 * Gives subclasses swipe-to-go-back: it builds and configures a BGASwipeBackHelper before the
 * framework's onCreate runs, acts as that helper's Delegate, and sends both a completed swipe and
 * the back button to the helper.
 */
package com.live.tidemedia.juxian.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.swipebackLayout.BGASwipeBackHelper;

public class BaseActivity extends FragmentActivity implements BGASwipeBackHelper.Delegate {

    /**
     * Public so subclasses can reach it; null until onCreate runs initSwipeBackFinish.
     */
    public BGASwipeBackHelper mSwipeBackHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The helper is created before super.onCreate, so it already exists when subclass code
        // after its own super.onCreate call runs.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Reached once a released swipe has passed the 0.3 threshold set below; the completed
        // swipe is handed to the helper's swipeBackward.
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }

    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
//        设置滑动返回是否可用
        mSwipeBackHelper.setSwipeBackEnable(true);
//        设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(false);
//        设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
//        设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.jx_bga_sbl_shadow);
//        设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(true);
//       设置阴影区域的透明是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
//       设置触发释放后自动滚动结果的临界值，在 0 到 1 之间
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
//        设置底部导航条是否悬浮在内容上
        mSwipeBackHelper.setIsNavigationBarOverlap(true);
    }
}
