/*
 * Shows another user's profile page: the header with name, avatar and counts, a follow button, a
 * blacklist toggle, and a three-column grid of that user's videos. onCreate picks the target user
 * from whichever bean the intent carries, and then fires requests through singleton service
 * classes. Each request's RequestCallBack field parses the JSON into a small inner response class
 * and updates the views. The fields isBlacklist, type and index, and the concern flag of the
 * active bean, are shared by the handlers. These values go back to the caller with result code 789
 * when the page is left by the cancel button or the back key.
 */
package com.valmelia.add.common.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valmelia.activity.BaseActivity;
import com.valmelia.activity.LoginActivity;
import com.valmelia.add.common.adapter.PersonalHomepageAdapter;
import com.valmelia.add.common.serverlt.BlackServelt;
import com.valmelia.add.common.serverlt.RequestCallBack;
import com.valmelia.add.common.serverlt.UserServelt;
import com.valmelia.add.common.serverlt.VideoServelt;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.add.common.utils.ObservableScrollView;
import com.valmelia.add.videobean.FunsAndAttmentBean;
import com.valmelia.add.videobean.MyVideo;
import com.valmelia.add.videobean.RecommentBean;
import com.valmelia.add.videobean.SearchUserContentBean;
import com.valmelia.add.videobean.UseInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.UserPrefs;

/**
 * Implements the scroll listener so onObservableScrollViewScrollChanged can move the tab bar
 * between the scrolling header and a pinned container.
 */
public class PersonalHomepageActivity extends BaseActivity implements ObservableScrollView.OnObservableScrollViewScrollChanged {

    @ViewInject(R.id.rlt_anctionbar)
    private RelativeLayout rltBar;
    @ViewInject(R.id.iv_my_avatar)
    private ImageView ivAvatar;
    @ViewInject(R.id.iv_personlhomepage_blacklist)
    private ImageView ivBlacklist;
    @ViewInject(R.id.tv_like)
    private TextView tvLike;
    @ViewInject(R.id.tv_production)
    private TextView tvProduction;
    @ViewInject(R.id.tv_line)
    private TextView tvLine;
    @ViewInject(R.id.iv_personal_cancel)
    private ImageView ivCancel;
    @ViewInject(R.id.tv_personalhomepage_attment)
    private TextView tvAttment;
    @ViewInject(R.id.tv_my_name)
    private TextView tvName;
    @ViewInject(R.id.tv_my_likeNumber)
    private TextView tvLikeNumber;
    @ViewInject(R.id.tv_my_concernNumber)
    private TextView tvConcernNumber;
    @ViewInject(R.id.tv_my_fansNumber)
    private TextView tvFansNumber;
    @ViewInject(R.id.rlv_personal_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.ll_fixedView)
    private LinearLayout ll_fixedView;

    @ViewInject(R.id.rlt_personal_anctionbar)
    private RelativeLayout rltAnctionBar;

    @ViewInject(R.id.ll_topView)
    private RelativeLayout ll_topView;
    /**
     * At most one of recommentBean, contentBean and funsAndAttmentBean is loaded in onCreate;
     * which one is set decides the target user id and what is returned to the caller.
     */
    private RecommentBean recommentBean;
    private Display defaultDisplay;
    private float scale;
    /**
     * A non-empty isSearch selects the search path; a non-empty isMyFunsOrAttmention selects the
     * fans/following path.
     */
    private String isSearch, isMyFunsOrAttmention;
    private String userId;
    /**
     * Mirrors blackStatus from the latest profile response and is updated by the blacklist
     * callbacks; it decides whether a blacklist click adds or removes.
     */
    private boolean isBlacklist = false;
    private View EmptyView;
    /**
     * Scroll offset at which the tab bar gets pinned; measured in onWindowFocusChanged.
     */
    private int mHeight;
    private SearchUserContentBean contentBean;
    private FunsAndAttmentBean funsAndAttmentBean;
    /**
     * Position of this user in the caller's list, passed back unchanged so the caller can update
     * that row.
     */
    private int position;

    /**
     * Each flag is false until its list's first successful response, so the first load does not
     * animate the underline.
     */
    private boolean isLeftFirstGet = false, isRightFirstGet = false;

    // 当前列表类型："1" 作品，"2" 喜欢
    private String type = "1";

    /**
     * Initial backing list for the adapter; later responses replace the data through setNewData.
     */
    private List<RecommentBean> mlist = new ArrayList<RecommentBean>();

    private PersonalHomepageAdapter adapter;

    /**
     * Tab the underline currently sits under: 0 for works, 1 for likes.
     */
    private int index = 0;
    private int imageWidth;

    /**
     * All injected click targets are routed here by view id.
     */
    @OnClick( { R.id.tv_my_fansNumber, R.id.tv_like, R.id.tv_my_concernNumber, R.id.tv_production, R.id.iv_personal_more, R.id.tv_personalhomepage_attment, R.id.iv_personlhomepage_blacklist, R.id.iv_personal_cancel })
    public void Onclick(View v) {
        switch (v.getId()) {
            case R.id.iv_personal_cancel:
                // Builds the same result as onKeyDown: the updated bean for the path the page was
                // opened from, plus position and blacklist state.
                Intent intent2 = new Intent();

                if (!TextUtils.isEmpty(isSearch)) {//查询过来的

                    intent2.putExtra("SearchUserContentBean", contentBean);
                } else {
                    if (recommentBean != null) {//其他路径过来的
                        intent2.putExtra("RecommentBean", recommentBean);
                    } else if (funsAndAttmentBean != null) {//粉丝或关注过来的
                        intent2.putExtra("FunsAndAttmentBean", funsAndAttmentBean);
                        intent2.putExtra("isMyFunsOrAttmention", isMyFunsOrAttmention);
                    }
                }
                intent2.putExtra("position", position);
                intent2.putExtra("isBlacklist", isBlacklist);
                setResult(789, intent2);
                finish();
                break;
            case R.id.iv_personal_more:
                showBottomDialog();
                break;
            case R.id.iv_personlhomepage_blacklist:
                // Adding goes through the confirmation dialog; removing is sent at once.
                if (!isBlacklist) {
                    setDialogs();
                } else {
                    deleteBlacklist(userId);
                }
                break;
            case R.id.tv_personalhomepage_attment://关注
                // GoToLogin returns false and opens the login screen when no user is logged in, so
                // no follow request is sent then.
                if (GoToLogin()) {
                    if(recommentBean != null){
                        // The same request is sent for either label; callBackGetConcernumber reads
                        // the label again to decide whether the result was a follow or an
                        // unfollow.
                        if ("已关注".equals(tvAttment.getText().toString().trim())){
                            Concernumber(recommentBean.getUserId());
                        }else if ("关注".equals(tvAttment.getText().toString().trim())){
                            Concernumber(recommentBean.getUserId());
                        }
                    }else if(contentBean != null){
                        if ("已关注".equals(tvAttment.getText().toString().trim())){
                            Concernumber(contentBean.getUserId());
                        }else if ("关注".equals(tvAttment.getText().toString().trim())){
                            Concernumber(contentBean.getUserId());
                        }
                    } else if (funsAndAttmentBean != null) {
                        // On the fans/following path the request is only sent when the page was
                        // opened with isMyFunsOrAttmention set.
                        if (!TextUtils.isEmpty(isMyFunsOrAttmention)) {
                            Concernumber(funsAndAttmentBean.getUserId());
                        }
                    } else if (!TextUtils.isEmpty(userId)) {
                        Concernumber(userId);
                    }
                }
                break;
            case R.id.tv_like:
                // Clicking the likes tab while already on it does nothing; type is set before the
                // request so that only the likes callback fills the grid.
                if (index != 1) {
                    type = "2";
                    getLikeViedeo();
                }
                break;
            case R.id.tv_my_fansNumber://粉丝数
                if (GoToLogin()) {
                    Intent intent = new Intent(this, MyFunsOrAttmentionActivity.class);
                    // The list screen gets type "4" for this user's fans and "5" (below) for the
                    // users they follow.
                    intent.putExtra("type", "4");
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                }

                break;
            case R.id.tv_my_concernNumber://关注数
                if (GoToLogin()) {
                    Intent intent1 = new Intent(this, MyFunsOrAttmentionActivity.class);
                    intent1.putExtra("type", "5");
                    intent1.putExtra("userId", userId);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_production://作品
                // Mirrors the likes case: type "1" lets only the works callback replace the grid.
                if (index != 0) {
                    type = "1";
                    getMyVideo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalhomepage);
        ViewUtils.inject(this);
        View mainBg = findViewById(R.id.layout_main_bg);
        View actionBar= findViewById(R.id.rlt_anctionbar);
        color_tbb = UserPrefs.getTabBarColorInt(this);
        mainBg.setBackgroundColor(color_tbb);
        actionBar.setBackgroundColor(color_tbb);
        // Inflated once and reused as the adapter's empty view by both list callbacks.
        EmptyView = View.inflate(this, R.layout.layout_emptyview, null);
        isSearch = getIntent().getStringExtra("isSearch");
        isMyFunsOrAttmention = getIntent().getStringExtra("isMyFunsOrAttmention");
        userId = getIntent().getStringExtra("userId");

        position = getIntent().getIntExtra("position", 0);
        // Precedence: the search bean first, then the fans/following bean, then the recommend
        // bean. The recommend bean is read only when no userId extra was given; otherwise the
        // extra is used directly.
        if (!TextUtils.isEmpty(isSearch)) {//查询回来的
            contentBean = (SearchUserContentBean) getIntent().getSerializableExtra("SearchUserContentBean");
            userId = contentBean.getUserId();
        } else if (!TextUtils.isEmpty(isMyFunsOrAttmention)) {//我的粉丝或我的关注回来的
            funsAndAttmentBean = (FunsAndAttmentBean) getIntent().getSerializableExtra("FunsAndAttmentBean");
            userId = funsAndAttmentBean.getUserId();
        } else if (TextUtils.isEmpty(userId)) {//其他路径回来的
            recommentBean = (RecommentBean) getIntent().getSerializableExtra("RecommentBean");
            userId = recommentBean.getUserId();
        }
        // The follow button is hidden only when the target id equals the logged-in user's id; an
        // empty id keeps it visible.
        if(TextUtils.isEmpty(userId)||!(userId.equals(UserPrefs.getUserId(this)))){
            tvAttment.setVisibility(View.VISIBLE);
        }else{
            tvAttment.setVisibility(View.GONE);
        }
        // initView must run before the requests so the adapter exists when their callbacks arrive.
        initView();
        // The label is preset from the bean's concern flag and is overwritten by setData when the
        // profile response comes back.
        if (recommentBean != null) {
            if (recommentBean.isConcern()) {
                tvAttment.setText("已关注");
            } else {
                tvAttment.setText("关注");
            }
            getMyInfo();
            getMyVideo();
            getLikeViedeo();
        } else if (contentBean != null) {//查询回来的
            if (contentBean.isConcern()) {
                tvAttment.setText("已关注");
            } else {
                tvAttment.setText("关注");
            }
            getMyInfo();
            getMyVideo();
            getLikeViedeo();
        } else if (funsAndAttmentBean != null) {//我的粉丝或我的关注回来的
            getMyInfo();
            getMyVideo();
            getLikeViedeo();
        } else {
            getMyInfo();
            getMyVideo();
            getLikeViedeo();
        }
        setline();
        initData();
    }

    /**
     * Chooses the target id with the same precedence as onCreate and sends it with the logged-in
     * id; the reply goes to callBackGetUserInfo.
     */
    public void getMyInfo() {
        if (!TextUtils.isEmpty(isSearch)) {//查询回来的
            UserServelt.getInstance().GetLink(UserPrefs.getUserId(this), contentBean.getUserId(), callBackGetUserInfo);
        } else {//其他路径回来的
            if (recommentBean != null) {
                UserServelt.getInstance().GetLink(UserPrefs.getUserId(this), recommentBean.getUserId(), callBackGetUserInfo);
            } else if (funsAndAttmentBean != null) {//粉丝或关注过来的
                UserServelt.getInstance().GetLink(UserPrefs.getUserId(this), funsAndAttmentBean.getUserId(),
                        callBackGetUserInfo);
            } else {
                UserServelt.getInstance().GetLink(UserPrefs.getUserId(this), userId, callBackGetUserInfo);
            }
        }
    }

    /**
     * The underline is half the screen wide and 2dp tall. For example, 1080px at density 3 gives
     * 540px by 6px.
     */
    public void setline() {

        defaultDisplay = getWindowManager().getDefaultDisplay();
        // One tab step for the underline; on a 1080px-wide screen the underline moves 540px
        // between tabs.
        Linewidth = defaultDisplay.getWidth() / 2;

        scale = getResources().getDisplayMetrics().density;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(defaultDisplay.getWidth() / 2, (int) (scale * 2));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tvLine.setLayoutParams(layoutParams);
        // Starts the underline under the works tab, matching index 0.
        tvLine.setX(0);
    }

    /**
     * new_width holds the start and width the end of the underline's translationX across calls, so
     * each move begins where the last one ended.
     */
    int new_width = 0;
    int width = 0;
    int Linewidth = 0;

    /**
     * Slides the underline from tab oldindex to tab index. With Linewidth 540, going 0 to 1 gives
     * new_width 0 and width 0+1*540=540; going back gives 540 to 540+(-1)*540=0. When the indices
     * are equal, both fields keep their last values and that move is played again.
     */
    private void setImageWidth(int oldindex, int index, final TextView tvBlack, final TextView tvWhite) {
        if (oldindex != index) {
            if (oldindex > index) {// 从右到左
                new_width = width;
                width = width + (index - oldindex) * Linewidth;
            } else {// 从左到右
                new_width = width;
                width = width + (index - oldindex) * Linewidth;
            }
        }
        // translationX is animated over 400ms; the listener is attached after start but still
        // receives the end event, since the animation ends on a later frame.
        ObjectAnimator mObjectAnimators = ObjectAnimator.ofFloat(tvLine, "translationX", new_width, width);
        mObjectAnimators.setDuration(400);
        mObjectAnimators.start();
        mObjectAnimators.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // After the slide, the newly selected tab (tvBlack) turns white and the other
                // turns gray.
                tvBlack.setTextColor(getResources().getColor(com.valmelia.libs.R.color.white));
                tvWhite.setTextColor(getResources().getColor(R.color.my_gray));
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
    }

    /**
     * Fills the header from the profile response. The follow state is written to contentBean, or
     * else to recommentBean; funsAndAttmentBean is not touched here.
     */
    public void setData(UserInfoResponse userInfoResponse) {
        tvName.setText(userInfoResponse.getUserInfo().getName());
        tvLikeNumber.setText(userInfoResponse.getUserInfo().getLikeNumber() + " 获赞");
        tvConcernNumber.setText(userInfoResponse.getUserInfo().getConcernNumber() + " 关注");
        tvFansNumber.setText(userInfoResponse.getUserInfo().getFansNumber() + " 粉丝");
        Glide.with(this).load(userInfoResponse.getUserInfo().getHeadPortrait()).apply(new
                RequestOptions().placeholder(R.mipmap.demo)).into(ivAvatar);
        if (userInfoResponse.getUserInfo().isConcern()) {
            tvAttment.setText("已关注");
            if (contentBean != null) {
                contentBean.setConcern(true);
            } else {
                if (recommentBean != null) {
                    recommentBean.setConcern(true);
                }
            }
        } else {
            tvAttment.setText("关注");
            if (contentBean != null) {
                contentBean.setConcern(false);
            } else {
                if (recommentBean != null) {
                    recommentBean.setConcern(false);
                }
            }
        }
        String province = userInfoResponse.getUserInfo().getAddress();
        // Server-side blacklist state replaces the local flag, so a refresh after add or delete
        // corrects any local change.
        if (userInfoResponse.getUserInfo().isBlackStatus()) {
            isBlacklist = true;
        } else {
            isBlacklist = false;
        }
    }

    public void initView() {
        adapter = new PersonalHomepageAdapter(mlist, this);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int itemPosition) {
                // Passes the current follow label, the grid's full data list and the tapped index;
                // request code 5 is matched in onActivityResult.
                String attment = tvAttment.getText().toString();

                Intent intent = new Intent(PersonalHomepageActivity.this, RefreshVideoActivity.class);
                intent.putExtra("type", "");
                intent.putExtra("number", itemPosition);
                intent.putExtra("mlist", (Serializable) baseQuickAdapter.getData());
                intent.putExtra("userid", userId);
                intent.putExtra("attment", attment);
                startActivityForResult(intent, 5);

            }
        });
        // Keeps the RecyclerView out of nested scrolling with its scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void getLikeViedeo() {
    }

    /**
     * Asks for the target user's videos, with the viewer id first, using the same id precedence as
     * getMyInfo.
     */
    public void getMyVideo() {
        if (!TextUtils.isEmpty(isSearch)) {//查询回来的
            MyVideo myVideo = new MyVideo(UserPrefs.getUserId(this), contentBean.getUserId());
            VideoServelt.getInstance().GetMyvideo(myVideo, callBackGetMyVideo);
        } else {
            if (recommentBean != null) {
                MyVideo myVideo = new MyVideo(UserPrefs.getUserId(this), recommentBean.getUserId());
                VideoServelt.getInstance().GetMyvideo(myVideo, callBackGetMyVideo);
            } else if (funsAndAttmentBean != null) {
                MyVideo myVideo = new MyVideo(UserPrefs.getUserId(this), funsAndAttmentBean.getUserId());
                VideoServelt.getInstance().GetMyvideo(myVideo, callBackGetMyVideo);
            } else {
                MyVideo myVideo = new MyVideo(UserPrefs.getUserId(this), userId);
                VideoServelt.getInstance().GetMyvideo(myVideo, callBackGetMyVideo);
            }
        }
    }

    /**
     * Follow and unfollow share this one request; callBackGetConcernumber infers the direction
     * from the button label.
     */
    public void Concernumber(String targetUserId) {
        UserServelt.getInstance().GetConcernumber(UserPrefs.getUserId(this), targetUserId, callBackGetConcernumber);
    }

    /**
     * A null parse result, a false success flag or a missing userInfo leaves the header unchanged.
     */
    private RequestCallBack callBackGetUserInfo = new RequestCallBack<String>(this, true) {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            String result = responseInfo.result;
            Log.e("获取个人信息", result);
            UserInfoResponse userInfoResponse = JsonUtils.jsonObject(UserInfoResponse.class, result);
            if (userInfoResponse != null) {
                if (userInfoResponse.isSuccess() && userInfoResponse.getUserInfo() != null) {
                    setData(userInfoResponse);
                }
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
            Log.e("获取个人信息", msg);
        }
    };

    /**
     * Fills the works count and, while the works tab is selected, the grid; a failed or empty
     * response shows the count as 0 and the empty view.
     */
    public RequestCallBack<String> callBackGetMyVideo = new RequestCallBack<String>(this, true) {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            String result = responseInfo.result;
            VideoListResponse videoListResponse = JsonUtils.jsonObject(VideoListResponse.class, result);
            if (videoListResponse != null && videoListResponse.isSuccess() && videoListResponse.getVideos() != null) {

                // The first success only sets the flag; every later success slides the underline
                // back to the works tab and sets index to 0.
                if (isLeftFirstGet) {
                    setImageWidth(index, 0, tvProduction, tvLike);
                    index = 0;
                }
                isLeftFirstGet = true;
                List<RecommentBean> list = videoListResponse.getVideos();
                if (list != null) {
                    // For example, 12 videos give "作品 12".
                    tvProduction.setText("作品 " + list.size() + "");
                    // The grid is replaced only while the works tab is selected, so a late
                    // response cannot overwrite the likes grid.
                    if ("1".equals(type)) {
                        adapter.setNewData(list);
                    }
                } else {
                    tvProduction.setText("作品 0");
                    if ("1".equals(type)) {
                        adapter.setEmptyView(EmptyView);
                    }
                }
            } else {
                tvProduction.setText("作品 0");
                if ("1".equals(type)) {
                    adapter.setEmptyView(EmptyView);
                }
            }
            Log.e("我的视频", result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
        }
    };

    /**
     * Mirrors the works callback for the likes tab: later successes move the underline to index 1,
     * and the grid changes only while type is "2".
     */
    public RequestCallBack<String> callBackLikeVideo = new RequestCallBack<String>(this, true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            String result = responseInfo.result;
            Log.e("我点赞的视频", result);
            LikeVideoResponse likeVideoResponse = JsonUtils.jsonObject(LikeVideoResponse.class, result);

            if (likeVideoResponse != null && likeVideoResponse.isSuccess() && likeVideoResponse.getVideos() != null) {

                List<RecommentBean> list = likeVideoResponse.getVideos();

                if (isRightFirstGet) {
                    setImageWidth(index, 1, tvLike, tvProduction);
                    index = 1;
                }
                isRightFirstGet = true;
                if (list != null) {
                    tvLike.setText("喜欢 " + list.size() + "");
                    if ("2".equals(type)) {
                        adapter.setNewData(list);
                    }
                } else {
                    tvLike.setText("喜欢 0");
                    if ("2".equals(type)) {
                        adapter.setEmptyView(EmptyView);
                    }
                }

            } else {
                tvLike.setText("喜欢 0");
                if ("2".equals(type)) {
                    adapter.setEmptyView(EmptyView);
                }
            }

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
        }
    };

    /**
     * Shape of the profile JSON as read through JsonUtils.jsonObject; only the success flag and
     * userInfo are used.
     */
    class UserInfoResponse {
        private boolean success;
        private UseInfoBean userInfo;

        public boolean isSuccess() {
            return success;
        }

        public UseInfoBean getUserInfo() {
            return userInfo;
        }
    }

    /**
     * Shape of the works-list JSON: a success flag and the video list.
     */
    class VideoListResponse {
        private boolean success;
        private List<RecommentBean> videos;

        public boolean isSuccess() {
            return success;
        }

        public List<RecommentBean> getVideos() {
            return videos;
        }
    }

    /**
     * Same shape as VideoListResponse, used for the likes list.
     */
    class LikeVideoResponse {
        private boolean success;
        private List<RecommentBean> videos;

        public boolean isSuccess() {
            return success;
        }

        public List<RecommentBean> getVideos() {
            return videos;
        }

    }

    /**
     * On success the label is flipped and the active bean's concern flag updated; a failed,
     * unparsed, empty or other label leaves everything unchanged.
     */
    private RequestCallBack<String> callBackGetConcernumber = new RequestCallBack<String>(this, true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            String result = responseInfo.result;
            ConcernResponse concernResponse = JsonUtils.jsonObject(ConcernResponse.class, result);
            if (concernResponse != null) {
                if (concernResponse.isSuccess()) {
                    // The label at the moment the reply arrives is the only record of which
                    // direction was requested.
                    String attment = tvAttment.getText().toString().trim();
                    if (!TextUtils.isEmpty(attment)) {
                        if ("关注".equals(attment)) {
                            attment = "已关注";//请求成功默认是未关注--》变已关注 
                            // The recommend bean takes precedence, matching the order in Onclick.
                            // The fans/following bean is checked last.
                            if (recommentBean != null) {
                                recommentBean.setConcern(true);
                            } else if (contentBean != null) {
                                contentBean.setConcern(true);
                            } else if (funsAndAttmentBean != null) {
                                funsAndAttmentBean.setConcern(true);
                            }
                            tvAttment.setText(attment);
                            Toast.makeText(PersonalHomepageActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                        } else if ("已关注".equals(attment)) {
                            // Unfollow case, mirroring the follow branch with the flag set to
                            // false and a different toast.
                            attment = "关注";//请求成功默认是已关注--》变未关注 
                            if (recommentBean != null) {
                                recommentBean.setConcern(false);
                            } else if (contentBean != null) {
                                contentBean.setConcern(false);
                            } else if (funsAndAttmentBean != null) {
                                funsAndAttmentBean.setConcern(false);
                            }
                            tvAttment.setText(attment);
                            Toast.makeText(PersonalHomepageActivity.this, "取消关注", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
            Log.e("关注", result);

        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
        }
    };

    /**
     * Only the success flag of the follow/unfollow reply is read.
     */
    class ConcernResponse {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }

    }

    /**
     * Refreshes the header whenever the page returns to the front. This includes the first display
     * right after onCreate, so the profile request is sent twice on launch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMyInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 comes from a grid item click; result code 4 carries the video list as
        // edited in the player, plus the position to scroll to.
        if (requestCode == 5 && resultCode == 4) {//刷新视频
            List<RecommentBean> mylist = (List<RecommentBean>) data.getSerializableExtra("mlist");
            int number = data.getIntExtra("pos", 0);
            // Scrolling happens only when the position is at most the list size; the grid is then
            // replaced whichever tab is selected.
            if (number <= mylist.size()) {
                recyclerView.scrollToPosition(number);
            }
            adapter.setNewData(mylist);

            // Finds the first video whose owner matches the active bean's user and copies its
            // concern flag to the label and the bean, then returns. If no video matches, the label
            // stays as it was.
            if (mylist != null) {
                if (recommentBean != null) {
                    int size = mylist.size();
                    for (int i = 0; i < size; i++) {
                        if (mylist.get(i).getUserId().equals(recommentBean.getUserId())) {
                            if (mylist.get(i).isConcern()) {
                                tvAttment.setText("已关注");
                                recommentBean.setConcern(true);
                            } else {
                                tvAttment.setText("关注");
                                recommentBean.setConcern(false);
                            }
                            return;
                        }
                    }
                } else if (contentBean != null) {
                    int size = mylist.size();
                    for (int i = 0; i < size; i++) {
                        if (mylist.get(i).getUserId().equals(contentBean.getUserId())) {
                            if (mylist.get(i).isConcern()) {
                                tvAttment.setText("已关注");
                                contentBean.setConcern(true);
                            } else {
                                tvAttment.setText("关注");
                                contentBean.setConcern(false);
                            }
                            return;
                        }
                    }
                } else if (funsAndAttmentBean != null) {
                    int size = mylist.size();
                    for (int i = 0; i < size; i++) {
                        if (mylist.get(i).getUserId().equals(funsAndAttmentBean.getUserId())) {
                            if (mylist.get(i).isConcern()) {
                                tvAttment.setText("已关注");
                                funsAndAttmentBean.setConcern(true);
                            } else {
                                tvAttment.setText("关注");
                                funsAndAttmentBean.setConcern(false);
                            }
                            return;
                        }
                    }
                }
            }
        } else if (requestCode == 111) {
            getMyInfo();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Measured once the window has focus, since by then layout has placed ll_topView; the
            // value is its top offset within its parent.
            mHeight = ll_topView.getTop();
        }
    }

    @Override
    public void onObservableScrollViewScrollChanged(int l, int t, int oldl, int oldt) {
        // t is the vertical scroll offset. With mHeight 600, t=650 pins the bar into ll_fixedView
        // and t=300 puts it back. The parent checks keep the bar from being removed and re-added
        // on every scroll event.
        if (t >= mHeight) {
            if (rltBar.getParent() != ll_fixedView) {
                ll_topView.removeView(rltBar);
                ll_fixedView.addView(rltBar);
            }
        } else {
            if (rltBar.getParent() != ll_topView) {
                ll_fixedView.removeView(rltBar);
                ll_topView.addView(rltBar);
            }
        }
    }

    /**
     * Sets the same result as the cancel button, then lets the superclass handle the back key as
     * usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent2 = new Intent();

            if (!TextUtils.isEmpty(isSearch)) {//查询过来的

                intent2.putExtra("SearchUserContentBean", contentBean);
            } else {
                if (recommentBean != null) {//其他路径过来的
                    intent2.putExtra("RecommentBean", recommentBean);
                } else if (funsAndAttmentBean != null) {//粉丝或关注过来的
                    intent2.putExtra("FunsAndAttmentBean", funsAndAttmentBean);
                    intent2.putExtra("isMyFunsOrAttmention", isMyFunsOrAttmention);
                }
            }
            intent2.putExtra("position", position);
            intent2.putExtra("isBlacklist", isBlacklist);
            setResult(789, intent2);
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Returns true when a user id is stored; otherwise it opens LoginActivity with request code
     * 111 and returns false.
     */
    public boolean GoToLogin() {

        if (TextUtils.isEmpty(UserPrefs.getUserId(this))) {
            Intent it = new Intent(this, LoginActivity.class);
            startActivityForResult(it, 111);
            return false;
        } else {
            return true;
        }

    }

    // 拉黑确认对话框
    AlertDialog builders;

    // 提示拉黑
    public void setDialogs() {
        try {
            builders = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_blacklist, null);
            builders.setView(layout);
            builders.show();
            builders.setCancelable(false);
            TextView tvTrue = (TextView) layout.findViewById(R.id.tv_blacklist_true);
            TextView tvCancel = (TextView) layout.findViewById(R.id.tv_blacklist_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DismissDialogs();
                }
            });
            tvTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addBlacklist(userId);
                    DismissDialogs();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless a dialog is showing; clearing the field makes the next setDialogs build
     * a fresh dialog.
     */
    private void DismissDialogs() {
        if (builders != null && builders.isShowing()) {
            builders.dismiss();
            builders = null;
        }
    }

    /**
     * On success it marks the user blacklisted and swaps the icon; otherwise it shows the server
     * message if there is one. The profile is refetched in every case, which resets isBlacklist
     * from blackStatus.
     */
    private RequestCallBack<String> callbackInsert = new RequestCallBack<String>(this, true) {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            BlacklistResponse blacklistResponse = JsonUtils.jsonObject(BlacklistResponse.class, responseInfo.result);
            if (blacklistResponse != null) {
                if (blacklistResponse.isSuccess()) {   //如果返回值成功
                    isBlacklist = true;
                    ivBlacklist.setImageDrawable(getResources().getDrawable(R.mipmap.blacklist_no));
                } else if (blacklistResponse != null && !TextUtils.isEmpty(blacklistResponse.getMessage())) {
                    Toast.makeText(PersonalHomepageActivity.this, blacklistResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            getMyInfo();
        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            super.onFailure(exception, msg);
        }

    };

    /**
     * Sends the logged-in id and the target id; the reply goes to callbackInsert.
     */
    public void addBlacklist(String targetUserId) {
        BlackServelt.getInstance().insertBlacklist(UserPrefs.getUserId(this), targetUserId, callbackInsert);
    }

    /**
     * Reply shape shared by the add and delete blacklist requests.
     */
    class BlacklistResponse {
        private boolean success;
        private String message;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

    }

    /**
     * Mirror of callbackInsert for removal: success clears isBlacklist and restores the icon, and
     * the profile is refetched either way.
     */
    private RequestCallBack<String> callBackDelete = new RequestCallBack<String>(this, true) {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            BlacklistResponse blacklistResponse = JsonUtils.jsonObject(BlacklistResponse.class, responseInfo.result);
            if (blacklistResponse != null) {
                if (blacklistResponse.isSuccess()) {   //如果返回值成功
                    isBlacklist = false;
                    ivBlacklist.setImageDrawable(getResources().getDrawable(R.mipmap.blacklist_yes));
                } else if (blacklistResponse != null && !TextUtils.isEmpty(blacklistResponse.getMessage())) {
                    Toast.makeText(PersonalHomepageActivity.this, blacklistResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            getMyInfo();
        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            super.onFailure(exception, msg);
        }

    };

    /**
     * Sends the logged-in id and the target id; the reply goes to callBackDelete.
     */
    public void deleteBlacklist(String targetUserId) {
        BlackServelt.getInstance().DeleteBlacklist(UserPrefs.getUserId(this), targetUserId, callBackDelete);
    }

    /**
     * 底部弹出的Dialog
     */
    private void showBottomDialog() {
        // Full-width sheet anchored at the bottom. Its icon shows the current blacklist state, and
        // tapping it does the same add or remove as the header button before closing the sheet.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(View.inflate(this, R.layout.dialog_blacklist, null));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        ImageView iv_blacklist = (ImageView) dialog.findViewById(R.id.iv_blacklist);
        if (isBlacklist) {
            iv_blacklist.setImageDrawable(getResources().getDrawable(R.mipmap.blacklist_no));
        } else {
            iv_blacklist.setImageDrawable(getResources().getDrawable(R.mipmap.blacklist_yes));
        }
        dialog.findViewById(R.id.iv_blacklist).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isBlacklist) {
                    setDialogs();
                } else {
                    deleteBlacklist(userId);
                }
                dialog.dismiss();
            }
        });
    }

    public void initData(){}
}
