/*
 * Shows two lists of companies from one paged request: the followed ones in a nested RecyclerView
 * placed as the first header of the main list, and the not-followed ones as the main list's rows.
 * Tapping a row's follow button sends a follow or unfollow request and at once moves the company
 * between the two adapters on the client. listCallback handles every list reply: when loadingMore
 * is false it replaces both lists, otherwise it appends new not-followed companies.
 * Pull-to-refresh and load-more both go through requestList after a one-second delay, and pageNo
 * and loadingMore are the state they share with the callback.
 */
package com.valmelia.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valmelia.adapter.AttentionMoreAdapter;
import com.valmelia.add.common.serverlt.RequestCallBack;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.bean.ListmoreDataBean;
import com.valmelia.bean.listCompanyBean;
import com.valmelia.util.JumpInterfaceUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.MobileApi;
import unnamed.UserPrefs;

/**
 * 关注更多页面
 */
public class AttentionMoreActivity extends BaseActivity {

    /**
     * Main list of not-followed companies; its adapter's header 0 holds headerRecyclerView, so the
     * followed list scrolls along with these rows.
     */
    @ViewInject(R.id.rlv_attentionmore)
    private RecyclerView unattentionRecyclerView;
    /**
     * Followed-company list, found inside the inflated layout_headerview rather than injected.
     */
    private RecyclerView headerRecyclerView;
    private AttentionMoreAdapter unattentionAdapter;
    private AttentionMoreAdapter attentionAdapter;
    /**
     * Both start out empty and are replaced, not filled, by the first list reply; both adapters
     * are constructed with the unattentionList instance.
     */
    private List<listCompanyBean> unattentionList=new ArrayList<>();
    private List<listCompanyBean> attentionList=new ArrayList<>();
    private TextView emptyTypeText;
    private TextView footerTypeText;
    private LinearLayout emptyLayout;
    private LinearLayout footerLayout;
    /**
     * The same layout is inflated twice because one View can have only one parent: emptyView
     * becomes the followed adapter's empty view, footerEmptyView the main adapter's footer.
     */
    private View emptyView;
    private View footerEmptyView;
    private boolean attentionChecked=false;
    private boolean unattentionChecked=false;
    @ViewInject(com.daasuu.ei.R.id.title)
    private TextView titleView;
    @ViewInject(R.id.swiperereshlayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 1-based page to ask for next; recomputed from the loaded row count before each load-more and
     * set back to 1 on refresh or when a short page arrives.
     */
    private int pageNo=1;
    /**
     * True from a load-more request until its reply is handled; listCallback reads it to choose
     * between appending and replacing, and to call loadMoreFail on a bad reply.
     */
    private boolean loadingMore=false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attentionmore);
        ViewUtils.inject(this);
        titleView.setText("关注更多");
        // The request is sent before initViews creates the adapters, and listCallback uses both
        // adapters, so it depends on the reply being delivered after onCreate returns.
        loadData();
        initViews();
    }

    private void initViews()
    {
        emptyView = View.inflate(this, R.layout.layout_attention_empty, null);
        emptyTypeText = (TextView) emptyView.findViewById(R.id.tv_empty_type);
        emptyLayout = (LinearLayout) emptyView.findViewById(R.id.ll_empty_linearlayout);
        footerEmptyView = View.inflate(this, R.layout.layout_attention_empty, null);
        footerTypeText = (TextView) footerEmptyView.findViewById(R.id.tv_empty_type);
        footerLayout = (LinearLayout) footerEmptyView.findViewById(R.id.ll_empty_linearlayout);
        View headerview = View.inflate(this, R.layout.layout_headerview, null);
        attentionAdapter = new AttentionMoreAdapter(this, unattentionList);
        headerRecyclerView = (RecyclerView) headerview.findViewById(R.id.rlv_headerview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        headerRecyclerView.setLayoutManager(linearLayoutManager);
        headerRecyclerView.setAdapter(attentionAdapter);
        // Header of the nested list, labelled as the followed section.
        View partitonview1 = View.inflate(this, R.layout.layout_partition, null);
        TextView typeText1 = (TextView) partitonview1.findViewById(R.id.tv_title_type);
        typeText1.setText("已关注");
        attentionAdapter.addHeaderView(partitonview1);

        attentionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getViewByPosition takes an adapter position that counts header views, so the
                // header count is added; e.g. data position 0 with one header is adapter position
                // 1.
                LinearLayout linearLayout = (LinearLayout) adapter.getViewByPosition(headerRecyclerView, position + attentionAdapter.getHeaderLayoutCount(),
                        R.id.ll_attentionmore_attment);
                TextView textView = (TextView) adapter.getViewByPosition(headerRecyclerView, position + attentionAdapter.getHeaderLayoutCount(),
                        R.id.tv_attentionmore_attment);
                List<listCompanyBean> attentionListBeen=attentionAdapter.getData();
                switch (view.getId())
                {
                    // Tapping the logo opens the company's home page URL.
                    case R.id.iv_attention_img:
                        JumpInterfaceUtil.setData(AttentionMoreActivity.this,attentionListBeen.get(position).getHomePageUrl(),null,null);
                        break;
                    case R.id.ll_attentionmore_attment:
                        if (attentionListBeen!=null)
                        {
                            // A followed company is unfollowed and moved to the end of the
                            // not-followed list at once; the lists are changed before and apart
                            // from any server reply.
                            if (attentionListBeen.get(position).isAttention())
                            {

                                requestCancelAttention(UserPrefs.getUuid(AttentionMoreActivity.this),
                                        UserPrefs.getUserId(AttentionMoreActivity.this),attentionListBeen.get(position).getCompanyId());
                                listCompanyBean companyBean= attentionListBeen.get(position);
                                companyBean.setAttention(false);
                                attentionListBeen.remove(position);
                                unattentionAdapter.addData(unattentionAdapter.getData().size(),companyBean);
                                attentionAdapter.setNewData(attentionListBeen);
                                attentionAdapter.notifyDataSetChanged();
                                // When the last followed company leaves, the nested list shows
                                // emptyView instead of rows.
                                if (attentionListBeen.size()==0)
                                {
                                    attentionAdapter.setEmptyView(emptyView);
                                }
                                // Drops the placeholder footer, which may be showing if the
                                // not-followed list was empty before this move.
                                if (unattentionAdapter.getData().size()>0)
                                {
                                    unattentionAdapter.removeAllFooterView();
                                }
                            }
                            else
                            {
                                // A row here flagged not followed is followed in place: request
                                // sent, button restyled and flag set, without moving it.
                                requestAttention(UserPrefs.getUuid(AttentionMoreActivity.this),
                                        UserPrefs.getUserId(AttentionMoreActivity.this),attentionListBeen.get(position).getCompanyId());
                                linearLayout.setBackgroundDrawable(AttentionMoreActivity.this.getResources()
                                        .getDrawable(R.drawable.background_noattment));
                                attentionListBeen.get(position).setAttention(true);
                                textView.setText("已关注");
                            }
                        }
                        break;
                }
            }
        });

        //初始化其它企业列表
        unattentionAdapter = new AttentionMoreAdapter(this, unattentionList);
        unattentionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        unattentionRecyclerView.setAdapter(unattentionAdapter);
        View partitionview2 = View.inflate(this, R.layout.layout_partition, null);
        TextView typeText2 = (TextView) partitionview2.findViewById(R.id.tv_title_type);
        typeText2.setText("未关注");
        unattentionAdapter.addHeaderView(headerview,0);
        unattentionAdapter.addHeaderView(partitionview2,1);
        unattentionAdapter.setHeaderAndEmpty(true);
        unattentionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LinearLayout linearLayout = (LinearLayout) adapter.getViewByPosition(unattentionRecyclerView, position + unattentionAdapter.getHeaderLayoutCount(),
                        R.id.ll_attentionmore_attment);
                TextView textView = (TextView) adapter.getViewByPosition(unattentionRecyclerView, position + unattentionAdapter.getHeaderLayoutCount(),
                        R.id.tv_attentionmore_attment);
                List<listCompanyBean> unattentionListBeen=unattentionAdapter.getData();
                switch (view.getId())
                {
                    case R.id.iv_attention_img:
                        JumpInterfaceUtil.setData(AttentionMoreActivity.this,unattentionListBeen.get(position).getHomePageUrl(),null,null);
                        break;
                    case R.id.ll_attentionmore_attment:
                        if (unattentionListBeen!=null)
                        {
                            // A row in the main list already flagged followed is unfollowed in
                            // place, with the button set back to its follow look and text.
                            if (unattentionListBeen.get(position).isAttention())
                            {
                                requestCancelAttention(UserPrefs.getUuid(AttentionMoreActivity.this),
                                        UserPrefs.getUserId(AttentionMoreActivity.this),unattentionListBeen.get(position).getCompanyId());
                                linearLayout.setBackgroundDrawable(AttentionMoreActivity.this.getResources()
                                        .getDrawable(R.drawable.background_attment));
                                textView.setText("关注");
                                unattentionListBeen.get(position).setAttention(false);
                            }
                            else
                            {
                                requestAttention(UserPrefs.getUuid(AttentionMoreActivity.this),
                                        UserPrefs.getUserId(AttentionMoreActivity.this),unattentionListBeen.get(position).getCompanyId());
                                // Follows the company and appends it to the followed list, so it
                                // leaves the main rows.
                                listCompanyBean companyBean=unattentionListBeen.get(position);
                                companyBean.setAttention(true);
                                //移除关注的这项数据
                                unattentionListBeen.remove(position);
                                int pos=attentionAdapter.getData().size();
                                attentionAdapter.addData(pos,companyBean);
                                unattentionAdapter.setNewData(unattentionListBeen);
                                // Once no not-followed rows remain, the placeholder footer
                                // replaces any other footers, with the not-followed label and its
                                // inner layout hidden.
                                if (unattentionListBeen.size()==0)
                                {
                                    unattentionAdapter.removeAllFooterView();
                                    unattentionAdapter.addFooterView(footerEmptyView);
                                    footerTypeText.setText("未关注");
                                    footerLayout.setVisibility(View.GONE);
                                    unattentionAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                }
            }
        });
        // Registered with unattentionRecyclerView so the adapter calls it when the user scrolls to
        // the bottom.
        unattentionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                unattentionRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Integer division gives the next page: 40 rows gives 40/20+1 = 3, and 45
                        // rows also gives 3, so a partly loaded page is asked for again and its
                        // repeats are removed in listCallback.
                        if (unattentionAdapter.getData()!=null&&unattentionAdapter.getData().size()>0)
                        {
                            // 下一页页码由已加载条数推算，每页20条
                            pageNo= unattentionAdapter.getData().size()/20+1;
                        }
                        else
                        {
                            pageNo=1;
                        }
                        requestList(UserPrefs.getUuid(AttentionMoreActivity.this),UserPrefs.getUserId(AttentionMoreActivity.this),""+pageNo,"20");
                        // listCallback reads this flag to treat the coming reply as a page to
                        // append.
                        loadingMore=true;
                    }
                },1000);
            }
        },unattentionRecyclerView);
        // With a first page too short to fill the screen, load-more is switched off so it does not
        // fire at once.
        unattentionAdapter.disableLoadMoreIfNotFullPage();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                unattentionRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh restarts at page 1 and clears loadingMore so the reply replaces
                        // both lists rather than appending.
                        pageNo=1;
                        loadingMore=false;
                        requestList(UserPrefs.getUuid(AttentionMoreActivity.this),UserPrefs.getUserId(AttentionMoreActivity.this),""+pageNo,"20");
                    }
                },1000);
            }
        });
    }

    private void loadData()
    {
        // First request for page 1 with 20 rows, the page size load-more assumes.
        requestList(UserPrefs.getUuid(this),UserPrefs.getUserId(this),""+pageNo,"20");
    }

    /**
     * 添加关注
     * @param uuid  token
     * @param userId  userId
     * @param companyId  关注的公司Id
     */
    private void requestAttention(String uuid, String userId, String companyId)
    {
        // Result code 321 is set before the request is sent, so the caller receives it when this
        // screen closes after any follow change, whatever the server answers.
        setResult(321);
        // The server address comes from UserPrefs.getIp; uuid and userId identify the current
        // user.
        MobileApi.getInstance().postCompanyInfo(UserPrefs.getIp(this),uuid,userId,companyId,attentionCallback);
    }
    private RequestCallBack<String> attentionCallback=new RequestCallBack<String>()
    {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            String result=responseInfo.result;
        }

        @Override
        public void onFailure(HttpException e, String s) {
            super.onFailure(e, s);

        }
    };

    /**
     * 取消关注
     * @param uuid  token
     * @param userId  userId
     * @param companyId  关注的公司Id
     */
    private void requestCancelAttention(String uuid, String userId, String companyId)
    {
        // Marks the result with the same code as requestAttention before sending the unfollow
        // request.
        setResult(321);
        MobileApi.getInstance().postCustomerInfo(UserPrefs.getIp(this),uuid,userId,companyId,cancelAttentionCallback);
    }
    private RequestCallBack<String> cancelAttentionCallback=new RequestCallBack<String>()
    {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            String result=responseInfo.result;
        }

        @Override
        public void onFailure(HttpException e, String s) {
            super.onFailure(e, s);

        }
    };

    /**
     * 底部关注公司列表
     * @param uuid  token
     * @param userId  userId
     * @param pageNo  页码
     * @param pageSize  每页条数
     */
    public void requestList(String uuid, String userId,String pageNo,String pageSize)
    {
        // Both lists come from this one call; the reply always goes to listCallback, which uses
        // loadingMore to decide between replacing and appending.
        MobileApi.getInstance().requestPagedList(UserPrefs.getIp(this),uuid, userId,pageNo,pageSize,listCallback);
    }
    private RequestCallBack<String> listCallback=new RequestCallBack<String>()
    {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            String result=responseInfo.result;
            // A null result skips straight to the cleanup after the status checks.
            ListMoreResponse response= JsonUtils.jsonObject(ListMoreResponse.class,result);
            if (response!=null)
            {
                // Status is compared as text, so only the exact string "200" counts as success.
                if ("200".equals(response.getStatus()))
                {
                    if (response.getData()!=null)
                    {
                        // Footers are cleared first; the branches below add the placeholder again
                        // when a list is empty.
                        unattentionAdapter.removeAllFooterView();
                        if(!loadingMore)
                        {
                            // Refresh or first load: the custs and uncusts arrays replace the
                            // fields, and each company's flag is set to match the list it arrived
                            // in.
                            attentionList=response.getData().getCusts();
                            unattentionList=response.getData().getUncusts();
                            if (attentionList!=null&&attentionList.size()>0)
                            {

                                for (listCompanyBean companyBean:attentionList)
                                {
                                    companyBean.setAttention(true);
                                }
                            }
                            else
                            {
                                // No followed companies: the nested list shows emptyView labelled
                                // as the followed section.
                                attentionAdapter.setEmptyView(emptyView);
                                emptyTypeText.setText("已关注");
                            }
                            if (unattentionList!=null&&unattentionList.size()>0)
                            {
                                for (listCompanyBean companyBean:unattentionList)
                                {
                                    companyBean.setAttention(false);
                                }
                            }
                            else
                            {
                                unattentionAdapter.addFooterView(footerEmptyView);
                                footerTypeText.setText("未关注");
                                footerLayout.setVisibility(View.GONE);
                            }
                            // setNewData swaps each adapter's rows for the new lists, dropping any
                            // rows moved by earlier taps.
                            attentionAdapter.setNewData(attentionList);
                            unattentionAdapter.setNewData(unattentionList);
                        }
                        else
                        {
                            // Load-more uses only the not-followed array; followed companies in
                            // this reply are not shown.
                            List<listCompanyBean> unattentionLists=response.getData().getUncusts();
                            // Counted before repeats are removed, so a page of 20 counts as full
                            // even if some were already shown; e.g. 20 received with 5 known
                            // appends 15 and still allows another load.
                            int receivedCount=unattentionLists!=null?unattentionLists.size():0;
                            if (unattentionLists!=null&&unattentionLists.size()>0)
                            {
                                List<listCompanyBean> unattentionAdapterList=unattentionAdapter.getData();
                                if (unattentionAdapterList!=null&&unattentionAdapterList.size()>0)
                                {
                                    // Removes each incoming company whose companyId matches a row
                                    // already in the adapter, so asking again for a partly loaded
                                    // page does not show rows twice.
                                    for (int i=0;i<unattentionAdapterList.size();i++)
                                    {
                                        for (int j=0;j<unattentionLists.size();j++)
                                        {
                                            if (unattentionAdapterList.get(i).getCompanyId().equals(unattentionLists.get(j).getCompanyId()))
                                            {
                                                unattentionLists.remove(j);
                                            }
                                        }
                                    }
                                }
                                for (listCompanyBean companyBean:unattentionLists)
                                {
                                    companyBean.setAttention(false);
                                }
                                unattentionAdapter.addData(unattentionLists);
                            }
                            else
                            {
                                // Nothing new arrived and the main list has no rows: the
                                // placeholder label is set and its inner layout hidden.
                                if (unattentionAdapter.getData().size()==0)
                                {
                                    footerTypeText.setText("未关注");
                                    footerLayout.setVisibility(View.GONE);
                                }
                            }
                            // A page shorter than 20 means no more pages: load-more ends and
                            // pageNo goes back to 1; a full page lets the next scroll ask again.
                            if (receivedCount==20)
                            {
                                unattentionAdapter.loadMoreComplete();
                            }
                            else
                            {
                                pageNo=1;
                                unattentionAdapter.loadMoreEnd();
                            }
                            loadingMore=false;
                        }
                    }
                }

            }
            // Still true only when a load-more reply was null, not "200" or had no data, since the
            // handled path clears it; the load-more is then marked failed.
            if (loadingMore)
            {
                unattentionAdapter.loadMoreFail();
                loadingMore=false;
            }
            // The refresh spinner is stopped after every reply, good or bad.
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            super.onFailure(e, s);
            // Marks load-more failed, clears loadingMore and stops the spinner; both lists keep
            // their current rows.
            unattentionAdapter.loadMoreFail();
            loadingMore=false;
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Shape of the list reply: JsonUtils.jsonObject fills status and data, and data's getCusts and
     * getUncusts give the followed and not-followed arrays.
     */
    class ListMoreResponse
    {
        private String status;
        private ListmoreDataBean data;

        public String getStatus() {
            return status;
        }

        public ListmoreDataBean getData() {
            return data;
        }
    }


}
