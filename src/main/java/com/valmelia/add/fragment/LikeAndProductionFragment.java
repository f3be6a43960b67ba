/*
 * Shows one of two grids of the current user's videos. The "type" argument chooses which: "1"
 * loads the user's own works and "2" loads liked videos. onCreateView inflates the layout and a
 * separate empty view, reads the argument and calls inintView. inintView sets the empty-state
 * text, starts one server request through VideoServelt and wires a three-column RecyclerView over
 * the shared mlist. Each request callback parses the JSON reply, replaces the adapter data, sets a
 * count label and posts an EvevtVideoMain event with the count. In works mode a long press opens a
 * confirmation dialog that deletes the video on the server and removes it from the grid at once.
 */
package com.valmelia.add.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.add.common.activity.RefreshVideoActivity;
import com.valmelia.add.common.adapter.MyAdapter;
import com.valmelia.add.common.serverlt.RequestCallBack;
import com.valmelia.add.common.serverlt.VideoServelt;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.add.videobean.EvevtVideoMain;
import com.valmelia.add.videobean.MyVideo;
import com.valmelia.add.videobean.RecommentBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.UserPrefs;

public class LikeAndProductionFragment extends Fragment {
    @ViewInject(R.id.iv_nodata)
    private ImageView ivNodata;
    @ViewInject(R.id.tv_nodata)
    private TextView tvNotada;
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;
    /**
     * Built over mlist, but the callbacks swap its contents with setNewData, so after a reply it
     * may hold a different list object than mlist.
     */
    private MyAdapter adapter;
    private String type;//区分是我喜欢的还是我的作品
    private List<RecommentBean> mlist = new ArrayList<>();
    private View EmptyView;
    @ViewInject(R.id.tv_upload)
    private TextView tvUpLoad;
    @ViewInject(R.id.tv_myvideo_like)
    private TextView tvLike;
    @ViewInject(R.id.tv_myvideo_production)
    private TextView tvProduction;
    /**
     * The delete confirmation that is currently open, or null once DismissDialogs has closed it.
     */
    AlertDialog builders;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_likeandproduction, null);
        ViewUtils.inject(this, view);
        EmptyView = View.inflate(getContext(), R.layout.layout_emptyview, null);
        ViewUtils.inject(this, EmptyView);
        // The arguments must carry a "type" string. Any value other than "1" or "2" sends no
        // request and leaves the empty-state text unchanged, but the grid below is still set up.
        type = getArguments().getString("type");
        inintView();
        return view;
    }

    private void inintView() {
        // Works mode: the reply fills tvProduction and, if the list is empty, shows the empty
        // view.
        if ("1".equals(type)) {
            ivNodata.setImageDrawable(getResources().getDrawable(R.mipmap.no_production));
            tvNotada.setText("还没有作品哦");
            getMyVideo();
        } else if ("2".equals(type)) {
            ivNodata.setImageDrawable(getResources().getDrawable(R.mipmap.no_like));
            tvNotada.setText("你喜欢的视频都在这里");
            // Liked mode has nothing to upload, so the upload prompt is hidden from the start.
            tvUpLoad.setVisibility(View.GONE);
            getLikeViedeo();
        }
        // The adapter starts on the empty mlist; the callbacks later replace its data with
        // setNewData.
        adapter = new MyAdapter(mlist, getContext());
        GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayout);
        gridLayout.setSmoothScrollbarEnabled(true);
        gridLayout.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // With nested scrolling turned off, the grid does not take part in nested scrolling with a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapters, View view, int position) {
                // Opens the player with the tapped index and the adapter's whole current list, so
                // it starts at that entry of the same list; request code 4 tags the result for
                // this fragment.
                Intent intent = new Intent(getContext(), RefreshVideoActivity.class);
                intent.putExtra("number", position);
                intent.putExtra("mlist", (Serializable) adapters.getData());
                startActivityForResult(intent, 4);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapters, View view, int position) {
                // Only own works can be deleted. In liked mode the long press still returns true,
                // so it is consumed but does nothing.
                if ("1".equals(type)) {
                    List<RecommentBean> datas = adapters.getData();
                    final String videoId = datas.get(position).getVideoId();
                    setDialogs(videoId, position);
                }
                return true;
            }
        });
    }

    /**
     * Handles the works reply. Every branch sets tvProduction and posts EvevtVideoMain with key
     * "1" and the count, but the grid data is only replaced when this fragment is in works mode.
     */
    public RequestCallBack<String> callBackGetMyVideo = new RequestCallBack<String>(getActivity(), true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            MyVideoResponse myvideo = JsonUtils.jsonObject(MyVideoResponse.class, responseInfo.result);
            if (myvideo != null && myvideo.isSuccess()) {
                if (myvideo.getVideos() != null) {
                    List<RecommentBean> mList = myvideo.getVideos();
                    // A non-empty list of, for example, 5 videos gives the label "作品 5" and an
                    // event carrying "5".
                    if (mList != null && mList.size() > 0) {
                        EventBus.getDefault().post(new EvevtVideoMain("1", mList.size() + ""));
                        tvProduction.setText("作品 " + mList.size());
                        if ("1".equals(type)) {
                            adapter.setNewData(mList);
                        }
                    } else {
                        // A list that is present but empty is shown as zero, with the empty view
                        // attached and the upload prompt hidden.
                        tvProduction.setText("作品 0");
                        EventBus.getDefault().post(new EvevtVideoMain("1", "0"));
                        if ("1".equals(type)) {
                            adapter.setNewData(mList);
                            adapter.setEmptyView(EmptyView);
                            tvUpLoad.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A missing videos field is handled like an empty list, using a fresh empty
                    // list so the adapter never receives null.
                    tvProduction.setText("作品 0");
                    EventBus.getDefault().post(new EvevtVideoMain("1", "0"));
                    if ("1".equals(type)) {
                        List<RecommentBean> mList = new ArrayList<>();
                        adapter.setNewData(mList);
                        adapter.setEmptyView(EmptyView);
                        tvUpLoad.setVisibility(View.GONE);
                    }
                }
            } else {
                // A null parse result or a false success flag falls back to the same zero state.
                tvProduction.setText("作品 0");
                EventBus.getDefault().post(new EvevtVideoMain("1", "0"));
                if ("1".equals(type)) {
                    List<RecommentBean> mList = new ArrayList<>();
                    adapter.setNewData(mList);
                    adapter.setEmptyView(EmptyView);
                    tvUpLoad.setVisibility(View.GONE);
                }
            }
            Log.e("我的视频", responseInfo.result);
            // Forces a full redraw after whichever branch ran.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // A network failure shows the same zero state as an empty reply.
            super.onFailure(error, msg);
            tvProduction.setText("作品 0");
            EventBus.getDefault().post(new EvevtVideoMain("1", "0"));
            if ("1".equals(type)) {
                List<RecommentBean> mList = new ArrayList<>();
                adapter.setNewData(mList);
                adapter.setEmptyView(EmptyView);
                tvUpLoad.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Handles the liked reply with key "2" and the tvLike label. Unlike the works callback, a
     * non-null list is always set together with the empty view, and the adapter shows that view
     * only if the list is empty.
     */
    public RequestCallBack<String> callBackLikeVideo = new RequestCallBack<String>(getActivity(), true) {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            Log.e("我点赞的视频", responseInfo.result);
            LikedVideoResponse likedVideo = JsonUtils.jsonObject(LikedVideoResponse.class, responseInfo.result);

            if (likedVideo != null && likedVideo.isSuccess()) {
                if (likedVideo.getVideos() != null) {
                    List<RecommentBean> mList = likedVideo.getVideos();
                    if (mList != null) {
                        tvLike.setText("喜欢 " + mList.size());
                        EventBus.getDefault().post(new EvevtVideoMain("2", mList.size() + ""));
                        if ("2".equals(type)) {
                            adapter.setNewData(mList);
                            adapter.setEmptyView(EmptyView);
                        }
                    } else {
                        // In the zero branches of this callback the grid data is left as it was,
                        // initially the empty mlist; only the empty view is attached.
                        tvLike.setText("喜欢 0");
                        EventBus.getDefault().post(new EvevtVideoMain("2", "0"));
                        if ("2".equals(type)) {
                            adapter.setEmptyView(EmptyView);
                        }
                    }
                } else {
                    tvLike.setText("喜欢 0");
                    EventBus.getDefault().post(new EvevtVideoMain("2", "0"));
                    if ("2".equals(type)) {
                        adapter.setEmptyView(EmptyView);
                    }
                }

            } else {
                tvLike.setText("喜欢 0");
                EventBus.getDefault().post(new EvevtVideoMain("2", "0"));
                if ("2".equals(type)) {
                    adapter.setEmptyView(EmptyView);
                }

            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // On failure the label and event drop to zero and the current grid data stays in
            // place.
            super.onFailure(error, msg);
            tvLike.setText("喜欢 0");
            EventBus.getDefault().post(new EvevtVideoMain("2", "0"));
            if ("2".equals(type)) {
                adapter.setEmptyView(EmptyView);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * The delete reply adds nothing beyond the base class, because the item has already been
     * removed locally when the user confirmed.
     */
    public RequestCallBack<String> callBackDelete = new RequestCallBack<String>(getActivity(), true) {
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

    public void getMyVideo() {
        // Requests the current user's works; the second MyVideo argument is an empty string.
        MyVideo myVideo = new MyVideo(UserPrefs.getUserId(getContext()), "");
        VideoServelt.getInstance().GetMyvideo(myVideo, callBackGetMyVideo);
    }

    public void getLikeViedeo() {
        // Liked videos are fetched by user id alone.
        VideoServelt.getInstance().GetLikevideo(UserPrefs.getUserId(getContext()), callBackLikeVideo);
    }

    public void deleteVideo(String videoId) {
        // The server reply goes to callBackDelete, which leaves the list unchanged.
        VideoServelt.getInstance().DeleteVideo(UserPrefs.getUserId(getContext()), videoId, callBackDelete);
    }

    /**
     * Builds the confirmation for deleting the video at position. The button listeners capture
     * videoId and position, so position must still match the adapter's data when the confirm
     * button is pressed.
     */
    public void setDialogs(final String videoId, final int position) {
        try {
            builders = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater lf = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout optionsPickerView = (LinearLayout) lf.inflate(R.layout.layout_exit, null);
            builders.setView(optionsPickerView);
            builders.show();
            // Not cancelable, so the dialog closes only through the two buttons below, each of
            // which calls DismissDialogs.
            builders.setCancelable(false);
            TextView tvContent = (TextView) optionsPickerView.findViewById(R.id.tv_lookimport_contenxt);
            tvContent.setText("是否确认删除该视频？");
            TextView tvSure = (TextView) optionsPickerView.findViewById(R.id.tv_lookimport_true);
            TextView tvCancle = (TextView) optionsPickerView.findViewById(R.id.tv_lookimport_cancel);
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    DismissDialogs();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The request is sent and the item is removed locally right away, without
                    // waiting for the reply. Example: with three works, deleting index 1 leaves
                    // two, the label becomes "作品 2" and the event carries "2".
                    deleteVideo(videoId);
                    adapter.getData().remove(position);
                    adapter.notifyItemRemoved(position);
                    List<RecommentBean> data = adapter.getData();
                    tvProduction.setText("作品 " + data.size());
                    if (data != null) {
                        EventBus.getDefault().post(new EvevtVideoMain("1", data.size() + ""));
                    }
                    // Removing the last work sets the empty list again so the adapter shows
                    // EmptyView, and hides the upload prompt as the empty-reply branches do.
                    if (data != null && data.size() == 0) {
                        adapter.setNewData(data);
                        adapter.setEmptyView(EmptyView);
                        tvUpLoad.setVisibility(View.GONE);
                    }
                    DismissDialogs();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Shape of the works reply as JsonUtils parses it: a videos list and a success flag. The
     * callback only reads videos when success is true.
     */
    class MyVideoResponse {
        private List<RecommentBean> videos;
        private boolean success;

        public List<RecommentBean> getVideos() {
            return videos;
        }



        public boolean isSuccess() {
            return success;
        }

    }

    /**
     * The same shape for the liked reply, kept as a separate type for callBackLikeVideo.
     */
    class LikedVideoResponse {
        private List<RecommentBean> videos;
        private boolean success;

        public List<RecommentBean> getVideos() {
            return videos;
        }

        public boolean isSuccess() {
            return success;
        }

    }

    /**
     * Closes the dialog only if it is still showing, then clears the reference so a later long
     * press builds a new one.
     */
    private void DismissDialogs(){
        if (builders != null && builders.isShowing()) {
            builders.dismiss();
            builders = null;
        }
    }

    /**
     * This override and the lifecycle overrides after it each call super first, then report the
     * event to the Sensors Data auto-tracking helper.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
