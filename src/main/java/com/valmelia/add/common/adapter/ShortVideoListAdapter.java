/*
 * Binds a list of RecommentBean items to full-screen rows that each hold a PLVideoTextureView, a
 * cover image, author info and like, comment and share counters, and controls playback of one
 * current row. setData fills mItemList, onBindViewHolder copies one bean into a ViewHolder and
 * sends every click to the single OnItemClickListener with the row position, and
 * onViewAttachedToWindow records the latest attached holder as mCurViewHolder. The start, pause
 * and stop methods act only on mCurViewHolder, so they control whichever holder attached last or
 * was set through setCurViewHolder. Each holder's player hides its cover once rendering starts,
 * and it increments the shared pos counter on info code 8088.
 */
package com.valmelia.add.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cdvcloud.xiangfen.R;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.valmelia.add.common.utils.OnItemClickListener;
import com.valmelia.add.videobean.RecommentBean;
import com.valmelia.util.DataUtils;
import com.valmelia.view.FavorLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserPrefs;

/**
 * 短视频列表的adapter
 */
public class ShortVideoListAdapter extends RecyclerView.Adapter<ShortVideoListAdapter.ViewHolder> {
    /**
     * Holder that the playback methods act on. It is replaced on every attach to the window, so
     * when several rows are visible it is the one attached most recently.
     */
    private ViewHolder mCurViewHolder;
    /**
     * Counter that starts at 1 and is incremented by every holder's info listener. It is read and
     * reset through getPos and setPos.
     */
    private int pos=1;
    /**
     * One-shot request set by isAttment. The next bind starts the current video and then clears
     * the flag.
     */
    private boolean isStart=false;
    private Context context;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public ShortVideoListAdapter(Context context) {
        this.context = context;
    }

    public void isAttment(boolean isStart){
        this.isStart=isStart;
    }
    private List<RecommentBean> mItemList = new ArrayList<>();
    /**
     * Page 0 replaces the whole list and any other page appends to it. No adapter notification is
     * sent here, so the caller must notify after calling it. A null list makes addAll throw a
     * NullPointerException.
     */
    public void setData(List<RecommentBean> list, int page) {
        if (page==0){
            mItemList.clear();
            mItemList.addAll(list);
        }else {
            mItemList.addAll(list);
        }
    }

    /**
     * Receives every click from the bound rows. It must be set before any row is clicked, because
     * the handlers call it directly.
     */
    private OnItemClickListener mOnRecyclerviewItemClickListener=null;

    public void setOnItemClickListener(OnItemClickListener onRecyclerviewItemClickListener){
        this.mOnRecyclerviewItemClickListener=onRecyclerviewItemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recomment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every view is rewritten on each bind because RecyclerView reuses holders for other
        // positions.
        RecommentBean bean = mItemList.get(position);
        holder.videoPath = bean.getUrl();
        holder.coverPath = bean.getVideoImg();
        Glide.with(context).load(holder.coverPath).into(holder.coverImage);
        holder.nameText.setText(bean.getUserName());
        holder.detailText.setText(bean.getName());
        //点赞数
        if (!TextUtils.isEmpty(bean.getLikeNumber())){
            int likeCount = Integer.parseInt(bean.getLikeNumber());
            if (likeCount<=0){
                holder.tvCollet.setText("点赞");
            }else {
                holder.tvCollet.setText(bean.getLikeNumber());
            }
        }
        //评论数
        if (!TextUtils.isEmpty(bean.getCommentNumber())){
            int commentCount = Integer.parseInt(bean.getCommentNumber());
            if (commentCount<=0){
                holder.tvMessage.setText("评论");
            }else {
                holder.tvMessage.setText(bean.getCommentNumber());
            }
        }
        // The share count follows the same rule as the like and comment counts above, with 分享 as
        // its zero label.
        if (!TextUtils.isEmpty(bean.getShareNumber())){
            int shareCount = Integer.parseInt(bean.getShareNumber());
            if (shareCount<=0){
                holder.tvShareNumber.setText("分享");
            }else {
                holder.tvShareNumber.setText(bean.getShareNumber());
            }
        }

        holder.tvEditionName.setText(bean.getEditionName());
        if (!TextUtils.isEmpty(bean.getAreaName())){
            holder.tvAreName.setText(bean.getAreaName());
        }
        //浏览数
        holder.tvSeeNumber.setText(DataUtils.ShowNumber(bean.getSeeNumber()));
        String seeNumber = bean.getSeeNumber();
        // The raw string is kept as the view's tag, while the text shows the DataUtils.ShowNumber
        // form of it.
        holder.tvSeeNumber.setTag(seeNumber);
        //版本信息
        String editionId = bean.getEditionId();
        String editionName = bean.getEditionName();
        // This hides the edition label and the ad tag for this edition. The ad block below sets
        // tvEditionName again, so that block decides its final visibility.
        if ("1".equals(editionId) && "用户自拍".equals(editionName)){
            holder.tvEditionName.setVisibility(View.GONE);
            //广告
            holder.tvAdvert.setVisibility(View.GONE);
        }else {
            holder.tvEditionName.setVisibility(View.VISIBLE);
        }

        //广告跳转地址
        String jumpUrl = bean.getJumpUrl();
        // An item counts as an ad only when editionId is "-1" and it has a jump URL. In that case
        // the ad layout and tag show and the edition and area labels hide; otherwise the reverse
        // applies.
        if ("-1".equals(editionId)&&!TextUtils.isEmpty(jumpUrl)){
            holder.rltAdvert.setVisibility(View.VISIBLE);
            holder.tvEditionName.setVisibility(View.GONE);
            //广告
            holder.tvAdvert.setVisibility(View.VISIBLE);
            //取消掉地域名称
            holder.tvAreName.setVisibility(View.GONE);
        }else {
            //广告
            holder.rltAdvert.setVisibility(View.GONE);
            holder.tvEditionName.setVisibility(View.VISIBLE);
            holder.tvAdvert.setVisibility(View.GONE);
            holder.tvAreName.setVisibility(View.VISIBLE);
        }
        // This has the final say on the area label: it shows only for a non-ad item with an area
        // name. Because of that, a recycled holder never shows stale area text when the new item
        // has none.
        if (!TextUtils.isEmpty(bean.getAreaName())&&TextUtils.isEmpty(jumpUrl)&&!"-1".equals(editionId)){
            holder.tvAreName.setVisibility(View.VISIBLE);
        }else {
            holder.tvAreName.setVisibility(View.GONE);
        }
        //是否已关注
        boolean concern = bean.isConcern();
        //是否点过赞
        boolean like = bean.isLike();
        if (like){
            holder.ivCollet.setImageDrawable(context.getResources().getDrawable(R.mipmap.collect_yes));
        }else {
            holder.ivCollet.setImageDrawable(context.getResources().getDrawable(R.mipmap.collect));
        }
        String userId = bean.getUserId();
        // The follow button hides when the item's author matches the signed-in user id from
        // UserPrefs. An empty userId always shows it.
        if (!TextUtils.isEmpty(userId)&&userId.equals(UserPrefs.getUserId(context))){
            holder.tvAttment.setVisibility(View.GONE);
        }else {
            holder.tvAttment.setVisibility(View.VISIBLE);
        }
        if (concern){
            holder.tvAttment.setText("已关注");
        }else {
            holder.tvAttment.setText("关注");
        }
        Glide.with(context).load(bean.getHeadPortrait()).apply(new RequestOptions().placeholder(R.mipmap.demo)).into(holder.ivAvatar);
        holder.holderRootView.setTag(position);
        holder.videoView.setLooping(true);
        holder.itemView.setTag(position);
        // This replaces the loading view set in the constructor, so after binding the cover image
        // acts as the buffering indicator.
        holder.videoView.setBufferingIndicator(holder.coverImage);
        // position is captured at bind time. Each handler passes the row position plus the views
        // the listener may update, and unused slots are null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerviewItemClickListener.onItemClickListener(v,null,null,null,null,position);
            }
        });

        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerviewItemClickListener.onItemClickListener(v,null,null,null,null,position);
            }
        });
        holder.favorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like area passes the pause icon, the player, and the like text and icon
                // together.
                mOnRecyclerviewItemClickListener.onItemClickListener(v,holder.ivPause,holder.videoView,holder.tvCollet,holder.ivCollet,position);
            }
        });
        holder.tvAttment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerviewItemClickListener.onItemClickListener(v,null,null,null,null,position);
            }
        });
        holder.ivCollet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerviewItemClickListener.onItemClickListener(v,holder.tvCollet,null,null,null,position);
            }
        });
        holder.ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerviewItemClickListener.onItemClickListener(v,holder.tvMessage,null,null,null,position);
            }
        });
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerviewItemClickListener.onItemClickListener(v,holder.tvShareNumber,null,null,null,position);
            }
        });
        //广告跳转
        holder.rltAdvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerviewItemClickListener.onItemClickListener(v,null,null,null,null,position);
            }
        });
        // This runs for whichever holder is mCurViewHolder, which need not be the holder being
        // bound.
        if (isStart){
            startCurVideoView();
           isStart=false;
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // The cover shows and the pause icon hides until the player reports rendering start.
        mCurViewHolder = holder;
        holder.ivPause.setVisibility(View.GONE);
        holder.coverImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // 停止
        holder.videoView.stopPlayback();
    }

    public void setCurViewHolder(ViewHolder curViewHolder) {
        this.mCurViewHolder = curViewHolder;
    }

    public void startCurVideoView() {
        // This loads videoPath afresh and then starts. When there is no current holder, or it is
        // already playing, it only writes a log entry.
        if (mCurViewHolder != null && !mCurViewHolder.videoView.isPlaying()) {
            mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoPath);
            mCurViewHolder.videoView.start();
            // 隐藏暂停按钮
            mCurViewHolder.ivPause.setVisibility(View.GONE);
        }else{
            Log.e("播放失败了","66666666");
        }
    }
    public void startVideoView(){
        // This resumes without setting a path, so it relies on startCurVideoView having already
        // loaded the current holder's video.
        if(mCurViewHolder != null && !mCurViewHolder.videoView.isPlaying()){
            mCurViewHolder.videoView.start();
            mCurViewHolder.ivPause.setVisibility(View.GONE);
        }
    }
    public void pauseCurVideoView(){
        if(mCurViewHolder != null)
        mCurViewHolder.videoView.pause();
    }

    public void stopCurVideoView() {
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.stopPlayback();
            // Showing the cover again covers the stopped frame until the next rendering start
            // hides it.
            mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is called from each holder's constructor, so every player gets its own AVOptions
     * instance.
     */
    public static AVOptions createAVOptions() {
        AVOptions options = new AVOptions();
        // 软解码
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_SW_DECODE);
        // 准备超时时间，10 秒
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);

        // 非直播流
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
        // 设置首选视频格式
        options.setInteger(AVOptions.KEY_PREFER_FORMAT, 2);
        // 日志输出级别（参考 AVOptions.java 文件）
        options.setInteger(AVOptions.KEY_LOG_LEVEL, 0);
        return options;
    }

    /**
     * Declared inner, not static, so its info listener can update the adapter's pos field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View holderRootView;
        ImageView coverImage;
        PLVideoTextureView videoView;
        TextView nameText, detailText,tvAttment,tvCollet,tvMessage,tvAreName,tvShareNumber,tvEditionName,tvAdvert;
        private TextView tvSeeNumber;
        ImageButton pausePlayImage;
        ImageView ivPause,ivAvatar,ivCollet,ivMessage,ivShare;
        RelativeLayout rltAdvert;
        View topView;
        String coverPath, videoPath;
        FavorLayout favorLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            // This is the same object as itemView, and both receive the position tag in
            // onBindViewHolder.
            holderRootView = itemView;
            videoView = (PLVideoTextureView) itemView.findViewById(R.id.play);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_conver);
            nameText = (TextView) itemView.findViewById(R.id.tv_recomment_name);
            detailText = (TextView) itemView.findViewById(R.id.tv_recomment_context);
            pausePlayImage = (ImageButton) itemView.findViewById(R.id.image_pause_play);
            topView = itemView.findViewById(R.id.top_view);
            ivAvatar= (ImageView) itemView.findViewById(R.id.iv_recomment_avatar);
            //视频解析的option设置
            videoView.setAVOptions(createAVOptions());
            // 画面显示比例模式
            int displayAspectRatio = 1;
            videoView.setDisplayAspectRatio(displayAspectRatio);
            // 设置 buffer 时需要显示的 view
            View loadingView = itemView.findViewById(R.id.loading_view);
            videoView.setBufferingIndicator(loadingView);
            //点赞图片
            ivCollet= (ImageView) itemView.findViewById(R.id.iv_recomment_collect);
            tvCollet= (TextView) itemView.findViewById(R.id.tv_recomment_likeNumber);
            //评论图片
            ivMessage= (ImageView) itemView.findViewById(R.id.iv_recomment_message);
            tvMessage= (TextView) itemView.findViewById(R.id.tv_recomment_comment);
            //分享
            ivShare=(ImageView)itemView.findViewById(R.id.iv_recomment_share);
            favorLayout = (FavorLayout)itemView.findViewById(R.id.rl_recomment_dianzan);
            ivPause= (ImageView) itemView.findViewById(R.id.iv_recomment_pause);
            tvAttment= (TextView) itemView.findViewById(R.id.tv_recomment_attment);
            //广告
            rltAdvert = (RelativeLayout) itemView.findViewById(R.id.rlt_recommend_advert);
            //版本名称
            tvEditionName = (TextView) itemView.findViewById(R.id.tv_recomment_editionName);
            tvAdvert = (TextView) itemView.findViewById(R.id.tv_recomment_advert);
            tvAreName = (TextView) itemView.findViewById(R.id.tv_recomment_areaName);
            tvShareNumber = (TextView) itemView.findViewById(R.id.tv_recomment_sharenumber);
            tvSeeNumber = (TextView) itemView.findViewById(R.id.tv_recomment_historyNumber);
            // Info events drive the cover, and the listener is attached once per holder, so it
            // stays in place across rebinds.
            videoView.setOnInfoListener(new PLOnInfoListener() {
                @Override
                public void onInfo(int what, int extra) {
                    switch (what) {
                        // 视频开始渲染，隐藏封面
                        case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                            coverImage.setVisibility(View.GONE);
                            break;
                        // Each event with this code increments pos, which is shared by the whole
                        // adapter rather than kept per row.
                        case 8088:
                            pos++;
                            break;
                    }
                }
            });
        }
    }
}
