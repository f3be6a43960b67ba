/*
 * Adapter that turns a list of NewsInfo records into list rows, using one of eight row types: text
 * or single image, styled single image, multi-image, album, special, video and audio.
 * getItemViewType reads each item's recordType, rdthem, image list and video URL to choose a type.
 * getView uses that type both to inflate or reuse a row, with its view holder kept in the row's
 * tag, and to fill the row. All methods read and write one shared newsList reference: setNewsList
 * swaps it, while addNewsList and markAsRead change it in place. Speak buttons call requestReport,
 * which fetches text from the server and opens TtsDemo. The "more" icons pass the stored row
 * position to the listener set through setMoreClickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cdvcloud.xiangfen.R;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.util.ProgressManagerImpl;
import com.iflytek.mscv5plusdemo.TtsDemo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.news.info.NewsInfo;
import com.valmelia.newslist.view.MyStandardVideoController;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Rows use the view-holder pattern: a freshly inflated row stores its holder with setTag, and
 * later calls get it back with getTag instead of calling findViewById again. This relies on the
 * list passing back only convertViews of the same type, which is what getViewTypeCount and
 * getItemViewType provide.
 */
public class NewsListAdapter extends BaseAdapter {

    /**
     * The Activity is stored as the Context for inflation, image loading, toasts and
     * startActivity. imageHeight is the base value for every computed image height in getView.
     * browseType is read from UserPrefs here and nowhere else, so this adapter does not see a
     * preference change made after it is built.
     */
    public NewsListAdapter(Activity context, ArrayList<NewsInfo> newsList,
                           String baseUrl, boolean showMoreButton, int imageHeight, String channelName) {
        this.context = context;
        this.newsList = newsList;
        this.baseUrl = baseUrl;
        this.showMoreButton = showMoreButton;
        this.imageHeight = imageHeight;
        this.channelName = channelName;
        // One BitmapUtils instance serves all rows, and it loads the article thumbnails in the
        // single-image and multi-image rows.
        bitmapUtils = new BitmapUtils(context);
        browseType = UserPrefs.getSeeNumType(context);
        Logger2.debug("浏览量类型：" + browseType);
    }

    /**
     * moreOnClick checks this field for null. Until a listener is set, a tap on a "more" icon does
     * nothing except send the analytics click report.
     */
    public void setMoreClickListener(ItemClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    /**
     * 设置指定位置的新闻为已读状态
     */
    public void markAsRead(int position) {
        // Only the flag is changed and notifyDataSetChanged is not called, so the title turns grey
        // the next time getView binds this position. The position must be a valid index into
        // newsList, or ArrayList throws IndexOutOfBoundsException.
        newsList.get(position).setIsReaded(true);
    }

    /**
     * The adapter keeps the caller's list object itself rather than a copy. Later addNewsList and
     * markAsRead calls change that same list.
     */
    public void setNewsList(ArrayList<NewsInfo> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list is held now, whether it came from the constructor or from
     * setNewsList. The caller's list grows as well, and the list view is then told to rebind.
     */
    public void addNewsList(ArrayList<NewsInfo> newsList) {
        this.newsList.addAll(newsList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    /**
     * Returns the NewsInfo at the position. Like getCount, this goes straight to the shared list,
     * so a list changed without notifyDataSetChanged can leave the view and the data out of step.
     */
    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    /**
     * Returns the live list rather than a copy. Changing it from outside needs
     * notifyDataSetChanged before the rows show the change.
     */
    public ArrayList<NewsInfo> getNewsList(){
        return newsList;

    }
    /**
     * The id is just the index, so ids move when items are inserted or removed ahead of a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The list view needs every value from getItemViewType to lie between 0 and this count minus
     * 1. The values used are 1, 2, 3, 4, 20, 30, 40 and 50, all below 60. A new type value of 60
     * or more would break row recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 60;
    }

    /**
     * Picks the layout from recordType first, then from the image list and rdthem. Types 1 and 2
     * are one-image layouts, 3 and 4 are multi-image layouts, and 20, 30, 40 and 50 are album,
     * special, video and audio. Example: recordType "", one image and rdthem "2" gives 2;
     * recordType "4" with an empty video URL gives 1. An empty but non-null image list is not size
     * 1, so it falls to the multi-image branch and gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        // An empty or null recordType is handled the same way as "1". TextUtils.isEmpty is checked
        // first, so the equals call never runs on null.
        if (TextUtils.isEmpty(newsList.get(position).getRecordType()) || newsList.get(position).getRecordType().equals("1")) {
            // With no image list at all, the item uses the plain type 1 row.
            if (newsList.get(position).getImages() == null) {
                return 1;
            } else if (newsList.get(position).getImages().size() == 1) {
                // With exactly one image, rdthem picks the style. Empty, "0", "1" and any unknown
                // value give 1, "2" gives 2, "3" gives 3 and "4" gives 4.
                if (TextUtils.isEmpty(newsList.get(position).getRdthem())) {
                    return 1;
                } else if (newsList.get(position).getRdthem().equals("0")) {
                    return 1;
                } else if (newsList.get(position).getRdthem().equals("1")) {
                    return 1;
                } else if (newsList.get(position).getRdthem().equals("2")) {
                    return 2;
                } else if (newsList.get(position).getRdthem().equals("3")) {
                    return 3;
                } else if (newsList.get(position).getRdthem().equals("4")) {
                    return 4;
                } else {
                    return 1;
                }
            } else {
                // Lists of two or more images, and empty lists, use layout 4 when rdthem is "4"
                // and layout 3 in every other case.
                if (TextUtils.isEmpty(newsList.get(position).getRdthem())) {
                    return 3;
                } else if (newsList.get(position).getRdthem().equals("0")) {
                    return 3;
                } else if (newsList.get(position).getRdthem().equals("4")) {
                    return 4;
                } else {
                    return 3;
                }
            }
        } else if (newsList.get(position).getRecordType().equals("2")) {
            return 20;
        }  else if (newsList.get(position).getRecordType().equals("3")) {
            return 30;
        }  else if (newsList.get(position).getRecordType().equals("4")) {
            // A video record with no video URL would have nothing to play, so it is shown as a
            // plain type 1 row instead of the type 40 player row.
            if(TextUtils.isEmpty(newsList.get(position).getVideoUrl())){
                return 1;
            }else {
                return 40;
            }
        }else if (newsList.get(position).getRecordType().equals("5")) {
            return 50;
        } else {
            if (newsList.get(position).getImages() == null) {
                return 1;
            } else if (newsList.get(position).getImages().size() == 1) {
                if (TextUtils.isEmpty(newsList.get(position).getRdthem())) {
                    return 1;
                } else if (newsList.get(position).getRdthem().equals("0")) {
                    if(TextUtils.isEmpty(newsList.get(position).getVideoUrl())){
                        return 1;
                    }else {
                        return 3;
                    }
                } else if (newsList.get(position).getRdthem().equals("1")) {
                    return 1;
                } else if (newsList.get(position).getRdthem().equals("2")) {
                    return 2;
                } else if (newsList.get(position).getRdthem().equals("3")) {
                    return 3;
                } else if (newsList.get(position).getRdthem().equals("4")) {
                    return 4;
                } else {
                    return 1;
                }
            } else {
                if (TextUtils.isEmpty(newsList.get(position).getRdthem())) {
                    return 3;
                } else if (newsList.get(position).getRdthem().equals("0")) {
                    return 3;
                } else if (newsList.get(position).getRdthem().equals("4")) {
                    return 4;
                } else {
                    return 3;
                }
            }
        }
    }

    /**
     * Works in two phases. First it builds or fetches the holder for the row type: on a null
     * convertView it inflates the layout and fills a new holder, and otherwise it casts the tag.
     * Then a second chain of checks on the same viewType fills that holder from
     * newsList.get(position). At most one of the six holder locals is non-null, and each bind
     * branch touches only the holder that matches its type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder1 viewHolder1;
        ViewHolder2 viewHolder2;
        ViewHolder3 viewHolder3;
        ViewHolder4 viewHolder4;
        ViewHolder5 viewHolder5;
        ViewHolder6 viewHolder6;
        // The type is computed once and used by both phases, so the holder that is built or cast
        // and the bind branch always agree.
        final int viewType = getItemViewType(position);
        if (convertView == null) {
            // The inflater is fetched again on every inflation and stored in the field. Nothing
            // else reads the field before this point.
            inflater = LayoutInflater.from(context);
            // Types 1 and 2 differ only in layout file. Both layouts expose the same view ids, so
            // one ViewHolder2 and one bind branch serve both.
            if (viewType == 1 || viewType == 2) {
                if (viewType == 1) {
                    convertView = inflater.inflate(R.layout.item_newslist_one, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.item_newslist_one_1, parent, false);
                }
                viewHolder2 = new ViewHolder2();
                viewHolder2.topView = convertView.findViewById(R.id.Totop);
                viewHolder2.imageView1 = convertView.findViewById(R.id.image_view1);
                viewHolder2.titleView = convertView.findViewById(R.id.title_view1);
                viewHolder2.mediaIcon = convertView.findViewById(R.id.image_media);
                viewHolder2.imagesLayout = convertView.findViewById(R.id.images_layout);
                viewHolder2.imageContainer = convertView.findViewById(R.id.layout_image);
                // Text sizes are applied once, when the row is inflated, because they do not
                // depend on the item. Recycled rows keep them.
                TextViewUtils.setTextSize(context, viewHolder2.titleView, 16);
                viewHolder2.authorView = convertView.findViewById(R.id.author1);
                viewHolder2.timeView = convertView.findViewById(R.id.time_view1);
                TextViewUtils.setTextSize(context, viewHolder2.authorView, 11);
                TextViewUtils.setTextSize(context, viewHolder2.timeView, 11);
                viewHolder2.pointView = convertView.findViewById(R.id.point_view1);
                viewHolder2.commentView = convertView.findViewById(R.id.comment_view1);
                viewHolder2.speekLayout = convertView.findViewById(R.id.image_speek1);
                viewHolder2.itemTwoLayout = convertView.findViewById(R.id.layout_item_one);
                // Integer division runs left to right, so truncation happens
                // at each step. With imageHeight 1080: (1040 / 3) = 346, then * 2 = 692, then / 3
                // = 230.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (imageHeight - 40) / 3 * 2 / 3);
                viewHolder2.imageView1.setLayoutParams(layoutParams);
                convertView.setTag(viewHolder2);
                // Assigning null to the unused holders keeps every local definitely assigned on
                // every path, which Java requires before the bind phase can read them.
                viewHolder1 = null;
                viewHolder3 = null;
                viewHolder4 = null;
                viewHolder5 = null;
                viewHolder6 = null;
            } else if (viewType == 3 || viewType == 4) {
                if (viewType == 3) {
                    convertView = inflater.inflate(R.layout.item_newslist_two, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.item_newslist_two_2, parent, false);
                }
                viewHolder3 = new ViewHolder3();
                viewHolder3.topView = convertView.findViewById(R.id.Totop);
                viewHolder3.imageView1 = convertView.findViewById(R.id.image1_view2);
                viewHolder3.imageView2 = convertView.findViewById(R.id.image2_view2);
                viewHolder3.imageView3 = convertView.findViewById(R.id.image3_view2);
                viewHolder3.mediaIcon = convertView.findViewById(R.id.image_media);
                viewHolder3.titleView = convertView.findViewById(R.id.title_view2);
                viewHolder3.imagesLayout = convertView.findViewById(R.id.image_layout2);
                viewHolder3.imageContainer = convertView.findViewById(R.id.layout_image);
                viewHolder3.titleLayout = convertView.findViewById(R.id.layout_title);
                viewHolder3.infoLayout = convertView.findViewById(R.id.layout_info);
                TextViewUtils.setTextSize(context, viewHolder3.titleView, 16);
                viewHolder3.authorView = convertView.findViewById(R.id.author2);
                viewHolder3.timeView = convertView.findViewById(R.id.time_view2);
                TextViewUtils.setTextSize(context, viewHolder3.authorView, 11);
                TextViewUtils.setTextSize(context, viewHolder3.timeView, 11);
                viewHolder3.pointView = convertView.findViewById(R.id.point_view2);
                viewHolder3.commentView = convertView.findViewById(R.id.comment_view2);
                viewHolder3.speekLayout = convertView.findViewById(R.id.image_speek2);
                viewHolder3.itemTwoLayout = convertView.findViewById(R.id.layout_item_two);
                convertView.setTag(viewHolder3);
                viewHolder1 = null;
                viewHolder2 = null;
                viewHolder4 = null;
                viewHolder5 = null;
                viewHolder6 = null;
            } else if (viewType == 20) {
                convertView = inflater.inflate(R.layout.item_news_album_photo2, parent, false);
                viewHolder1 = new ViewHolder1();
                viewHolder1.topView = convertView.findViewById(R.id.Totop);
                viewHolder1.headlineView = convertView.findViewById(R.id.tv_title_p);
                viewHolder1.dateView = convertView.findViewById(R.id.tv_date_p);
                viewHolder1.readView = convertView.findViewById(R.id.tv_read_p);
                viewHolder1.moreView = convertView.findViewById(R.id.iv_more_p);
                viewHolder1.coverView = convertView.findViewById(R.id.iv_multi_p);
                viewHolder1.itemLayout = convertView.findViewById(R.id.ll_item_p);
                viewHolder1.imageContainer = convertView.findViewById(R.id.rl_multi_p);
                viewHolder1.authorView = convertView.findViewById(R.id.author1);
                viewHolder1.multiView = convertView.findViewById(R.id.tv_multi_p);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight * 9 / 16);
                viewHolder1.imageContainer.setLayoutParams(layoutParams);
                convertView.setTag(viewHolder1);
                viewHolder2 = null;
                viewHolder3 = null;
                viewHolder4 = null;
                viewHolder5 = null;
                viewHolder6 = null;
            } else if (viewType == 30) {
                convertView = inflater.inflate(R.layout.item_news_specail2, parent, false);
                viewHolder4 = new ViewHolder4();
                viewHolder4.headlineView = convertView.findViewById(R.id.tv_title_s);
                viewHolder4.readView = convertView.findViewById(R.id.text_visite_s);
                viewHolder4.coverView = convertView.findViewById(R.id.iv_cover_s);
                viewHolder4.multiLayout = convertView.findViewById(R.id.rl_multi_s);
                viewHolder4.itemLayout = convertView.findViewById(R.id.ll_item_s);
                viewHolder4.multiView = convertView.findViewById(R.id.tv_multi_p);
                viewHolder4.headlineView.setShadowLayer(1, 3, 3, Color.BLACK);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (imageHeight + 30) * 9 / 16);
                viewHolder4.itemLayout.setLayoutParams(layoutParams);
                convertView.setTag(viewHolder4);
                viewHolder1 = null;
                viewHolder2 = null;
                viewHolder3 = null;
                viewHolder5 = null;
                viewHolder6 = null;
            }else if (viewType == 40) {
                convertView = inflater.inflate(R.layout.item_news_video_dk, parent, false);
                viewHolder5 = new ViewHolder5();
                viewHolder5.topView = convertView.findViewById(R.id.Totop);
                viewHolder5.videoPlayer = convertView.findViewById(R.id.video_player_v);
                int mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
                // Each video row creates its own controller when the row is inflated. It receives
                // the list reference and the position current at that moment.
                viewHolder5.videoController = new MyStandardVideoController(context, newsList, position);
                //将item中的视频交给播放器管理
                viewHolder5.videoPlayer.addToVideoViewManager();
                //缓存播放进度
                viewHolder5.videoPlayer.setProgressManager(new ProgressManagerImpl());
                //ijkplayer支持精确seek，设置AndroidMediaPlayer的话，则无效
                viewHolder5.videoPlayer.setCustomMediaPlayer(new IjkPlayer(context) {
                    @Override
                    public void setOptions() {
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
                    }
                });
                viewHolder5.dateView = convertView.findViewById(R.id.tv_date_v);
                viewHolder5.readView = convertView.findViewById(R.id.tv_read_v);
                viewHolder5.moreView = convertView.findViewById(R.id.iv_more_v);
                viewHolder5.authorView = convertView.findViewById(R.id.author1);
                convertView.setTag(viewHolder5);
                viewHolder1 = null;
                viewHolder2 = null;
                viewHolder3 = null;
                viewHolder4 = null;
                viewHolder6 = null;
            }else if (viewType == 50) {
                convertView = inflater.inflate(R.layout.item_news_audio2, parent, false);
                viewHolder6 = new ViewHolder6();
                viewHolder6.topView = convertView.findViewById(R.id.Totop);
                viewHolder6.headlineView = convertView.findViewById(R.id.tv_title_a);
                viewHolder6.dateView = convertView.findViewById(R.id.tv_date_a);
                viewHolder6.contentView = convertView.findViewById(R.id.tv_content_a);
                viewHolder6.coverView = convertView.findViewById(R.id.iv_multi_a);
                viewHolder6.itemLayout = convertView.findViewById(R.id.ll_item_a);
                viewHolder6.imageContainer = convertView.findViewById(R.id.layout_image);
                viewHolder6.authorView = convertView.findViewById(R.id.author1);
                viewHolder6.pointView = convertView.findViewById(R.id.point_view1);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (imageHeight - 30) / 3 * 2 / 3);
                viewHolder6.coverView.setLayoutParams(layoutParams);
                convertView.setTag(viewHolder6);
                viewHolder1 = null;
                viewHolder2 = null;
                viewHolder3 = null;
                viewHolder4 = null;
                viewHolder5 = null;
            } else {
                viewHolder1 = null;
                viewHolder2 = null;
                viewHolder3 = null;
                viewHolder4 = null;
                viewHolder5 = null;
                viewHolder6 = null;
            }

        } else {
            if (viewType == 1 || viewType == 2) {
                viewHolder2 = (ViewHolder2) convertView.getTag();
                viewHolder1 = null;
                viewHolder3 = null;
                viewHolder4 = null;
                viewHolder5 = null;
                viewHolder6 = null;
            } else if (viewType == 20) {
                viewHolder1 = (ViewHolder1) convertView.getTag();
                viewHolder2 = null;
                viewHolder3 = null;
                viewHolder4 = null;
                viewHolder5 = null;
                viewHolder6 = null;
            } else if (viewType == 30) {
                viewHolder4 = (ViewHolder4) convertView.getTag();
                viewHolder1 = null;
                viewHolder2 = null;
                viewHolder3 = null;
                viewHolder5 = null;
                viewHolder6 = null;
            } else if (viewType == 40) {
                viewHolder5 = (ViewHolder5) convertView.getTag();
                viewHolder1 = null;
                viewHolder2 = null;
                viewHolder3 = null;
                viewHolder4 = null;
                viewHolder6 = null;
            }else if (viewType == 50) {
                viewHolder6 = (ViewHolder6) convertView.getTag();
                viewHolder1 = null;
                viewHolder2 = null;
                viewHolder3 = null;
                viewHolder4 = null;
                viewHolder5 = null;
            } else {
                viewHolder3 = (ViewHolder3) convertView.getTag();
                viewHolder1 = null;
                viewHolder2 = null;
                viewHolder4 = null;
                viewHolder5 = null;
                viewHolder6 = null;
            }

        }
        if (viewType == 1 || viewType == 2) {
            // The speak layout is visible only when showMoreButton is true and
            // UserPrefs.isVoiceBroadcastOff(context) returns true. Every bind sets visibility in
            // both directions, so a recycled row never keeps the old state.
            if (!showMoreButton) {
                viewHolder2.speekLayout.setVisibility(View.GONE);
            } else {
                if(UserPrefs.isVoiceBroadcastOff(context)){
                    viewHolder2.speekLayout.setVisibility(View.VISIBLE);
                }else{
                    viewHolder2.speekLayout.setVisibility(View.GONE);
                }
            }
            // An isno value of 200000000 or more marks the item as pinned, and the "置顶" label is
            // shown. Lower values hide the label.
            if (newsList.get(position).getIsno() >= 200000000) {
                viewHolder2.topView.setVisibility(View.VISIBLE);
                viewHolder2.topView.setText("置顶");
            } else {
                viewHolder2.topView.setVisibility(View.GONE);
            }
            // An empty author clears the text as well as hiding the view, so a recycled row cannot
            // show the previous item's author.
            if (TextUtils.isEmpty(newsList.get(position).getAuthor())) {
                viewHolder2.authorView.setText("");
                viewHolder2.authorView.setVisibility(View.GONE);
            } else {
                viewHolder2.authorView.setText(newsList.get(position).getAuthor());
                viewHolder2.authorView.setVisibility(View.VISIBLE);
            }
            viewHolder2.titleView.setText(newsList.get(position).getTitle());
            // Items flagged through markAsRead are drawn in grey and all others in black. Both
            // colours are set explicitly because rows are reused.
            viewHolder2.titleView.setTextColor(newsList.get(position).isReaded() ?
                    Color.GRAY : Color.BLACK);
            String timeAgo = DateUtils2.formatTimeAgo(newsList.get(position).getTime());
            viewHolder2.timeView.setText(timeAgo);
            // The play icon over the thumbnail follows whether the item has a video URL, even for
            // items whose type is 1 or 2.
            if (!TextUtils.isEmpty(newsList.get(position).getVideoUrl())) {
                viewHolder2.mediaIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder2.mediaIcon.setVisibility(View.GONE);
            }
            // A traffic count of "" or "0" hides the count. Otherwise browseType decides: "1" and
            // "2" hide it, and "3" or any other value shows it. Example: the default browseType
            // "0" with traffic "15" shows "15". The try also covers a null browseType, which would
            // throw inside equals.
            if (newsList.get(position).getTraffic().equals("") || newsList.get(position).getTraffic().equals("0")) {
                viewHolder2.pointView.setVisibility(View.GONE);
                viewHolder2.pointView.setText(newsList.get(position).getTraffic());
            } else {
                try {
                    if(browseType.equals("1")){
                         viewHolder2.pointView.setVisibility(View.GONE);
                     }else if(browseType.equals("2")){
                         viewHolder2.pointView.setVisibility(View.GONE);
                     }else if(browseType.equals("3")){
                         viewHolder2.pointView.setVisibility(View.VISIBLE);
                    }else{
                         viewHolder2.pointView.setVisibility(View.VISIBLE);
                    }
                    viewHolder2.pointView.setText(newsList.get(position).getTraffic());
                } catch (Exception e) {
                    Logger2.debug("显示浏览量异常");
                }
            }
            if (newsList.get(position).getImages() == null || newsList.get(position).getImages().size() == 0) {
                viewHolder2.imagesLayout.setVisibility(View.GONE);
            } else {
                viewHolder2.imagesLayout.setVisibility(View.VISIBLE);
                // The image view's tag holds the image list that was last loaded into it.
                // List.equals compares the elements, so rebinding the same item skips a second
                // network load.
                if (!newsList.get(position).getImages().equals(viewHolder2.imageView1.getTag())) {
                    // An empty first URL shows the logo_bg drawable. The tag is not updated in
                    // that case, so the check above does not skip the next bind of this item.
                    if (TextUtils.isEmpty(newsList.get(position).getImages().get(0))) {
                        viewHolder2.imageView1.setImageResource(R.drawable.logo_bg);
                    } else {
                        // A path that contains "http" is used as it is. Any other value is joined
                        // to the server root, for example "a/b.jpg" becomes baseUrl +
                        // "/smartcommunityott/a/b.jpg".
                        String newsImageURL = newsList.get(position).getImages().get(0).contains("http") ? newsList.get(position).getImages().get(0) : baseUrl + "/smartcommunityott/" + newsList.get(position).getImages().get(0);
                        bitmapUtils.display(viewHolder2.imageView1, newsImageURL);
                        viewHolder2.imageView1.setTag(newsList.get(position).getImages());
                    }
                }
            }
            // An item with no images and a blank or null title hides the whole content area,
            // leaving only the parts outside itemTwoLayout.
            if ((newsList.get(position).getImages() == null || newsList.get(position).getImages().size() == 0)
                    && (newsList.get(position).getTitle() == null || newsList.get(position).getTitle().trim().equals(""))) {
                viewHolder2.itemTwoLayout.setVisibility(View.GONE);
            } else {
                viewHolder2.itemTwoLayout.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind, so the position it captures always belongs
            // to the item now shown in this row.
            viewHolder2.speekLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    requestReport(newsList.get(position).getRecordJumpUrl(), newsList.get(position).getTitle(), newsList.get(position).getCreateType());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (viewType == 3 || viewType == 4) {
            // Multi-image rows (types 3 and 4) follow the same speak-button, pinned, author, title
            // and traffic rules as the single-image rows above.
            if (!showMoreButton) {
                viewHolder3.speekLayout.setVisibility(View.GONE);
            } else {
                if(UserPrefs.isVoiceBroadcastOff(context)){
                    viewHolder3.speekLayout.setVisibility(View.VISIBLE);
                }else{
                    viewHolder3.speekLayout.setVisibility(View.GONE);
                }
            }
            if (newsList.get(position).getIsno() >= 200000000) {
                viewHolder3.topView.setVisibility(View.VISIBLE);
                viewHolder3.topView.setText("置顶");
            } else {
                viewHolder3.topView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(newsList.get(position).getAuthor())) {
                viewHolder3.authorView.setText("");
                viewHolder3.authorView.setVisibility(View.GONE);
            } else {
                viewHolder3.authorView.setText(newsList.get(position).getAuthor());
                viewHolder3.authorView.setVisibility(View.VISIBLE);
            }
            viewHolder3.titleView.setText(newsList.get(position).getTitle());
            viewHolder3.titleView.setTextColor(newsList.get(position).isReaded() ?
                    Color.GRAY : Color.BLACK);
            String timeAgo = DateUtils2.formatTimeAgo(newsList.get(position).getTime());
            viewHolder3.timeView.setText(timeAgo);
            if (newsList.get(position).getTraffic().equals("") || newsList.get(position).getTraffic().equals("0")) {
                viewHolder3.pointView.setVisibility(View.GONE);
                viewHolder3.pointView.setText(newsList.get(position).getTraffic());
            } else {
                try {
                    if(browseType.equals("1")){
                         viewHolder3.pointView.setVisibility(View.GONE);
                    }else if(browseType.equals("2")){
                         viewHolder3.pointView.setVisibility(View.GONE);
                    }else if(browseType.equals("3")){
                        viewHolder3.pointView.setVisibility(View.VISIBLE);
                    }else{
                         viewHolder3.pointView.setVisibility(View.VISIBLE);
                    }
                    viewHolder3.pointView.setText(newsList.get(position).getTraffic());
                } catch (Exception e) {
                    Logger2.debug("显示浏览量异常");
                }

            }
            // A null, empty or whitespace-only title hides both the title section and the author
            // and time section, so the row shows only its images.
            if (!TextUtils.isEmpty(newsList.get(position).getTitle()) && !TextUtils.isEmpty(newsList.get(position).getTitle().trim())) {
                viewHolder3.titleLayout.setVisibility(View.VISIBLE);
                viewHolder3.infoLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder3.titleLayout.setVisibility(View.GONE);
                viewHolder3.infoLayout.setVisibility(View.GONE);
            }
            // With no images, the container and all three image views are hidden. No speak
            // listener is set in this branch.
            if (newsList.get(position).getImages() == null || newsList.get(position).getImages().size() == 0) {
                viewHolder3.imageContainer.setVisibility(View.GONE);
                viewHolder3.imageView1.setVisibility(View.GONE);
                viewHolder3.imageView2.setVisibility(View.GONE);
                viewHolder3.imageView3.setVisibility(View.GONE);
            } else if (newsList.get(position).getImages().size() == 1) {
                if (!TextUtils.isEmpty(newsList.get(position).getVideoUrl())) {
                    viewHolder3.mediaIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder3.mediaIcon.setVisibility(View.GONE);
                }
                // The '#' is removed first because Uri treats everything after '#' as the
                // fragment, which would hide a query written after it from getQueryParameter.
                // Example: imageHeight 1080 and imgScale=0.5 give a height of 540. A missing or
                // non-numeric value makes parseFloat throw, and the catch falls back to the 16:9
                // height.
                String tar=newsList.get(position).getRecordJumpUrl();
                if(!TextUtils.isEmpty(tar) && tar.contains("imgScale=")){
                    try {
                        tar=tar.replace("#","");
                        Uri uri = Uri.parse(tar);
                        String scaleString= uri.getQueryParameter("imgScale");
                        float scale=Float.parseFloat(scaleString);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(imageHeight*scale));
                        viewHolder3.imagesLayout.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (imageHeight + 30) * 9 / 16);
                        viewHolder3.imagesLayout.setLayoutParams(layoutParams);
                    }

                }else {
                    // Default single-image height: (imageHeight + 30) * 9 / 16, so 1080 gives 624.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (imageHeight + 30) * 9 / 16);
                    viewHolder3.imagesLayout.setLayoutParams(layoutParams);
                }
                viewHolder3.imageContainer.setVisibility(View.VISIBLE);
                viewHolder3.imageView1.setVisibility(View.VISIBLE);
                viewHolder3.imageView2.setVisibility(View.GONE);
                viewHolder3.imageView3.setVisibility(View.GONE);
                // Unlike the type 1 and 2 branch, an empty first path is not checked here, so it
                // is joined to baseUrl like any relative path.
                if (!newsList.get(position).getImages().equals(viewHolder3.imageView1.getTag())) {
                    String newsImageURL = newsList.get(position).getImages().get(0).contains("http") ? newsList.get(position).getImages().get(0) : baseUrl + "/smartcommunityott/" + newsList.get(position).getImages().get(0);
                    bitmapUtils.display(viewHolder3.imageView1, newsImageURL);
                    viewHolder3.imageView1.setTag(newsList.get(position).getImages());
                }
                viewHolder3.speekLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        requestReport(newsList.get(position).getRecordJumpUrl(), newsList.get(position).getTitle(), newsList.get(position).getCreateType());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (newsList.get(position).getImages().size() == 2) {
                if (!TextUtils.isEmpty(newsList.get(position).getVideoUrl())) {
                    viewHolder3.mediaIcon.setVisibility(View.GONE);
                } else {
                    viewHolder3.mediaIcon.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (imageHeight + 60) / 2 * 2 / 3);
                viewHolder3.imagesLayout.setLayoutParams(layoutParams);
                viewHolder3.imageContainer.setVisibility(View.VISIBLE);
                viewHolder3.imageView1.setVisibility(View.VISIBLE);
                viewHolder3.imageView2.setVisibility(View.VISIBLE);
                viewHolder3.imageView3.setVisibility(View.GONE);
                if (!newsList.get(position).getImages().equals(viewHolder3.imageView1.getTag())) {
                    String newsImageURL = newsList.get(position).getImages().get(0).contains("http") ? newsList.get(position).getImages().get(0) : baseUrl + "/smartcommunityott/" + newsList.get(position).getImages().get(0);
                    bitmapUtils.display(viewHolder3.imageView1, newsImageURL);
                    viewHolder3.imageView1.setTag(newsList.get(position).getImages());
                }
                // Each image view keeps the image list in its own tag, so each view decides on its
                // own whether to reload its image.
                if (!newsList.get(position).getImages().equals(viewHolder3.imageView2.getTag())) {
                    String newsImageURL = newsList.get(position).getImages().get(1).contains("http") ? newsList.get(position).getImages().get(1) : baseUrl + "/smartcommunityott/" + newsList.get(position).getImages().get(1);
                    bitmapUtils.display(viewHolder3.imageView2, newsImageURL);
                    viewHolder3.imageView2.setTag(newsList.get(position).getImages());
                }
                viewHolder3.speekLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        requestReport(newsList.get(position).getRecordJumpUrl(), newsList.get(position).getTitle(), newsList.get(position).getCreateType());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                if (!TextUtils.isEmpty(newsList.get(position).getVideoUrl())) {
                    viewHolder3.mediaIcon.setVisibility(View.GONE);
                } else {
                    viewHolder3.mediaIcon.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (imageHeight + 100) / 3 * 2 / 3);
                viewHolder3.imagesLayout.setLayoutParams(layoutParams);
                viewHolder3.imageContainer.setVisibility(View.VISIBLE);
                viewHolder3.imageView1.setVisibility(View.VISIBLE);
                viewHolder3.imageView2.setVisibility(View.VISIBLE);
                viewHolder3.imageView3.setVisibility(View.VISIBLE);
                if (!newsList.get(position).getImages().equals(viewHolder3.imageView1.getTag())) {
                    String newsImageURL = newsList.get(position).getImages().get(0).contains("http") ? newsList.get(position).getImages().get(0) : baseUrl + "/smartcommunityott/" + newsList.get(position).getImages().get(0);
                    bitmapUtils.display(viewHolder3.imageView1, newsImageURL);
                    viewHolder3.imageView1.setTag(newsList.get(position).getImages());
                }
                if (!newsList.get(position).getImages().equals(viewHolder3.imageView2.getTag())) {
                    String newsImageURL = newsList.get(position).getImages().get(1).contains("http") ? newsList.get(position).getImages().get(1) : baseUrl + "/smartcommunityott/" + newsList.get(position).getImages().get(1);
                    bitmapUtils.display(viewHolder3.imageView2, newsImageURL);
                    viewHolder3.imageView2.setTag(newsList.get(position).getImages());
                }
                if (!newsList.get(position).getImages().equals(viewHolder3.imageView3.getTag())) {
                    String newsImageURL = newsList.get(position).getImages().get(2).contains("http") ? newsList.get(position).getImages().get(2) : baseUrl + "/smartcommunityott/" + newsList.get(position).getImages().get(2);
                    bitmapUtils.display(viewHolder3.imageView3, newsImageURL);
                    viewHolder3.imageView3.setTag(newsList.get(position).getImages());
                }
                viewHolder3.speekLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        requestReport(newsList.get(position).getRecordJumpUrl(), newsList.get(position).getTitle(), newsList.get(position).getCreateType());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        } else if (viewType == 20) {
            // Album rows use the same pinned-label rule as the article rows. The isno threshold is
            // 200000000.
            if (newsList.get(position).getIsno() >= 200000000) {
                viewHolder1.topView.setVisibility(View.VISIBLE);
                viewHolder1.topView.setText("置顶");
            } else {
                viewHolder1.topView.setVisibility(View.GONE);
            }
            // The position is stored in the "more" icon's tag so that the one shared moreOnClick
            // listener can tell which row was tapped.
            viewHolder1.moreView.setTag(position);
            viewHolder1.moreView.setOnClickListener(moreOnClick);
            viewHolder1.headlineView.setText(newsList.get(position).getTitle());
            String timeAgo = DateUtils2.formatTimeAgo(newsList.get(position).getTime());
            viewHolder1.dateView.setText(timeAgo);
            // The traffic text is set before the visibility checks. When the count is empty or
            // "0", the view is hidden but still holds that text.
            viewHolder1.readView.setText(newsList.get(position).getTraffic());
            if (TextUtils.isEmpty(newsList.get(position).getAuthor())) {
                viewHolder1.authorView.setText("");
                viewHolder1.authorView.setVisibility(View.GONE);
            } else {
                viewHolder1.authorView.setText(newsList.get(position).getAuthor());
                viewHolder1.authorView.setVisibility(View.VISIBLE);
            }

            if(TextUtils.isEmpty(newsList.get(position).getTraffic()) || newsList.get(position).getTraffic().equals("0")){
                viewHolder1.readView.setVisibility(View.GONE);
            }else{
                try {
                    if(browseType.equals("1")){
                           viewHolder1.readView.setVisibility(View.GONE);
                    }else if(browseType.equals("2")){
                           viewHolder1.readView.setVisibility(View.GONE);
                    }else if(browseType.equals("3")){
                        viewHolder1.readView.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder1.readView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Logger2.debug("显示浏览量异常");
                }
            }
            // Glide loads the cover with logo_bg_169 as placeholder and as error image, cropped to
            // fill the view. With no cover URL, clear cancels any pending load into the recycled
            // view.
            if (!TextUtils.isEmpty(newsList.get(position).getImg())) {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.logo_bg_169)
                        .error(R.drawable.logo_bg_169).centerCrop();
                Glide.with(context).
                        load(newsList.get(position).getImg()).
                        apply(options).
                        into(viewHolder1.coverView);
            } else {
                Glide.with(context).clear(viewHolder1.coverView);
            }

        } else if (viewType == 30) {
            // Special rows show only the headline, the traffic count and the cover. Their holder
            // has no pinned, author or date views.
            viewHolder4.headlineView.setText(newsList.get(position).getTitle());
            viewHolder4.readView.setText(newsList.get(position).getTraffic());
            if(TextUtils.isEmpty(newsList.get(position).getTraffic()) || newsList.get(position).getTraffic().equals("0")){
                viewHolder4.readView.setVisibility(View.GONE);
            }else{
                try {
                    if(browseType.equals("1")){
                         viewHolder4.readView.setVisibility(View.GONE);
                    }else if(browseType.equals("2")){
                         viewHolder4.readView.setVisibility(View.GONE);
                    }else if(browseType.equals("3")){
                        viewHolder4.readView.setVisibility(View.VISIBLE);
                    }else{
                         viewHolder4.readView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Logger2.debug("显示浏览量异常");
                }
            }
            if (!TextUtils.isEmpty(newsList.get(position).getImg())) {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.logo_bg_169)
                        .error(R.drawable.logo_bg_169).centerCrop();
                Glide.with(context).
                        load(newsList.get(position).getImg()).
                        apply(options).
                        into(viewHolder4.coverView);
            } else {
                Glide.with(context).clear(viewHolder4.coverView);
            }
        }else if (viewType == 40) {
            // The pinned label, the traffic count and the author on video rows use the same rules
            // as the other rows.
            if (newsList.get(position).getIsno() >= 200000000) {
                viewHolder5.topView.setVisibility(View.VISIBLE);
                viewHolder5.topView.setText("置顶");
            } else {
                viewHolder5.topView.setVisibility(View.GONE);
            }
            // Rebinding a recycled video row points its existing player and controller at the new
            // item. The controller is tagged with the item's uuid and gets the new title.
            viewHolder5.videoController.setTag(newsList.get(position).getUuid());
            viewHolder5.videoPlayer.setUrl(newsList.get(position).getVideoUrl());
            viewHolder5.videoPlayer.setVideoController(viewHolder5.videoController);
            viewHolder5.videoPlayer.setScreenScale(3);
            viewHolder5.videoController.setTitle(newsList.get(position).getTitle());
            viewHolder5.videoController.setTitleShow(true);
            // The thumbnail goes into the controller's own image view with fitCenter. getImg is
            // not checked for empty here, so in that case Glide shows the error drawable.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.logo_bg_169)
                    .error(R.drawable.logo_bg_169).fitCenter();
            Glide.with(context).
                    load(newsList.get(position).getImg()).
                    apply(options).
                    into(viewHolder5.videoController.getThumb());
            // As on album rows, the position in the tag lets moreOnClick report which video row's
            // "more" icon was tapped.
            viewHolder5.moreView.setTag(position);
            viewHolder5.moreView.setOnClickListener(moreOnClick);
            if (TextUtils.isEmpty(newsList.get(position).getAuthor())) {
                viewHolder5.authorView.setText("");
                viewHolder5.authorView.setVisibility(View.GONE);
            } else {
                viewHolder5.authorView.setText(newsList.get(position).getAuthor());
                viewHolder5.authorView.setVisibility(View.VISIBLE);
            }
            String timeAgo = DateUtils2.formatTimeAgo(newsList.get(position).getTime());
            viewHolder5.dateView.setText(timeAgo);
            viewHolder5.readView.setText(newsList.get(position).getTraffic());
            if(TextUtils.isEmpty(newsList.get(position).getTraffic()) || newsList.get(position).getTraffic().equals("0")){
                viewHolder5.readView.setVisibility(View.GONE);
            }else{
                try {
                    if(browseType.equals("1")){
                         viewHolder5.readView.setVisibility(View.GONE);
                    }else if(browseType.equals("2")){
                         viewHolder5.readView.setVisibility(View.GONE);
                    }else if(browseType.equals("3")){
                        viewHolder5.readView.setVisibility(View.VISIBLE);
                    }else{
                         viewHolder5.readView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // 异常被忽略
                }
            }

        }else if (viewType == 50) {
            // Audio rows use the same pinned, author and traffic rules as article rows, with
            // pointView holding the count.
            if (newsList.get(position).getIsno() >= 200000000) {
                viewHolder6.topView.setVisibility(View.VISIBLE);
                viewHolder6.topView.setText("置顶");
            } else {
                viewHolder6.topView.setVisibility(View.GONE);
            }
            viewHolder6.headlineView.setText(newsList.get(position).getTitle());
            String timeAgo = DateUtils2.formatTimeAgo(newsList.get(position).getTime());
            viewHolder6.dateView.setText(timeAgo);
            if (TextUtils.isEmpty(newsList.get(position).getAuthor())) {
                viewHolder6.authorView.setText("");
                viewHolder6.authorView.setVisibility(View.GONE);
            } else {
                viewHolder6.authorView.setText(newsList.get(position).getAuthor());
                viewHolder6.authorView.setVisibility(View.VISIBLE);
            }
            if (newsList.get(position).getTraffic().equals("") || newsList.get(position).getTraffic().equals("0")) {
                viewHolder6.pointView.setVisibility(View.GONE);
                viewHolder6.pointView.setText(newsList.get(position).getTraffic());
            } else {
                try {
                    if(browseType.equals("1")){
                        viewHolder6.pointView.setVisibility(View.GONE);
                    }else if(browseType.equals("2")){
                        viewHolder6.pointView.setVisibility(View.GONE);
                    }else if(browseType.equals("3")){
                        viewHolder6.pointView.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder6.pointView.setVisibility(View.VISIBLE);
                    }
                    viewHolder6.pointView.setText(newsList.get(position).getTraffic());
                } catch (Exception e) {
                    Logger2.debug("显示浏览量异常");
                }

            }
            // The audio cover uses the square logo_bg drawable as placeholder and error image,
            // where album and special rows use logo_bg_169.
            if (!TextUtils.isEmpty(newsList.get(position).getImg())) {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.logo_bg)
                        .error(R.drawable.logo_bg).centerCrop();
                Glide.with(context).
                        load(newsList.get(position).getImg()).
                        apply(options).
                        into(viewHolder6.coverView);
            } else {
                Glide.with(context).clear(viewHolder6.coverView);
            }

        } else {
            // 其他类型按多图样式显示
            if (newsList.get(position).getIsno() >= 200000000) {
                viewHolder3.topView.setVisibility(View.VISIBLE);
                viewHolder3.topView.setText("置顶");
            } else {
                viewHolder3.topView.setVisibility(View.GONE);
            }
            // The type mapping returns only the values handled above, so this branch is not
            // reached. It fills a ViewHolder3 in the multi-image style, with the author shown only
            // when showMoreButton is false.
            if (!showMoreButton) {
                viewHolder3.speekLayout.setVisibility(View.GONE);
                viewHolder3.authorView.setText(newsList.get(position).getAuthor());
            } else {
                viewHolder3.authorView.setVisibility(View.GONE);
            }
            viewHolder3.titleView.setText(newsList.get(position).getTitle());
            viewHolder3.titleView.setTextColor(newsList.get(position).isReaded() ?
                    Color.GRAY : Color.BLACK);
            String timeAgo = DateUtils2.formatTimeAgo(newsList.get(position).getTime());
            viewHolder3.timeView.setText(timeAgo);
            // Here the count is shown whenever traffic is neither "" nor "0", without checking
            // browseType. Any exception is printed and binding continues.
            try {
                if (!newsList.get(position).getTraffic().equals("") && !newsList.get(position).getTraffic().equals("0")) {
                    viewHolder3.pointView.setVisibility(View.VISIBLE);
                    viewHolder3.pointView.setText(newsList.get(position).getTraffic());
                } else {
                    viewHolder3.pointView.setVisibility(View.GONE);
                    viewHolder3.pointView.setText(newsList.get(position).getTraffic());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The image count picks how many of the three image views are shown. A count above two
            // fills all three from the first three entries.
            if (newsList.get(position).getImages().size() == 1) {
                viewHolder3.imageView1.setVisibility(View.VISIBLE);
                viewHolder3.imageView2.setVisibility(View.GONE);
                viewHolder3.imageView3.setVisibility(View.GONE);
                if (!newsList.get(position).getImages().equals(viewHolder3.imageView1.getTag())) {
                    String newsImageURL = newsList.get(position).getImages().get(0).contains("http") ? newsList.get(position).getImages().get(0) : baseUrl + "/smartcommunityott/" + newsList.get(position).getImages().get(0);
                    bitmapUtils.display(viewHolder3.imageView1, newsImageURL);
                    viewHolder3.imageView1.setTag(newsList.get(position).getImages());
                }
            } else if (newsList.get(position).getImages().size() == 2) {
                viewHolder3.imageView1.setVisibility(View.VISIBLE);
                viewHolder3.imageView2.setVisibility(View.VISIBLE);
                viewHolder3.imageView3.setVisibility(View.GONE);
                if (!newsList.get(position).getImages().equals(viewHolder3.imageView1.getTag())) {
                    String newsImageURL = newsList.get(position).getImages().get(0).contains("http") ? newsList.get(position).getImages().get(0) : baseUrl + "/smartcommunityott/" + newsList.get(position).getImages().get(0);
                    bitmapUtils.display(viewHolder3.imageView1, newsImageURL);
                    viewHolder3.imageView1.setTag(newsList.get(position).getImages());
                }
                if (!newsList.get(position).getImages().equals(viewHolder3.imageView2.getTag())) {
                    String newsImageURL = newsList.get(position).getImages().get(1).contains("http") ? newsList.get(position).getImages().get(1) : baseUrl + "/smartcommunityott/" + newsList.get(position).getImages().get(1);
                    bitmapUtils.display(viewHolder3.imageView2, newsImageURL);
                    viewHolder3.imageView2.setTag(newsList.get(position).getImages());
                }
            } else {
                viewHolder3.imageView1.setVisibility(View.VISIBLE);
                viewHolder3.imageView2.setVisibility(View.VISIBLE);
                viewHolder3.imageView3.setVisibility(View.VISIBLE);
                if (!newsList.get(position).getImages().equals(viewHolder3.imageView1.getTag())) {
                    String newsImageURL = newsList.get(position).getImages().get(0).contains("http") ? newsList.get(position).getImages().get(0) : baseUrl + "/smartcommunityott/" + newsList.get(position).getImages().get(0);
                    bitmapUtils.display(viewHolder3.imageView1, newsImageURL);
                    viewHolder3.imageView1.setTag(newsList.get(position).getImages());
                }
                if (!newsList.get(position).getImages().equals(viewHolder3.imageView2.getTag())) {
                    String newsImageURL = newsList.get(position).getImages().get(1).contains("http") ? newsList.get(position).getImages().get(1) : baseUrl + "/smartcommunityott/" + newsList.get(position).getImages().get(1);
                    bitmapUtils.display(viewHolder3.imageView2, newsImageURL);
                    viewHolder3.imageView2.setTag(newsList.get(position).getImages());
                }
                if (!newsList.get(position).getImages().equals(viewHolder3.imageView3.getTag())) {
                    String newsImageURL = newsList.get(position).getImages().get(2).contains("http") ? newsList.get(position).getImages().get(2) : baseUrl + "/smartcommunityott/" + newsList.get(position).getImages().get(2);
                    bitmapUtils.display(viewHolder3.imageView3, newsImageURL);
                    viewHolder3.imageView3.setTag(newsList.get(position).getImages());
                }
                viewHolder3.speekLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        requestReport(newsList.get(position).getRecordJumpUrl(), newsList.get(position).getTitle(), newsList.get(position).getCreateType());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        // The returned row is the one inflated or reused above, now holding the data for this
        // position.
        return convertView;
    }

    /**
     * Reads the uniqueID query parameter from the item's jump URL and sends it with createType in
     * an asynchronous GET to the recodContent endpoint. A missing parameter is joined as the text
     * "null". The returned JSON's "data" string becomes the text passed to TtsDemo, along with the
     * title.
     */
    public void requestReport(String jumpUrl, final String newsTitle, String createType) {
        Uri uri = Uri.parse(jumpUrl);
        String uniqueID = uri.getQueryParameter("uniqueID");
        HttpUtils httpUtils = new HttpUtils();
        String reportUrl = baseUrl + "/Interface/Recodrd/recodContent.do?UniqueID=" + uniqueID + "&createType=" + createType;
        Logger2.debug("请求播报内容地址：" + reportUrl);
        httpUtils.send(HttpRequest.HttpMethod.GET, reportUrl, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, "该内容暂不支持播报!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr = responseInfo.result;
                Logger2.debug("播报内容" + jsonStr);
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // isNull is true both when "data" is absent and when it is JSON null, and both
                    // become "". Example: {"data":null} leads to the "播报内容为空" toast.
                    String newsStr = json.isNull("data") ? "" : json.getString("data");
                    if (newsStr.equals("")) {
                        Toast.makeText(context, "播报内容为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // context holds the Activity passed to the constructor, so TtsDemo starts
                        // in the same task. The text goes in the "newsStr" extra and the title in
                        // "newsTitle".
                        context.startActivity(new Intent(context, TtsDemo.class).putExtra("newsStr", newsStr).putExtra("newsTitle", newsTitle));
                    }
                } catch (JSONException e) {
                    Logger2.debug("播报内容解析错误");
                    Toast.makeText(context, "该内容暂不支持播报!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The constructor overwrites this default with UserPrefs.getSeeNumType. Visibility checks
     * treat "1" and "2" as hide and any other value as show.
     */
    private String browseType = "0";
    private String channelName = "";

    /**
     * Declared as Context but given the Activity from the constructor. It is used for inflation,
     * Glide, toasts, UserPrefs and starting TtsDemo.
     */
    private Context context;
    private BitmapUtils bitmapUtils;
    /**
     * This is the shared list that the caller passed in or set. Every method reads each position
     * straight from it.
     */
    private ArrayList<NewsInfo> newsList;
    private String baseUrl;
    private ItemClickListener moreClickListener;
    /**
     * Assigned in getView each time a row is inflated, and only used there.
     */
    private LayoutInflater inflater;
    private boolean showMoreButton;
    private int imageHeight;

    /**
     * Holder for album rows (type 20). Its moreView carries the row position in its tag.
     */
    class ViewHolder1 {
        TextView topView;
        TextView headlineView;
        TextView dateView;
        TextView readView;
        ImageView moreView;
        ImageView coverView;
        TextView authorView;
        LinearLayout itemLayout;
        RelativeLayout imageContainer;
        TextView multiView;
    }

    /**
     * Holder for single-image article rows (types 1 and 2). imageView1's tag holds the image list
     * that was last loaded into it.
     */
    class ViewHolder2 {
        TextView topView;
        LinearLayout imagesLayout;
        ImageView imageView1;
        TextView authorView;
        TextView timeView;
        TextView pointView;
        TextView commentView;
        LinearLayout speekLayout;
        LinearLayout itemTwoLayout;
        RelativeLayout imageContainer;
        TextView titleView;
        ImageView mediaIcon;
    }
    /**
     * Holder for multi-image article rows (types 3 and 4). Up to three image views are shown, each
     * tagged with the image list it last loaded.
     */
    class ViewHolder3 {
        TextView topView;
        RelativeLayout imageContainer;
        LinearLayout imagesLayout;
        TextView authorView;
        TextView timeView;
        TextView pointView;
        TextView commentView;
        LinearLayout speekLayout;
        LinearLayout itemTwoLayout;
        TextView titleView;
        ImageView mediaIcon;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        LinearLayout titleLayout;
        LinearLayout infoLayout;
    }
    /**
     * Holder for special rows (type 30). itemLayout is the view that gets the computed 16:9
     * height.
     */
    class ViewHolder4 {
        TextView headlineView;
        TextView readView;
        ImageView coverView;
        RelativeLayout multiLayout;
        LinearLayout itemLayout;
        TextView multiView;
    }
    /**
     * Holder for video rows (type 40). The player and controller are created once per inflated row
     * and then repointed on each bind.
     */
    class ViewHolder5 {
        TextView topView;
        TextView dateView;
        TextView readView;
        TextView authorView;
        IjkVideoView videoPlayer;
        //普通显示布局
        MyStandardVideoController videoController;
        ImageView moreView;
    }
    /**
     * Holder for audio rows (type 50). coverView gets its computed height when the row is
     * inflated.
     */
    class ViewHolder6 {
        TextView topView;
        TextView headlineView;
        TextView dateView;
        TextView contentView;
        ImageView coverView;
        TextView authorView;
        LinearLayout itemLayout;
        RelativeLayout imageContainer;
        TextView pointView;
    }
    /**
     * One listener instance serves the "more" icons of every album and video row. It reads the row
     * position from the view's tag, which getView sets on each bind.
     */
    private View.OnClickListener moreOnClick = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (moreClickListener != null) {
                // The tag is the Integer position stored in getView, and it is unboxed here. It is
                // read only when a listener is set.
                int pos = (Integer) v.getTag();
                // Only the album icon (iv_more_p) and the video icon (iv_more_v) are forwarded,
                // both with the same arguments. Any other id is ignored.
                switch (v.getId()) {
                    case R.id.iv_more_p:
                       moreClickListener.onItemClick(NewsListAdapter.this, v, pos);
                        break;
                    case R.id.iv_more_v:
                        moreClickListener.onItemClick(NewsListAdapter.this, v, pos);
                        break;
                    default:
                        break;
                }
            }
            // The click is reported to the Sensors Analytics SDK whether or not a listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
