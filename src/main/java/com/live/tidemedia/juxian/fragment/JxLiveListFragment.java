/*
 * Shows a paged list of live broadcasts fetched over HTTP and opens the tapped one through
 * JxLiveManager. onCreate copies settings out of the argument bean, and onViewCreated then builds
 * the views, sends the first request and installs the pull-to-refresh, load-more and item-click
 * listeners. Every request goes through getDatafromServer, which sends the shared page field. Also
 * shared is refreshMode, which decides whether a reply replaces mList or is appended to it, and
 * count, which records when appending stopped returning rows. onFinished ends the list's refresh
 * or load-more state after each request, whatever its outcome.
 */
package com.live.tidemedia.juxian.fragment;

import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.tidemedia.juxian.JxLiveManager;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.adapter.JxLiveListAdapter;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.bean.LiveListBean;
import com.live.tidemedia.juxian.bean.LiveListEntity;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.customListview.LoadListView;
import com.live.tidemedia.juxian.util.LoginUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JxLiveListFragment extends Fragment {

    private View mView;

    private LoadListView mlistView;

    private JxLiveListAdapter jxLiveListAdapter;

    private List<LiveListBean> mList;

    private String liveUserName;

    private String liveUserAvatar;

    private String liveUserId;

    private boolean userAnonymous = true;

    private LiveListEntity liveListEntity;
    /**
     * 1 makes the next successful reply replace mList, and 2 appends it. Pull-to-refresh sets 1
     * and load-more sets 2, and the value persists until changed, so the very first request uses
     * the default 1.
     */
    public int refreshMode = 1;

    private ImageView iv_back;

    private TextView tv_title;

    private String title;

    private String titleColor;

    private int companyId;

    /**
     * onLoad compares this with mList.size(). When they are equal, paging stops and no request is
     * sent. It is set when an appended page comes back empty, and reset by a refresh.
     */
    private int count = 0;

    private String jxToken;

    private JxManagerBean jxManagerBean;
    /**
     * Overwritten from the bean in onCreate; when false, server errors and network failures are
     * not shown as toasts.
     */
    private boolean isDeBug = true;

    /**
     * The bean is stored in the arguments under "bean" so onCreate can read it back, also after
     * the fragment is recreated; it must therefore be Serializable.
     */
    public static JxLiveListFragment getInstance(JxManagerBean jxManagerBean) {
        JxLiveListFragment jxLiveListFragment = new JxLiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", jxManagerBean);
        jxLiveListFragment.setArguments(bundle);
        return jxLiveListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments every field keeps its default, e.g. companyId stays 0 and title stays
        // null, which initView turns into the default heading.
        if (arguments == null) {
            return;
        }

        jxManagerBean = (JxManagerBean) arguments.getSerializable("bean");
        liveUserName = jxManagerBean.getThirdUserName();
        liveUserAvatar = jxManagerBean.getThirdUserAvater();
        liveUserId = jxManagerBean.getThireUserId();
        companyId = jxManagerBean.getJxCompanyId();
        jxToken = jxManagerBean.getJxToken();
        userAnonymous = jxManagerBean.isUserAnonymous();
        title = jxManagerBean.getTitle();
        titleColor = jxManagerBean.getTitleColor();
        isDeBug = jxManagerBean.isDeBug();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jx_activity_live_list, container, false);
        return mView;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initView assigns mlistView and creates the adapter that the first request
        // in initData fills, and setListener needs mlistView already found.
        initView();
        initData();
        setListener();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    private void initView() {
        mlistView = mView.findViewById(R.id.list_live);
        iv_back = mView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_title = mView.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            tv_title.setText("直播列表");
        } else {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(titleColor)) {
            // Color.parseColor accepts strings such as "#RRGGBB" and throws
            // IllegalArgumentException on anything it cannot parse, so titleColor must be a valid
            // colour string.
            tv_title.setBackgroundColor(Color.parseColor(titleColor));
        }

        jxLiveListAdapter = new JxLiveListAdapter(getContext());
        mlistView.setAdapter(jxLiveListAdapter);
    }

    /**
     * One-based page number sent with each request; a refresh resets it to 1 and each load-more
     * increments it before requesting.
     */
    private int page = 1;

    private void initData() {
        getDatafromServer();

        mlistView.setReflashInterface(new LoadListView.RLoadListener() {
            @Override
            public void onRefresh() {
                // The Handler uses the calling thread's Looper, so the reset and the new request
                // run one second later on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        refreshMode = 1;
                        getDatafromServer();
                    }
                }, 1000);

            }
        });

        mlistView.setInterface(new LoadListView.ILoadListener() {
            @Override
            public void onLoad() {

                // Set before branching, so even the first-page fallback below appends rather than
                // replaces.
                refreshMode = 2;
                // No reply has arrived yet, so load-more asks for page 1 instead of advancing.
                if (mList == null) {
                    page = 1;
                    getDatafromServer();
                } else {
                    // Example: two pages of 10 rows give mList a size of 20; when page 3 comes
                    // back empty, count becomes 20, so the next load-more shows the toast instead
                    // of requesting page 4. page stays at 3 until a refresh resets both page and
                    // count.
                    if (count == mList.size()) {
                        Toast.makeText(getActivity(), "已经加载完毕", Toast.LENGTH_SHORT).show();
                        // Needed here because no request is sent, so onFinished will not end the
                        // load-more state.
                        mlistView.loadCompleted();
                    } else {
                        page++;
                        getDatafromServer();
                    }
                }
            }
        });
    }

    private void setListener() {
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Before the first reply there is nothing to open, so the click is only tracked.
                if (mList == null) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // the list has a header row, so list positions are shifted by one
                if (position - 1 == -1) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }

                // The id string is parsed as an int; a non-numeric id throws
                // NumberFormatException.
                int cid = Integer.parseInt(mList.get(position - 1).getId());
                String h5_url = mList.get(position - 1).getH5_url();
                String livetitle = mList.get(position - 1).getTitle();
                String summary = mList.get(position - 1).getSummary();
                String coverpicture = mList.get(position - 1).getCoverpicture();

                // The user identity is read again from LoginUtils on every click instead of
                // reusing the values taken from the bean in onCreate, so a login after the
                // fragment was created is picked up.
                liveUserName = LoginUtils.getJxUserName(getContext());
                liveUserId = LoginUtils.getJxUserId(getContext());
                liveUserAvatar = LoginUtils.getJxUserAvatar(getContext());


                // Builder chain: room id and user identity, then share data from the tapped item,
                // then account fields from the bean, then start.
                JxLiveManager.getInstance(getActivity()).setLiveHome(cid, liveUserName, liveUserAvatar, liveUserId, jxToken, userAnonymous).setShare(h5_url, livetitle, summary, coverpicture).
                        setJxBean(jxManagerBean.getUserID(), jxManagerBean.getCompanyID(), jxManagerBean.getAppCode(), jxManagerBean.getThridParty(), jxManagerBean.getPackageCode()).setDeBug(jxManagerBean.isDeBug()).start();

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

        });

    }


    private void getDatafromServer() {

        RequestParams params = new RequestParams(NetConstant.LIVE_LIST);
        params.addBodyParameter("id", companyId + "");
        params.addBodyParameter("page", page + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("JXlieve", "请求成功:" + result);

                // A status of 200 counts as success; any other status only shows the server's
                // message, and only in debug mode.
                liveListEntity = LiveListEntity.objectFromData(result);
                if (liveListEntity.getStatus() == 200) {
                    if (refreshMode == 1) {

                        // A refresh replaces mList with the reply's list and resets count to 0, so
                        // paging is allowed again.
                        mList = liveListEntity.getResult();
                        count = 0;
                        jxLiveListAdapter.setNewData(mList);
                        jxLiveListAdapter.notifyDataSetChanged();
                    } else {

                        if (mList == null) {
                            mList = new ArrayList<>();
                        }
                        mList.addAll(liveListEntity.getResult());
                        // An empty appended page records the current size in count, which onLoad
                        // uses to stop paging.
                        if (liveListEntity.getResult().isEmpty()) {
                            count = mList.size();
                        }
                        jxLiveListAdapter.setNewData(mList);
                        jxLiveListAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (isDeBug) {
                        Toast.makeText(getActivity(), liveListEntity.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isDeBug) {
                    Toast.makeText(getActivity(), "网络连接不可用", Toast.LENGTH_LONG).show();
                    Log.e("JXlieve", ex.getMessage());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("JXlieve", "onCancelled:");
            }

            @Override
            public void onFinished() {
                Log.e("JXlieve", "onFinished:");
                // onFinished runs after success, error or cancellation; the refresh header is
                // closed after a one-second delay, while the load-more footer is closed at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JxLiveListFragment.this.mlistView.reflashComplete();
                    }
                }, 1000);
                mlistView.loadCompleted();
            }
        });

    }

    /**
     * These lifecycle overrides only forward to Sensors Data tracking after the superclass call.
     */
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
