/*
 * Eight static builders share one parameter list, and each follows the same steps. It makes or
 * inflates a container, gives it margins and a height, appends it to rootlinearlayout, starts the
 * image loads and then sets one tap listener on each image view. Most builders take the height
 * from SCREEN_WIDTH times widthRatio, and the side insets come from SCREEN_outS. Images load
 * through the caller's BitmapUtils, except GIF URLs in addSingleImageAdv, which are downloaded
 * with AsyncHttpClient and decoded into a GifDrawable. Every tap is reported through
 * SensorsDataAutoTrackHelper, whether or not it opens a URL. The builders keep no state between
 * calls, so each call adds one more block after whatever the root already holds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.bean.shouyebean;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.view.MinRoundImageView;

import java.io.IOException;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Static builders that each append one ad block to rootlinearlayout. Slot n (counting from 0)
 * shows item n of data.getShouyeitembeans() and, when tapped, opens that item's URL through
 * JumpInterfaceUtil. Items past the last slot are ignored, and slots past the last item get no
 * image and open nothing when tapped. Each builder adds its block to the root before any image
 * has arrived, so the images fill in afterwards.
 */
public class HomeAdvBuilder {
    //图片样式---单图 1图
    public static void addSingleImageAdv(String image, boolean advfullscreen, final String toast, LinearLayout rootlinearlayout, final Context context, final shouyebean data, int SCREEN_WIDTH, int SCREEN_outS, int SCREEN_inS, double widthRatio, BitmapUtils bitmapUtils) {
        // This wrapper is built in code rather than inflated. It receives the margins and the
        // background, and it holds either a GifImageView or the block inflated from advstyle_1.
        final LinearLayout linearlayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//创建一个LinearLayout的布局
        // Only this builder and addTwoImageAdv read advfullscreen. When it is true the block spans
        // the root's full width. When it is false both sides are inset by SCREEN_outS pixels, e.g.
        // 24 px on the left and 24 px on the right.
        if (advfullscreen) {
            linearParam.setMargins(0, 0, 0, 0);
        } else {
            linearParam.setMargins(SCREEN_outS, 0, SCREEN_outS, 0);
        }
        // TextUtils.isEmpty treats null and "" alike, so either value leaves the wrapper
        // transparent. Any other value shows loading_bgs behind the image view until a loaded
        // picture covers it.
        if (TextUtils.isEmpty(image)) {
            linearlayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            linearlayout.setBackgroundResource(R.drawable.loading_bgs);
        }
        linearlayout.setLayoutParams(linearParam);

        // Both branches below use these params: full width and a height that wraps the content.
        // Together with setAdjustViewBounds, the picture's own aspect ratio sets the block height,
        // instead of the widthRatio height used by most other builders.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, 0);

        //首图是gif时用GifImageView显示,否则用普通布局
        if (data.getShouyeitembeans().size() >= 1 && (data.getShouyeitembeans().get(0).getIMG().endsWith("gif") || data.getShouyeitembeans().get(0).getIMG().endsWith("GIF") || data.getShouyeitembeans().get(0).getIMG().endsWith("Gif"))) {
            final GifImageView gifImageView = new GifImageView(context);
            // The view resizes its bounds to keep the GIF's aspect ratio inside the
            // content-wrapped height.
            gifImageView.setAdjustViewBounds(true);
            gifImageView.setLayoutParams(param);
            linearlayout.addView(gifImageView);
            // The block is attached before any download starts, so it keeps its place in the root
            // order even if the GIF never arrives.
            rootlinearlayout.addView(linearlayout);
            // The enclosing condition has already required at least one item, so this test passes
            // whenever this branch runs.
            if (data.getShouyeitembeans().size() >= 1) {
                //图片链接
                String imageurl = data.getShouyeitembeans().get(0).getIMG();
                // Chooses between downloading raw bytes and using bitmapUtils. ".../a.gif" ends
                // with ".gif" and is fetched as bytes. ".../a.gif?v=gif" also ends in "gif" and
                // matches through contains(".gif?"). ".../agif" passes the outer test but has no
                // dot before the extension, so it goes to bitmapUtils.display below.
                if (imageurl.endsWith(".gif") || imageurl.endsWith(".GIF") || imageurl.endsWith(".Gif") || imageurl.endsWith(".GIf") || imageurl.endsWith(".gIF") || imageurl.endsWith(".GiF") || imageurl.endsWith(".giF") || imageurl.endsWith(".gIf") || imageurl.contains(".gif?")) {
                    // A new client is created on each call. The handler captures gifImageView, so
                    // the decoded bytes land on the view built for this block and not on another
                    // block's view.
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.get(imageurl, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                            // It starts as null, so setImageDrawable below is still reached when
                            // the decode throws.
                            GifDrawable gifDrawable = null;
                            try {
                                // The byte array is decoded as a whole. Data that is not a
                                // readable GIF throws IOException and leaves gifDrawable null.
                                gifDrawable = new GifDrawable(binaryData);
                            } catch (IOException e) {
                                // The failure is only logged and nothing is rethrown, so the call
                                // below still runs with a null drawable.
                                LogUtil2.log("加载图失败");
                            }
                            // This runs after the try block in both outcomes. A decoded GIF is
                            // shown from here. A null leaves the view with no drawable, so the
                            // wrapper's background shows through.
                            gifImageView.setImageDrawable(gifDrawable);
                        }

                        // A failed request sets nothing on the view and makes no new request. The
                        // block keeps the background chosen from the image argument.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {

                        }
                    });
                } else {
                    // A URL that ended in gif without a dot before it is handed to bitmapUtils
                    // like any other picture, instead of being decoded here with GifDrawable.
                    bitmapUtils.display(gifImageView, data.getShouyeitembeans().get(0).getIMG());
                }
            }
            // The listener sits on the GifImageView itself, so a tap registers even while the
            // download is pending or after it failed.
            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Index 0 is read without a size check. This branch is only built after the
                    // list was found to hold at least one item.
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(0).getURL(), null, null);
                    // Tracking runs after the jump call, on every tap of the GIF view.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            // This path is taken for non-GIF first items and for an empty list. It builds the ad
            // from the advstyle_1 layout.
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is inflated with a null parent, so its root's layout_ sizes are dropped;
            // param is applied explicitly below in their place.
            View view = inflater.inflate(R.layout.advstyle_1, null);//获得inflate布局
            // linearlayout.addView below needs a view with no parent, so layout_1 has to be the
            // root of advstyle_1. Only this view is added, not the separate view reference.
            LinearLayout LinearLayout_adv_1 = (LinearLayout) view.findViewById(R.id.layout_1);
            MinRoundImageView imageview_1 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_1);
            // The container height wraps its content, so adjusting bounds lets the picture's
            // aspect ratio decide how tall the ad is.
            imageview_1.setAdjustViewBounds(true);

            // This view gets full width and a wrapped height; the margins stay on the outer
            // wrapper.
            LinearLayout_adv_1.setLayoutParams(param);

            //将inflate的布局对象组织到第一层linearlayout对象下
            linearlayout.addView(LinearLayout_adv_1);
            //将linearlayout对象组织到第二层linearlayout对象下
            rootlinearlayout.addView(linearlayout);

            //图片链接
            if (data.getShouyeitembeans().size() >= 1) {
                // With an empty list nothing is loaded, and the slot shows only the wrapper's
                // background.
                bitmapUtils.display(imageview_1, data.getShouyeitembeans().get(0).getIMG());
            }

            //点击事件
            imageview_1.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The size is read again when the view is tapped. With an empty list the tap
                    // is only tracked and nothing opens.
                    if (data.getShouyeitembeans().size() > 0) {
                        JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(0).getURL(), null, null);
                    }
                    // Tracking sits outside the size check, so taps on an empty slot are still
                    // reported.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Fills the two image views of advstyle_11. A widthRatio of 0 or less falls back to a wrapped
     * height. Any positive ratio fixes the height at SCREEN_WIDTH × widthRatio truncated to int,
     * e.g. 1080 × 0.35 = 378 px.
     */
    public static void addTwoImageAdv(String image, boolean advfullscreen, final String toast, LinearLayout rootlinearlayout, final Context context, final shouyebean data, int SCREEN_WIDTH, int SCREEN_outS, int SCREEN_inS, double widthRatio, BitmapUtils bitmapUtils) {
        LinearLayout.LayoutParams linearParam;
        if(widthRatio <= 0){
            linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//创建一个LinearLayout的布局
        }else {
            // The cast truncates toward zero: 720 × 0.333 = 239.76 becomes 239 px.
            linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (SCREEN_WIDTH * widthRatio));//创建一个LinearLayout的布局
        }
        if (advfullscreen) {
            linearParam.setMargins(0, 0, 0, 0);
        } else {
            linearParam.setMargins(SCREEN_outS, 0, SCREEN_outS, 0);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so its own root size is dropped; linearParam
        // supplies the size and margins instead.
        View view = inflater.inflate(R.layout.advstyle_11, null);
        LinearLayout LinearLayout_adv_11 = (LinearLayout) view.findViewById(R.id.layout_11);
        // Here the inflated container itself takes the background and the margins; no separate
        // wrapper is made as in addSingleImageAdv.
        if (TextUtils.isEmpty(image)) {
            LinearLayout_adv_11.setBackgroundColor(Color.TRANSPARENT);
        } else {
            LinearLayout_adv_11.setBackgroundResource(R.drawable.loading_bgs);
        }
        MinRoundImageView minRoundImageView1 = (MinRoundImageView)view.findViewById(R.id.adv_imageview_1);
        MinRoundImageView minRoundImageView2 = (MinRoundImageView)view.findViewById(R.id.adv_imageview_2);
        // These params are set before addView, so the root uses them rather than generating
        // default params for the child.
        LinearLayout_adv_11.setLayoutParams(linearParam);
        rootlinearlayout.addView(LinearLayout_adv_11);
        //图片链接
        if(data.getShouyeitembeans().size() >= 1){
            // The checks nest by item count. With one item only the first view loads and the
            // second keeps the background. A third item or beyond is never shown.
            bitmapUtils.display(minRoundImageView1, data.getShouyeitembeans().get(0).getIMG());
            if (data.getShouyeitembeans().size() >= 2) {
                bitmapUtils.display(minRoundImageView2, data.getShouyeitembeans().get(1).getIMG());
            }
        }
        //点击事件
        minRoundImageView1.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each listener compares the size with its own index at tap time, so a tap on a
                // slot with no item is only tracked.
                if (data.getShouyeitembeans().size() > 0) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(0).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView2.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The second slot opens a URL only when the list holds at least two items.
                if (data.getShouyeitembeans().size() > 1) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(1).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fills the three image views of advstyle_12. There is no fallback for widthRatio, so the
     * height is always (int)(SCREEN_WIDTH × widthRatio), e.g. 1080 × 0.5 = 540 px, and a ratio of
     * 0 gives a height of 0. advfullscreen and image are not consulted.
     */
    public static void addThreeImageBanner(String image, boolean advfullscreen, final String toast, LinearLayout rootlinearlayout, final Context context, final shouyebean data, int SCREEN_WIDTH, int SCREEN_outS, int SCREEN_inS, double widthRatio, BitmapUtils bitmapUtils) {
        //创建一个LinearLayout的布局
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (SCREEN_WIDTH * widthRatio));
        // The side insets are applied even when advfullscreen is true, because this builder never
        // reads that flag.
        linearParam.setMargins(SCREEN_outS, 0, SCREEN_outS, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.advstyle_12, null);//获得inflate布局
        LinearLayout LinearLayout_adv_12 = (LinearLayout) view.findViewById(R.id.layout_12);
        // The loading background is set whatever the image argument holds, so it shows through any
        // slot that has no item.
        LinearLayout_adv_12.setBackgroundResource(R.drawable.loading_bgs);
        MinRoundImageView minRoundImageView1 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_1);
        MinRoundImageView minRoundImageView2 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_2);
        MinRoundImageView minRoundImageView3 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_3);
        LinearLayout_adv_12.setLayoutParams(linearParam);
        // The block is appended before any load starts, so its position in the root follows call
        // order, not load completion.
        rootlinearlayout.addView(LinearLayout_adv_12);
        //图片链接
        if(data.getShouyeitembeans().size() >= 1){
            // Example: with two items the first two slots load and the third keeps the background,
            // and a tap on the third is only tracked.
            bitmapUtils.display(minRoundImageView1, data.getShouyeitembeans().get(0).getIMG());
            if(data.getShouyeitembeans().size() >= 2){
                bitmapUtils.display(minRoundImageView2, data.getShouyeitembeans().get(1).getIMG());
                if(data.getShouyeitembeans().size() >= 3){
                    bitmapUtils.display(minRoundImageView3, data.getShouyeitembeans().get(2).getIMG());
                }
            }
        }
        //点击事件
        minRoundImageView1.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 0) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(0).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView2.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The second slot needs at least two items. Its index matches the one used when
                // its image was loaded.
                if (data.getShouyeitembeans().size() > 1) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(1).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView3.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The third slot needs at least three items. A fourth item in the list is neither
                // shown nor reachable from this block.
                if (data.getShouyeitembeans().size() > 2) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(2).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Follows the same steps as addThreeImageBanner, but with the advstyle_21 layout and its
     * layout_21 container. Slot n still maps to item n for n = 0, 1, 2.
     */
    public static void addThreeImageGrid(String image, boolean advfullscreen, final String toast, LinearLayout rootlinearlayout, final Context context, final shouyebean data, int SCREEN_WIDTH, int SCREEN_outS, int SCREEN_inS, double widthRatio, BitmapUtils bitmapUtils) {
        // The height again comes straight from the ratio: 1080 × 0.6 = 648 px, with no
        // wrapped-height fallback when widthRatio is 0 or less.
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (SCREEN_WIDTH * widthRatio));//创建一个LinearLayout的布局
        linearParam.setMargins(SCREEN_outS, 0, SCREEN_outS, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so linearParam below, not the XML root size, decides the
        // block's height and insets.
        View view = inflater.inflate(R.layout.advstyle_21, null);//获得inflate布局
        LinearLayout LinearLayout_adv_21 = (LinearLayout) view.findViewById(R.id.layout_21);
        // The background is set unconditionally. Slots left without an item show it permanently.
        LinearLayout_adv_21.setBackgroundResource(R.drawable.loading_bgs);
        MinRoundImageView minRoundImageView1 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_1);
        MinRoundImageView minRoundImageView2 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_2);
        MinRoundImageView minRoundImageView3 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_3);
        LinearLayout_adv_21.setLayoutParams(linearParam);
        rootlinearlayout.addView(LinearLayout_adv_21);
        //图片链接
        if(data.getShouyeitembeans().size() >= 1){
            // The nested checks stop at the first missing item, so later slots stay unloaded.
            bitmapUtils.display(minRoundImageView1, data.getShouyeitembeans().get(0).getIMG());
            if(data.getShouyeitembeans().size() >= 2){
                bitmapUtils.display(minRoundImageView2, data.getShouyeitembeans().get(1).getIMG());
                if(data.getShouyeitembeans().size() >= 3){
                    bitmapUtils.display(minRoundImageView3, data.getShouyeitembeans().get(2).getIMG());
                }
            }
        }
        //点击事件
        minRoundImageView1.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 0) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(0).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView2.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 1) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(1).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView3.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The third slot opens a URL only when at least three items exist at tap time.
                if (data.getShouyeitembeans().size() > 2) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(2).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fills the four image views of advstyle_13 with the same fixed-height sizing. For example,
     * SCREEN_WIDTH 1080 and widthRatio 0.45 give 486 px. SCREEN_outS narrows only the width and
     * has no effect on that height.
     */
    public static void addFourImageBanner(String image, boolean advfullscreen, final String toast, LinearLayout rootlinearlayout, final Context context, final shouyebean data, int SCREEN_WIDTH, int SCREEN_outS, int SCREEN_inS, double widthRatio, BitmapUtils bitmapUtils) {
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (SCREEN_WIDTH * widthRatio));//创建一个LinearLayout的布局
        linearParam.setMargins(SCREEN_outS, 0, SCREEN_outS, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.advstyle_13, null);//获得inflate布局
        LinearLayout LinearLayout_adv_13 = (LinearLayout) view.findViewById(R.id.layout_13);
        LinearLayout_adv_13.setBackgroundResource(R.drawable.loading_bgs);
        MinRoundImageView minRoundImageView1 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_1);
        MinRoundImageView minRoundImageView2 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_2);
        MinRoundImageView minRoundImageView3 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_3);
        // The fourth view is looked up by id like the others, so advstyle_13 has to contain
        // adv_imageview_4 or the listener set below fails on null.
        MinRoundImageView minRoundImageView4 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_4);
        LinearLayout_adv_13.setLayoutParams(linearParam);
        rootlinearlayout.addView(LinearLayout_adv_13);
        //图片链接
        if(data.getShouyeitembeans().size() >= 1){
            // The ifs nest, so a slot loads only if every earlier slot had an item. Three items
            // fill slots one to three and leave the fourth blank; five items show only the first
            // four.
            bitmapUtils.display(minRoundImageView1, data.getShouyeitembeans().get(0).getIMG());
            if(data.getShouyeitembeans().size() >= 2){
                bitmapUtils.display(minRoundImageView2, data.getShouyeitembeans().get(1).getIMG());
                if(data.getShouyeitembeans().size() >= 3){
                    bitmapUtils.display(minRoundImageView3, data.getShouyeitembeans().get(2).getIMG());
                    if(data.getShouyeitembeans().size() >= 4) {
                        bitmapUtils.display(minRoundImageView4, data.getShouyeitembeans().get(3).getIMG());
                    }
                }
            }
        }
        //点击事件
        minRoundImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 0) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(0).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView2.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 1) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(1).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView3.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 2) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(2).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView4.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 3) {
                    // The fourth slot opens a URL only with at least four items.
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(3).getURL(),null,null);
                }
                // Each of the four listeners reports the tap after its jump check, whether or not
                // the slot opened anything.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Same flow as addFourImageBanner with the advstyle_31 layout and its layout_31 container. The
     * four slots map to items 0 to 3 in order.
     */
    public static void addFourImageGrid(String image, boolean advfullscreen, final String toast, LinearLayout rootlinearlayout, final Context context, final shouyebean data, int SCREEN_WIDTH, int SCREEN_outS, int SCREEN_inS, double widthRatio, BitmapUtils bitmapUtils) {
        // A widthRatio of 0.25 on a 1440 px screen gives a 360 px block. A ratio of 0 gives 0 px,
        // because this builder has no fallback.
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (SCREEN_WIDTH * widthRatio));//创建一个LinearLayout的布局
        linearParam.setMargins(SCREEN_outS, 0, SCREEN_outS, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.advstyle_31, null);//获得inflate布局
        LinearLayout LinearLayout_adv_31 = (LinearLayout) view.findViewById(R.id.layout_31);
        // The loading background is always set here; the image argument is not checked.
        LinearLayout_adv_31.setBackgroundResource(R.drawable.loading_bgs);
        MinRoundImageView minRoundImageView1 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_1);
        MinRoundImageView minRoundImageView2 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_2);
        MinRoundImageView minRoundImageView3 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_3);
        MinRoundImageView minRoundImageView4 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_4);
        LinearLayout_adv_31.setLayoutParams(linearParam);
        rootlinearlayout.addView(LinearLayout_adv_31);
        //图片链接
        if(data.getShouyeitembeans().size() >= 1){
            // Items load only in order, so a gap in the list is impossible: with k items the first
            // min(k, 4) slots load.
            bitmapUtils.display(minRoundImageView1, data.getShouyeitembeans().get(0).getIMG());
            if(data.getShouyeitembeans().size() >= 2){
                bitmapUtils.display(minRoundImageView2, data.getShouyeitembeans().get(1).getIMG());
                if(data.getShouyeitembeans().size() >= 3){
                    bitmapUtils.display(minRoundImageView3, data.getShouyeitembeans().get(2).getIMG());
                    if(data.getShouyeitembeans().size() >= 4) {
                        bitmapUtils.display(minRoundImageView4, data.getShouyeitembeans().get(3).getIMG());
                    }
                }
            }
        }
        //点击事件
        minRoundImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 0) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(0).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 1) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(1).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 2) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(2).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 3) {
                    // The fourth slot needs more than three items; taps on it with fewer are only
                    // tracked.
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(3).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fills the three image views of advstyle_111. It uses the same widthRatio fallback as
     * addTwoImageAdv and the same image-based background choice, but always insets both sides by
     * SCREEN_outS. advfullscreen is not read.
     */
    public static void addThreeImageCompact(String image, boolean advfullscreen, final String toast, LinearLayout rootlinearlayout, final Context context, final shouyebean data, int SCREEN_WIDTH, int SCREEN_outS, int SCREEN_inS, double widthRatio, BitmapUtils bitmapUtils) {
        LinearLayout.LayoutParams linearParam;
        // Any ratio of 0 or less wraps the content, so a block whose images have not loaded yet
        // may have almost no height.
        if(widthRatio <= 0){
            linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//创建一个LinearLayout的布局
        }else {
            linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (SCREEN_WIDTH * widthRatio));//创建一个LinearLayout的布局
        }
        linearParam.setMargins(SCREEN_outS, 0, SCREEN_outS, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.advstyle_111, null);//获得inflate布局
        LinearLayout LinearLayout_adv_111 = (LinearLayout) view.findViewById(R.id.layout_111);
        // With an empty or null image string the container is transparent, so blank slots show
        // whatever lies behind the root rather than the loading background.
        if (TextUtils.isEmpty(image)) {
            LinearLayout_adv_111.setBackgroundColor(Color.TRANSPARENT);
        } else {
            LinearLayout_adv_111.setBackgroundResource(R.drawable.loading_bgs);
        }
        MinRoundImageView minRoundImageView1 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_1);
        MinRoundImageView minRoundImageView2 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_2);
        MinRoundImageView minRoundImageView3 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_3);
        // The params are set before adding, so the root lays out the block with these margins
        // instead of generated defaults.
        LinearLayout_adv_111.setLayoutParams(linearParam);
        rootlinearlayout.addView(LinearLayout_adv_111);
        //图片链接
        if(data.getShouyeitembeans().size() >= 1){
            // With exactly three items every slot loads; with fewer, later slots remain
            // transparent or show loading_bgs depending on the background chosen above.
            bitmapUtils.display(minRoundImageView1, data.getShouyeitembeans().get(0).getIMG());
            if(data.getShouyeitembeans().size() >= 2){
                bitmapUtils.display(minRoundImageView2, data.getShouyeitembeans().get(1).getIMG());
                if(data.getShouyeitembeans().size() >= 3){
                    bitmapUtils.display(minRoundImageView3, data.getShouyeitembeans().get(2).getIMG());
                }
            }
        }
        //点击事件
        minRoundImageView1.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 0) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(0).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView2.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 1) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(1).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView3.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 2) {
                    // The third slot opens a URL only when the list holds at least three items at
                    // tap time.
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(2).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fills the four image views of advstyle_1111. It uses fixed-ratio sizing with no fallback,
     * always insets both sides by SCREEN_outS, and always shows loading_bgs. For example, 1080 ×
     * 0.3 = 324 px.
     */
    public static void addFourImageCompact(String image, boolean advfullscreen, final String toast, LinearLayout rootlinearlayout, final Context context, final shouyebean data, int SCREEN_WIDTH, int SCREEN_outS, int SCREEN_inS, double widthRatio, BitmapUtils bitmapUtils) {
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (SCREEN_WIDTH * widthRatio));//创建一个LinearLayout的布局
        linearParam.setMargins(SCREEN_outS, 0, SCREEN_outS, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.advstyle_1111, null);//获得inflate布局
        LinearLayout LinearLayout_adv_1111 = (LinearLayout) view.findViewById(R.id.layout_1111);
        // The background does not depend on the image argument, so it differs from
        // addThreeImageCompact, where an empty image gives a transparent container.
        LinearLayout_adv_1111.setBackgroundResource(R.drawable.loading_bgs);
        MinRoundImageView minRoundImageView1 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_1);
        MinRoundImageView minRoundImageView2 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_2);
        MinRoundImageView minRoundImageView3 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_3);
        MinRoundImageView minRoundImageView4 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_4);
        LinearLayout_adv_1111.setLayoutParams(linearParam);
        // The block is attached before its images load, and the slots fill in as bitmapUtils
        // completes each request.
        rootlinearlayout.addView(LinearLayout_adv_1111);
        //图片链接
        if(data.getShouyeitembeans().size() >= 1){
            // Each deeper display call needs one more item. Two items load the first two slots,
            // and the third and fourth keep the loading background.
            bitmapUtils.display(minRoundImageView1, data.getShouyeitembeans().get(0).getIMG());
            if(data.getShouyeitembeans().size() >= 2){
                bitmapUtils.display(minRoundImageView2, data.getShouyeitembeans().get(1).getIMG());
                if(data.getShouyeitembeans().size() >= 3){
                    bitmapUtils.display(minRoundImageView3, data.getShouyeitembeans().get(2).getIMG());
                    if(data.getShouyeitembeans().size() >= 4) {
                        bitmapUtils.display(minRoundImageView4, data.getShouyeitembeans().get(3).getIMG());
                    }
                }
            }
        }
        //点击事件
        minRoundImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 0) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(0).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView2.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 1) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(1).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView3.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 2) {
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(2).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minRoundImageView4.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.getShouyeitembeans().size() > 3) {
                    // The fourth slot opens a URL only with four or more items; any item past the
                    // fourth has no slot in this block.
                    JumpInterfaceUtil.setData(context, data.getShouyeitembeans().get(3).getURL(),null,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
