/*
 * Shows a vertical, page-at-a-time feed of short videos that the caller hands over as an intent
 * list, plays whichever item settles fully on screen, and fetches further pages from the endpoint
 * that the "type" extra selects. onCreate reads the extras, initView wires the adapter, the paging
 * helper and two scroll listeners, and each idle scroll calls startCurVideoView to switch
 * playback, bump the view count and record history. Item taps for follow, like, comment, share and
 * profile update mItemList locally and send a request. The network callbacks append pages into the
 * same list. Closing by the close icon or the back key returns the list and the current position
 * to the caller with result code 4.
 */
package com.valmelia.add.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.valmelia.add.common.adapter.ShortVideoListAdapter;
import com.valmelia.add.common.serverlt.CommentServelt;
import com.valmelia.add.common.serverlt.RequestCallBack;
import com.valmelia.add.common.serverlt.ShareServelt;
import com.valmelia.add.common.serverlt.UserServelt;
import com.valmelia.add.common.serverlt.VideoServelt;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.add.common.utils.OnItemClickListener;
import com.valmelia.add.fragment.ShareFragment;
import com.valmelia.add.videobean.CommentData;
import com.valmelia.add.videobean.MessageEvent;
import com.valmelia.add.videobean.NewHistory;
import com.valmelia.add.videobean.RecommendData;
import com.valmelia.add.videobean.RecommentBean;
import com.valmelia.add.videobean.SearchVideoBean;
import com.valmelia.add.videobean.UserBrowseHistory;
import com.valmelia.fragment.ShortVideoCommentFragment;
import com.valmelia.util.DataUtils;
import com.valmelia.util.PagingScrollHelper;
import com.valmelia.view.FavorLayout;
import com.valmelia.view.WrapContentLinearLayoutManager;
import com.valmelia.view.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.Logger2;
import unnamed.UserPrefs;

/**
 * Nearly all state is held in fields shared between the click handlers, scroll listeners and
 * request callbacks. All of it is indexed by adapter position into mItemList: Number for the
 * playing item, clickPos for the last tapped item and INDEX/POS for paging, so these fields must
 * stay in step with the list whenever it is replaced or appended.
 */
public class RefreshVideoActivity extends FragmentActivity {
    @ViewInject(R.id.rlv_refreshvideo_recyclerview)
    private RecyclerView mVideoList;
    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.rlt_refreshvideo_anctionBar)
    private RelativeLayout rltAnctionBar;
    private ShortVideoListAdapter mShortVideoListAdapter;
    /**
     * Replaced in onCreate by the "mlist" extra, cleared and refilled when a page-1 response
     * arrives, and appended to for later pages; every position field in the class indexes into it.
     */
    private List<RecommentBean> mItemList = new ArrayList<>();
    /**
     * Set true at start and on pull-to-refresh. The next successful list response then posts one
     * startCurVideoView call and clears it, so pages appended later do not restart playback.
     */
    private volatile boolean mShouldPlay = true;
    /**
     * Adapter position of the item currently playing; -1 means none, so the next startCurVideoView
     * always treats the visible item as new and starts it.
     */
    private int mCurrentPosition = -1;
    private ShortVideoCommentFragment commentFragment;
    private ShareFragment shareFragment;
    /**
     * Id of the item last made current by startCurVideoView; getAll, the share fragment and
     * setShare all read it rather than the tapped position.
     */
    private String videoId, type;
    /**
     * AttmentMsg records the direction of the last follow tap, either "关注成功" or "取消关注", and the
     * follow callback reads it to decide which concern state to copy to the other items by that
     * author.
     */
    private String CollectMsg, AttmentMsg;
    private int ScollNumber = -1;//当前视频滑动到哪个位置
    private int POS = 1;//当前adapter的位置
    /**
     * Absolute list position of the current page, computed in onPageChange as the helper's page
     * index plus PosNumber.
     */
    private int INDEX = 0;
    /**
     * Position made current by the last startCurVideoView; it is returned to the caller as "pos",
     * used to reload the video in onResume, and used by the comment callback to store the count.
     */
    private int Number = 0;
    /**
     * Starting position taken from the "number" extra; the list is scrolled there first and paging
     * indices are offset by it.
     */
    private int PosNumber = 0;
    private String SearchName;
    @ViewInject(R.id.iv_right)
    private ImageView ivCancel;
    private boolean isUpPrfresh =false;
    /**
     * Page number sent with each list request, 20 items per page; page 1 makes the callbacks
     * replace the list instead of appending to it.
     */
    private int page = 1;
    /**
     * Set by a successful follow or unfollow; the next backward move in startCurVideoView rebinds
     * the whole adapter so other items by the same author show the new state, then clears it.
     */
    private boolean isAttment=false;
    /**
     * Time of the previous tap on the like area, used to detect a double tap; it is reset to 0
     * after a double tap so that a third quick tap is not counted as another double tap.
     */
    private long oneNumber;
    /**
     * Captured from the last like-area tap so that the handler's delayed runnable can toggle that
     * item's player and pause icon.
     */
    private ImageView ivPause;
    private PLVideoTextureView videoView;

    /**
     * Returns the possibly edited list and the current position to the caller with result code 4,
     * then closes; the back key sets the same result.
     */
    @OnClick(R.id.iv_right)
    private void OnClick(View view) {
        if (view.getId() == R.id.iv_right) {
            Intent intent = new Intent();
            // mItemList came from getSerializableExtra, so the cast to Serializable holds for the
            // list that was passed in.
            intent.putExtra("mlist", (Serializable) mItemList);
            intent.putExtra("pos", Number);
            setResult(4, intent);
            finish();
        }
    }


    /**
     * Position of the last tapped item; Event stores the share count on it and onActivityResult
     * replaces it with the bean returned from the profile screen.
     */
    private int clickPos = 0;
    /**
     * Comment-count view of the tapped item, captured on the comment tap and written when the
     * getAll response arrives.
     */
    private TextView tvMessageNumber;
    private boolean isVisitable = false;
    /**
     * Browse history restored from preferences in onCreate and appended to by History; it stays
     * null until one of the two sets it.
     */
    private List<UserBrowseHistory> AllhoistoryList;
    private PagingScrollHelper pagingScrollHelper;
    /**
     * Becomes true on the first onPause, so onResume restarts playback only when returning from a
     * pause and not at first launch.
     */
    private boolean isFirst = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refreshvideo);
        ViewUtils.inject(this);
        // The window is made fullscreen. On KitKat the bars are made translucent; on Lollipop and
        // later those translucent flags are cleared again and the layout draws behind a
        // transparent status bar instead.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // On Lollipop and later both blocks run, and this one undoes the translucent flags that
        // the KitKat block added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // 检查是否必须要绑定手机号
        CheckIsMustBindPhone();
        // Extras: "mlist" is the feed, "number" is the start position (default 0), "page" is the
        // last loaded page (default 0), and "type" selects the loader: "1" getNearbyVieo, "2"
        // getData, "3" getSearchData with "name", "4" getVideo. The bind-phone check started just
        // above runs asynchronously and only writes a preference.
        mItemList = (List<RecommentBean>) getIntent().getSerializableExtra("mlist");
        PosNumber = getIntent().getIntExtra("number", 0);
        page = getIntent().getIntExtra("page", 0);
        type = getIntent().getStringExtra("type");
        SearchName = getIntent().getStringExtra("name");
        // The guard prevents a second registration of the same subscriber; onDestroy unregisters
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // An empty stored value leaves AllhoistoryList null; History creates the list on first
        // use.
        String historyJson = UserPrefs.getVideoHistory(this);
        if (!TextUtils.isEmpty(historyJson)) {
            AllhoistoryList = new Gson().fromJson(historyJson, new TypeToken<List<UserBrowseHistory>>() {
            }.getType());
        }

        initData();
        initView();

        // Prefetches when the start position is within 3 items of the end, for example 20 items
        // and start 18 gives 2, so page is increased and the next page is requested. Type "3" is
        // not fetched at this point.
        if (mItemList != null) {
            //当列表拉到最底端,访问后台数据
            if (mItemList.size() - PosNumber <= 3) {
                page++;
                if (!TextUtils.isEmpty(type)) {
                    if ("1".equals(type)) {
                        getNearbyVieo();
                    } else if ("2".equals(type)) {
                        getData();
                    } else if ("4".equals(type)) {
                        getVideo();
                    }
                }
            }
        }

    }

    public void initData() {

    }

    public void initView() {
        // Both dialogs are created once and reused; the isAdded checks in the click handler keep
        // them from being shown twice.
        commentFragment = new ShortVideoCommentFragment();
        shareFragment = new ShareFragment();
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mVideoList.setLayoutManager(layoutManager);
        mVideoList.setHasFixedSize(true);

        //设置滑动监听器用来实现RecyclerView的分段滑动
        pagingScrollHelper = new PagingScrollHelper();
        // The paging helper snaps the RecyclerView one item per fling and reports page changes
        // through the listener registered below.
        pagingScrollHelper.setUpRecycleView(mVideoList);

        //设置适配器
        mShortVideoListAdapter = new ShortVideoListAdapter(this);
        mVideoList.setAdapter(mShortVideoListAdapter);
        mVideoList.addOnScrollListener(mOnScrollListener);
        // The adapter receives the starting list with the mode argument 1. The load callbacks pass
        // 0 for a fresh first page and the page number for an appended page.
        mShortVideoListAdapter.setData(mItemList, 1);
        mShortVideoListAdapter.notifyDataSetChanged();
        //定位游标
        mVideoList.scrollToPosition(PosNumber);
        mVideoList.post(new Runnable() {
            @Override
            public void run() {
                startCurVideoView(false);
            }
        });

        //视频划一屏回调
        pagingScrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                // The helper's index counts from where it started, so PosNumber is added to get
                // the list position. POS trails INDEX by one only when moving forward. For
                // example, with PosNumber 5, a previous INDEX of 6 and a new index of 2, Index is
                // 7, POS becomes 6 and INDEX becomes 7. Moving back to 6 gives POS 6 and INDEX 6.
                pagingScrollHelper.isChange = false;
                int Index = index + PosNumber;
                if (INDEX < Index) {
                    POS = Index - 1;
                } else {
                    POS = Index;
                }
                INDEX = Index;
                Log.e("recyclerview", "POS的" + POS);
                Log.e("recyclerview", "INDEX的" + INDEX);
                Log.e("recyclerview", "index的" + Index);
            }
        });

        //滑到底部，自动加载判断
        mVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    //当前滑动状态为停止滑动
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // ScollNumber remembers the last INDEX already checked, so repeated idle
                        // states on the same page do not request the same page twice.
                        if (INDEX != ScollNumber) {
                            ScollNumber = INDEX;
                            //当滑到倒数第3个时，开始加载下一页
                            if (INDEX == mItemList.size() - 3 && POS < INDEX) {
                                page++;
                                if (!TextUtils.isEmpty(type)) {
                                    if ("1".equals(type)) {
                                        getNearbyVieo();
                                    } else if ("2".equals(type)) {
                                        getData();
                                    } else if ("4".equals(type)) {
                                        getVideo();
                                    }
                                }

                            }
                        }
                        Log.e("recyclerview", "POS" + POS);
                        Log.e("recyclerview", "INDEX" + INDEX);
                        break;
                    //手指拖动状态
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Log.e("recyclerview", "手指拖动");

                        break;
                }
            }
        });

        // The meaning of the extra views depends on the clicked id. For comment, View1 is the
        // count text. For the like area, View1 is the pause icon, View2 the player, View3 the like
        // count and View4 the collect icon. For collect, View1 is the like count.
        mShortVideoListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, View View1, View View2, View View3,View View4, int position) {
                clickPos = position;
                switch (view.getId()) {
                    case R.id.tv_recomment_attment://关注
                        TextView tvAttment = (TextView) view;
                        // GoToLogin returns true on every call, so each branch it gates always
                        // proceeds.
                        if (GoToLogin()) {
                            String authorId = mItemList.get(position).getUserId();//获取该用户的ID
                            // An empty author id, or the signed-in user's own id, shows the
                            // "cannot follow yourself" toast instead of sending a request.
                            if (!TextUtils.isEmpty(authorId) && !authorId.equals(UserPrefs.getUserId(RefreshVideoActivity.this))) {
                                // The item and its label are flipped before the request is sent.
                                // AttmentMsg tells the callback which direction to copy to the
                                // other items by the same author.
                                if (mItemList.get(position).isConcern()) {
                                    mItemList.get(position).setConcern(false);
                                    tvAttment.setText("关注");
                                    AttmentMsg ="取消关注";
                                } else {
                                    mItemList.get(position).setConcern(true);
                                    tvAttment.setText("已关注");
                                    AttmentMsg ="关注成功";
                                }

                                Concernumber(mItemList.get(position).getUserId());
                            }else{
                                Toast.makeText(RefreshVideoActivity.this, "不能关注自己", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        break;
                    case R.id.iv_recomment_message://评论
                        ImageView ivMessage = (ImageView) view;
                        tvMessageNumber = (TextView) View1;
                        if (GoToLogin()) {
                            // When preferences require a bound phone, the comment dialog opens
                            // only if a phone number is stored; otherwise an alert asks the user
                            // to bind one.
                            if(isBindMobileNmuber()) {
                                if (!commentFragment.isAdded()) {
                                    // getAll counts comments for the videoId field, which is the
                                    // current item, while the dialog receives the tapped item's
                                    // id; the tapped item is normally the one on screen.
                                    getAll();
                                    commentFragment.videoId = mItemList.get(position).getVideoId();
                                    commentFragment.show(getSupportFragmentManager(), "dialog");
                                }
                            } else {
                                new MyAlertDialog(RefreshVideoActivity.this).setTitleText("绑定手机号后才能分享，请先绑定手机号").show();
                            }
                        }

                        break;
                    case R.id.rl_recomment_dianzan: {//点赞
                        FavorLayout favorLayout = (FavorLayout) view.findViewById(R.id.rl_recomment_dianzan);
                        // These views are kept in fields because the handler's delayed runnable
                        // toggles them after this method has returned.
                        ivPause = (ImageView) View1;
                        videoView = (PLVideoTextureView) View2;
                        TextView tvLike = (TextView) View3;
                        ImageView ivcollect = (ImageView) View4;
                        // Double-tap logic: every tap schedules a play/pause toggle 510 ms later
                        // through message 1001. A second tap within 500 ms clears isDianZan, so
                        // the toggle does nothing, and adds a like instead. For example, taps at
                        // 1000 and 1300 give 300 < 500, which is a like. A lone tap sets
                        // isDianZan, so the runnable toggles playback.
                        long lastTap = oneNumber;
                        oneNumber = System.currentTimeMillis();
                        handler.sendEmptyMessage(1001);
                        if (oneNumber != 0) {
                            if(oneNumber - lastTap < 500){
                                if (GoToLogin()) {
                                    if (ivPause.getVisibility() == View.VISIBLE) {
                                        ivPause.setVisibility(View.GONE);
                                        videoView.start();
                                    }
                                    // Resetting to 0 means that a following tap sees a very large
                                    // gap and counts as a single tap, not as another double tap.
                                    oneNumber = 0;
                                    isDianZan = false;
                                    favorLayout.addFavor();
                                    // getLikeNumber must hold a decimal integer string, or
                                    // parseInt throws NumberFormatException.
                                    int likeCount = Integer.parseInt(mItemList.get(position).getLikeNumber());
                                    // A double tap only ever adds a like; on an already liked item
                                    // it shows the animation but changes nothing and sends no
                                    // request.
                                    if(!mItemList.get(position).isLike()){
                                        likeCount +=1;
                                        if(likeCount == 0){
                                            tvLike.setText("点赞");
                                        }else{
                                            tvLike.setText("" + likeCount);
                                        }
                                        mItemList.get(position).setLike(true);
                                        ivcollect.setImageDrawable(getResources().getDrawable(R.mipmap.collect_yes));
                                        mItemList.get(position).setLikeNumber(""+likeCount);
                                        likenumber(mItemList.get(position).getVideoId(), mItemList.get(position).getUserId());
                                        CollectMsg ="收藏成功";
                                    }
                                }
                            } else {
                                isDianZan = true;

                            }
                        }
                        break;
                    }
                    // The collect icon toggles in both directions. The same likenumber request is
                    // sent either way, before the local count changes. A count that drops to 0 or
                    // below shows the label "点赞"; for example, "1" while liked becomes 0, so the
                    // label is shown.
                    case R.id.iv_recomment_collect: {//点赞
                        ImageView ivcollect = (ImageView) view;
                        TextView tvLike = (TextView) View1;
                        if (GoToLogin()) {
                            likenumber(mItemList.get(position).getVideoId(), mItemList.get(position).getUserId());
                            int likeCount = Integer.parseInt(mItemList.get(position).getLikeNumber());
                            if(mItemList.get(position).isLike()){
                                likeCount -=1;
                                if(likeCount<=0){
                                    tvLike.setText("点赞");
                                }else{
                                    tvLike.setText("" + likeCount);
                                }
                                mItemList.get(position).setLike(false);
                                ivcollect.setImageDrawable(getResources().getDrawable(R.mipmap.collect));
                                CollectMsg ="取消收藏";
                            }else{
                                likeCount +=1;
                                if(likeCount<=0){
                                    tvLike.setText("点赞");
                                }else{
                                    tvLike.setText("" + likeCount);
                                }
                                mItemList.get(position).setLike(true);
                                ivcollect.setImageDrawable(getResources().getDrawable(R.mipmap.collect_yes));
                                CollectMsg ="收藏成功";
                            }
                            mItemList.get(position).setLikeNumber(""+likeCount);
                        }
                        break;
                    }
                    // The profile screen is started with request code 789, and onActivityResult
                    // acts only when it also returns result code 789.
                    case R.id.iv_recomment_avatar://头像
                        Intent intent = new Intent(RefreshVideoActivity.this, PersonalHomepageActivity.class);
                        intent.putExtra("RecommentBean", (Serializable) mItemList.get(position));
                        startActivityForResult(intent, 789);
                        break;
                    case R.id.iv_recomment_share://分享
                        if (GoToLogin()) {
                            if(isBindMobileNmuber()) {

                                // Title, text, link and image come from the tapped item, while the
                                // video id passed to the share dialog is the videoId field of the
                                // current item.
                                String Title = mItemList.get(position).getUserName();
                                String Text = mItemList.get(position).getName();
                                String Url = mItemList.get(position).getUrl();
                                String imageUrl = mItemList.get(position).getVideoImg();
                                if (!shareFragment.isAdded()) {
                                    shareFragment.title = Title;
                                    shareFragment.Text = Text;
                                    shareFragment.imageUrl = imageUrl;
                                    shareFragment.Url = Url;
                                    shareFragment.videoId = videoId;
                                    shareFragment.show(getSupportFragmentManager(), "share");
                                }
                            } else {
                                new MyAlertDialog(RefreshVideoActivity.this).setTitleText("绑定手机号后才能分享，请先绑定手机号").show();
                            }
                        }
                        break;
                }
            }
        });
        // A refresh pauses playback, resets page to 1 so the callback replaces the list, and sets
        // mCurrentPosition to -1 and mShouldPlay to true so that playback starts again on the
        // first item of the new list. Type "3" re-runs the search with SearchName.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新时停止当前视频
                mShortVideoListAdapter.pauseCurVideoView();
                mShouldPlay = true;
                mCurrentPosition = -1;
                page = 1;
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "1":
                            getNearbyVieo();
                            break;
                        case "2":
                            getData();
                            break;
                        case "3":
                            getSearchData(SearchName);
                            break;
                        case "4":
                            getVideo();
                            break;

                    }
                }
            }
        });
    }

    /**
     * Runs on the posting thread (ThreadMode.POSTING), so the view updates below require the event
     * to be posted from the main thread. Only events whose message is "4" get past the first
     * check.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void Event(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        String type1 = messageEvent.getType();
        if (TextUtils.isEmpty(message) || !"4".equals(message)) {
            return;
        }
        // The first attached child of the layout manager is taken as the visible page.
        RecyclerView.LayoutManager layoutManager = mVideoList.getLayoutManager();
        if (layoutManager != null && layoutManager.getChildCount() > 0) {
            // The share count is raised on the visible page and stored on the last clicked item.
            // An empty count text leaves both unchanged; the label "分享" of an unshared video counts as 0.
            TextView tvShareNumber = (TextView) layoutManager.getChildAt(0).findViewById(R.id.tv_recomment_sharenumber);
            if (tvShareNumber != null) {
                String tag = tvShareNumber.getText().toString();
                if (!TextUtils.isEmpty(tag)) {
                    int count = TextUtils.isDigitsOnly(tag) ? Integer.parseInt(tag) : 0;
                    count += 1;
                    // 分享数量加1
                    tvShareNumber.setText("" + count);
                    mItemList.get(clickPos).setShareNumber(count + "");
                }
            }
        }

        // The event type becomes the share channel sent with setShare for the current videoId; an
        // empty type sends "0".
        if ("4".equals(message) && !TextUtils.isEmpty(type1)) {
            setShare(videoId, type1);
        } else {
            setShare(videoId, "0");
        }

    }

    /**
     * 滑动停止后获取当前最后可见item
     */
    private void startCurVideoView(boolean isGet) {

        // Chooses the last completely visible item as the one to play. Depending on the direction
        // of travel, it either rebinds after a follow change or may load the next page. It then
        // updates Number and videoId, raises the displayed view count, optionally records history,
        // and moves playback from the old view holder to the new one.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mVideoList.getLayoutManager();
        int visiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // Nothing happens while no item is fully visible (-1) or when the same item settles again.
        if (visiblePosition >= 0 && mCurrentPosition != visiblePosition) {
            // Moving backward: if a follow state changed, the adapter is rebound with mode 0 so
            // earlier items show it, and the adapter's follow flag is set.
            if (mCurrentPosition > visiblePosition) {
                if(isAttment){
                    mShortVideoListAdapter.setData(mItemList,0);
                    mShortVideoListAdapter.notifyDataSetChanged();
                    mShortVideoListAdapter.isAttment(true);
                    isAttment = false;
                }
            } else {
                // Moving forward: the next page loads when the list holds at least page*20 items
                // and the position equals page*10. For example, page 1 with 20 items at position
                // 10 requests page 2; page 2 then needs 40 items and position 20.
                if (mItemList != null && mItemList.size() >= page * 20) {
                    if (visiblePosition == page * 10) {
                        page++;
                        if (!TextUtils.isEmpty(type)) {
                            if ("1".equals(type)) {
                                getNearbyVieo();
                            } else if ("2".equals(type)) {
                                getData();
                            } else if ("3".equals(type)) {
                                if (!TextUtils.isEmpty(SearchName)) {
                                    getSearchData(SearchName);
                                }
                            } else if ("4".equals(type)) {
                                getVideo();
                            }
                        }
                        mShortVideoListAdapter.isAttment(true);
                    }
                }
            }
            // Number and videoId are updated before the history and playback steps, which depend
            // on them.
            Number = visiblePosition;
            videoId = mItemList.get(visiblePosition).getVideoId();
            if (layoutManager != null && layoutManager.getChildCount()>0) {
                // The raw view count is read from the view's tag, which must be a non-empty
                // integer string. Only the text and the list item are raised by one; the tag keeps
                // its old value.
                TextView tvHistoryNumber = (TextView) layoutManager.getChildAt(0).findViewById(R.id.tv_recomment_historyNumber);
                String tag = tvHistoryNumber.getTag().toString();
                if (!TextUtils.isEmpty(tag)) {
                    int count = Integer.parseInt(tag);
                    count += 1;
                    // 浏览数量加1
                    tvHistoryNumber.setText("" + count);
                    mItemList.get(visiblePosition).setSeeNumber(count + "");
                }
                Log.e("视频number", tag);
            }
            Log.e("视频id", videoId);
            // Only the scroll-idle path passes true, so the first playback and the playback after
            // a load record no browse history.
            if(isGet) {
                History(videoId, mShortVideoListAdapter.getPos());
            }
            // The previous holder is stopped before the new one starts. The new holder is found by
            // the view tagged with its position; if that view is not attached, nothing starts.
            mShortVideoListAdapter.stopCurVideoView();
            mCurrentPosition = visiblePosition;
            View view = mVideoList.findViewWithTag(mCurrentPosition);
            if (view != null) {
                ShortVideoListAdapter.ViewHolder viewHolder = (ShortVideoListAdapter.ViewHolder) mVideoList.getChildViewHolder(view);

                mShortVideoListAdapter.setCurViewHolder(viewHolder);
                mShortVideoListAdapter.startCurVideoView();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mShortVideoListAdapter != null) {
            mShortVideoListAdapter.pauseCurVideoView();
        }
        RecyclerView.LayoutManager layoutManager = mVideoList.getLayoutManager();
        if (layoutManager != null && layoutManager.getChildCount() > 0) {
            PLVideoTextureView videoView = (PLVideoTextureView) layoutManager.getChildAt(0).findViewById(R.id.play);
            ImageView ivCover = (ImageView) layoutManager.getChildAt(0).findViewById(R.id.iv_conver);
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
        }
        isFirst =true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause, the first child's player is given the URL of the item at Number again and
        // started, and its pause icon is hidden; with no children it returns early.
        if (isFirst) {
            RecyclerView.LayoutManager layoutManager = mVideoList.getLayoutManager();
            if (layoutManager == null || layoutManager.getChildCount()<=0) {
                return;
            }
            PLVideoTextureView videoView = (PLVideoTextureView) layoutManager.getChildAt(0).findViewById(R.id.play);
            ImageView ivPause = (ImageView) layoutManager.getChildAt(0).findViewById(R.id.iv_recomment_pause);
            ImageView ivCover = (ImageView) layoutManager.getChildAt(0).findViewById(R.id.iv_conver);
            videoView.setVideoPath(mItemList.get(Number).getUrl());
            videoView.start();
            ivPause.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus first. The playback on the first child is then stopped and its
        // cover shown only if a player exists and is still playing.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mShortVideoListAdapter != null) {
            mShortVideoListAdapter.stopCurVideoView();
        }
        RecyclerView.LayoutManager layoutManager = mVideoList.getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount()<=0) {
            return;
        }
        PLVideoTextureView videoView = (PLVideoTextureView) layoutManager.getChildAt(0).findViewById(R.id.play);
        ImageView ivCover = (ImageView) layoutManager.getChildAt(0).findViewById(R.id.iv_conver);
        if(videoView==null){
            return;
        }
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
            ivCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each time scrolling comes to rest, playback switches to the settled item and that view is
     * recorded in history.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                startCurVideoView(true);

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    /**
     * 附近视频数据
     */
    private RequestCallBack<String> callBackNearbyVideo = new RequestCallBack<String>(this, false) {
        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);

            // Handles both the nearby feed (type "1") and the general list (type "4"). A page-1
            // response replaces mItemList; a later page is appended. The adapter receives only the
            // new page, with 0 or the page number as the mode.
            NearbyResponse response = JsonUtils.jsonObject(NearbyResponse.class, responseInfo.result);
            if (response != null && response.isSuccess() && response.getData() != null
                    && response.getData().getContent() != null) {
                List<RecommentBean> list = response.getData().getContent();
                if (page == 1) {
                    mItemList.clear();
                    mItemList.addAll(list);
                    mShortVideoListAdapter.setData(list, 0);
                    mShortVideoListAdapter.notifyDataSetChanged();
                } else {
                    mItemList.addAll(list);
                    mShortVideoListAdapter.setData(list, page);
                    mShortVideoListAdapter.notifyDataSetChanged();
                }
            }
            // The refresh spinner is stopped on every success, even when the response held no
            // usable list.
            mSwipeRefreshLayout.setRefreshing(false);
            // After a refresh or at start, the first playback is posted so that it runs once the
            // new rows have been laid out.
            if (mShouldPlay) {
                mVideoList.post(new Runnable() {
                    @Override
                    public void run() {
                        startCurVideoView(false);
                        mShouldPlay = false;
                    }
                });
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };


    /**
     * Requests the nearby page with the user id, area id, app key, an empty argument, the device
     * uuid, the page and a size of 20.
     */
    public void getNearbyVieo() {
        VideoServelt.getInstance().GetNearbyVideo(UserPrefs.getUserId(this),
                UserPrefs.getAreaId(this), ApiConfig.appKey, "", UserPrefs.getUuid(this), page + "", "20", callBackNearbyVideo);
    }

    /**
     * 获取视频列表
     */

    public void getVideo() {
        // Uses the same callback as the nearby feed, so both share its replace-or-append rules.
        VideoServelt.getInstance().GetVideo(UserPrefs.getUserId(this),UserPrefs.getUuid(this),
                page + "", "20", callBackNearbyVideo);
    }

    /**
     * Gson maps key "b" to the success flag and key "a" to the page data.
     */
    class NearbyResponse {
        @SerializedName("b")
        private boolean success;
        @SerializedName("a")
        private RecommendData data;

        public RecommendData getData() {
            return data;
        }

        public boolean isSuccess() {
            return success;
        }
    }


    /**
     * 最新关注
     */
    private RequestCallBack<String> callBackGetNewconcervideo = new RequestCallBack<String>(this, false) {
        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);

            // Used for the followed feed (type "2"), with the same replace-on-page-1,
            // append-otherwise rule as the nearby callback.
            NewConcernResponse response = JsonUtils.jsonObject(NewConcernResponse.class,
                    responseInfo.result);
            if (response != null && response.isSuccess() && response.getData() != null
                    && response.getData().getContent() != null) {
                List<RecommentBean> list = response.getData().getContent();
                if (page == 1) {
                    mItemList.clear();
                    mItemList.addAll(list);
                    mShortVideoListAdapter.setData(list, 0);
                    mShortVideoListAdapter.notifyDataSetChanged();
                } else {
                    mItemList.addAll(list);
                    mShortVideoListAdapter.setData(list, page);
                    mShortVideoListAdapter.notifyDataSetChanged();
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
            if (mShouldPlay) {
                mVideoList.post(new Runnable() {
                    @Override
                    public void run() {
                        startCurVideoView(false);
                        mShouldPlay = false;
                    }
                });
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Requests the followed feed for the signed-in user, page by page, 20 items per page.
     */
    public void getData() {
        VideoServelt.getInstance().GetNewconcervideo(UserPrefs.getUserId(this), page + "", "20", callBackGetNewconcervideo);
    }

    class NewConcernResponse {
        @SerializedName("b")
        private boolean success;
        @SerializedName("a")
        private RecommendData data;

        public RecommendData getData() {
            return data;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * 视频点赞
     */
    public RequestCallBack<String> callBackLikenumber = new RequestCallBack<String>(this, true) {
        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);

            // Only parses the reply. The like state and count were already changed in the click
            // handler, and neither success nor failure changes them back.
            LikeResponse response = JsonUtils.jsonObject(LikeResponse.class, responseInfo.result);
            if (response == null) {
                return;
            }
           boolean success = response.getSuccess();

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);

        }
    };

    /**
     * Sends the current user, the video and its author.
     */
    public void likenumber(String videoId, String authorId) {
        VideoServelt.getInstance().GetLikenumber(UserPrefs.getUserId(this), videoId, authorId, callBackLikenumber);
    }

    /**
     * In this reply the success flag is under key "a", unlike the list replies where "a" holds the
     * data.
     */
    class LikeResponse {
        @SerializedName("a")
        private boolean success;

        public boolean getSuccess() {
            return success;
        }

    }


    /**
     * On success it shows AttmentMsg and copies the new follow state to every item whose author is
     * concernIds. For example, if items 2 and 7 share an author, following from item 2 also marks
     * item 7, and isAttment makes the next backward scroll rebind.
     */
    private RequestCallBack<String> callBackGetConcernumber = new RequestCallBack<String>(this, true) {
        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);

            AttentionResponse response = JsonUtils.jsonObject(AttentionResponse.class, responseInfo.result);
            if (response != null && response.getSuccess()) {
                Toast.makeText(RefreshVideoActivity.this, AttmentMsg, Toast.LENGTH_SHORT).show();
                if(!TextUtils.isEmpty(AttmentMsg)){
                    if("关注成功".equals(AttmentMsg)){
                        if (mItemList != null) {
                            for (int i = 0; i < mItemList.size(); i++) {
                                if (concernIds.equals(mItemList.get(i).getUserId())) {
                                    mItemList.get(i).setConcern(true);
                                }
                            }
                        }
                    }else if("取消关注".equals(AttmentMsg)){
                        if (mItemList != null) {
                            for (int i = 0; i < mItemList.size(); i++) {
                                if (concernIds.equals(mItemList.get(i).getUserId())) {
                                    mItemList.get(i).setConcern(false);
                                }
                            }
                        }
                    }
                }
                isAttment = true;
            }
            Log.e("关注", responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);

        }
    };
    /**
     * Author id of the last follow request, read by the callback; a second follow tap before the
     * reply arrives overwrites it.
     */
    private String concernIds;

    public void Concernumber(String concernId) {
        concernIds = concernId;
        UserServelt.getInstance().GetConcernumber(UserPrefs.getUserId(this), concernId, callBackGetConcernumber);
    }

    class AttentionResponse {
        @SerializedName("a")
        private boolean success;

        public boolean getSuccess() {
            return success;
        }
    }

    /**
     * 获取所有评论
     */
    public RequestCallBack<String> calBackGetAll = new RequestCallBack<String>(this, true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);

            // Even when success is false or the content list is null, the total count is still
            // shown and stored as long as the data object is present.
            CommentResponse response = JsonUtils.jsonObject(CommentResponse.class, responseInfo.result);
            if (response == null || !response.isSuccess() || response.getData() == null
                    || response.getData().getContent() == null) {
                    if (response == null || response.getData() == null) {
                        return;
                    }
                    if(!TextUtils.isEmpty(response.getData().getTotalElements())) {
                        // totalElements must be an integer string. Zero or less shows the label
                        // "评论"; otherwise the number is shown.
                        if (Integer.parseInt(response.getData().getTotalElements()) <= 0) {
                            tvMessageNumber.setText("评论");
                        } else {
                            tvMessageNumber.setText(response.getData().getTotalElements() + "");
                        }
                    }
                // The count is stored on the item at Number, the current item, not on clickPos.
                mItemList.get(Number).setCommentNumber(response.getData().getTotalElements());
                return;
            }
            if(!TextUtils.isEmpty(response.getData().getTotalElements())) {
                if (Integer.parseInt(response.getData().getTotalElements()) <= 0) {
                    tvMessageNumber.setText("评论");
                } else {
                    tvMessageNumber.setText(response.getData().getTotalElements() + "");
                }
            }
            mItemList.get(Number).setCommentNumber(response.getData().getTotalElements());
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
        }
    };


    /**
     * 获取所有评论
     */

    public void getAll() {
        // Requests the first page of 20 comments for the current videoId; only the total count is
        // used here.
        CommentServelt.getInstance().Getall(videoId, UserPrefs.getUserId(this), "1", "20", calBackGetAll);
    }


    /**
     * Key "b" holds the success flag and key "a" holds the comment data.
     */
    class CommentResponse {
        @SerializedName("b")
        private boolean success;
        @SerializedName("a")
        private CommentData data;

        public CommentData getData() {
            return data;
        }

        public boolean isSuccess() {
            return success;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for the profile screen's request code 789 when it returns result code 789.
        if (requestCode == 789 && resultCode == 789) {
            TextView tvAttment = (TextView) mVideoList.getChildAt(0).findViewById(R.id.tv_recomment_attment);
            RecommentBean bean = (RecommentBean) data.getSerializableExtra("RecommentBean");
            // The tapped item is replaced with the bean the profile screen returned, and the label
            // on the first attached child is updated.
            mItemList.set(clickPos, bean);
            List<RecommentBean> list = mItemList;
            if (bean != null) {
                // The returned follow state is copied to every item by the same author, matched on
                // user id.
                if (bean.isConcern()) {
                    tvAttment.setText("已关注");
                    for (int i = 0; i < list.size(); i++) {
                        if (bean.getUserId().equals(list.get(i).getUserId())) {
                            list.get(i).setConcern(true);
                        }
                    }
                } else {
                    tvAttment.setText("关注");
                    for (int i = 0; i < list.size(); i++) {
                        if (bean.getUserId().equals(list.get(i).getUserId())) {
                            list.get(i).setConcern(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true for every call, so no action here is ever blocked on login.
     */
    public boolean GoToLogin() {
        return true;
    }

    /**
     * 手机物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the same result as the close icon; the call to super then handles the key and
        // closes the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    Intent intent = new Intent();
                    intent.putExtra("mlist", (Serializable) mItemList);
                    intent.putExtra("pos", Number);
                    setResult(4, intent);
                    break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断是否绑定手机号
     */
    public boolean isBindMobileNmuber() {
        // The requirement flag is written by CheckIsMustBindPhone. Until its reply arrives the
        // previously stored flag applies, and when a phone is required any non-empty stored number
        // passes.
        if (UserPrefs.isMustBindPhone(this)) {
            return !TextUtils.isEmpty(UserPrefs.getUserPhone(this));
        } else {
            return true;
        }
    }
    /**
     * Callback for the share record sent by setShare; it adds nothing beyond the base callback.
     */
    public RequestCallBack<String> callBackInsert = new RequestCallBack<String>(this, false) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
        }
    };

    private boolean isDianZan = false;
    /**
     * The handler is created on the main thread with the default constructor, so its runnables
     * touch views on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // The 510 ms delay is just past the 500 ms double-tap window. A second tap can
                // therefore clear isDianZan before this runnable checks it; for example, taps at 0
                // and 300 ms leave the flag false when the runnable fires at 510 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For a single tap, a playing video is paused and the pause icon shown, or
                        // a paused video is started and the icon hidden; the flag is then cleared.
                        if (isDianZan) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                                ivPause.setVisibility(View.VISIBLE);
                            } else {
                                videoView.start();
                                ivPause.setVisibility(View.GONE);
                            }
                            isDianZan = false;
                        }
                    }
                }, 510);
            }
        }
    };
    /**
     * Records a share of the video by the current user, with way giving the channel.
     */
    public void setShare(String videoId, String way) {
        ShareServelt.getInstance().insert(UserPrefs.getUserId(this), videoId, way, callBackInsert);
    }


    /**
     * Search replies carry their items under getList instead of getContent.
     */
    class SearchResponse {
        @SerializedName("b")
        private boolean success;
        @SerializedName("a")
        private SearchVideoBean data;

        public SearchVideoBean getData() {
            return data;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * 搜索视频
     */

    private RequestCallBack<String> callBackGetByName = new RequestCallBack<String>(this, true) {
        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);

            // Used for type "3", with the same replace-on-page-1, append-otherwise rule, the same
            // spinner stop and the same first-play handling.
            SearchResponse response = JsonUtils.jsonObject(SearchResponse.class, responseInfo.result);
            if (response != null && response.isSuccess() && response.getData() != null
                    && response.getData().getList() != null) {
                List<RecommentBean> list = response.getData().getList();
                if (page == 1) {
                    mItemList.clear();
                    mItemList.addAll(list);
                    mShortVideoListAdapter.setData(list, 0);
                    mShortVideoListAdapter.notifyDataSetChanged();
                } else {
                    mItemList.addAll(list);
                    mShortVideoListAdapter.setData(list, page);
                    mShortVideoListAdapter.notifyDataSetChanged();
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
            if (mShouldPlay) {
                mVideoList.post(new Runnable() {
                    @Override
                    public void run() {
                        startCurVideoView(false);
                        mShouldPlay = false;
                    }
                });
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * 根据昵称获取视频
     */

    public void getSearchData(String name) {
        // Searches by name for the current page, 20 items per page.
        VideoServelt.getInstance().getByName(UserPrefs.getUserId(this), name,
                page + "", "20", callBackGetByName);
    }


    /**
     * 历史浏览记录
     */
    private RequestCallBack<String> callBackUserBrowHistory = new RequestCallBack<String>(this, true) {
        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);

            String result = responseInfo.result;

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
        }
    };

    /**
     * 新的Histroy浏览记录
     */
    private RequestCallBack<String> callBackPageViewHistroy = new RequestCallBack<String>(this, false) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            Log.e("新的浏览量", responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
        }
    };


    /**
     * Sends a page-view for the video, then appends one history record (user, video, uuid, adapter
     * position) to AllhoistoryList. The list is passed through DataUtils.removeOver and saved back
     * to preferences as JSON.
     */
    public void History(String videoId, int pos) {
        NewHistory(videoId);
        // The map keyed by videoId holds one entry, so exactly one record is appended per call.
        Map<String, UserBrowseHistory> maps = new HashMap<>();
        UserBrowseHistory browseHistory = new UserBrowseHistory(UserPrefs.getUserId(this),
                videoId, UserPrefs.getUuid(this), pos);
        maps.put(videoId, browseHistory);
        List<UserBrowseHistory> list = new ArrayList<>(maps.values());
        if (AllhoistoryList == null) {
            AllhoistoryList = new ArrayList<>();
        }


        AllhoistoryList.addAll(list);
        AllhoistoryList = DataUtils.removeOver(AllhoistoryList);
        Log.e("历史记录的大小", AllhoistoryList.size() + "");
        String json = new Gson().toJson(AllhoistoryList);
        Log.e("历史记录的大小", json + "");
        UserPrefs.setVideoHistory(this, json);
    }

    public void NewHistory(String videoId){
        if(!TextUtils.isEmpty(videoId)) {
            // An empty id sends nothing; a non-empty id must be a decimal number, or parseLong
            // throws NumberFormatException.
            long id = Long.parseLong(videoId);
            NewHistory newHistory = new NewHistory(id);
            VideoServelt.getInstance().PageViewHistory(newHistory,callBackPageViewHistroy);
        }
    }
    /* 检查是否必须要绑定手机号 */
    public void CheckIsMustBindPhone() {
        // POSTs paramKey "mobile_check" to the configured domain and path, then stores whether a
        // phone must be bound. A missing "data" object, or a JSON parse error, stores false. A
        // "paramValue" of "1" stores true and anything else stores false.
        String url = UserPrefs.getShortVideoDomain(this) + ApiConfig.sysConfigLoadPath;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("paramKey", "mobile_check");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultStr = responseInfo.result;
                Logger2.log("是否需要绑定手机号接口获取成功：" + resultStr);
                try {
                    JSONObject dataRootObject = new JSONObject(resultStr);
                    JSONObject dataObject = null;
                    // isNull is true both for an absent key and for a JSON null, so either case
                    // counts as no data.
                    if (!dataRootObject.isNull("data")) {
                        dataObject = dataRootObject.getJSONObject("data");
                    }
                    if (dataObject == null) {
                        UserPrefs.setMustBindPhone(RefreshVideoActivity.this, false);
                        return;
                    }
                    String paramKey = "";
                    if (!dataObject.isNull("paramKey")) {
                        paramKey = dataObject.getString("paramKey");
                    }
                    String paramValue = "";
                    if (!dataObject.isNull("paramValue")) {
                        paramValue = dataObject.getString("paramValue");
                    }
                    if (paramValue.equals("1")) {
                        UserPrefs.setMustBindPhone(RefreshVideoActivity.this, true);
                    } else {
                        UserPrefs.setMustBindPhone(RefreshVideoActivity.this, false);
                    }
                } catch (JSONException e) {
                    Logger2.log("是否需要绑定手机号接口数据解析失败");
                    UserPrefs.setMustBindPhone(RefreshVideoActivity.this, false);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only logs, so the previously stored requirement flag stays in
                // effect.
                Logger2.log("是否需要绑定手机号接口获取失败：" + "s:" + s);
            }
        });
    }
}
