/*
 * Shows the users who match a search text in a vertical list, fetched a page at a time, and lets
 * each row's follow button switch a follow state. The text comes first from the fragment arguments
 * in onCreateView and later from SearchEvent posts on EventBus. A new text, or the fragment
 * becoming visible, sets the page back to 1 and fetches again. getSearchUser sends pager and size
 * to UserServelt, and callBackGetByUserName replaces the list, or appends to it when isRefresh
 * marks a load-more call. The load-more listener and the callback share pager and isRefresh, and a
 * failed page rolls both back together.
 */
package com.valmelia.add.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.add.common.adapter.SearchUserAdapter;
import com.valmelia.add.common.serverlt.RequestCallBack;
import com.valmelia.add.common.serverlt.UserServelt;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.add.videobean.SearchEvent;
import com.valmelia.add.videobean.SearchUserContentBean;
import com.valmelia.add.videobean.SearchUserDataBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.UserPrefs;

public class SearchUserFragment extends Fragment {

    /**
     * Set only in setUserVisibleHint; Event uses it so a hidden fragment stores the new text
     * without fetching, and fetches once it becomes visible.
     */
    private boolean isShow = false;//判断当前的Fragment是否显示出来
    private SearchUserAdapter adapter;

    @ViewInject(R.id.rlv_searchresult_recyclerview)
    private RecyclerView recyclerView;

    /**
     * Inflated once and handed to the adapter only when a first page comes back empty.
     */
    private View emptyView;

    /**
     * Current search text; every load-more request reuses it unchanged.
     */
    private String message;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_serachresult, null);
        emptyView = View.inflate(getActivity(), R.layout.layout_nodata, null);
        // The @ViewInject field recyclerView is only filled here, so this must run before initView
        // uses it.
        ViewUtils.inject(this, view);
        // EventBus throws if the same subscriber is registered twice, so a recreated view on a
        // live instance skips registering again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        initView();
        // getArguments() is used directly, so the fragment must be created with arguments; the
        // first page is requested right away.
        message = getArguments().getString("message");
        getSearchUser(message);
        return view;
    }

    private void initData() {

    }

    private void initView() {
        // The adapter starts on the empty mlist; later results reach it through setNewData and
        // addData.
        adapter = new SearchUserAdapter(mlist, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the follow area reacts; the bean and button change at once, before the
                // server answers, and AttmentMessage keeps the toast text shown when the server
                // confirms.
                if (view.getId() == R.id.ll_myfunsorattment_attment) {
                    TextView textView = (TextView) adapter.getViewByPosition(recyclerView, position, R.id.tv_myfunsorattment_attment);
                    LinearLayout myfunsorattment_attment = (LinearLayout) adapter.getViewByPosition(recyclerView, position, R.id.ll_myfunsorattment_attment);
                    List hotUserBeans = adapter.getData();
                    SearchUserContentBean hotUserBean = (SearchUserContentBean) hotUserBeans.get(position);
                    // Example: a followed row switches to the unfollowed text and
                    // background_attment, its bean becomes false, and the pending toast becomes
                    // the unfollow message.
                    if (hotUserBean.isConcern()) {
                        AttmentMessage = "取消关注";
                        textView.setText("关注");
                        hotUserBean.setConcern(false);
                        myfunsorattment_attment.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_attment));
                    } else {
                        AttmentMessage = "关注成功";
                        textView.setText("已关注");
                        hotUserBean.setConcern(true);
                        myfunsorattment_attment.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_noattment));
                    }
                    // Follow and unfollow send the same request; only the local state and the
                    // toast text differ.
                    Concernumber(hotUserBean.getUserId());
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Waits 1000 ms before it decides whether another page exists.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 20 equals size, so a list shorter than one page means nothing more
                        // exists: 13 rows ends loading, while 20 rows moves pager from 1 to 2 and
                        // fetches.
                        if (adapter.getData().size() >= 20) {
                            isRefresh = true;
                            pager++;
                            getSearchUser(message);

                        } else
                            adapter.loadMoreEnd();

                    }
                }, 1000);
            }
        }, recyclerView);
        // Load-more is switched off while the rows do not fill the screen, so a short result does
        // not trigger it.
        adapter.disableLoadMoreIfNotFullPage();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Under request code 456, swaps the returned bean in at pos, redraws and scrolls back to
        // that row.
        if (requestCode == 456) {
            SearchUserContentBean userDataBean = (SearchUserContentBean) data.getSerializableExtra("SearchUserContentBean");
            List<SearchUserContentBean> mlist = adapter.getData();
            mlist.set(pos, userDataBean);
            adapter.setNewData(mlist);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(pos);

        }
    }

    /**
     * Row index that onActivityResult replaces and scrolls to.
     */
    private int pos = 0;
    private boolean isRefresh = false;//判断当前是否是上下拉刷新
    private int pager = 1;//搜索用户当前的页数
    private int size = 20;//每页显示的数量
    private List<SearchUserContentBean> mlist = new ArrayList<>();

    /**
     * Sends the current user id, the text, pager and size as strings; the answer arrives in
     * callBackGetByUserName. pager is not reset here; callers reset it.
     */
    public void getSearchUser(String message) {
        String userId = UserPrefs.getUserId(getActivity());
        UserServelt.getInstance().GetByUserName(userId, message, pager + "", size + "", callBackGetByUserName);
    }

    /**
     * 获取该页用户的数据
     */

    private RequestCallBack<String> callBackGetByUserName = new RequestCallBack<String>(getActivity(), true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            // A null body, success=false, or missing data or content leaves the list as it is.
            SearchUserResponse searchUserResponse = JsonUtils.jsonObject(SearchUserResponse.class, responseInfo.result);
            if (searchUserResponse != null) {
                if (searchUserResponse.isSuccess()) {
                    if (searchUserResponse.getData() != null) {
                        if (searchUserResponse.getData().getContent() != null) {
                            List<SearchUserContentBean> mlist = searchUserResponse.getData().getContent();
                            // A first-page fetch replaces the whole list; an empty page also shows
                            // emptyView.
                            if (!isRefresh) {
                                if (mlist != null && mlist.size() > 0) {
                                    adapter.setNewData(mlist);
                                } else {
                                    adapter.setNewData(mlist);
                                    adapter.setEmptyView(emptyView);
                                }
                            } else {
                                // A load-more fetch appends the rows and closes the footer, or
                                // marks the end when the page is empty; clearing isRefresh keeps
                                // the fallback below from running.
                                if (mlist != null && mlist.size() > 0) {
                                    adapter.addData(mlist);
                                    adapter.loadMoreComplete();

                                } else {
                                    adapter.loadMoreEnd();
                                }
                                isRefresh = false;
                            }
                        }

                    }
                }
            }
            // A page that brought no list is failed like a request, so the footer offers a retry.
            if (isRefresh) {
                isRefresh = false;
                // Steps back so the retry asks for the same page: a failed page 3 sets pager to 2,
                // and the next load-more raises it to 3 again.
                pager--;
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
            // Only a load-more failure is rolled back; a failed first page leaves the list as it
            // was.
            if (isRefresh) {
                isRefresh = false;
                pager--;
                adapter.loadMoreFail();
            }
        }
    };
    /**
     * 取消或点击关注
     */
    private String AttmentMessage;
    private RequestCallBack<String> callBackGetConcernumber = new RequestCallBack<String>(getActivity(), true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            // The toast shows only on success; a failed request keeps the row already changed on
            // screen.
            ConcernResponse concernResponse = JsonUtils.jsonObject(ConcernResponse.class, responseInfo.result);
            if (concernResponse != null) {
                if (concernResponse.isSuccess()) {
                    Toast.makeText(getActivity(), AttmentMessage, Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
        }
    };

    /**
     * userid is the user to follow or unfollow; the signed-in user's id comes from UserPrefs.
     */
    public void Concernumber(String userid) {
        String userId = UserPrefs.getUserId(getActivity());
        UserServelt.getInstance().GetConcernumber(userId, userid, callBackGetConcernumber);
    }


    /**
     * POSTING delivers on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void Event(SearchEvent event) {
        message = event.getMessage();
        pager = 1;
        if (isShow) {
            if (adapter != null) {
                adapter.setSearchResult(message);
            }
            getSearchUser(message);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShow = isVisibleToUser;//判断该Fragment是否显示出来
        // Every time the fragment becomes visible the list is fetched again; adapter can still be
        // null if this runs before onCreateView.
        if (isVisibleToUser) {
            if (adapter != null) {
                adapter.setSearchResult(message);
            }
            // The refetch replaces the list, so it starts again from the first page.
            pager = 1;
            getSearchUser(message);
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView, so the bus keeps no reference to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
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

    /**
     * 通过搜索用户名获取用户数据返回的json数据
     */
    class SearchUserResponse {
        /**
         * JsonUtils fills these from the JSON keys data and success; a missing key leaves null or
         * false.
         */
        private SearchUserDataBean data;
        private boolean success;

        public SearchUserDataBean getData() {
            return data;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    class ConcernResponse {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }
}
