/*
 * Shows a pull-to-refresh, load-more list of TV or radio entries that is fetched in two network
 * steps. Every fetch first asks a fixed address service for a base URL, then requests the list
 * from that base plus a TV or radio path chosen in onCreate. The refreshMode field tells the list
 * callback whether to replace the shown items or append to them. Tapping an entry either asks the
 * hosting JxCanSwitchActivity to switch content or opens that activity with the selected entry.
 * The adapter is created only after the first successful address lookup, so list callbacks rely on
 * that order.
 */
package com.live.tidemedia.juxian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.live.tidemedia.juxian.JxCanSwitchActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.adapter.JxCanSwitchListAdapter;
import com.live.tidemedia.juxian.bean.JxBaseBean;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.bean.TelevisionBean;
import com.live.tidemedia.juxian.customListview.LoadListView;
import com.live.tidemedia.juxian.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Reads its configuration from the arguments bundle, so instances should come from getInstance
 * rather than the bare constructor.
 */
public class JxCanSwitchListFragment extends Fragment {

    private View mView;
    private LoadListView mListView;
    public JxCanSwitchListAdapter adapter;
    private List<TelevisionBean> mList;

    private JxBaseBean jxBaseBean;              //返回的json解析bean
    private JxManagerBean jxManagerBean;        //基础通用bean
    private String liveUserName;                //第三方用户名
    private String liveUserAvatar;              //第三方用户头像
    private String liveUserId;                  //第三方用户ID
    private boolean userAnonymous = true;       //用户是否允许匿名评论;不传则默认为允许匿名评论
    private String jxToken;                     //平台Token
    private String companyID;                   //站点的companyID
    private int companyId;                      //站点专属ID,用于收藏点赞等
    private String title;                       //标题
    private String titleColor;                  //标题颜色//选传

    /**
     * Set to 1 before each pull-down refresh and to 2 before each load-more; the list callback
     * reads it when the response arrives.
     */
    public int refreshMode = 1;                 //默认刷新模式 1代表下拉刷新,2代表加载更多
    private String mBaseUrl;
    private String mNetUrl;
    /**
     * Total entry count reported by the server; load-more stops once mList holds this many
     * entries.
     */
    private int pagecount;                      //列表总数
    /**
     * The field default is 2, but onCreate overwrites it from the arguments and falls back to 1
     * when the key is absent.
     */
    private int urlType = 2;                    //数据种类,2为电视列表,其他为广播列表

    public int baseUrlType = 1;                 //传给适配器的地址类型
    public boolean isHome = true;   //是否为主页控件

    /**
     * This overload stores no "isHome" value, so onCreate falls back to true and taps open a new
     * JxCanSwitchActivity.
     */
    public static JxCanSwitchListFragment getInstance(JxManagerBean jxManagerBean, int type) {
        JxCanSwitchListFragment fragment = new JxCanSwitchListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", jxManagerBean);
        bundle.putInt("urlType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static JxCanSwitchListFragment getInstance(JxManagerBean jxManagerBean, int type, boolean isHome) {
        JxCanSwitchListFragment fragment = new JxCanSwitchListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", jxManagerBean);
        bundle.putInt("urlType", type);
        bundle.putBoolean("isHome", isHome);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default and mNetUrl stays null.
        if (bundle == null) return;
        urlType = bundle.getInt("urlType", 1);
        // A type of 0 is treated as TV (2); any value other than 2 afterwards selects the radio
        // path.
        if (urlType == 0) {
            urlType = 2;
        }
        isHome = bundle.getBoolean("isHome", true);
        jxManagerBean = (JxManagerBean) bundle.getSerializable("bean");
        // With no bean, companyID and the user fields stay null and no list path is chosen.
        if (jxManagerBean == null) return;
        companyID = jxManagerBean.getCompanyID();
        liveUserName = jxManagerBean.getThirdUserName();
        liveUserAvatar = jxManagerBean.getThirdUserAvater();
        liveUserId = jxManagerBean.getThireUserId();
        companyId = jxManagerBean.getJxCompanyId();
        jxToken = jxManagerBean.getJxToken();
        userAnonymous = jxManagerBean.isUserAnonymous();
        title = jxManagerBean.getTitle();
        titleColor = jxManagerBean.getTitleColor();
        isDeBug = jxManagerBean.isDeBug();

        if (urlType == 2) {
            mNetUrl = "television/list_1_0.shtml";
        } else {
            mNetUrl = "a/b/radio/list_1_0.shtml";
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view lookup must come before initData and setListener, because both use mListView.
        initView();
        initData();
        setListener();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jx_fragment_switch_list, container, false);
        return mView;
    }

    private void initView() {
        mListView = (LoadListView) mView.findViewById(R.id.list_live);
    }

    private void initData() {
        getUrl(companyID, urlType);
    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are read at position - 1, so list position 1 maps to mList index 0.
                TelevisionBean bean = mList.get(position - 1);
                String url = mList.get(position - 1).getContentUrl();
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(getContext(), "播放地址为空!", Toast.LENGTH_LONG).show();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // When not on the home screen, the click is handed to the hosting activity instead
                // of starting a new one; a host of any other type ignores it.
                if (!isHome) {
                    if (getActivity() != null && getActivity() instanceof JxCanSwitchActivity) {
                        ((JxCanSwitchActivity) getActivity()).switchFragment(bean.getPhoto(), bean.getContentID(), url, bean.getTitle());
                    }
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                Intent intent = new Intent(getActivity(), JxCanSwitchActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("jxManagerBean", jxManagerBean);
                intent.putExtra("urlType", urlType);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });


        //下拉刷新
        mListView.setReflashInterface(new LoadListView.RLoadListener() {
            @Override
            public void onRefresh() {
                // The fetch starts one second after the pull gesture, and it repeats the address
                // lookup as well as the list request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshMode = 1;
                        getUrl(companyID, urlType);
                    }
                }, 1000);
            }
        });

        //上拉加载下一页
        mListView.setInterface(new LoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                refreshMode = 2;
                // With no list loaded yet, load-more simply performs a fetch; refreshMode 2 then
                // builds mList from an empty list.
                if (mList == null) {
                    getUrl(companyID, urlType);
                } else {
                    // Example: pagecount 40 with 40 items loaded shows the "all loaded" toast and
                    // ends the load state without a request.
                    if (pagecount == mList.size()) {
                        Toast.makeText(getActivity(), "已经加载完毕", Toast.LENGTH_SHORT).show();
                        mListView.loadCompleted();
                    } else {
                        getUrl(companyID, urlType);
                    }
                }
            }

        });

    }

    /**
     * 获取列表
     */
    private void getDataFromServer() {
        // The same mNetUrl is requested on each call, whether refreshing or loading more.
        String urlPath = mBaseUrl + mNetUrl;
        Log.e("TAG","列表接口地址:"+urlPath);
        RequestParams params = new RequestParams(mBaseUrl + mNetUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("列表请求成功:" + result);
                jxBaseBean = JxBaseBean.objectFromData(result);
                // An unparseable response returns here, leaving the list unchanged; onFinished
                // still resets the refresh and load indicators.
                if (jxBaseBean == null) return;
                String pageCountText = jxBaseBean.getPagecount();
                if (!TextUtils.isEmpty(pageCountText)) {
                    // Integer.parseInt throws on non-numeric text, so the server is expected to
                    // send digits or an empty value.
                    pagecount = Integer.parseInt(pageCountText);
                }
                //根据刷新模式刷新列表
                if (refreshMode == 1) {
                    // Refresh mode replaces the whole list with the new response.
                    mList = jxBaseBean.getList();

                    adapter.setNewData(mList);
                    adapter.notifyDataSetChanged();
                } else {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }
                    // Load-more mode appends the response to the items already shown.
                    mList.addAll(jxBaseBean.getList());

                    adapter.setNewData(mList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ArrayList<TelevisionBean> list = new ArrayList<>();
                // adapter is non-null here because this request is only issued after getUrl has
                // created it; on failure the current items stay, or an empty list is shown.
                adapter.setNewData(mList != null ? mList : list);
                adapter.notifyDataSetChanged();
                if (isDeBug) LogUtils.e("列表请求失败:" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                //延时结束下拉刷新状态
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mListView.reflashComplete();
                    }
                }, 1000);
                mListView.loadCompleted();
            }
        });
    }

    /**
     * 获取数据地址
     *
     * @param site 站点的companyID
     * @param type 数据种类
     */
    private void getUrl(String site, int type) {
        RequestParams params = new RequestParams("http://media.example/apiv3.7/tv.php");
        params.addBodyParameter("site", site);
        // Maps the fragment type to the service's type code: urlType 1 sends "2", and any other
        // value, such as 2 for TV, sends "1".
        params.addBodyParameter("type", (type == 1 ? 2 : 1) + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG","获取看电视/听广播接口地址:"+result);
                if (TextUtils.isEmpty(result)) return;

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Missing or null "status" and "url" keys leave status at 0 and url empty,
                    // which matches no case below.
                    int status = 0;
                    String url = "";
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getInt("status");
                    }
                    if (!jsonObject.isNull("url")) {
                        url = jsonObject.getString("url");
                    }
                    // Only status 200 continues to the list request. Any other status ends the
                    // callback without clearing the refresh or load indicators.
                    switch (status) {
                        case 200:
                            mBaseUrl = url + "/";
                            // Also saves the base URL in the shared bean, which is passed to the
                            // adapter and to JxCanSwitchActivity.
                            jxManagerBean.setBaseUrl(mBaseUrl);
                            //获取到地址后再实例化适配器
                            if (adapter == null || mListView.getAdapter() == null) {
                                adapter = new JxCanSwitchListAdapter(getContext(), baseUrlType, jxManagerBean);
                                mListView.setAdapter(adapter);
                            }

                            getDataFromServer();
                            break;

                    }
                } catch (JSONException e) {
                    // Parse failures clear both the refresh and load-more indicators so the list
                    // does not stay in a loading state.
                    if (isDeBug) LogUtils.e("地址解析失败:" + e.getMessage());
                    mListView.reflashComplete();
                    mListView.loadCompleted();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // When the address request fails no list request is made, so both indicators are
                // cleared here.
                if (isDeBug) LogUtils.e("地址请求失败:" + ex.getMessage());
                mListView.reflashComplete();
                mListView.loadCompleted();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * 页面隐藏或者不隐藏回调
     *
     * @param hidden 是否隐藏
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Apart from the analytics call, hiding only logs the new state; no data is reloaded.
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.e("TAG", "不可见");

        } else {
            Log.e("TAG", "可见");
        }
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Copied from the bean in onCreate; it controls only whether request and parse failures are
     * logged.
     */
    private boolean isDeBug=false;         //是否开启调试模式

    /**
     * 获取fragment是否可见状态回调
     *
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs the current type and reports visibility to the analytics helper; it triggers
        // no loading.
        Log.e("TAG", "setUserVisibleHint::  urlType" + urlType);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * Android recreates fragments through a public no-argument constructor, then restores the
     * arguments that onCreate reads.
     */
    public JxCanSwitchListFragment() {
    }
}
