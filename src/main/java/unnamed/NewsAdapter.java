/*
 * Turns a list of news records into rows of a list view. getItemViewType maps each record's record
 * type, image count, rdthem value and video URL to one of the layout codes 1, 2, 3, 4, 20, 30, 40
 * or 50. getView uses that code to inflate a fresh row and cache its widgets in a ViewHolder
 * stored as the row's tag, or to read that holder back from a recycled row, and then fills it from
 * the record. The record list is shared with the caller and grows through appendNews. trafficMode
 * is read once in the constructor and decides whether view counts are shown. The "more" buttons
 * report clicks to an outside listener, while the speak buttons call playReport, which fetches
 * text over HTTP and opens the speech screen.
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

public class NewsAdapter extends BaseAdapter {

    /**
     * Always the Activity handed to the constructor. It is used for inflation, Glide requests,
     * toasts and startActivity, so no new-task flag is needed when launching screens.
     */
    private Context context;
    /**
     * The very list object passed in by the caller, not a copy, so appendNews, markRead and the
     * caller all see and change the same records. Every position lookup in this class reads it.
     */
    private ArrayList<NewsInfo> newsList;
    /**
     * Prefix used both for image paths that contain no "http" and for the speak-content request in
     * playReport.
     */
    private String baseUrl;
    /**
     * xUtils loader that fills the image1 to image3 slots of layout types 1 to 4. The Glide-based
     * rows (20, 30, 40, 50) do not use it.
     */
    private BitmapUtils bitmapUtils;
    /**
     * The binding code hides view counts when this is "1" or "2" and shows them for any other
     * value. The "0" default is replaced in the constructor.
     */
    private String trafficMode = "0";

    /**
     * Row width in pixels. Every image and container height in getView is derived from it with
     * integer arithmetic.
     */
    private int itemWidth;

    private LayoutInflater inflater;

    /**
     * When false, the speak button of layout types 1 to 4 is hidden on every bind.
     */
    private boolean showSpeek;

    /**
     * Passed on unchanged as the "news_tag" extra when a single-image row opens the web page.
     */
    private String newsTag = "";

    /**
     * Receives "more" button clicks. While it is null, those clicks are only tracked.
     */
    private ViewHolderClickListener actionListener;

    /**
     * A single listener instance shared by every "more" button of types 20 and 40. It tells rows
     * apart only through the position each button carries as its tag.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            if(actionListener != null){
                // The cast expects an Integer tag. getView stores the row position on the button
                // just before attaching this listener, so the position is current for the last
                // bind of that row.
                int position = (int)v.getTag();
                switch (v.getId()){
                    case R.id.iv_more_v:
                        actionListener.onItemClick(NewsAdapter.this,v,position);
                        break;
                    case R.id.iv_more_p:
                        actionListener.onItemClick(NewsAdapter.this,v,position);
                        break;
                }
            }

            // Tracking runs whether or not an action listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    } ;

    /**
     * 初始化adapter
     * @param context 上下文
     * @param newsList 新闻列表
     * @param baseUrl 主机地址
     */
    public NewsAdapter(Activity context, ArrayList<NewsInfo> newsList, String baseUrl, boolean showSpeek, int itemWidth,String newsTag) {
        this.context = context;
        this.newsList = newsList;
        this.baseUrl = baseUrl;
        this.showSpeek = showSpeek;
        this.itemWidth = itemWidth;
        this.newsTag = newsTag;
        bitmapUtils = new BitmapUtils(context);

        // Read once per adapter. A preference changed later only takes effect in an adapter built
        // after the change.
        trafficMode = UserPrefs.getSeeNumType(context);
    }

    public void  setActionListener(ViewHolderClickListener actionListener){
        // The click handler reads this field at click time, so setting it after rows are bound
        // still works.
        this.actionListener = actionListener;
    }
    /**
     * 标记已读
     */
    public void markRead(int position) {
        // This only flips the record's flag and does not refresh the list. The title turns gray
        // the next time this row is bound, for example after the caller calls
        // notifyDataSetChanged.
        newsList.get(position).setIsReaded(true);
    }

    /**
     * 追加下个页面的新闻
     *
     * @param newsList 下个页面的新闻集合
     */
    public void appendNews(ArrayList<NewsInfo> newsList) {
        // The records are added to the shared list, so the caller's original list grows as well.
        // The notify makes the ListView ask for the new count and rebind visible rows.
        this.newsList.addAll(newsList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, and getView is then never called.
        return this.newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return this.newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a slot, not a record, and shifts if records
        // are inserted before it.
        return position;
    }

    /**
     * 获取页面的所有新闻
     *
     * @return 所有新闻列表
     */
    public ArrayList<NewsInfo> getNewsList() {
        // Returns the live list, so changes made through it bypass notifyDataSetChanged unless the
        // caller triggers it.
        return this.newsList;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to lie in 0 to count-1. The largest code
        // returned is 50, so this count must stay above 50. The codes that are never produced
        // simply leave empty recycle slots.
        return 60;
    }


    /**
     * 获取当前item是哪个布局标识
     * @param position 当前位置
     * @return 布局类型
     */
    @Override
    public int getItemViewType(int position) {

        // A non-empty record type other than "1" is checked first. "2" gives 20, "3" gives 30, "4"
        // gives 40 and "5" gives 50. Any other such value, such as "7", falls through to the same
        // image-based table used in the else branch. For example, record type "3" yields 30
        // whatever its images are.
        if (!TextUtils.isEmpty(newsList.get(position).getRecordType()) && !newsList.get(position).getRecordType().equals("1")) {
            if(newsList.get(position).getRecordType().equals("2")){

                return 20;
            }else if(newsList.get(position).getRecordType().equals("3")){
                return 30;
            }else if(newsList.get(position).getRecordType().equals("4")){
                return 40;
            }else if(newsList.get(position).getRecordType().equals("5")){
                return 50;
            }
            // Image table. Null images give 1. One image defers to rdthem: empty, "1" or an
            // unknown value give 1, "2" gives 2, "3" gives 3, "4" gives 4, and "0" gives 3 only
            // when a video URL exists and 1 otherwise. Zero or two or more images give 4 for
            // rdthem "4" and 3 for anything else. For example, two images with rdthem "2" give 3.
            if (newsList.get(position).getImages() == null) {
                return 1;
            } else {
                if (newsList.get(position).getImages().size() == 1) {
                    if (TextUtils.isEmpty(newsList.get(position).getRdthem())) {
                        return 1;
                    } else {
                        if (newsList.get(position).getRdthem().equals("0")) {
                            if(TextUtils.isEmpty(newsList.get(position).getVideoUrl())){
                                return 1;
                            }else{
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
                    }

                } else {
                    if (TextUtils.isEmpty(newsList.get(position).getRdthem())) {
                        return 3;
                    } else {
                        if (newsList.get(position).getRdthem().equals("0")) {
                            return 3;
                        } else if (newsList.get(position).getRdthem().equals("4")) {
                            return 4;
                        } else {
                            return 3;
                        }
                    }

                }
            }
        } else {
            // Same table as above, used when the record type is empty, null or "1". For example,
            // one image, rdthem "0" and a non-empty video URL give 3, while the same record
            // without a video URL gives 1.
            if (newsList.get(position).getImages() == null) {
                return 1;
            } else {
                if (newsList.get(position).getImages().size() == 1) {
                    if (TextUtils.isEmpty(newsList.get(position).getRdthem())) {
                        return 1;
                    } else {
                        if (newsList.get(position).getRdthem().equals("0")) {
                            if(TextUtils.isEmpty(newsList.get(position).getVideoUrl())){
                                return 1;
                            }else{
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
                    }
                } else {
                    if (TextUtils.isEmpty(newsList.get(position).getRdthem())) {
                        return 3;
                    } else {
                        if (newsList.get(position).getRdthem().equals("0")) {
                            return 3;
                        } else if (newsList.get(position).getRdthem().equals("4")) {
                            return 4;
                        } else {
                            return 3;
                        }
                    }
                }
            }
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // One holder variable per layout family. Only the variable that matches listType gets
        // assigned, and only that one is read in the binding half below.
        View rowView = null;
        int listType = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolder vh1 = null;
        ViewHolder vh2 = null;
        ViewHolder vh3 = null;
        ViewHolder vh4 = null;
        ViewHolder vh5 = null;
        ViewHolder vh6 = null;

        /*
         * 将布局和控件绑定
         */
        if (convertView == null) {
            // A fresh row is built only when the ListView has no recycled view for this type.
            // Widget lookups and fixed sizes happen once here, not on every bind.
            inflater = LayoutInflater.from(context);

            // Types 1 and 2 differ only in the layout resource. Both fill the same holder fields,
            // so the binding code below serves both.
            if (listType == 1 || listType == 2) {
                if (listType == 1) {
                    rowView = inflater.inflate(R.layout.item_newslist_one,
                            parent, false);
                } else {
                    rowView = inflater.inflate(R.layout.item_newslist_one_1,
                            parent, false);
                }

                holder = new ViewHolder();
                holder.image1 = rowView.findViewById(R.id.image_view1);
                holder.titleView = rowView.findViewById(R.id.title_view1);
                holder.mediaIcon =  rowView.findViewById(R.id.image_media);
                holder.imagesLayout = rowView.findViewById(R.id.images_layout);
                holder.imageLayout = rowView.findViewById(R.id.layout_image);
                // Text sizes are applied only at inflation, and recycled rows keep them.
                TextViewUtils.setTextSize(context, holder.titleView, 16f);
                holder.authorView = rowView.findViewById(R.id.author1);
                holder.timeView = rowView.findViewById(R.id.time_view1);
                TextViewUtils.setTextSize(context, holder.authorView, 11f);
                TextViewUtils.setTextSize(context, holder.timeView, 11f);
                holder.pointView = rowView.findViewById(R.id.point_view1);
                holder.commentView = rowView.findViewById(R.id.comment_view1);
                holder.speekLayout = rowView.findViewById(R.id.image_speek1);
                holder.itemLayout = rowView.findViewById(R.id.layout_item_one);
                // Thumbnail height works out to two thirds of a third of the usable width. For
                // example, with itemWidth 1000: 960 / 3 = 320, then 320 * 2 = 640, then 640 / 3 =
                // 213 pixels, truncated at each integer step.
                RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (this.itemWidth - 40) / 3 * 2 / 3
                );
                holder.image1.setLayoutParams(vParams);
                rowView.setTag(holder);
            } else if (listType == 3 || listType == 4) {

                if (listType == 3) {
                    rowView = inflater.inflate(R.layout.item_newslist_two,
                            parent, false);
                } else {
                    rowView = inflater.inflate(R.layout.item_newslist_two_2,
                            parent, false);
                }

                // Types 3 and 4 share one holder with three image slots plus title and info
                // layouts. Binding later shows or hides these depending on image count and title.
                vh3 = new ViewHolder();
                vh3.image1 = rowView.findViewById(R.id.image1_view2);
                vh3.image2 = rowView.findViewById(R.id.image2_view2);
                vh3.image3 = rowView.findViewById(R.id.image3_view2);
                vh3.mediaIcon =  rowView.findViewById(R.id.image_media);
                vh3.titleView = rowView.findViewById(R.id.title_view2);
                vh3.imagesLayout = rowView.findViewById(R.id.image_layout2);
                vh3.imageLayout = rowView.findViewById(R.id.layout_image);
                vh3.titleLayout = rowView.findViewById(R.id.layout_title);
                vh3.infoLayout = rowView.findViewById(R.id.layout_info);
                TextViewUtils.setTextSize(context, vh3.titleView, 16f);
                vh3.authorView = rowView.findViewById(R.id.author2);
                vh3.timeView = rowView.findViewById(R.id.time_view2);
                TextViewUtils.setTextSize(context, vh3.authorView, 11f);
                TextViewUtils.setTextSize(context, vh3.timeView, 11f);
                vh3.pointView = rowView.findViewById(R.id.point_view2);
                vh3.commentView = rowView.findViewById(R.id.comment_view2);
                vh3.speekLayout = rowView.findViewById(R.id.image_speek2);
                vh3.itemLayout = rowView.findViewById(R.id.layout_item_two);
                rowView.setTag(vh3);
            } else if(listType == 20){
                // Type 20 row. Its "more" button and Glide-loaded cover are bound below.
                rowView = inflater.inflate(R.layout.item_news_album_photo2,
                        parent, false);
                vh1 = new ViewHolder();
                vh1.titleText = rowView.findViewById(R.id.tv_title_p);
                vh1.dateText = rowView.findViewById(R.id.tv_date_p);
                vh1.readText = rowView.findViewById(R.id.tv_read_p);
                vh1.moreButton = rowView.findViewById(R.id.iv_more_p);
                vh1.multiImage = rowView.findViewById(R.id.iv_multi_p);
                vh1.itemContainer = rowView.findViewById(R.id.ll_item_p);
                vh1.imageLayout = rowView.findViewById(R.id.rl_multi_p);
                vh1.authorView = rowView.findViewById(R.id.author1);
                vh1.multiText = rowView.findViewById(R.id.tv_multi_p);
                // The cover area is set to 16:9 of the row width. For example, 1000 * 9 / 16 = 562
                // pixels.
                LinearLayout.LayoutParams  p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemWidth * 9 / 16);
                vh1.imageLayout.setLayoutParams(p);
                rowView.setTag(vh1);
            }else if(listType == 30){
                rowView = inflater.inflate(R.layout.item_news_specail2,
                        parent, false);
                // Type 30 row. The whole container, not just the image, gets the fixed height.
                vh2 = new ViewHolder();
                vh2.titleText = rowView.findViewById(R.id.tv_title_s);
                vh2.readText = rowView.findViewById(R.id.text_visite_s);
                vh2.multiImage = rowView.findViewById(R.id.iv_cover_s);
                vh2.multiLayout = rowView.findViewById(R.id.rl_multi_s);
                vh2.itemContainer = rowView.findViewById(R.id.ll_item_s);
                vh2.multiText = rowView.findViewById(R.id.tv_multi_p);
                // A black shadow with radius 1 and a 3,3 offset is set once here, and every rebind
                // of the row keeps it.
                vh2.titleText.setShadowLayer(1,3,3,Color.BLACK);
                // For example, with itemWidth 1000: (1000 + 30) * 9 / 16 = 9270 / 16 = 579 pixels.
                LinearLayout.LayoutParams  p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(itemWidth + 30) *9 / 16);
                vh2.itemContainer.setLayoutParams(p);
                rowView.setTag(vh2);
            }else if(listType == 40){
                // Type 40 row. Each inflated row gets its own video view and controller, and later
                // binds reuse both.
                rowView = inflater.inflate(R.layout.item_news_video_dk,
                        parent, false);

                vh4 = new ViewHolder();
                vh4.videoPlayer = rowView.findViewById(R.id.video_player_v);
                int width = context.getResources().getDisplayMetrics().widthPixels;
                //初始化控制器
                vh4.videoController = new MyStandardVideoController(context,newsList,position);

                // Manager registration, progress manager and player factory are set once per
                // inflated row. Binding only swaps the URL, controller and title.
                vh4.videoPlayer.addToVideoViewManager();
                // 设置进度管理器
                vh4.videoPlayer.setProgressManager(new ProgressManagerImpl());
                // An anonymous IjkPlayer whose setOptions turns on the "enable-accurate-seek"
                // player option of the underlying IjkMediaPlayer.
                vh4.videoPlayer.setCustomMediaPlayer(new IjkPlayer(context) {
                    @Override
                    public void setOptions() {
                        // 开启精确拖动
                        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
                    }
                });

                vh4.dateText = rowView.findViewById(R.id.tv_date_v);
                vh4.readText = rowView.findViewById(R.id.tv_read_v);
                vh4.moreButton = rowView.findViewById(R.id.iv_more_v);
                vh4.authorView = rowView.findViewById(R.id.author1);

                rowView.setTag(vh4);
            }else if(listType == 50){
                // Type 50 row. Its image, title, date, author and count are bound below.
                rowView = inflater.inflate(R.layout.item_news_audio2,
                        parent, false);
                vh6 = new ViewHolder();
                vh6.titleText = rowView.findViewById(R.id.tv_title_a);
                vh6.dateText = rowView.findViewById(R.id.tv_date_a);
                vh6.contentText = rowView.findViewById(R.id.tv_content_a);
                vh6.multiImage = rowView.findViewById(R.id.iv_multi_a);
                vh6.itemContainer = rowView.findViewById(R.id.ll_item_a);
                vh6.imageLayout = rowView.findViewById(R.id.layout_image);
                vh6.authorView = rowView.findViewById(R.id.author1);
                vh6.pointView = rowView.findViewById(R.id.point_view1);
                // For example, with itemWidth 1000: 970 / 3 = 323, then 323 * 2 = 646, then 646 /
                // 3 = 215 pixels.
                RelativeLayout.LayoutParams  p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(itemWidth - 30) / 3 * 2 / 3);
                vh6.multiImage.setLayoutParams(p);
                rowView.setTag(vh6);

            }else {
                rowView = convertView;

            }
        } else {
            // ListView only hands back a convertView that was created for the same view type,
            // which is why the tag can be cast straight to the holder of this listType.
            rowView = convertView;
            if (listType == 1 || listType == 2) {
                holder = (ViewHolder) convertView.getTag();
            } else if (listType == 3 || listType == 4) {
                vh3 = (ViewHolder) convertView.getTag();
            }else if(listType == 20){
                vh1 = (ViewHolder) convertView.getTag();
            }else if(listType == 30){
                vh2 = (ViewHolder) convertView.getTag();

            }else if(listType == 40){
                vh4 = (ViewHolder) convertView.getTag();

            }else if(listType == 50){
                vh6 = (ViewHolder) convertView.getTag();
            }else{
                vh5 = (ViewHolder) convertView.getTag();

            }
        }


        /*
         *  数据填充
         */

        if (listType == 1 || listType == 2) {
            /*
             * 是否播放音频
             */
            if (!showSpeek) {
                // Both branches set visibility, so a recycled row never keeps the previous
                // record's state. The same pattern holds for author, title colour and icons below.
                holder.speekLayout.setVisibility(View.GONE);
            } else {
                holder.speekLayout.setVisibility(View.VISIBLE);
            }

            // A missing author also clears the text, not just the visibility.
            if (TextUtils.isEmpty(newsList.get(position).getAuthor())) {
                holder.authorView.setText("");
                holder.authorView.setVisibility(View.GONE);
            } else {
                holder.authorView.setText(newsList.get(position).getAuthor());
                holder.authorView.setVisibility(View.VISIBLE);
            }


            /*
             * 是否已经阅读
             */

            holder.titleView.setText(newsList.get(position).getTitle());
            // Gray marks records flagged through markRead, and black marks unread ones.
            if (newsList.get(position).isReaded()) {
                holder.titleView.setTextColor(Color.GRAY);
            } else {
                holder.titleView.setTextColor(Color.BLACK);
            }
            holder.timeView.setText(DateUtils2
                    .formatTimeAgo(newsList.get(position).getTime()));


            // The media icon only signals that the record has a video URL. This row type has no
            // player.
            if (!TextUtils.isEmpty(newsList.get(position).getVideoUrl())) {
                holder.mediaIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mediaIcon.setVisibility(View.GONE);

            }

            try {
                // Counts of "" or "0" are hidden whatever the mode. A null count makes equals
                // throw, and the catch only logs, so the view keeps whatever visibility it had
                // before.
                if (newsList.get(position).getTraffic().equals("") || newsList.get(position).getTraffic().equals("0")) {
                    holder.pointView.setVisibility(View.GONE);
                    holder.pointView.setText(newsList.get(position).getTraffic());
                } else {

                    // Modes "1" and "2" hide the count. "3" and every other value show it.
                    if (trafficMode.equals("1")) {
                        holder.pointView.setVisibility(View.GONE);
                    } else if (trafficMode.equals("2")) {
                        holder.pointView.setVisibility(View.GONE);
                    } else if (trafficMode.equals("3")) {
                        holder.pointView.setVisibility(View.VISIBLE);
                    } else {
                        holder.pointView.setVisibility(View.VISIBLE);
                    }
                    holder.pointView.setText(newsList.get(position).getTraffic());
                }
            }catch (Exception e){
                Logger2.log("显示浏览量异常");
            }

            // The image area is hidden when the list is null or empty, so rows with no images
            // collapse.
            if (newsList.get(position).getImages() != null
                    && newsList.get(position).getImages().size() != 0) {
                holder.imagesLayout.setVisibility(View.VISIBLE);
                // The tag holds the image list last displayed in this view. An equal list means
                // the same images are already there, so the reload is skipped.
                if(!newsList.get(position).getImages().equals(holder.image1.getTag())){
                    if (TextUtils.isEmpty(newsList.get(position).getImages().get(0))) {
                        // An empty first path shows the local placeholder and leaves the tag
                        // unchanged, so the next bind checks again.
                        holder.image1.setImageResource(R.drawable.logo_bg);
                    } else {
                        String urlStr = "";
                        // A path containing "http" is used as is. Otherwise it is appended to
                        // baseUrl, so for example "pic/a.jpg" becomes baseUrl +
                        // "/smartcommunityott/pic/a.jpg".
                        if (newsList.get(position).getImages().get(0).contains("http")) {
                            urlStr = newsList.get(position).getImages().get(0);
                        } else {
                            urlStr = baseUrl + "/smartcommunityott/"
                                    + newsList.get(position).getImages().get(0);
                        }
                        bitmapUtils.display(holder.image1, urlStr);
                        // The tag is set after display is requested, so the next bind with an
                        // equal list skips this block.
                        holder.image1.setTag(newsList.get(position).getImages());
                    }
                }
            } else {
                holder.imagesLayout.setVisibility(View.GONE);
            }

            /*
             * 点击播报事件
             */
            holder.speekLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A new listener is created on every bind, capturing this bind's final
                    // position, so a recycled row speaks for the record it currently shows.
                    playReport(newsList.get(position).getRecordJumpUrl(), newsList.get(position).getTitle(),newsList.get(position).getCreateType());

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });

        } else if (listType == 3 || listType == 4) {

            /*
             * 是否播放音频
             */
            if (!showSpeek) {
                vh3.speekLayout.setVisibility(View.GONE);
            } else {
                vh3.speekLayout.setVisibility(View.VISIBLE);
            }


            if (TextUtils.isEmpty(newsList.get(position).getAuthor())) {
                vh3.authorView.setText("");
                vh3.authorView.setVisibility(View.GONE);
            } else {
                vh3.authorView.setText(newsList.get(position).getAuthor());
                vh3.authorView.setVisibility(View.VISIBLE);
            }


            vh3.titleView.setText(newsList.get(position).getTitle());
            if (newsList.get(position).isReaded()) {
                vh3.titleView.setTextColor(Color.GRAY);
            } else {
                vh3.titleView.setTextColor(Color.BLACK);
            }
            vh3.timeView.setText(DateUtils2
                    .formatTimeAgo(newsList.get(position).getTime()));

            try {
                if (newsList.get(position).getTraffic().equals("") || newsList.get(position).getTraffic().equals("0")) {
                    vh3.pointView.setVisibility(View.GONE);
                    vh3.pointView.setText(newsList.get(position).getTraffic());
                } else {

                    if (trafficMode.equals("1")) {
                        vh3.pointView.setVisibility(View.GONE);
                    } else if (trafficMode.equals("2")) {
                        vh3.pointView.setVisibility(View.GONE);
                    } else if (trafficMode.equals("3")) {
                        vh3.pointView.setVisibility(View.VISIBLE);
                    } else {
                        vh3.pointView.setVisibility(View.VISIBLE);
                    }
                    vh3.pointView.setText(newsList.get(position).getTraffic());
                }
            }catch (Exception e){
                Logger2.log("显示浏览量异常");
            }


            /*
             * 动态设置图片布局和数据
             */
            if (!TextUtils.isEmpty(newsList.get(position).getTitle()) && !TextUtils.isEmpty(newsList.get(position).getTitle().trim())) {
                // A title that is null, empty or only whitespace hides both the title and info
                // layouts, leaving just the images.
                vh3.titleLayout.setVisibility(View.VISIBLE);
                vh3.infoLayout.setVisibility(View.VISIBLE);
            } else {
                vh3.titleLayout.setVisibility(View.GONE);
                vh3.infoLayout.setVisibility(View.GONE);

            }

            if (newsList.get(position).getImages() != null
                    && newsList.get(position).getImages().size() != 0) {
                // The image click is cleared first. Only the single-image case attaches a new one,
                // so two- and three-image rows recycled from a single-image row do not keep the
                // old target.
                vh3.image1.setOnClickListener(null);
                vh3.image1.setClickable(false);
                if (newsList.get(position).getImages().size() == 1) {

                    if (!TextUtils.isEmpty(newsList.get(position).getVideoUrl())) {
                        vh3.mediaIcon.setVisibility(View.VISIBLE);
                    } else {
                        vh3.mediaIcon.setVisibility(View.GONE);

                    }


                    // The single image takes a 16:9 band. For example, with itemWidth 1000: 1030 *
                    // 9 / 16 = 579 pixels.
                    LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            (this.itemWidth + 30) * 9 / 16);
                    vh3.imagesLayout.setLayoutParams(vParams);
                    vh3.imageLayout.setVisibility(View.VISIBLE);
                    vh3.image1.setVisibility(View.VISIBLE);
                    vh3.image2.setVisibility(View.GONE);
                    vh3.image3.setVisibility(View.GONE);
                    // Same tag check as in types 1 and 2. Note that the path is not checked for
                    // emptiness here before "http" is looked for.
                    if (!newsList.get(position).getImages().equals(
                            vh3.image1.getTag())) {
                        String urlStr = "";
                        if (newsList.get(position).getImages().get(0)
                                .contains("http")) {
                            urlStr = newsList.get(position).getImages().get(0);
                        } else {
                            urlStr = baseUrl
                                    + "/smartcommunityott/"
                                    + newsList.get(position).getImages().get(0);
                        }
                        bitmapUtils.display(vh3.image1, urlStr);
                        vh3.image1.setTag(newsList.get(position).getImages());
                    }

                    /*
                     * 点击图片事件
                     */
                    vh3.image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Opens the web page activity by class name, passing type, news_tag,
                            // an optional share_img and the adjusted url as extras.
                            Logger2.log("点击新闻图片跳转地址："+newsList.get(position).getRecordJumpUrl());
                            Intent it = new Intent();
                            it.setClassName(context, "com.valmelia.activity.WebActivity");
                            it.putExtra("type", "新闻");
                            it.putExtra("news_tag",newsTag);
                            String urlStr = newsList.get(position).getRecordJumpUrl();
                            // The app marker is appended with the right separator. For example,
                            // "page?id=7" becomes "page?id=7&onapp=yes", and "page" becomes
                            // "page?onapp=yes".
                            if(urlStr.contains("?")){
                                urlStr += "&onapp=yes";
                            }else{
                                urlStr += "?onapp=yes";
                            }
                            try {
                                // Any exception while reading the first image is only printed, and
                                // the page still opens without share_img.
                                if (newsList.get(position).getImages() != null && !TextUtils.isEmpty(newsList.get(position).getImages().get(0))) {

                                    it.putExtra("share_img", newsList.get(position).getImages().get(0));

                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            it.putExtra("url", urlStr);

                            context.startActivity(it);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    vh3.speekLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // As in types 1 and 2, the speak listener is rebuilt with the current
                            // position on each bind. This branch and the two- and three-image
                            // branches each attach their own.
                            playReport(newsList.get(position).getRecordJumpUrl(), newsList.get(position).getTitle(), newsList.get(position).getCreateType());

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    });

                } else if (newsList.get(position).getImages().size() == 2) {
                    if (!TextUtils.isEmpty(newsList.get(position).getVideoUrl())) {
                        vh3.mediaIcon.setVisibility(View.GONE);
                    } else {
                        vh3.mediaIcon.setVisibility(View.GONE);

                    }
                    // For example, with itemWidth 1000: (1060 / 2) = 530, then 530 * 2 = 1060,
                    // then 1060 / 3 = 353 pixels.
                    LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            ((this.itemWidth + 60) / 2) * 2 / 3);
                    vh3.imagesLayout.setLayoutParams(vParams);
                    vh3.imageLayout.setVisibility(View.VISIBLE);
                    vh3.image1.setVisibility(View.VISIBLE);
                    vh3.image2.setVisibility(View.VISIBLE);
                    vh3.image3.setVisibility(View.GONE);
                    if (!newsList.get(position).getImages().equals(
                            vh3.image1.getTag())) {
                        String urlStr = "";
                        if (newsList.get(position).getImages().get(0)
                                .contains("http")) {
                            urlStr = newsList.get(position).getImages().get(0);
                        } else {
                            urlStr = baseUrl
                                    + "/smartcommunityott/"
                                    + newsList.get(position).getImages().get(0);
                        }
                        bitmapUtils.display(vh3.image1, urlStr);
                        vh3.image1.setTag(newsList.get(position).getImages());
                    }


                    // The second slot is compared against the whole image list, not just the
                    // second path. An equal list therefore skips both slots' reloads together.
                    if (!newsList.get(position).getImages().equals(
                            vh3.image2.getTag())) {
                        String urlStr = "";
                        if (newsList.get(position).getImages().get(1)
                                .contains("http")) {
                            urlStr = newsList.get(position).getImages().get(1);
                        } else {
                            urlStr = baseUrl
                                    + "/smartcommunityott/"
                                    + newsList.get(position).getImages().get(1);
                        }
                        bitmapUtils.display(vh3.image2, urlStr);
                        vh3.image2.setTag(newsList.get(position).getImages());
                    }

                    vh3.speekLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            playReport(newsList.get(position).getRecordJumpUrl(), newsList.get(position).getTitle(), newsList.get(position).getCreateType());

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(newsList.get(position).getVideoUrl())) {
                        vh3.mediaIcon.setVisibility(View.GONE);
                    } else {
                        vh3.mediaIcon.setVisibility(View.GONE);

                    }

                    // For example, with itemWidth 1000: (1100 / 3) = 366, then 366 * 2 = 732, then
                    // 732 / 3 = 244 pixels.
                    LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            ((this.itemWidth + 100) / 3) * 2 / 3);
                    vh3.imagesLayout.setLayoutParams(vParams);
                    vh3.imageLayout.setVisibility(View.VISIBLE);
                    vh3.image1.setVisibility(View.VISIBLE);
                    vh3.image2.setVisibility(View.VISIBLE);
                    vh3.image3.setVisibility(View.VISIBLE);
                    if (!newsList.get(position).getImages().equals(
                            vh3.image1.getTag())) {
                        String urlStr = "";
                        if (newsList.get(position).getImages().get(0)
                                .contains("http")) {
                            urlStr = newsList.get(position).getImages().get(0);
                        } else {
                            urlStr = baseUrl
                                    + "/smartcommunityott/"
                                    + newsList.get(position).getImages().get(0);
                        }


                        bitmapUtils.display(vh3.image1, urlStr);
                        vh3.image1.setTag(newsList.get(position).getImages());
                    }

                    if (!newsList.get(position).getImages().equals(
                            vh3.image2.getTag())) {
                        String urlStr = "";
                        if (newsList.get(position).getImages().get(1)
                                .contains("http")) {
                            urlStr = newsList.get(position).getImages().get(1);
                        } else {
                            urlStr = baseUrl
                                    + "/smartcommunityott/"
                                    + newsList.get(position).getImages().get(1);
                        }

                        bitmapUtils.display(vh3.image2, urlStr);
                        vh3.image2.setTag(newsList.get(position).getImages());
                    }

                    // The third slot is read only in this branch, which is reached with three or
                    // more images, so index 2 exists. Paths beyond the third are ignored.
                    if (!newsList.get(position).getImages().equals(
                            vh3.image3.getTag())) {
                        String urlStr = "";
                        if (newsList.get(position).getImages().get(2)
                                .contains("http")) {
                            urlStr = newsList.get(position).getImages().get(2);
                        } else {
                            urlStr = baseUrl
                                    + "/smartcommunityott/"
                                    + newsList.get(position).getImages().get(2);
                        }

                        bitmapUtils.display(vh3.image3, urlStr);
                        vh3.image3.setTag(newsList.get(position).getImages());
                    }

                    vh3.speekLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            playReport(newsList.get(position).getRecordJumpUrl(), newsList.get(position).getTitle(), newsList.get(position).getCreateType());

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    });
                }

            } else {

                // No images at all hides the image area and all three slots. The title layouts set
                // above still apply.
                vh3.imageLayout.setVisibility(View.GONE);
                vh3.image1.setVisibility(View.GONE);
                vh3.image2.setVisibility(View.GONE);
                vh3.image3.setVisibility(View.GONE);
            }


        }else if(listType == 20){
            // The position must be on the button before moreClickListener can run, because that
            // listener reads it back from the tag.
            vh1.moreButton.setTag(position);
            vh1.moreButton.setOnClickListener(moreClickListener);
            vh1.titleText.setText(newsList.get(position).getTitle());
            vh1.dateText.setText(DateUtils2
                    .formatTimeAgo(newsList.get(position).getTime()));
            // The text is set before the visibility check, so a hidden counter still holds the
            // current value.
            vh1.readText.setText(newsList.get(position).getTraffic());
            if (TextUtils.isEmpty(newsList.get(position).getAuthor())) {
                vh1.authorView.setText("");
                vh1.authorView.setVisibility(View.GONE);
            } else {
                vh1.authorView.setText(newsList.get(position).getAuthor());
                vh1.authorView.setVisibility(View.VISIBLE);
            }

            try {
                // TextUtils.isEmpty treats null as empty, so here a null count hides the counter
                // instead of reaching the catch.
                if (TextUtils.isEmpty(newsList.get(position).getTraffic()) || newsList.get(position).getTraffic().equals("0")) {
                    vh1.readText.setVisibility(View.GONE);
                } else {

                    if (trafficMode.equals("1")) {
                        vh1.readText.setVisibility(View.GONE);
                    } else if (trafficMode.equals("2")) {
                        vh1.readText.setVisibility(View.GONE);
                    } else if (trafficMode.equals("3")) {
                        vh1.readText.setVisibility(View.VISIBLE);
                    } else {
                        vh1.readText.setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){
                Logger2.log("显示浏览量异常");
            }

            // With an image URL, Glide loads it center-cropped and shows the 16:9 logo while
            // loading and on error.
            if(!TextUtils.isEmpty(newsList.get(position).getImg())){
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.logo_bg_169)
                        .error(R.drawable.logo_bg_169)
                        .centerCrop();
                Glide.with(context).load(newsList.get(position).getImg()).apply(requestOptions).into(vh1.multiImage);

            } else {
                // Without a URL, any pending Glide request on this view is cleared first, so a
                // load started for the row's previous record cannot land after the placeholder is
                // set.
                Glide.with(context).clear(vh1.multiImage);
                vh1.multiImage.setImageResource(R.drawable.logo_bg_169);
            }

        }else if(listType == 30){
            vh2.titleText.setText(newsList.get(position).getTitle());
            // Types 30 and 50 follow the same hide-or-show count rules as type 20.
            vh2.readText.setText(newsList.get(position).getTraffic());
            try {
                if (TextUtils.isEmpty(newsList.get(position).getTraffic()) || newsList.get(position).getTraffic().equals("0")) {
                    vh2.readText.setVisibility(View.GONE);
                } else {
                    if (trafficMode.equals("1")) {
                        vh2.readText.setVisibility(View.GONE);
                    } else if (trafficMode.equals("2")) {
                        vh2.readText.setVisibility(View.GONE);
                    } else if (trafficMode.equals("3")) {
                        vh2.readText.setVisibility(View.VISIBLE);
                    } else {
                        vh2.readText.setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){
                Logger2.log("显示浏览量异常");
            }
            if(!TextUtils.isEmpty(newsList.get(position).getImg())){
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.logo_bg_169)
                        .error(R.drawable.logo_bg_169)
                        .centerCrop();
                // Same Glide handling as type 20, with the image filling the fixed-height
                // container sized at inflation.
                Glide.with(context).load(newsList.get(position).getImg()).apply(requestOptions).into(vh2.multiImage);

            } else {
                Glide.with(context).clear(vh2.multiImage);
                vh2.multiImage.setImageResource(R.drawable.logo_bg_169);
            }

        }else if(listType == 40){
            // The controller's tag is set to the record's uuid, and the URL and controller are set
            // again on every bind, so a recycled player row switches to the current record's
            // video.
            vh4.videoController.setTag(newsList.get(position).getUuid());
            vh4.videoPlayer.setUrl(newsList.get(position).getVideoUrl());
            vh4.videoPlayer.setVideoController(vh4.videoController);


            vh4.videoPlayer.setScreenScale(3);

            vh4.videoController.setTitle(newsList.get(position).getTitle());
            vh4.videoController.setTitleShow(true);
            // The thumbnail uses fitCenter rather than centerCrop and goes into the controller's
            // own thumbnail view. Unlike types 20, 30 and 50, it is loaded without first checking
            // for an empty URL.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.logo_bg_169)
                    .error(R.drawable.logo_bg_169)
                    .fitCenter();
                Glide.with(context).load(newsList.get(position).getImg()).apply(requestOptions) .into(vh4.videoController.getThumb());
                // As with type 20, the position tag is set before the shared listener is attached.
                vh4.moreButton.setTag(position);
                vh4.moreButton.setOnClickListener(moreClickListener);
                if (TextUtils.isEmpty(newsList.get(position).getAuthor())) {
                    vh4.authorView.setText("");
                    vh4.authorView.setVisibility(View.GONE);
                } else {
                    vh4.authorView.setText(newsList.get(position).getAuthor());
                    vh4.authorView.setVisibility(View.VISIBLE);
                }



                vh4.dateText.setText(DateUtils2
                        .formatTimeAgo(newsList.get(position).getTime()));
                vh4.readText.setText(newsList.get(position).getTraffic());

                try {
                    // Same count rule as type 20: empty, null or "0" hides it, and modes "1" and
                    // "2" hide it too.
                    if (TextUtils.isEmpty(newsList.get(position).getTraffic()) || newsList.get(position).getTraffic().equals("0")) {
                        vh4.readText.setVisibility(View.GONE);
                    } else {

                        if (trafficMode.equals("1")) {
                            vh4.readText.setVisibility(View.GONE);
                        } else if (trafficMode.equals("2")) {
                            vh4.readText.setVisibility(View.GONE);
                        } else if (trafficMode.equals("3")) {
                            vh4.readText.setVisibility(View.VISIBLE);
                        } else {
                            vh4.readText.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    Logger2.log("显示浏览量异常");
                }

        }else if(listType == 50){
            // Type 50 binds title, relative time, author and count, plus one Glide image with the
            // square logo as placeholder.
            vh6.titleText.setText(newsList.get(position).getTitle());
            vh6.dateText.setText(DateUtils2
                    .formatTimeAgo(newsList.get(position).getTime()));
            if (TextUtils.isEmpty(newsList.get(position).getAuthor())) {
                vh6.authorView.setText("");
                vh6.authorView.setVisibility(View.GONE);
            } else {
                vh6.authorView.setText(newsList.get(position).getAuthor());
                vh6.authorView.setVisibility(View.VISIBLE);
            }

            try {
                // Uses equals like types 1 to 4, so a null count reaches the catch and leaves the
                // earlier visibility in place.
                if (newsList.get(position).getTraffic().equals("") || newsList.get(position).getTraffic().equals("0")) {
                    vh6.pointView.setVisibility(View.GONE);
                    vh6.pointView.setText(newsList.get(position).getTraffic());
                } else {

                    if (trafficMode.equals("1")) {
                        vh6.pointView.setVisibility(View.GONE);
                    } else if (trafficMode.equals("2")) {
                        vh6.pointView.setVisibility(View.GONE);
                    } else if (trafficMode.equals("3")) {
                        vh6.pointView.setVisibility(View.VISIBLE);
                    } else {
                        vh6.pointView.setVisibility(View.VISIBLE);
                    }
                    vh6.pointView.setText(newsList.get(position).getTraffic());
                }
            }catch (Exception e){
                Logger2.log("显示浏览量异常");
            }


            // Same clear-then-placeholder logic as type 20, but with the logo_bg drawable instead
            // of the 16:9 one.
            if(!TextUtils.isEmpty(newsList.get(position).getImg())){
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.logo_bg)
                        .error(R.drawable.logo_bg)
                        .centerCrop();
                Glide.with(context).load(newsList.get(position).getImg()).apply(requestOptions).into(vh6.multiImage);

            } else {
                Glide.with(context).clear(vh6.multiImage);
                vh6.multiImage.setImageResource(R.drawable.logo_bg);
            }
        }else{

            /*
             * 是否播放音频
             */
            if (!showSpeek) {
                vh5.speekLayout.setVisibility(View.GONE);
                vh5.authorView.setText(newsList.get(position).getAuthor());

            } else {
                vh5.authorView.setVisibility(View.GONE);

            }

            vh5.titleView.setText(newsList.get(position).getTitle());
            if (newsList.get(position).isReaded()) {
                vh5.titleView.setTextColor(Color.GRAY);
            } else {
                vh5.titleView.setTextColor(Color.BLACK);
            }
            vh5.timeView.setText(DateUtils2
                    .formatTimeAgo(newsList.get(position).getTime()));

            try {
                if (newsList.get(position).getTraffic().equals("") || newsList.get(position).getTraffic().equals("0")) {
                    vh5.pointView.setVisibility(View.GONE);
                    vh5.pointView.setText(newsList.get(position).getTraffic());
                } else {

                    vh5.pointView.setVisibility(View.VISIBLE);
                    vh5.pointView.setText(newsList.get(position).getTraffic());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (newsList.get(position).getImages().size() == 1) {
                vh5.image1.setVisibility(View.VISIBLE);
                vh5.image2.setVisibility(View.GONE);
                vh5.image3.setVisibility(View.GONE);

                if (!newsList.get(position).getImages().equals(
                        vh5.image1.getTag())) {
                    String urlStr = "";
                    if (newsList.get(position).getImages().get(0)
                            .contains("http")) {
                        urlStr = newsList.get(position).getImages().get(0);
                    } else {
                        urlStr = baseUrl
                                + "/smartcommunityott/"
                                + newsList.get(position).getImages().get(0);
                    }
                    bitmapUtils.display(vh5.image1, urlStr);
                    vh5.image1.setTag(newsList.get(position).getImages());
                }

            } else if (newsList.get(position).getImages().size() == 2) {
                vh5.image1.setVisibility(View.VISIBLE);
                vh5.image2.setVisibility(View.VISIBLE);
                vh5.image3.setVisibility(View.GONE);
                if (!newsList.get(position).getImages().equals(
                        vh5.image1.getTag())) {
                    String urlStr = "";
                    if (newsList.get(position).getImages().get(0)
                            .contains("http")) {
                        urlStr = newsList.get(position).getImages().get(0);
                    } else {
                        urlStr = baseUrl
                                + "/smartcommunityott/"
                                + newsList.get(position).getImages().get(0);
                    }
                    bitmapUtils.display(vh5.image1, urlStr);
                    vh5.image1.setTag(newsList.get(position).getImages());
                }


                if (!newsList.get(position).getImages().equals(
                        vh5.image2.getTag())) {
                    String urlStr = "";
                    if (newsList.get(position).getImages().get(1)
                            .contains("http")) {
                        urlStr = newsList.get(position).getImages().get(1);
                    } else {
                        urlStr = baseUrl
                                + "/smartcommunityott/"
                                + newsList.get(position).getImages().get(1);
                    }
                    bitmapUtils.display(vh5.image2, urlStr);
                    vh5.image2.setTag(newsList.get(position).getImages());
                }
            } else {
                vh5.image1.setVisibility(View.VISIBLE);
                vh5.image2.setVisibility(View.VISIBLE);
                vh5.image3.setVisibility(View.VISIBLE);
                if (!newsList.get(position).getImages().equals(
                        vh5.image1.getTag())) {
                    String urlStr = "";
                    if (newsList.get(position).getImages().get(0)
                            .contains("http")) {
                        urlStr = newsList.get(position).getImages().get(0);
                    } else {
                        urlStr = baseUrl
                                + "/smartcommunityott/"
                                + newsList.get(position).getImages().get(0);
                    }

                    bitmapUtils.display(vh5.image1, urlStr);
                    vh5.image1.setTag(newsList.get(position).getImages());
                }

                if (!newsList.get(position).getImages().equals(
                        vh5.image2.getTag())) {
                    String urlStr = "";
                    if (newsList.get(position).getImages().get(1)
                            .contains("http")) {
                        urlStr = newsList.get(position).getImages().get(1);
                    } else {
                        urlStr = baseUrl
                                + "/smartcommunityott/"
                                + newsList.get(position).getImages().get(1);
                    }

                    bitmapUtils.display(vh5.image2, urlStr);
                    vh5.image2.setTag(newsList.get(position).getImages());
                }

                if (!newsList.get(position).getImages().equals(
                        vh5.image3.getTag())) {
                    String urlStr = "";
                    if (newsList.get(position).getImages().get(2)
                            .contains("http")) {
                        urlStr = newsList.get(position).getImages().get(2);
                    } else {
                        urlStr = baseUrl
                                + "/smartcommunityott/"
                                + newsList.get(position).getImages().get(2);
                    }

                    bitmapUtils.display(vh5.image3, urlStr);
                    vh5.image3.setTag(newsList.get(position).getImages());
                }

                vh5.speekLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        playReport(newsList.get(position).getRecordJumpUrl(), newsList.get(position).getTitle(),newsList.get(position).getCreateType());

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        }

        // Returns the row that was either inflated or recycled above, now filled for this
        // position.
        return rowView;
    }

    /**
     * One holder class serves every layout family. Each family fills only the fields its layout
     * has, and the rest stay null, so binding code for one type must not touch another type's
     * fields.
     */
    class ViewHolder {
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView mediaIcon;
        TextView titleView;
        TextView timeView;
        TextView pointView;
        TextView commentView;
        LinearLayout speekLayout;
        TextView authorView;
        LinearLayout itemLayout;
        LinearLayout imagesLayout;
        RelativeLayout imageLayout;
        LinearLayout titleLayout;
        LinearLayout infoLayout;
        TextView dateText;
        TextView readText;
        TextView titleText;
        TextView contentText;
        ImageView multiImage;
        LinearLayout itemContainer;
        RelativeLayout multiLayout;
        IjkVideoView videoPlayer;
        MyStandardVideoController videoController;
        TextView multiText;
        ImageView moreButton;

    }


    /**
     * 请求播报内容并打开语音播报页面
     */
    public void playReport(final String jumpUrl, final String title,final String createType) {
        String newsId = "";
        // The news id is the "uniqueID" query parameter of the jump URL. If that parameter is
        // absent, getQueryParameter returns null, and the concatenation below inserts the text
        // "null".
        Uri uri = Uri.parse(jumpUrl);
        newsId = uri.getQueryParameter("uniqueID");
        HttpUtils httpUtils = new HttpUtils();

        // For example, with jumpUrl "page?uniqueID=42" and createType "1", this builds baseUrl +
        // "/Interface/Recodrd/recodContent.do?UniqueID=42&createType=1".
        String reportUrl = baseUrl
                + "/Interface/Recodrd/recodContent.do?UniqueID=" + newsId + "&createType=" + createType;
        Logger2.log("请求播报内容地址："+reportUrl);


        // The GET request is asynchronous, so this method returns at once. The toast or the speech
        // screen follows in one of the callbacks.
        httpUtils.send(HttpRequest.HttpMethod.GET, reportUrl, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Any transport or HTTP failure produces the same "not supported" toast.
                Toast.makeText(context, "该内容暂不支持播报!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Logger2.log("播报内容"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = "";
                    // With org.json, isNull is true both for a missing "data" key and for a JSON
                    // null, and both cases end up as an empty string.
                    if (jsonObject.isNull("data")) {
                        data = "";
                    } else {
                        data = jsonObject.getString("data");
                    }

                    // An empty payload only shows a toast. Any non-empty text, together with the
                    // title, opens TtsDemo as the newsStr and newsTitle extras.
                    if (data.equals("")) {
                        Toast.makeText(context, "播报内容为空", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, TtsDemo.class);
                        intent.putExtra("newsStr", data);
                        intent.putExtra("newsTitle", title);
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object is logged and shown with the
                    // doubled-exclamation toast, which tells it apart from a network failure.
                    Logger2.log("播报内容解析错误");
                    Toast.makeText(context, "该内容暂不支持播报!!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

}
