/*
 * Shows one of five follower or following lists, picked by the "type" intent extra: 1 own fans, 2
 * own follows, 3 a "more" screen that loads nothing, 4 another user's fans, 5 another user's
 * follows. getFuns and getConcern fetch 20-row pages into a shared adapter, and the page,
 * isRefresh and isUpPrfresh fields tell each callback whether to replace the list, append to it or
 * undo a page step. Tapping a row's follow button updates the row at once and then sends
 * Concernumber. On back, the ids unfollowed in this session are saved to UserPrefs as JSON and
 * result code 963 is set.
 */
package com.valmelia.add.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valmelia.activity.BaseActivity;
import com.valmelia.add.common.adapter.MyFunsOrAttmentAdapter;
import com.valmelia.add.common.serverlt.RequestCallBack;
import com.valmelia.add.common.serverlt.UserServelt;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.add.videobean.FunsAndAttmentBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.UserPrefs;

public class MyFunsOrAttmentionActivity extends BaseActivity{

    @ViewInject(R.id.rlv_myfunsorattment_recyclerview)
    private RecyclerView recyclerView;

    @ViewInject(R.id.tv_nodata_context)
    private TextView tvContext;

    @ViewInject(com.daasuu.ei.R.id.title)
    private TextView tvTitle;

    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * No-data layout given to the adapter as its empty view whenever a load returns nothing.
     */
    private View EmptView;

    private MyFunsOrAttmentAdapter attmentAdapter;

    /**
     * AttmentMessage holds the toast text chosen on the last follow tap, and
     * callBackGetConcernumber compares it to decide how to update attentionList; ConcernIds is the
     * user id that tap sent.
     */
    private String AttmentMessage,ConcernIds,type,userId;

    /**
     * Adapter position of the last row child the user tapped; each list callback scrolls back to
     * it after a reload if it is still in range.
     */
    private int pos=0;

    /**
     * Ids the user unfollowed here and has not followed again, saved as JSON when leaving via the
     * back button or key.
     */
    private List<String> attentionList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfunsorattment);
        // The first inject binds annotated fields and clicks to the activity layout; the second
        // resolves annotated fields against the inflated no-data layout.
        ViewUtils.inject(this);

        EmptView = View.inflate(this, R.layout.layout_nodata, null);
        ViewUtils.inject(this, EmptView);

        View layout_main_bg = findViewById(R.id.layout_main_bg);
        View layout_maintitle_bg = findViewById(R.id.layout_maintitle_bg);
        // The tab bar colour from UserPrefs tints both the page and the title backgrounds.
        color_tbb = UserPrefs.getTabBarColorInt(this);
        layout_main_bg.setBackgroundColor(color_tbb);
        layout_maintitle_bg.setBackgroundColor(color_tbb);

        type = getIntent().getStringExtra("type");
        userId = getIntent().getStringExtra("userId");

        // Type 3 only sets the title and starts no request, so its list stays empty until the
        // adapter gets data some other way.
        if("1".equals(type)){//我的粉丝
            tvContext.setText("暂时没有粉丝!~~");
            tvTitle.setText("我的粉丝");
            getFuns();
        }else if("2".equals(type)){//我的关注
            tvContext.setText("暂时没有关注用户!~~");
            tvTitle.setText("我关注的");
            getConcern();
        }else if("3".equals(type)){//更多

            tvTitle.setText("更多");
        }else if("4".equals(type)){//-----查看他人的粉丝
            tvContext.setText("暂时没有粉丝!~~");
            tvTitle.setText("TA的粉丝");
            getFuns();
        }else if("5".equals(type)){//----查看他人间的关注
            tvContext.setText("暂时没有关注用户!~~");
            tvTitle.setText("TA关注的");
            getConcern();
        }

        initData();
        initView();
    }

    public void initData(){

    }

    public void initView(){
        // The adapter starts on the empty mlist; the request callbacks later replace or extend its
        // data.
        attmentAdapter = new MyFunsOrAttmentAdapter(mlist, this);
        // The adapter gets the type too, so it can render rows to match the list being shown.
        attmentAdapter.setType(type);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(attmentAdapter);

        attmentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Stored before the switch so both child-click cases, and the scroll in the list
                // callbacks, see this row.
                pos=position;
                switch (view.getId()) {
                    case R.id.ll_myfunsorattment_attment :
                        TextView tvAttment = (TextView) baseQuickAdapter.getViewByPosition(recyclerView, position, R.id.tv_myfunsorattment_attment);
                        LinearLayout llBg =(LinearLayout) baseQuickAdapter.getViewByPosition(recyclerView, position, R.id.ll_myfunsorattment_attment);
                        List<FunsAndAttmentBean> data = baseQuickAdapter.getData();
                        String concernId;
                        // In the own-fans list the button reflects isConcern; a follow there makes
                        // the relation mutual, hence the "相互关注" text.
                        if ("1".equals(type)) {
                            if(data.get(position).isConcern()){
                                AttmentMessage ="取消关注";
                                tvAttment.setText("关注");
                                data.get(position).setConcern(false);
                                llBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_attment));
                            }else{
                                AttmentMessage ="关注成功";
                                tvAttment.setText("相互关注");
                                data.get(position).setConcern(true);
                                llBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_noattment));
                            }
                            concernId = data.get(position).getUserId();
                            Concernumber(concernId);
                        }else if("4".equals(type) || "5".equals(type)){ //如果是他人的粉丝和关注 建议每一个都可以点击关注看看 如果是自己的话就不让他点击关注按钮
                            concernId = data.get(position).getUserId();
                            // Shadows the userId field, which holds the viewed user's id; this
                            // local is the logged-in user's id.
                            String userId = UserPrefs.getUserId(MyFunsOrAttmentionActivity.this);
                            if(!userId.equals(concernId)){//不是自己才能关注
                                if(data.get(position).isConcern()){
                                    AttmentMessage ="取消关注";
                                    tvAttment.setText("关注");
                                    data.get(position).setConcern(false);
                                    llBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_attment));
                                }else{
                                    AttmentMessage ="关注成功";
                                    tvAttment.setText("已关注");
                                    data.get(position).setConcern(true);
                                    llBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_noattment));
                                }
                                concernId = data.get(position).getUserId();
                                Concernumber(concernId);
                            }else{//如果时自己就弹出提示框，说不能关注自己
                                Toast.makeText(MyFunsOrAttmentionActivity.this,"不能关注自己",Toast.LENGTH_SHORT).show();
                                return ;
                            }

                        } else{
                            if(data.get(position).isAttement()){
                                AttmentMessage ="取消关注";
                                tvAttment.setText("关注");
                                data.get(position).setAttement(false);
                                llBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_attment));
                            }else{
                                AttmentMessage ="关注成功";
                                if("2".equals(type)){
                                    if(data.get(position).isConcern()){

                                        tvAttment.setText("相互关注");
                                    }else{

                                        tvAttment.setText("已关注");
                                    }
                                }else{

                                    tvAttment.setText("已关注");
                                }
                                data.get(position).setAttement(true);
                                llBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_noattment));
                            }
                            concernId = data.get(position).getUserId();
                            // Follow and unfollow send the same request; the row has already been
                            // redrawn, and AttmentMessage tells the callback which way the toggle
                            // went.
                            Concernumber(concernId);
                        }

                        break;
                    case com.valmelia.libs.R.id.ll_root://跳转到个人首页：（跳转之前，判断是不是自己的个人首页，如果是的话不让跳转）
                        List<FunsAndAttmentBean> data1 = baseQuickAdapter.getData();
                        String userId = data1.get(position).getUserId();
                        String curUserId = UserPrefs.getUserId(MyFunsOrAttmentionActivity.this);
                        // A null id or the current user's own id opens nothing, so a user never
                        // lands on their own homepage from here.
                        if(userId != null && !userId.equals(curUserId)){
                            Intent intent = new Intent(MyFunsOrAttmentionActivity.this,PersonalHomepageActivity.class);
                            intent.putExtra("FunsAndAttmentBean",(Serializable) data1.get(position));
                            intent.putExtra("isMyFunsOrAttmention",type);
                            // Request code 963 with the list type as an extra; onActivityResult
                            // reloads the list type returned in the result intent's
                            // "isMyFunsOrAttmention" extra.
                            startActivityForResult(intent,963);
                        }
                        break;
                }
            }
        });

        // Pull-to-refresh resets to page 1 and sets isUpPrfresh so the next first-page success
        // turns load-more back on; type 3 has nothing to fetch, so it just stops the spinner.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新逻辑
                isUpPrfresh =true;
                page=1;
                if ("1".equals(type)) {
                    getFuns();
                } else if("2".equals(type)){
                    getConcern();
                } else if("3".equals(type)){
                    swipeRefreshLayout.setRefreshing(false);
                } else if("4".equals(type)){
                    getFuns();
                } else if("5".equals(type)){
                    getConcern();
                }

            }
        });
        attmentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {//加载跟多
                // Load-more runs after a one-second delay on the list's view.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A further page is asked for only while the adapter already holds 20 or
                        // more rows; with 20 and then 15 rows returned, the size is 35, so page 3
                        // is still requested, and its empty reply makes the callback call
                        // loadMoreEnd.
                        if(attmentAdapter.getData().size() >= 20){
                            //每页请求20条数据,当前页+1
                            isRefresh = true;
                            page++;
                            if ("1".equals(type)) {
                                getFuns();
                            } else if("2".equals(type)){
                                getConcern();
                            } else if("3".equals(type)){
                            } else if("4".equals(type)){
                                getFuns();
                            } else if("5".equals(type)){
                                getConcern();
                            }
                        }else{
                            //数据全部加载完毕
                            attmentAdapter.loadMoreEnd();
                        }
                    }
                }, 1000);
            }

        },recyclerView);
        // Turns load-more off when the first page does not fill the screen, so a short list does
        // not trigger paging at once.
        attmentAdapter.disableLoadMoreIfNotFullPage();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String isMyFunsOrAttmention = data.getStringExtra("isMyFunsOrAttmention");
        if(!TextUtils.isEmpty(isMyFunsOrAttmention)){
            // Restarts at page 1 using the type sent back in the result, not the type field.
            page=1;
            if("1".equals(isMyFunsOrAttmention)){//我的粉丝
                getFuns();
            }else if("2".equals(isMyFunsOrAttmention)){//我的关注
                getConcern();
            }else if("3".equals(isMyFunsOrAttmention)){//更多
            }else if("4".equals(isMyFunsOrAttmention)){//-----查看他人的粉丝
                getFuns();
            }else if("5".equals(isMyFunsOrAttmention)){//查看他人的关注
                getConcern();
            }

        }
    }

    /**
     * Handles replies to getConcern; isRefresh false means a first-page or pull-refresh load, true
     * means an appended page.
     */
    public RequestCallBack<String> callBackGetConcern = new RequestCallBack<String>(this, true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            FunsListResult funsListResult = JsonUtils.jsonObject(FunsListResult.class, responseInfo.result);
            // A reply counts only if it parsed, reports success and carries a list; otherwise the
            // empty view is set and the current rows stay.
            if(funsListResult != null && funsListResult.isSuccess() && funsListResult.getList() != null){

                List<FunsAndAttmentBean> list = funsListResult.getList();

                if (!isRefresh) {
                    if (null != list && list.size() >0) {
                        // Non-empty first page replaces all rows; after a pull-refresh load-more
                        // is re-enabled and the pull flag cleared.
                        attmentAdapter.setNewData(list);
                        if (isUpPrfresh) {
                            attmentAdapter.setEnableLoadMore(true);
                            isUpPrfresh = false;
                        }
                    }else{
                        // An empty first page still goes through setNewData so the adapter shows
                        // the empty view instead of old rows.
                        attmentAdapter.setEmptyView(EmptView);
                        attmentAdapter.setNewData(list);
                        attmentAdapter.notifyDataSetChanged();
                    }
                } else {//加载更多逻辑
                    if (null != list && list.size() >0) {
                        attmentAdapter.addData(list);
                        attmentAdapter.loadMoreComplete();
                    }else{
                        attmentAdapter.setEmptyView(EmptView);
                        // An empty appended page means the list is finished, so load-more ends.
                        attmentAdapter.loadMoreEnd();
                    }
                    // Cleared on every successful append, so the next plain reload replaces the
                    // list instead of adding to it.
                    isRefresh = false;
                }
            }else{
                attmentAdapter.setEmptyView(EmptView);
            }
            // The spinner is stopped on every success path, including a failed parse.
            swipeRefreshLayout.setRefreshing(false);
            List<FunsAndAttmentBean> data = attmentAdapter.getData();
            if(data != null && pos < data.size()){
                recyclerView.scrollToPosition(pos);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
            if (isRefresh) {
                isRefresh = false;
                // Undoes the page++ from the load-more listener, so the next load-more asks for
                // the same page again.
                page--;
                attmentAdapter.loadMoreFail();
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Handles replies to getFuns like callBackGetConcern, except that a failed or unparsable reply
     * leaves the adapter's empty view as it was.
     */
    public RequestCallBack<String> callBackGetFuns = new RequestCallBack<String>(this, true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            FunsListResult funsListResult = JsonUtils.jsonObject(FunsListResult.class, responseInfo.result);
            if(funsListResult != null && funsListResult.isSuccess() && funsListResult.getList() != null){

                    List<FunsAndAttmentBean> list = funsListResult.getList();
                    if (!isRefresh) {
                        if (null != list && list.size() > 0) {
                            attmentAdapter.setNewData(list);
                            if (isUpPrfresh) {
                                attmentAdapter.setEnableLoadMore(true);
                                isUpPrfresh = false;
                            }
                        }else{
                            attmentAdapter.setEmptyView(EmptView);
                            attmentAdapter.setNewData(list);
                            attmentAdapter.notifyDataSetChanged();
                        }
                    } else {//加载更多逻辑
                        if (null != list && list.size() > 0) {
                            attmentAdapter.addData(list);
                            attmentAdapter.loadMoreComplete();
                        }else{
                            attmentAdapter.setEmptyView(EmptView);
                            attmentAdapter.loadMoreEnd();
                        }
                        isRefresh = false;
                    }
            }
            swipeRefreshLayout.setRefreshing(false);
            List<FunsAndAttmentBean> data = attmentAdapter.getData();
            if(data != null && pos < data.size()){
                recyclerView.scrollToPosition(pos);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
            if (isRefresh) {
                isRefresh = false;
                page--;
                attmentAdapter.loadMoreFail();
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * isRefresh marks an in-flight load-more page; isUpPrfresh marks a pull-to-refresh waiting to
     * re-enable load-more.
     */
    private boolean isRefresh = false,isUpPrfresh=false;//是否是加载更多, 是否是下拉

    /**
     * One-based page number sent as a string with a fixed page size of "20"; the load-more
     * listener raises it, pull-refresh and onActivityResult reset it, and a failed load-more
     * lowers it again.
     */
    private int page =1;

    public void getConcern(){
        // Type 5 asks for the viewed user's follows, passing both the current user and the userId
        // extra; any other caller gets the current user's own follows.
        if("5".equals(type)){
            UserServelt.getInstance().getUserConcernToMe(UserPrefs.getUserId(this),userId,page+"" , "20", callBackGetConcern);
        }else{
            UserServelt.getInstance().GetConcern(UserPrefs.getUserId(this), page + "", "20", callBackGetConcern);
        }
    }

    public void getFuns(){
        // Type 4 asks for the viewed user's fans, passing both ids; any other caller gets the
        // current user's own fans.
        if("4".equals(type)){
            UserServelt.getInstance().	GetConcernFansToMe(UserPrefs.getUserId(this),userId , page+"" , "20", callBackGetFuns);
        }else{
            UserServelt.getInstance().GetFuns(UserPrefs.getUserId(this), page + "", "20", callBackGetFuns);
        }
    }


    /**
     * Initial backing list handed to the adapter in initView.
     */
    private List<FunsAndAttmentBean> mlist = new ArrayList<FunsAndAttmentBean>();

    public void Concernumber(String userId) {
        // Saves the target id so the callback knows which id to add to or drop from attentionList.
        ConcernIds=userId;
        UserServelt.getInstance().GetConcernumber(UserPrefs.getUserId(this), userId, callBackGetConcernumber);

    }

    private RequestCallBack<String> callBackGetConcernumber = new RequestCallBack<String>(this, true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            ConcernResult concernResult = JsonUtils.jsonObject(ConcernResult.class, responseInfo.result);
            if(concernResult != null){
                if (concernResult.isSuccess()) {
                    // An unfollow adds the id; a follow removes every stored copy of it, so after
                    // unfollow, follow, unfollow the id appears once.
                    if("取消关注".equals(AttmentMessage)){
                        attentionList.add(ConcernIds);
                    }else if("关注成功".equals(AttmentMessage)){
                        for (int i = 0; i < attentionList.size(); i++) {
                            if(ConcernIds.equals(attentionList.get(i))){
                                attentionList.remove(i);
                            }
                        }
                    }
                    // The toast appears only when the server reports success.
                    Toast.makeText(MyFunsOrAttmentionActivity.this,AttmentMessage,Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
        }
    };

    @OnClick({R.id.back})
    private void Onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The back button persists attentionList as a JSON array of ids before finishing
                // with result code 963.
                UserPrefs.setAttentionList(MyFunsOrAttmentionActivity.this,new Gson().toJson(attentionList));
                setResult(963,new Intent());
                finish();
                break;
        }

    }

    /**
     * Gson maps the reply field "a" to success; other fields in the reply are not read.
     */
    class ConcernResult{
        @SerializedName("a")
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Gson maps reply field "b" to success and "a" to the row list.
     */
    class FunsListResult{
        @SerializedName("b")
        private boolean success;

        @SerializedName("a")
        private List<FunsAndAttmentBean> list;

        public List<FunsAndAttmentBean> getList() {
            return list;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key saves attentionList and sets 963 like the back button, then still
        // passes the event to the base handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            UserPrefs.setAttentionList(MyFunsOrAttmentionActivity.this,new Gson().toJson(attentionList));
            setResult(963);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
