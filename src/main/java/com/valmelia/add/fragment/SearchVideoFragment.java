/*
 * Shows the videos that match a search text in a two-column grid, fetched 20 at a time, and opens
 * RefreshVideoActivity for a tapped item. The text comes from the arguments and from SearchEvent
 * posts; getData stores it in searchName and asks VideoServelt, and callBackGetByName replaces the
 * list or appends to it when isRefresh is set. isFirst limits the fetch on becoming visible to
 * once per search text: Event clears it, and setUserVisibleHint sets it after fetching. The player
 * screen receives the whole list, page and name, and can return a new list under result code 4.
 */
package com.valmelia.add.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.add.common.activity.RefreshVideoActivity;
import com.valmelia.add.common.adapter.SearchVideoAdapter;
import com.valmelia.add.common.serverlt.RequestCallBack;
import com.valmelia.add.common.serverlt.VideoServelt;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.add.videobean.RecommentBean;
import com.valmelia.add.videobean.SearchEvent;
import com.valmelia.add.videobean.SearchVideoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.UserPrefs;

public class SearchVideoFragment extends Fragment {

    private boolean isShow = false;//判断当前的Fragment是否显示出来
    private SearchVideoAdapter adapter;
    @ViewInject(R.id.rlv_searchresult_recyclerview)
    private RecyclerView recyclerView;
    private View emptyView;

    private String message;
    /**
     * False until a visible fetch has run for the current text; Event sets it back to false.
     */
    private boolean isFirst = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_serachresult, null);
        emptyView = View.inflate(getActivity(), R.layout.layout_nodata, null);
        // recyclerView is only injected here, so initView must come after.
        ViewUtils.inject(this, view);
        // Skipped when already registered, because EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        initView();
        message = getArguments().getString("message");
        getData(message);
        return view;
    }

    private void initData() {

    }

    private boolean isRefresh = false;//判断是否刷新
    private int page = 1;
    /**
     * Text of the last getData call; load-more and the player screen read this, not message.
     */
    private String searchName;
    private List<RecommentBean> mlist = new ArrayList<>();

    private void initView() {

        // Starts on the empty mlist; results arrive through setNewData and addData.
        adapter = new SearchVideoAdapter(mlist, getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 20 matches the page size in getData: 20 or more rows moves page from 1
                        // to 2, and fewer ends loading.
                        if (adapter.getData().size() >= 20) {
                            isRefresh = true;
                            page++;
                            getData(searchName);

                        } else
                            adapter.loadMoreEnd();

                    }
                }, 1000);
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Passes the tapped index, the current page, every loaded item and the search
                // name, with type "3".
                Intent intent = new Intent(getContext(), RefreshVideoActivity.class);
                intent.putExtra("number", i);
                intent.putExtra("page", page);
                intent.putExtra("mlist", (Serializable) adapter.getData());
                intent.putExtra("type", "3");
                intent.putExtra("name", searchName);
                // Request code 2 is the one onActivityResult checks.
                startActivityForResult(intent, 2);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void Event(SearchEvent event) {
        message = event.getMessage();
        page = 1;
        // Lets the next visible hint fetch again for the new text.
        isFirst = false;
        if (isShow) {
            if (adapter != null) {
                adapter.setSearchResult(message);
            }
            getData(message);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShow = isVisibleToUser;//判断该Fragment是否显示出来
        // Fetches only on the first visible hint since the last search text, not on every return
        // to this tab.
        if (!(isFirst)) {
            if (isVisibleToUser) {
                if (adapter != null) {
                    adapter.setSearchResult(message);
                }
                getData(message);
                isFirst = true;
            }
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getData(String name) {
        searchName = name;
        String userId = UserPrefs.getUserId(getActivity());
        // The page size is the fixed string "20", the same threshold the load-more check uses.
        VideoServelt.getInstance().getByName(userId, name, page + "", "20", callBackGetByName);

    }

    /**
     * 获取该页视频的数据
     */

    private RequestCallBack<String> callBackGetByName = new RequestCallBack<String>(getActivity(), true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            // Null bodies, failures and missing data or lists leave the list as it is.
            VideoSearchResponse videoSearchResponse = JsonUtils.jsonObject(VideoSearchResponse.class, responseInfo.result);
            if (videoSearchResponse != null) {
                if (videoSearchResponse.isSuccess()) {
                    if (videoSearchResponse.getData() != null) {
                        if (videoSearchResponse.getData().getList() != null) {
                            List<RecommentBean> mlist = videoSearchResponse.getData().getList();
                            // A first-page fetch replaces the grid; an empty page shows emptyView
                            // as well.
                            if (!isRefresh) {
                                if (mlist != null && mlist.size() > 0) {
                                    adapter.setNewData(mlist);
                                } else {
                                    adapter.setNewData(mlist);
                                    adapter.setEmptyView(emptyView);
                                }
                            } else {
                                // Load-more appends and closes the footer, or marks the end when
                                // the page is empty; isRefresh is then cleared.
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
                // Steps page back so the footer's retry asks for the same page again: page 4
                // failing returns it to 3.
                page--;
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
            // A failed first-page fetch is not rolled back; the grid stays as it was.
            if (isRefresh) {
                isRefresh = false;
                page--;
                adapter.loadMoreFail();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; other results are ignored.
        if (requestCode == 2 && resultCode == 4) {
            List<RecommentBean> mlist = (List<RecommentBean>) data.getSerializableExtra("mlist");
            int position = data.getIntExtra("pos", 0);
            // Replaces the grid with the returned list and scrolls to the returned position, which
            // defaults to 0.
            adapter.setNewData(mlist);
            recyclerView.scrollToPosition(position);
        }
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
     * getData() returns the JSON "data" field.
     */
    class VideoSearchResponse {
        /**
         * Filled by JsonUtils from the JSON key data, together with success.
         */
        private SearchVideoBean data;
        private boolean success;

        public SearchVideoBean getData() {
            return data;
        }

        public boolean isSuccess() {
            return success;
        }

    }
}
