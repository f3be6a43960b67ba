/*
 * Shows the signed-in user's profile page: name, location and avatar read from UserPrefs, like,
 * follow and fan counts fetched from the server, a two-page ViewPager for works and liked videos,
 * and a three-column video grid. onCreateView binds the views, registers with EventBus, builds the
 * pager and the grid, and then requests the profile counts. Server replies arrive through
 * RequestCallBack fields, which parse the JSON into the small inner response classes and update
 * the counters and the grid. The field type decides which list reply may replace the grid's data.
 * Results from screens launched here return through onActivityResult, keyed by request code.
 */
package com.valmelia.add.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valmelia.activity.User_Info_Activity;
import com.valmelia.add.common.activity.MyFunsOrAttmentionActivity;
import com.valmelia.add.common.activity.RefreshVideoActivity;
import com.valmelia.add.common.adapter.MyAdapter;
import com.valmelia.add.common.adapter.ViewpagerAdapter;
import com.valmelia.add.common.serverlt.RequestCallBack;
import com.valmelia.add.common.serverlt.UserServelt;
import com.valmelia.add.common.serverlt.VideoServelt;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.add.common.widget.ShortVideoDialog;
import com.valmelia.add.videobean.EvevtVideoMain;
import com.valmelia.add.videobean.MyVideo;
import com.valmelia.add.videobean.RecommentBean;
import com.valmelia.add.videobean.UseInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.UserPrefs;

public class MyVideoFragment extends Fragment {

    @ViewInject(R.id.iv_myvideo_img)
    private ImageView imageView;
    @ViewInject(R.id.tv_myvideo_name)
    private TextView tvName;
    @ViewInject(R.id.tv_myvideo_adress)
    private TextView tvAdress;

    @ViewInject(R.id.tv_myvideo_attment)
    private TextView tvAttment;
    @ViewInject(R.id.tv_myvideo_funs)
    private TextView tvFuns;
    @ViewInject(R.id.tv_myvideo_givelike)
    private TextView tvGivelikes;

    @ViewInject(R.id.tv_nodata)
    private TextView tvNotada;
    @ViewInject(R.id.tv_upload)
    private TextView tvUpLoad;

    @ViewInject(R.id.iv_nodata)
    private ImageView ivNodata;

    @ViewInject(R.id.tv_myvideo_production)
    private TextView tvProduction;
    @ViewInject(R.id.tv_myvideo_like)
    private TextView tvLike;

    @ViewInject(R.id.back)
    private ImageView ivBack;
    @ViewInject(R.id.title)
    private TextView tvTitle;
    @ViewInject(R.id.vp_myvideo_viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;


    /**
     * Holds the two pager pages; it is cleared before they are added, so a repeated initView
     * cannot grow it past two entries.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * The empty-state layout is inflated once and reused by every setEmptyView call, so the grid
     * shows the same view whenever its list becomes empty.
     */
    private View EmptyView;

    @ViewInject(R.id.layout_maintitle_bg)
    private RelativeLayout rl_bg;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = View.inflate(getContext(), R.layout.fragment_myvideo, null);
        // Injection must run before initView and initData, because both of them dereference the
        // annotated view fields straight away.
        ViewUtils.inject(this, inflate);
        EmptyView = View.inflate(getContext(), R.layout.layout_emptyview, null);
        ViewUtils.inject(this, EmptyView);
        // Registration here pairs with the unregister in onDestroyView, so Event only receives
        // posts while this view exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
        getMyInfo();
        // Highlights the works tab at start, matching page 0 of the pager. This call also fills in
        // the name, address and avatar from preferences before any server reply arrives.
        setText(tvProduction, tvLike);
        // Puts the fragment in works mode, in which the works-list callback fills the grid and
        // long-press deletion is allowed.
        type = "1";
        return inflate;
    }

    /**
     * Backing list handed to MyAdapter. Later setNewData calls swap in the server's list, so this
     * field does not follow the adapter's data after a refresh.
     */
    private List<RecommentBean> mlist = new ArrayList<>();

    private void initData() {
        adapter = new MyAdapter(mlist, getContext());
        // Three columns per row, so a list of 7 videos takes 3 rows and the last row holds one
        // item.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the grid scrolls with its parent layout instead of inside its
        // own area.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setEmptyView(EmptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), RefreshVideoActivity.class);
                // RefreshVideoActivity gets the tapped index and the whole current list. It
                // answers with request code 4, and onActivityResult reads "mlist" and "pos"
                // back.
                intent.putExtra("number", position);
                // The extra must be Serializable, so the adapter's list and every RecommentBean in
                // it must serialize for the launch to work.
                intent.putExtra("mlist", (Serializable) adapter.getData());
                startActivityForResult(intent, 4);

            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // only the user's own uploads can be deleted
                if ("1".equals(type)) {
                    // Reads from the adapter's current data rather than mlist, because setNewData
                    // may have replaced the list.
                    Object o = adapter.getData().get(position);
                    java.lang.String videoId = ((RecommentBean) o).getVideoId();
                    setDialogs(videoId, position);
                }
                // Returning true consumes the long press, so the normal item click does not also
                // open the player.
                return true;
            }
        });


    }

    private void initView() {
        ivBack.setVisibility(View.GONE);
        // The header background takes the same preference colour that setText later applies to the
        // selected tab.
        int tabBarColorInt = UserPrefs.getTabBarColorInt(getActivity());
        rl_bg.setBackgroundColor(tabBarColorInt);

        tvTitle.setText("我的");
        // One dialog instance is kept for the fragment's lifetime, so the upload button can check
        // whether it is already showing.
        mShortVideoDialog = new ShortVideoDialog();
        LikeAndProductionFragment f1 = new LikeAndProductionFragment();
        Bundle b1 = new Bundle();
        // Each page gets its own type argument, "1" for works and "2" for liked videos, in the
        // same order as the tab buttons.
        b1.putString("type", "1");
        f1.setArguments(b1);

        LikeAndProductionFragment f2 = new LikeAndProductionFragment();
        Bundle b2 = new Bundle();
        b2.putString("type", "2");
        f2.setArguments(b2);

        fragmentList.clear();
        fragmentList.add(f1);
        fragmentList.add(f2);
        ViewpagerAdapter pagerAdapter = new ViewpagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // Swiping the pager moves the tab highlight; tapping a tab in click moves the pager.
        // Together they keep the two in step.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    setText(tvProduction, tvLike);

                } else if (position == 1) {
                    setText(tvLike, tvProduction);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

    }

    /**
     * Marks tv1 as the selected tab and tv2 as the unselected one. The cast needs the videotext
     * drawable to inflate as a GradientDrawable, so that its fill can be tinted with the tab bar
     * colour. Each call also refreshes the profile header through setUserInfo.
     */
    private void setText(TextView tv1, TextView tv2) {

        setUserInfo();
        tv1.setTextColor(getResources().getColor(R.color.white));
        tv1.setBackground(getResources().getDrawable(R.drawable.videotext));
        GradientDrawable drawable = (GradientDrawable) tv1.getBackground();
        int color = UserPrefs.getTabBarColorInt(getActivity());
        drawable.setColor(color);
        tv2.setTextColor(getResources().getColor(R.color.black));
        tv2.setBackground(getResources().getDrawable(R.drawable.videotext_no));
    }

    public void setUserInfo() {
        tvName.setText(UserPrefs.getUserName(getActivity()));

        // Address fallback order: the stored area value, then the stored address, and finally the
        // fixed text "中国" when both are empty.
        if (!TextUtils.isEmpty(UserPrefs.getAreaWeatherId(getActivity()))) {
            tvAdress.setText(UserPrefs.getAreaWeatherId(getActivity()));

        } else if (!TextUtils.isEmpty(UserPrefs.getAddress(getActivity()))){
            tvAdress.setText(UserPrefs.getAddress(getActivity()));
        } else {
            tvAdress.setText("中国");

        }

        // The placeholder stays in place until the avatar loads, and also stays when the stored
        // image value is empty.
        Glide.with(getActivity())
                .load(UserPrefs.getHeadImage(getActivity()))
                .apply(new RequestOptions().placeholder(R.mipmap.demo))
                .into(imageView);
    }

    private ShortVideoDialog mShortVideoDialog;
    private long mLastClickPubTS = 0L;

    @OnClick({2131298325, 2131298323, 2131297340, 2131297341, 2131297342, 2131298420, 2131297039})
    private void click(View view) {
        // Only the ids handled by the cases below take any action; a click from any other
        // annotated view falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.iv_myvideo_img:
                Intent intent = new Intent();
                intent.setClass(getActivity(), User_Info_Activity.class);
                // Request 9527 makes onActivityResult re-read the name, address and avatar from
                // preferences, whatever the result code.
                startActivityForResult(intent, 9527);
                break;
            case R.id.tv_myvideo_like:
                setText(tvLike, tvProduction);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_myvideo_production:
                setText(tvProduction, tvLike);
                viewPager.setCurrentItem(0);
                break;
            // Both the fans and the follow rows open the same screen, telling it apart only by
            // type "1" or "2". Both use request 369, so either one can trigger the count refresh.
            case R.id.ll_myvideo_funs:
                Intent intent1 = new Intent(getActivity(), MyFunsOrAttmentionActivity.class);
                intent1.putExtra("type", "1");
                startActivityForResult(intent1, 369);

                break;
            case R.id.ll_myvideo_attment:
                Intent intent2 = new Intent(getActivity(), MyFunsOrAttmentionActivity.class);
                intent2.putExtra("type", "2");
                startActivityForResult(intent2, 369);
                break;
            case R.id.tv_upload:
                // ignore repeated taps within one second
                if (System.currentTimeMillis() - mLastClickPubTS > 1000) {
                    mLastClickPubTS = System.currentTimeMillis();
                    // An accepted tap toggles the dialog: it closes the dialog if it is attached,
                    // otherwise it shows it.
                    if (mShortVideoDialog.isAdded()) {
                        mShortVideoDialog.dismiss();
                    } else {
                        if (!mShortVideoDialog.isAdded()) {
                            // The dialog is shown through the activity's platform FragmentManager,
                            // not this fragment's support manager.
                            mShortVideoDialog.show(getActivity().getFragmentManager(), "");
                        }
                    }
                }
                break;
        }
    }

    /**
     * In the code shown here it is only ever set to "1". The list callbacks compare it with "1" or
     * "2" before touching the grid.
     */
    private java.lang.String type = "1";

    //获取我的视频列表
    public void getMyVideo() {
        // Requests the current user's uploads with an empty second argument. The reply is handled
        // in callBackGetMyVideo.
        MyVideo myVideo = new MyVideo(UserPrefs.getUserId(getContext()), "");
        VideoServelt.getInstance().GetMyvideo(myVideo, callBackGetMyVideo);
    }

    //获取我的喜欢视频列表
    public void getLikeViedeo() {
        VideoServelt.getInstance().GetLikevideo(UserPrefs.getUserId(getContext()), callBackLikeVideo);
    }

    //删除视频
    public void deleteVideo(java.lang.String videoid) {
        VideoServelt.getInstance().DeleteVideo(UserPrefs.getUserId(getContext()), videoid, callBackDelete);

    }

    //获取个人信息
    public void getMyInfo() {
        // Sends the stored id, name and avatar. The reply is parsed in callBackGetUseInfo, which
        // fills the like, follow and fan counters through setData.
        UserServelt.getInstance().GetUseInfo(UserPrefs.getUserId(getContext()),
                UserPrefs.getUserName(getContext()), UserPrefs.getHeadImage(getContext()), callBackGetUseInfo);
    }

    public void setData(UseInfoBean mbean) {
        tvGivelikes.setText(mbean.getLikeNumber());

        tvAttment.setText(mbean.getConcernNumber());

        tvFuns.setText(mbean.getFansNumber());

    }

    /**
     * Handles the works list. A non-empty list sets the works counter to its size and, in works
     * mode, becomes the grid's data. An empty list, a failed parse, success false or a network
     * failure set the counter to 0 and, in works mode, empty the grid, show the empty view and
     * hide the upload button.
     */
    public RequestCallBack<java.lang.String> callBackGetMyVideo = new RequestCallBack<java.lang.String>(getActivity(), true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<java.lang.String> responseInfo) {
            super.onSuccess(responseInfo);
            MyVideoResponse pojo = JsonUtils.jsonObject(MyVideoResponse.class,
                    responseInfo.result);

            if (pojo != null && pojo.isSuccess() && pojo.getVideos() != null) {
                List<RecommentBean> videos = pojo.getVideos();
                if (videos != null && videos.size() > 0) {


                    // Example: a reply with 5 videos shows "作品 5", whatever mode the fragment is
                    // in.
                    tvProduction.setText("作品 " + videos.size());

                    if ("1".equals(type)) {
                        adapter.setNewData(videos);

                    }

                } else {
                    tvProduction.setText("作品 0");

                    if ("1".equals(type)) {
                        adapter.setNewData(videos);
                        adapter.setEmptyView(EmptyView);
                        tvUpLoad.setVisibility(View.GONE);

                    }

                }
            } else {
                tvProduction.setText("作品 0");

                if ("1".equals(type)) {
                    List<RecommentBean> list = new ArrayList<>();
                    adapter.setNewData(list);
                    adapter.setEmptyView(EmptyView);
                    tvUpLoad.setVisibility(View.GONE);

                }
            }
            Log.e("我的视频", responseInfo.result);
            // Runs on every success path, after any setNewData, so the grid redraws even when the
            // mode check skipped the data swap.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(HttpException error, java.lang.String msg) {
            super.onFailure(error, msg);
            tvProduction.setText("作品 0");

            if ("1".equals(type)) {
                List<RecommentBean> list = new ArrayList<>();
                adapter.setNewData(list);
                adapter.setEmptyView(EmptyView);
                tvUpLoad.setVisibility(View.GONE);

            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Handles the liked list. Unlike the works callback, its empty and failure paths only set the
     * counter to 0 and, in liked mode, attach the empty view. They neither clear the grid's
     * current data nor hide the upload button.
     */
    public RequestCallBack<java.lang.String> callBackLikeVideo = new RequestCallBack<java.lang.String>(getActivity(), true) {


        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<java.lang.String> responseInfo) {
            super.onSuccess(responseInfo);

            Log.e("我点赞的视频", responseInfo.result);
            LikeVideoResponse pojo = JsonUtils.jsonObject(LikeVideoResponse.class,
                    responseInfo.result);
            if (pojo != null && pojo.isSuccess() && pojo.getVideos() != null) {
                List<RecommentBean> videos = pojo.getVideos();
                if (videos != null) {
                    // Counts any non-null list, so an empty list shows "喜欢 0" and replaces the
                    // grid with an empty list in liked mode.
                    tvLike.setText("喜欢 " + videos.size());
                    if ("2".equals(type)) {

                        adapter.setNewData(videos);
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
            adapter.notifyDataSetChanged();

        }


        @Override
        public void onFailure(HttpException error, java.lang.String msg) {
            super.onFailure(error, msg);
            tvLike.setText("喜欢 0");

            if ("2".equals(type)) {
                adapter.setEmptyView(EmptyView);

            }
            adapter.notifyDataSetChanged();


        }
    };


    /**
     * Delete reply handler. It adds nothing to the base class, because setDialogs has already
     * removed the row from the grid.
     */
    public RequestCallBack<java.lang.String> callBackDelete = new RequestCallBack<java.lang.String>(getActivity(), true) {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<java.lang.String> responseInfo) {
            super.onSuccess(responseInfo);

        }

        @Override
        public void onFailure(HttpException error, java.lang.String msg) {
            super.onFailure(error, msg);
        }

    };
    AlertDialog builders;

    /**
     * Shows a confirm dialog for deleting one of the user's videos. The dialog is not cancelable,
     * so it closes only through one of its two buttons, both of which call DismissDialogs. Any
     * exception while it is being built is swallowed, so no dialog appears.
     */
    public void setDialogs(java.lang.String videoid, int position) {
        try {
            builders = new AlertDialog.Builder(getActivity()).create();

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout lay = (LinearLayout) inflater.inflate(R.layout.layout_exit, null);
            builders.setView(lay);
            builders.show();
            // Set after show(), so back presses and outside taps do not close the dialog.
            builders.setCancelable(false);
            TextView tv_content = lay.findViewById(R.id.tv_lookimport_contenxt);
            tv_content.setText("是否确认删除该视频？");
            TextView tv_true = lay.findViewById(R.id.tv_lookimport_true);
            TextView tv_false = lay.findViewById(R.id.tv_lookimport_cancel);
            tv_false.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DismissDialogs();


                }
            });
            tv_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent and the row is removed at once, without waiting
                    // for callBackDelete.
                    deleteVideo(videoid);

                    // position is the index captured at long-press time, and the row is removed
                    // from the adapter's live list before the counter is recomputed.
                    adapter.getData().remove(position);
                    adapter.notifyItemRemoved(position);
                    List<RecommentBean> data = adapter.getData();
                    tvProduction.setText("作品 " + data.size());

                    // Example: deleting the last of 1 video leaves size 0, so the counter reads
                    // "作品 0", the empty view is shown and the upload button is hidden.
                    if (data != null && data.size() == 0) {
                        adapter.setNewData(data);
                        adapter.setEmptyView(EmptyView);
                        tvUpLoad.setVisibility(View.GONE);
                    }
                    DismissDialogs();


                }
            });


        } catch (Exception e) {

        }

    }

    private void DismissDialogs() {

        if (builders != null && builders.isShowing()) {

            builders.dismiss();

            // Clearing the reference lets a later setDialogs build a fresh dialog, and makes a
            // second dismiss call a no-op.
            builders = null;

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.e("MY测试不可见", "onHiddenChanged可见");
        } else {
            Log.e("MY测试不可见", "onHiddenChanged不可见");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Each branch matches a request code used by a screen launched from here. Results for
        // other codes, or for 4 and 369 with other result codes, are ignored.
        if (requestCode == 666 && resultCode == 2) {
            // nothing to refresh for this result
        } else if (requestCode == 4 && resultCode == 4) {
            // Takes back the list the video screen returns, which may differ from the one it was
            // given, and makes it the grid's data.
            List<RecommentBean> list = (List<RecommentBean>) data.getSerializableExtra("mlist");
            int number = data.getIntExtra("pos", 0);
            adapter.setNewData(list);
            // Scrolls only when the returned position is not past the list's size; a missing "pos"
            // defaults to 0, the top.
            if (number <= list.size())
                recyclerView.scrollToPosition(number);
        } else if (requestCode == 369 && resultCode == 963) {
            // A 963 result from the fans or follow screen means the counts may have changed, so
            // they are fetched again.
            getMyInfo();
        } else if (requestCode == 777) {
            // Request 777 refreshes the counts for any result code.
            getMyInfo();
        } else if (requestCode == 9527) {
            setUserInfo();
        }
    }

    /**
     * Shape of the works-list JSON: a success flag and the video list, read by
     * JsonUtils.jsonObject in callBackGetMyVideo.
     */
    class MyVideoResponse {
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
     * Same shape as MyVideoResponse, used for the liked-list reply.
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
     * Shape of the profile JSON: a success flag plus a userInfo object whose counts go to setData.
     */
    class UseInfoResponse {
        private boolean success;

        private UseInfoBean userInfo;

        public boolean isSuccess() {
            return success;
        }

        public UseInfoBean getUserInfo() {
            return userInfo;
        }

    }

    private RequestCallBack callBackGetUseInfo = new RequestCallBack<java.lang.String>(getActivity(), true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<java.lang.String> responseInfo) {
            super.onSuccess(responseInfo);
            Log.e("获取个人信息", responseInfo.result);
            UseInfoResponse pojo = JsonUtils.jsonObject(UseInfoResponse.class,
                    responseInfo.result);
            // The counters change only when the reply parses, reports success and carries
            // userInfo; otherwise they keep their earlier text.
            if (pojo != null && pojo.isSuccess() && pojo.getUserInfo() != null) {
                UseInfoBean userInfo = pojo.getUserInfo();
                setData(userInfo);
            }

        }

        @Override
        public void onFailure(HttpException error, java.lang.String msg) {
            super.onFailure(error, msg);
            Log.e("获取个人信息", msg);
        }
    };

    /**
     * POSTING delivers on the poster's thread. Because the handler sets view text, events must be
     * posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void Event(EvevtVideoMain event) {

        // This local shadows the field type. It selects which counter to update and does not
        // change the fragment's mode.
        java.lang.String type = event.getType();

        // "1" updates the works counter and "2" the liked counter; an empty or any other type
        // changes nothing.
        if (!TextUtils.isEmpty(type) && "1".equals(type)) {
            tvProduction.setText("作品 " + event.getNumber());
        } else if (!TextUtils.isEmpty(type) && "2".equals(type)) {
            tvLike.setText("喜欢 " + event.getNumber());
        }

    }
}
