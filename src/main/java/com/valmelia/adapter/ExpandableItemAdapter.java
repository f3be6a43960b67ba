/*
 * Two-level comment list for a short video: Level0Item comments can expand into Level1Item replies
 * placed right below them in the flat data list. Type 2 has a layout but binds nothing. Tapping a
 * comment points the fragment's input field at it and opens the keyboard. A long press by the
 * author deletes: a comment is removed on the server and locally together with its replies, and a
 * reply is removed locally from the list and from its comment's sub-items.
 */
package com.valmelia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cdvcloud.xiangfen.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.add.common.serverlt.CommentServelt;
import com.valmelia.add.common.serverlt.RequestCallBack;
import com.valmelia.application.MyApp;
import com.valmelia.bean.Level0Item;
import com.valmelia.bean.Level1Item;
import com.valmelia.fragment.ShortVideoCommentFragment;

import java.util.List;

import unnamed.UserPrefs;

/**
 * Expandable list of comments (level 0) and their replies (level 1).
 */

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter {
    private static final String LOG_TAG = "ExpandableItemAdapter";
    private Context context;
    /**
     * Click handlers write replyuserId and commentId into this fragment and focus its textView, so
     * it shares the reply target with the list.
     */
    public ShortVideoCommentFragment commentFragment;

    @Override
    public void convert(BaseViewHolder helper, Object item) {

        convertItem(helper, (MultiItemEntity) item);
    }


    public ExpandableItemAdapter(Context context, List<MultiItemEntity> data, ShortVideoCommentFragment commentFragment) {
        super(data);
        this.context = context;
        // Maps each item's type to a layout: 0 for comments, 1 for replies, and 2 has a layout
        // only.
        addItemType(0, R.layout.item_expandable_lv0);
        addItemType(1, R.layout.item_expandable_lv1);
        addItemType(2, R.layout.item_expandable_lv2);
        this.commentFragment = commentFragment;
    }

    protected void convertItem(final BaseViewHolder holder, final MultiItemEntity entry) {
        switch (holder.getItemViewType()) {
            case 0:

                ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
                // Taps on tv_like go to the adapter's child-click listener; this method only draws
                // the current like state.
                holder.addOnClickListener(R.id.tv_like);
                final Level0Item item = (Level0Item) entry;
                final TextView tv_like = (TextView) holder.getView(R.id.tv_like);

                Drawable drawable = mContext.getResources().getDrawable(R.drawable.pinglun_like_no_dark);
                // setCompoundDrawables draws nothing without bounds, so each icon gets bounds from
                // its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                Drawable drawableChanged = mContext.getResources().getDrawable(R.drawable.pinglun_like_yes);
                drawableChanged.setBounds(0, 0, drawableChanged.getMinimumWidth(), drawableChanged.getMinimumHeight());
                tv_like.setCompoundDrawablePadding(10);

                // Both states are set on every bind because rows are recycled.
                if (item.like) {
                    tv_like.setCompoundDrawables(drawableChanged, null, null, null);
                } else {
                    tv_like.setCompoundDrawables(drawable, null, null, null);
                }

                tv_like.setText(item.getLikeNumber());
                // The same demo drawable shows while loading and on a failed load, and the avatar
                // is center-cropped.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.demo)
                        .error(R.drawable.demo)
                        .centerCrop();
                Glide.with(mContext).load(item.headPortrait).apply(options).into(iv_head);
                holder.setText(com.daasuu.ei.R.id.title, item.name);
                holder.setText(R.id.tv_context0, item.content);
                holder.setText(com.daasuu.ei.R.id.time, item.time);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        Level0Item item = (Level0Item) entry;
                        Log.e("userId", item.userId);
                        commentFragment.replyuserId = item.userId;
                        commentFragment.commentId = item.commentId;
                        commentFragment.textView.setFocusable(true);
                        commentFragment.textView.setFocusableInTouchMode(true);
                        commentFragment.textView.requestFocus();
                        commentFragment.textView.setHint("回复" + item.name);
                        // showSoftInput comes after requestFocus because the keyboard attaches to
                        // the focused view.
                        InputMethodManager inputManager = (InputMethodManager) MyApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(commentFragment.textView, 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only the comment's author, matched against the stored user id, may
                        // delete it. Returning false leaves the long press unconsumed for anyone
                        // else.
                        if (UserPrefs.getUserId(context).equals(item.getUserId())) {
                            int pos = holder.getAdapterPosition();
                            // The server request is sent first, and the row is removed without
                            // waiting for its answer. collapse drops the expanded replies after
                            // the comment without animation, which keeps the comment's index
                            // unchanged. Example: a comment at 3 with replies at 4 and 5 loses 4
                            // and 5, then index 3 is removed.
                            deleteComment(item.getCommentId());
                            collapse(pos, false);
                            item.removeAll();
                            getData().remove(holder.getLayoutPosition());
                            notifyItemRemoved(holder.getLayoutPosition());//刷新当前条目
                        } else {

                            return false;
                        }
                        return true;
                    }
                });

                break;
            case 1:
                ImageView iv_avatar = (ImageView) holder.getView(R.id.iv_avatar1);
                final Level1Item item1 = (Level1Item) entry;
                RequestOptions options1 = new RequestOptions()
                        .placeholder(R.drawable.demo)
                        .error(R.drawable.demo)
                        .centerCrop();

                Glide.with(mContext).load(item1.headPortrait).apply(options1).into(iv_avatar);

                // An empty userName falls back to the "精彩回复" title.
                if (TextUtils.isEmpty(item1.userName)) {
                    holder.setText(com.daasuu.ei.R.id.title, "精彩回复");

                } else {
                    holder.setText(com.daasuu.ei.R.id.title, item1.userName);

                }


                holder.setText(R.id.tv_context1, item1.content);
                holder.setText(com.daasuu.ei.R.id.time, item1.time);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // A tap on a reply only records the analytics event and does not change
                        // the reply target.
                        int pos = holder.getAdapterPosition();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getAdapterPosition();

                        // Only the reply's author, matched by replyUserId, may remove it;
                        // remove(pos) updates both the data and the view, and the comment above
                        // it drops the reply from its sub-items so expanding does not bring it back.
                        if (UserPrefs.getUserId(context).equals(item1.replyUserId)) {
                            // Walks upward to the nearest comment, which is the reply's parent.
                            // Example: a comment at 2 with replies at 3 and 4; a long press on 4
                            // checks 3, a reply, then 2, a comment.
                            for (int i = pos - 1; i >= 0; i--) {
                                if (getData().get(i) instanceof Level0Item) {
                                    ((Level0Item) getData().get(i)).getSubItems().remove(item1);
                                    break;
                                }
                            }
                            remove(pos);
                            item1.removeAll();
                        } else {

                            return false;
                        }
                        return true;
                    }
                });
                break;

            // Type 2 rows use their layout as is.
            case 2:

                break;
        }

    }

    /**
     * Sends the delete request with a plain RequestCallBack, so this class does not act on the
     * result.
     */
    public void deleteComment(String commentId) {
        CommentServelt.getInstance().DeletComment(commentId, new RequestCallBack<String>());
    }

}
