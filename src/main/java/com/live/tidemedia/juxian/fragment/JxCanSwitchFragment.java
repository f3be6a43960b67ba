/*
 * Hosts a tab pager of live, television and radio list pages, set up from a JxManagerBean passed
 * in the fragment arguments. onCreate copies the bean's credentials and display options into
 * fields, stores the ids with LoginUtils under the package code, and registers the fragment with
 * CallBackUtils for user updates. initView sizes the status bar spacer, then either posts the SDK
 * login first (argument type 1) or builds the pages at once. A successful login writes the company
 * id, token and user details into the static bean, which initData then hands to every page it
 * creates. onUpdateUser reruns the login quietly, without a loading view and without rebuilding
 * the pages.
 */
package com.live.tidemedia.juxian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.bean.SdkLoginBean;
import com.live.tidemedia.juxian.bean.SdkResponseBean;
import com.live.tidemedia.juxian.impl.CallBackUtils;
import com.live.tidemedia.juxian.impl.OnUpdateUserInfoListener;
import com.live.tidemedia.juxian.util.LoginUtils;
import com.live.tidemedia.juxian.view.LoadingView;
import com.live.tidemedia.juxian.view.PagerSlidingTabStrip;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The listener interface lets CallBackUtils push new credentials into this fragment through
 * onUpdateUser.
 */
public class JxCanSwitchFragment extends Fragment implements OnUpdateUserInfoListener {
    private View mRootView;
    private PagerSlidingTabStrip tabLayout;
    private ViewPager viewPager;
    public JxLiveListFragment jxLiveListFragment;
    public JxCanSwitchListFragment televisionFragment;
    public JxCanSwitchListFragment radioFragment;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private LoadingView loadingView;
    private int type;


    /**
     * A static field, so every instance of this class shares one bean, and each onCreate with
     * arguments replaces it.
     */
    private static JxManagerBean jxManagerBean;
    /**
     * A type of 1 makes the fragment log in before it builds its pages; any other value builds the
     * pages straight away.
     */
    public static JxCanSwitchFragment getInstance(JxManagerBean jxManagerBean, int type){
        JxCanSwitchFragment fragment = new JxCanSwitchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",jxManagerBean);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);

        return fragment;
    }
    /**
     * Changes the stored bean field by field and keeps the same object, so onCreate must have set
     * the bean before this runs.
     */
    public static void setNewJxManagerBean(JxManagerBean newJxManagerBean) {
        jxManagerBean.setAppCode(newJxManagerBean.getAppCode());
        jxManagerBean.setUserID(newJxManagerBean.getUserID());
        jxManagerBean.setCompanyID(newJxManagerBean.getCompanyID());
        jxManagerBean.setThridParty(newJxManagerBean.getThridParty());
        jxManagerBean.setPackageCode(newJxManagerBean.getPackageCode());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments onCreate returns before registering the listener, type stays 0 so the
        // pages are built without a login, and the static bean keeps whatever an earlier instance
        // left in it.
        Bundle bundle = getArguments();
        if(bundle == null){
            return;
        }
        // A missing "type" key falls back to 1, the login-first path.
        type = bundle.getInt("type",1);
        jxManagerBean = (JxManagerBean) bundle.getSerializable("bean");
        // This runs before the null check, so an instance that creates an empty bean still
        // receives onUpdateUser calls.
        CallBackUtils.setOnUpdateUserInfoListener(this);

        // Without a bean, an empty one takes the login reply and goes to the pages, and the fields
        // below keep their defaults: every page is shown, no status bar spacer, isDebug true and
        // userAnonymous true.
        if (jxManagerBean == null) {
            jxManagerBean = new JxManagerBean();
            return;
        }
        userID = jxManagerBean.getUserID();
        companyID=jxManagerBean.getCompanyID();
        appCode=jxManagerBean.getAppCode();
        thridParty=jxManagerBean.getThridParty();
        packageCode = jxManagerBean.getPackageCode();
        liveUserName = jxManagerBean.getThirdUserName();
        liveUserAvatar = jxManagerBean.getThirdUserAvater();
        liveUserId = jxManagerBean.getThireUserId();
        // These five values are saved under the package code, and onUpdateUser writes the same
        // keys again when credentials change.
        LoginUtils.setString(getContext(), packageCode, "jx_appcode", appCode);
        LoginUtils.setString(getContext(), packageCode, "jx_companyid", companyID);
        LoginUtils.setString(getContext(), packageCode, "jx_userid", userID);
        LoginUtils.setString(getContext(), packageCode, "jx_package_code", packageCode);
        LoginUtils.setInt(getContext(), packageCode, "jx_thirdparty", thridParty);

        userAnonymous = jxManagerBean.isUserAnonymous();
        title = jxManagerBean.getTitle();
        titleColor = jxManagerBean.getTitleColor();
        hiddenTelevision = jxManagerBean.isHiddenTelevision();
        hiddenRadio = jxManagerBean.isHiddenRadio();
        hiddenLive = jxManagerBean.isHiddenLive();

        showStatusBar=jxManagerBean.isShowStatusBar();
        // A height of 0 tells initView to use the system status bar height instead.
        statusBarHeight=jxManagerBean.getStatusBarHeight();
        isDebug=jxManagerBean.isDeBug();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.jx_fragment_switch, container, false);
        initView();
        return mRootView;
    }

    /**
     * 看电视 听广播
     */

    private void initView() {

        tabLayout = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tab_live_switch);
        viewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);
        rl_title = (RelativeLayout) mRootView.findViewById(R.id.rl_title);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        loadingView = (LoadingView)mRootView.findViewById(R.id.loading);
        view_status = mRootView.findViewById(R.id.view_status);

        if (showStatusBar) {
            view_status.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = view_status.getLayoutParams();
            // The value is used directly as the spacer's layout height in pixels, so a bean value
            // of 60 gives a 60 px spacer, and 0 asks the platform dimension for its size.
            layoutParams.height = statusBarHeight == 0 ? getStatusBarHeight(getActivity()) : statusBarHeight;
            view_status.setLayoutParams(layoutParams);

        } else {
            view_status.setVisibility(View.GONE);
        }
        // Tapping the failed view repeats the full login with the loading view (type 2), which
        // builds the pages once it succeeds.
        loadingView.setOnFailedClickListener(new LoadingView.Faillistener() {
            @Override
            public void onFailClick() {
                sdkLoginToC(2);
            }
        });
        // Here type is the field read from the arguments, not the parameter of sdkLoginToC.
        if(type == 1){
            sdkLoginToC(2);
        }else{
            initData();
        }
    }

    /**
     * vp 赋值数据
     */
    private void initData() {
        // All three pages are created even when some are hidden; only the visible ones are added
        // to the list below.
        jxLiveListFragment = JxLiveListFragment.getInstance(jxManagerBean);
        televisionFragment = JxCanSwitchListFragment.getInstance(jxManagerBean,2);
        radioFragment = JxCanSwitchListFragment.getInstance(jxManagerBean,1);

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        List<String> titles = new ArrayList<>();


        // Pages keep the fixed order live, television, radio, and titles grows in step with
        // fragmentList, so title i always labels page i.
        if (!hiddenLive) {
            fragmentList.add(jxLiveListFragment);
            titles.add("活动直播");
        }
        if (!hiddenTelevision) {
            fragmentList.add(televisionFragment);
            titles.add("看电视");
        }
        if (!hiddenRadio) {
            fragmentList.add(radioFragment);
            titles.add("听广播");
        }

        //管理tab 显示方式
        if (titles.size() > 1) {
            rl_title.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
        } else if (titles.size() == 1) {
            rl_title.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            tv_title.setText(titles.get(0));
        } else {
            rl_title.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }

        // The cast holds because fragmentList is created as an ArrayList just above.
        AbFragmentPagerAdapter mAdapter = new AbFragmentPagerAdapter(getChildFragmentManager(), (ArrayList<Fragment>) fragmentList, titles);
        viewPager.setAdapter(mAdapter);
        // Every callback is empty, so page changes cause no action here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit equal to the page count keeps every page attached, so switching tabs does not
        // rebuild them; the ViewPager treats values below 1 as 1.
        viewPager.setOffscreenPageLimit(titles.size());

        tabLayout.setViewPager(viewPager);
        setTabsValue();
    }


    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabsValue() {
        // Sizes are turned into pixels with the display metrics; for example, at density 2.0 the
        // 2.5 dp indicator is 5 px, and at a scaled density of 2.0 the 15 sp text is 30 px after
        // the int cast.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 设置Tab底部线的高度
        tabLayout.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        tabLayout.setIndicatorColorResource(R.color.jx_live_state_back);
        tabLayout.setIndicatorinFollowerTv(true);
        tabLayout.setMsgToastPager(true);

        // 设置Tab文字的大小
        tabLayout.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, dm));
        tabLayout.setSelectedTextColorResource(R.color.jx_live_state_back);
        // 设置Tab底部分割线的高度
        tabLayout.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm));
        // 设置Tab底部分割线的颜色
        tabLayout.setUnderlineColorResource(R.color.jx_white);
        // 设置Tab背景色
        tabLayout.setTabBackground(0);
        tabLayout.setShouldExpand(false);
    }
    /*
     * 获取 userID  sdk 登录等操作
     */
    private String companyID;
    /**
     * The fields from here to isDebug are filled from the bean in onCreate, and the five
     * credential fields are overwritten later by onUpdateUser.
     */
    private String appCode;
    private String userID;
    private int thridParty;
    private String packageCode;
    /**
     * Defaults to true when no bean is passed.
     */
    private boolean userAnonymous = true;
    private String liveUserName,liveUserAvatar,liveUserId;
    private boolean hiddenTelevision = false;
    private boolean hiddenRadio = false;
    private boolean hiddenLive = false;
    private String title;
    private String titleColor;

    private boolean showStatusBar = false;
    /**
     * Height in pixels; 0 means use the system status bar height.
     */
    private int statusBarHeight;
    private View view_status;
    private boolean isDebug = true;
    /**
     * sdk 初始化或者updaate
     * type == 1 update
     * type != 1 初始化
     */
    private int companyId;
    /**
     * The token from the last successful login, also written into the bean for the pages.
     */
    private String jxToken;
    /**
     * The request body is built from the five credential fields as they are now, so a call from
     * onUpdateUser sends the new values; the parameter hides the field of the same name, and only
     * 2 drives the loading view and builds the pages.
     */
    private void sdkLoginToC(final int type) {
        if(type == 2){
            loadingView.loading();
        }
        RequestParams params = new RequestParams(NetConstant.SDK_LOGIN_TOC);
        SdkResponseBean bean = new SdkResponseBean();
        bean.setAppCode(appCode);
        bean.setCompanyID(companyID);
        bean.setUserID(userID);
        bean.setPackageCode(packageCode);
        bean.setThridParty(thridParty);

        String json = new Gson().toJson(bean);
        params.setAsJsonContent(true);//数据以body形式提交
        params.setBodyContent(json);//设置body
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed before its code is checked, so a body that is not valid JSON
                // never reaches the code check.
                SdkLoginBean sdkLoginBean = new Gson().fromJson(result, SdkLoginBean.class);
                // A transport success whose body code is not 200 counts as a failure; on the
                // update path it is dropped without any sign to the user.
                if (sdkLoginBean.getCode() != 200) {
                    if(type == 2){
                        loadingView.loadFailed();
                    }
                    return;
                }
                if(type == 2){
                    loadingView.loadSuccess();
                }
                SdkLoginBean.Data successData = sdkLoginBean.getData();
                // These go into the shared bean before initData runs, so the pages built next
                // receive the company id, token and third-party user fields.
                companyId = successData.getCompanyId();
                jxToken = successData.getToken();
                jxManagerBean.setJxCompanyId(companyId);
                jxManagerBean.setThirdUserName(liveUserName);
                jxManagerBean.setThirdUserAvater(liveUserAvatar);
                jxManagerBean.setThireUserId(liveUserId);
                jxManagerBean.setJxToken(jxToken);
                // The numeric user id is joined with an empty string so it can be stored as a
                // string.
                LoginUtils.setJxUserId(getContext(), packageCode, successData.getUserId() + "");
                LoginUtils.setJxUserAvatar(getContext(), packageCode, successData.getPhoto());
                LoginUtils.setJxUserName(getContext(), packageCode, successData.getName());

               //发送debug模式通知
                if(isDebug){
                    String debugLogUrl = "http://debug.example/sdk.html?SDK init/update:onSuccess&appCode=" + appCode + "&companyID=" + companyID + "&userID=" + userID + "&packageCode=" + packageCode + "&thridParty=" + thridParty;
                    uploadDeBug(debugLogUrl);
                }
                // An update refreshes the bean and the stored values but leaves the existing pages
                // in place.
                if ( type ==1 ) {
                    //sdk update 方式
                } else {
                    //sdk正常加载方式
                    initData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse errors show the retry view only on the initial path; update
                // failures are only logged.
                if(type == 2){
                    loadingView.loadFailed();
                }
                Log.e("TAG", "接口数据加装失败:" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }


    /*
     * 获取statusBar 高度
     * */
    public int getStatusBarHeight(Context context) {
        // The identifier is looked up through this fragment's resources, and the pixel size is
        // read through the context that is passed in.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * An inner adapter over a fixed list of fragments that are created before the adapter and kept
     * for the life of the pager.
     */
    public class AbFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment> mFragmentList = null;

        private int currentPageIndex = 0;

        private List<String> titles = null;

        public AbFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, List<String> titles) {
            super(fm);
            this.mFragmentList = fragmentList;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null or empty title list falls back to the superclass title.
            if (this.titles != null && this.titles.size() > 0)
                return this.titles.get(position);
            else
                return super.getPageTitle(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the page's view is taken out of the container; the superclass step is not run,
            // so the fragment objects stay in the list and getItem hands the same ones back.
            container.removeView(mFragmentList.get(position).getView());
        }

        /**
         * 获得当前界面数
         */
        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * 初始化position位置的界面
         */

        @Override
        public Fragment getItem(int position) {
            // A position past the end returns the first page instead.
            return position < mFragmentList.size()?mFragmentList.get(position):mFragmentList.get(0);
        }

        @Override
        public Parcelable saveState() {
           // Returning null and ignoring restoreState means the pager saves and restores no
           // fragment state for these pages.
           return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

    }
    /*
    * 更新用户信息
    * */
    @Override
    public void onUpdateUser(String userID,String companyID,String appCode,int thridParty,String packageCode) {
        // Only the fields and the stored values change here; the bean's own credential fields are
        // updated only through setNewJxManagerBean.
        this.appCode = appCode;
        this.companyID = companyID;
        this.userID = userID;
        this.packageCode = packageCode;
        this.thridParty = thridParty;
        LoginUtils.setString(getContext(), packageCode, "jx_appcode", appCode);
        LoginUtils.setString(getContext(), packageCode, "jx_companyid", companyID);
        LoginUtils.setString(getContext(), packageCode, "jx_userid", userID);
        LoginUtils.setString(getContext(), packageCode, "jx_package_code", packageCode);
        LoginUtils.setInt(getContext(), packageCode, "jx_thirdparty", thridParty);
        // Type 1 logs in without the loading view and without rebuilding the pages.
        sdkLoginToC(1);

    }
    /**
     * @param logUrl : debug模式日志 url
     */
    private void uploadDeBug(String logUrl) {
        // A fire-and-forget GET; each outcome is only logged under the LIVESDK tag.
        RequestParams params = new RequestParams(logUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("LIVESDK", " * 提交debug日志到服务器 onSuccess"+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("LIVESDK", " * 提交debug日志到服务器 onError"+ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("LIVESDK", " * 提交debug日志到服务器 onCancelled");
            }

            @Override
            public void onFinished() {
                Log.e("LIVESDK", " * 提交debug日志到服务器 onFinished");
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // This override and the three below call the superclass first, then pass the lifecycle
        // event to the Sensors Data auto-tracking helper.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logs the visibility change before it is reported to tracking.
        if(hidden){
            Log.e("TAG","不可见");

        }else{
            Log.e("TAG","可见");
        }

        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }
}
