/*
 * Shows a short-video screen made of a title bar, two tab labels and a ViewPager, where the page
 * count, page order and tab labels all come from a classify type stored in UserPrefs. onCreate
 * makes the system bars transparent and reads the user id and classify type. It then runs
 * initViews, which wires the title bar, the login-gated shoot button, the tab labels and the page
 * listener, and then initPager, which builds the adapter. Tab clicks move the pager, and
 * pageChangeListener restyles the tabs for the selected page. onResume and onPause report page
 * start and end events to Monitor.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenia.analytics.data.message.PageEvent;
import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.add.common.activity.VideoMainActivity;
import com.valmelia.fragment.ShortVideoLocalFragment;
import com.valmelia.fragment.ShortVideoQianChengFragment;
import com.valmelia.util.Monitor;
import com.valmelia.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;
import unnamed.UserPrefs;
import unnamed.PageType;

/**
 * 短视频
 */

public class ShortVideoMainActivity extends BaseFragmentActivity {

    private BitmapUtils bitmapUtils;
    private int screenWidth;
    private final String category = "class";
    private ImageView backButton;
    private TextView titleView;
    private TextView secondTitleView;
    private String userId;
    private TextView localTab, recommendTab;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter pagerAdapter;
    private String classifyType = "0";//视频专区分类  1：全部显示为同城 2：全部显示为推荐 3：互换 0：默认 显示为同城、推荐
    /**
     * Index of the most recently selected page, written only by pageChangeListener.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and 20 only the translucent flags apply. On Lollipop and later the next block
        // clears them again and uses a transparent status bar colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //设置statusBar为透明
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set,
            // so this flag must come before the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_shortvideomain);
        userId = UserPrefs.getUserId(this);
        // Must be read before initViews and initPager, because both branch on this value.
        classifyType = UserPrefs.getShortVideoType(this);
        bitmapUtils = new BitmapUtils(this);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        Logger2.log("频幕宽度screenWidth:" + screenWidth);
        // Order matters: initViews assigns viewPager, and initPager calls setAdapter on it.
        initViews();
        initPager();
    }

    public void initViews() {
        View view_bg = this.findViewById(R.id.layout_main_bg);
        View view_bg2 = this.findViewById(R.id.layout_maintitle_bg);
        // The backgrounds are tinted only when both views exist in the inflated layout;
        // secondaryColor comes from the base activity.
        if (null != view_bg && null != view_bg2) {
            view_bg.setBackgroundColor(secondaryColor);
            view_bg2.setBackgroundColor(secondaryColor);
        }
        titleView = (TextView) findViewById(com.daasuu.ei.R.id.title);
        titleView.setText("短视频");
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setColorFilter(statusColor);
        titleView.setTextColor(statusColor);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        secondTitleView = (TextView) findViewById(R.id.secondtitle);
        UserPrefs.getVideoShoot(this);
        secondTitleView.setText("拍摄");
        secondTitleView.setVisibility(View.VISIBLE);
        secondTitleView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads the user id again at click time instead of using the userId field, so a
                // login made after onCreate is seen. Without a login it shows a dialog and does
                // not open the recording screen.
                if (TextUtils.isEmpty(UserPrefs.getUserId(ShortVideoMainActivity.this))) {
                    new MyAlertDialog(ShortVideoMainActivity.this)
                            .setTitleText("您还未登录，请先登录").show();
                    // The click is tracked on both paths, so it is recorded here before the early
                    // return.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    Intent intent = new Intent(ShortVideoMainActivity.this, VideoMainActivity.class);
                    startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        localTab = (TextView) findViewById(R.id.tab_local);
        recommendTab = (TextView) findViewById(R.id.tab_qianc);
        localTab.setShadowLayer(1f, 2f, 2f, Color.BLACK);
        recommendTab.setShadowLayer(1f, 2f, 2f, Color.BLACK);

        // For "1" and "2" the pager holds one page, so both tabs are hidden. "3" swaps only the
        // label text: localTab still selects page 0, which in that mode holds the recommend
        // fragment. Any other value behaves like "0".
        if (TextUtils.isEmpty(classifyType) || classifyType.equals("0")) {//如果没有设置type 或者type=0 默认为全部显示
            localTab.setVisibility(View.VISIBLE);
            recommendTab.setVisibility(View.VISIBLE);
            localTab.setText("同城");
            recommendTab.setText("推荐");

        } else if (classifyType.equals("1")) {//如果为全部同城，则仅仅显示同城 并且 不允许滑动
            localTab.setVisibility(View.GONE);
            recommendTab.setVisibility(View.GONE);
            localTab.setText("同城");
            recommendTab.setText("推荐");

        } else if (classifyType.equals("2")) {//如果为全部推荐 ，则仅仅显示推荐页面
            localTab.setVisibility(View.GONE);
            recommendTab.setVisibility(View.GONE);
            localTab.setText("同城");
            recommendTab.setText("推荐");

        } else if (classifyType.equals("3")) {//如果为互换，则颠倒顺序显示
            localTab.setVisibility(View.VISIBLE);
            recommendTab.setVisibility(View.VISIBLE);
            localTab.setText("推荐");
            recommendTab.setText("同城");

        } else {
            localTab.setVisibility(View.VISIBLE);
            recommendTab.setVisibility(View.VISIBLE);
            localTab.setText("同城");
            recommendTab.setText("推荐");
        }
        // A zero duration applies the 1.1 enlargement at once, so the first tab starts in the
        // highlighted size that onPageSelected gives page 0.
        ViewPropertyAnimator.animate(localTab).scaleX(1.1f).setDuration(0);
        ViewPropertyAnimator.animate(localTab).scaleY(1.1f).setDuration(0);
        localTab.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Moves with smooth scrolling; pageChangeListener then restyles both tabs.
                if (viewPager != null) {
                    viewPager.setCurrentItem(0, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recommendTab.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (viewPager != null) {
                    viewPager.setCurrentItem(1, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The listener is attached here, but the adapter is only set later in initPager.
        viewPager = (ViewPager) findViewById(R.id.newclassify_viewpage);
        viewPager.setOnPageChangeListener(pageChangeListener);

    }

    /**
     * Only onPageSelected acts; the other two callbacks are empty.
     */
    OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Any exception thrown while restyling is caught and ignored, so a failure leaves the
            // tab styling unchanged.
            try {
                currentPage = position;

                // The selected tab turns white and animates to scale 1.1 over 200 ms, while the
                // other turns light grey and returns to 1.0. getCount never exceeds 2, so
                // positions 0 and 1 are the only ones handled.
                if (position == 0) {
                    viewPager.setCurrentItem(0);
                    localTab.setTextColor(Color.WHITE);
                    recommendTab.setTextColor(Color.LTGRAY);
                    ViewPropertyAnimator.animate(localTab).scaleX(1.1f).setDuration(200);
                    ViewPropertyAnimator.animate(localTab).scaleY(1.1f).setDuration(200);
                    ViewPropertyAnimator.animate(recommendTab).scaleX(1f).setDuration(200);
                    ViewPropertyAnimator.animate(recommendTab).scaleY(1f).setDuration(200);
                } else if (position == 1) {
                    viewPager.setCurrentItem(1);
                    localTab.setTextColor(Color.LTGRAY);
                    recommendTab.setTextColor(Color.WHITE);
                    ViewPropertyAnimator.animate(localTab).scaleX(1f).setDuration(200);
                    ViewPropertyAnimator.animate(localTab).scaleY(1f).setDuration(200);
                    ViewPropertyAnimator.animate(recommendTab).scaleX(1.1f).setDuration(200);
                    ViewPropertyAnimator.animate(recommendTab).scaleY(1.1f).setDuration(200);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void initPager() {

        // getCount and getItem both branch on classifyType, which is read once in onCreate, so the
        // pages do not change for the life of the activity.
        pagerAdapter = new FragmentPagerAdapter(this.getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // "1" and "2" give a single page, and every other value gives two.
                if (classifyType.equals("1")) {
                    return 1;//，则仅仅显示同城页面
                } else if (classifyType.equals("2")) {
                    return 1;// 则仅仅显示推荐页面
                } else if (classifyType.equals("3")) {
                    return 2;
                } else {
                    return 2;
                }
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only for positions below getCount. For a
                // one-page type it is called with position 0 alone, and it creates a fragment only
                // when none is already attached for that position.
                if (classifyType.equals("1")) {
                    return position == 0 ? ShortVideoLocalFragment.newInstance("")
                            : ShortVideoLocalFragment.newInstance("");//如果为全部同城，则仅仅显示同城页面
                } else if (classifyType.equals("2")) {
                    return position == 0 ? ShortVideoQianChengFragment.newInstance("")
                            : ShortVideoQianChengFragment.newInstance("");//如果为全部推荐 ，则仅仅显示推荐页面
                } else if (classifyType.equals("3")) {
                    // Example for "3": position 0 gives ShortVideoQianChengFragment under the tab
                    // labelled "推荐", and position 1 gives ShortVideoLocalFragment under "同城".
                    return position == 0 ? ShortVideoQianChengFragment.newInstance("")
                            : ShortVideoLocalFragment.newInstance("");//如果为互换，则颠倒顺序显示
                } else {
                    return position == 0 ? ShortVideoLocalFragment.newInstance("")
                            : ShortVideoQianChengFragment.newInstance("");//如果没有设置type 或者type=0 默认为全部显示
                }
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the public and private page events with the SHORTVIDEOLIST title and sends
        // "start" with its route. Together with the "end" sent in onPause, this brackets each time
        // the screen is in the foreground.
        PageEvent pagePublicEvent = Monitor.GetPublicPageEvent(PageType.SHORTVIDEOLIST.getTitle(), null, null, null);
        PageEvent pagePrivateEvent = Monitor.GetPrivatePageEvent(PageType.SHORTVIDEOLIST.getTitle(), null,null, null,null, null);
        Monitor.PageEvent(ShortVideoMainActivity.this, "start", PageType.SHORTVIDEOLIST.getRoute(),pagePublicEvent,pagePrivateEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The matching "end" event is built with the same title and route as in onResume.
        PageEvent pagePublicEvent = Monitor.GetPublicPageEvent(PageType.SHORTVIDEOLIST.getTitle(), null, null, null);
        PageEvent pagePrivateEvent = Monitor.GetPrivatePageEvent(PageType.SHORTVIDEOLIST.getTitle(), null,null, null,null, null);
        Monitor.PageEvent(ShortVideoMainActivity.this, "end", PageType.SHORTVIDEOLIST.getRoute(),pagePublicEvent,pagePrivateEvent);
    }
}
