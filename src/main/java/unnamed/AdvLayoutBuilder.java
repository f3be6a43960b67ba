/*
 * Builds rows of clickable images and appends each row to a caller-supplied LinearLayout, with one
 * static method per row arrangement. Every method reads the entry info.get(i) and takes its
 * category list. It maps list positions 0, 1, 2 and so on to image slots in order, loads each
 * slot's thumb through the supplied BitmapUtils, and wires a click handler. That handler passes
 * the matching entry's URL to JumpInterfaceUtil.setData and then reports the tap to
 * SensorsDataAutoTrackHelper. Only addAdvStyle1 checks whether the first thumb is a GIF, and if it
 * is, it downloads the bytes with AsyncHttpClient and plays them in a GifImageView. No state is
 * kept between calls; the only shared data is the caller's info list, which the click handlers
 * read again on every tap.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.bean.BaseUiInfo;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.view.MinRoundImageView;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Has no fields, only static builders, so separate calls share nothing except the arguments they
 * are given. Each builder needs 0 <= i < info.size() and a non-null category list on that entry,
 * because info.get(i).getCategoryInfo() runs before any size test.
 */
public class AdvLayoutBuilder {
    //图片广告
    //banner 1张
    public static void addAdvStyle1(LinearLayout layout, final int i, final Context context, final ArrayList<BaseUiInfo> info,
                                    int type, int sideMargin, int topMargin, int rowHeight, BitmapUtils bitmapUtils) {

        // The height wraps the content, so the banner's height follows the loaded image. The other
        // builders instead fix each row's height to rowHeight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes left, top, right, bottom in pixels. So sideMargin sets both side
        // margins, topMargin sets the top margin and the bottom margin is 0. No dp conversion
        // happens here. Every method below uses the same mapping.
        params.setMargins(sideMargin, topMargin, sideMargin, 0);
        //判断是不是gif图片
        if (info.get(i).getCategoryInfo().size() >= 1 &&
                (info.get(i).getCategoryInfo().get(0).getThumb().endsWith("gif") ||
                        info.get(i).getCategoryInfo().get(0).getThumb().endsWith("GIF") ||
                        info.get(i).getCategoryInfo().get(0).getThumb().endsWith("Gif"))) {

            // This branch is reached only when the category list has at least one entry and the
            // first thumb ends in gif, GIF or Gif. The size test comes first, so the &&
            // short-circuits and an empty list falls to the else branch instead of throwing on
            // get(0). The thumb must be non-null, or endsWith throws. A thumb ending in gIf does
            // not match this outer test and is shown through advstyle_1.
            final GifImageView gifView = new GifImageView(context);
            // Together with the WRAP_CONTENT height, this lets the view resize to keep the image's
            // aspect ratio. For example, an image twice as wide as it is tall, shown 1080 pixels
            // wide, gets about 540 pixels of height.
            gifView.setAdjustViewBounds(true);
            // The margins go on the GIF view itself, because no inflated container wraps it in
            // this branch.
            gifView.setLayoutParams(params);
            // The view joins the row list before any image arrives, so its place in the parent's
            // child order is fixed now and its content fills in later.
            layout.addView(gifView);
            // This holds whenever the branch is reached, because the outer test already required
            // at least one entry.
            if (info.get(i).getCategoryInfo().size() >= 1) {
                final String url = info.get(i).getCategoryInfo().get(0).getThumb();

                // This test is stricter than the outer one and needs a dot before the extension,
                // in any of these eight casings. The contains(".gif?") case matters only when the
                // URL also ends in gif, GIF or Gif, for example a.gif?x=gif. A URL like a.gif?v=1
                // fails the outer test and is shown through advstyle_1 instead.
                if (url.endsWith(".gif") ||
                        url.endsWith(".GIF") ||
                        url.endsWith(".Gif") ||
                        url.endsWith(".GIf") ||
                        url.endsWith(".gIF") ||
                        url.endsWith(".GiF") ||
                        url.endsWith(".giF") ||
                        url.endsWith(".gIf") ||
                        url.contains(".gif?")) {


                    // A new client is made for each GIF. The whole file is fetched into memory as
                    // a byte array, because GifDrawable decodes it from that array below.
                    AsyncHttpClient httpClient = new AsyncHttpClient();
                    // The response handler is created on the calling thread. The library posts its
                    // callbacks to that thread's looper when it has one, so calling this builder
                    // from the UI thread lets onSuccess set the drawable on gifView directly.
                    httpClient.get(url, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // This stays null if decoding throws. setImageDrawable below then
                            // receives null and the view shows no image.
                            GifDrawable gifDrawable = null;
                            try {
                                // Decodes every frame source from the downloaded bytes. A body
                                // that is not valid GIF data makes the constructor throw
                                // IOException.
                                gifDrawable = new GifDrawable(responseBody);
                            } catch (IOException e) {
                                // Only logs the failure. Execution carries on to the
                                // setImageDrawable call with the null drawable.
                                LogUtil2.log("加载图失败");
                            }
                            // Runs for any response the library treats as a success. That includes
                            // a body that is not a GIF, whose decode fails and leaves the view
                            // empty.
                            gifView.setImageDrawable(gifDrawable);
                        }

                        // On a failed request nothing is set and nothing is retried, so the view
                        // keeps showing no image.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        }
                    });






                } else {
                    // A thumb that passed the outer test without a dot, such as bannergif, lands
                    // here. BitmapUtils then loads it into the GifImageView as an ordinary image
                    // instead of decoding it with GifDrawable.
                    bitmapUtils.display(gifView, info.get(i).getCategoryInfo().get(0).getThumb()); //加载图片
                }
            }


            // Unlike the other handlers in this class, this one has no size test before get(0). It
            // relies on the category list still holding entry 0 at tap time, which the branch
            // condition guaranteed when the row was built.
            gifView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The entry is looked up on each tap, so it reflects the list's contents at
                    // that moment, not at build time.
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(0).getUrl(), null, null);
                    // Runs after setData, so a tap is reported only if setData returns normally.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        } else {
            // Inflated with a null root, so the XML layout params of the layout's root are not
            // applied. The params built above replace them on the container.
            final View imgV_1 = LayoutInflater.from(context).inflate(R.layout.advstyle_1, null);
            // Only this container is added to layout, not imgV_1 itself. So layout_1 must have no
            // parent, that is, it must be the root of advstyle_1; otherwise addView throws
            // IllegalStateException because the view already has a parent.
            LinearLayout item = (LinearLayout) imgV_1.findViewById(R.id.layout_1);
            // The same ids run through every layout in this class: adv_imageview_1 takes entry 0,
            // adv_imageview_2 takes entry 1, and so on.
            MinRoundImageView img_0 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_1);
            // With the container's WRAP_CONTENT height, the image sets the row's height from its
            // aspect ratio, as the GIF view does.
            img_0.setAdjustViewBounds(true);
            item.setLayoutParams(params);
            layout.addView(item);
            // With an empty list the row and its click handler are still added. The slot just
            // receives no image from this code.
            if (info.get(i).getCategoryInfo().size() >= 1) {
                // BitmapUtils loads the image in the background and sets it on the view when it is
                // ready, so this call returns before the image appears.
                bitmapUtils.display(img_0, info.get(i).getCategoryInfo().get(0).getThumb()); //加载图片
            }


            // This handler re-checks the size on every tap. With an empty list, no URL is passed
            // on, but the tap is still tracked.
            img_0.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (info.get(i).getCategoryInfo().size() >= 1) {
                        JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(0).getUrl(), null, null);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

    }


    /**
     * Two slots, filled from entries 0 and 1, in advstyle_11. The row height is fixed at
     * rowHeight pixels, so the images do not size the row. Entries beyond the second are
     * ignored.
     */
    public static void addAdvStyle11(LinearLayout layout, final int i, final Context context, final ArrayList<BaseUiInfo> info,
                                     int type, int sideMargin, int topMargin, int rowHeight, BitmapUtils bitmapUtils) {

        // The height is fixed in pixels. For example, rowHeight 300 with topMargin 20 makes the
        // row take 320 pixels of height. There is no bottom margin, so the gap between rows comes
        // only from each row's topMargin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
        // Same margin mapping as style 1: sideMargin for left and right, topMargin for the
        // top.
        params.setMargins(sideMargin, topMargin, sideMargin, 0);
        // Same steps as the banner's non-GIF path: inflate with a null root, find the container
        // and its slots, apply params, then add only the container.
        final View imgV_1 = LayoutInflater.from(context).inflate(R.layout.advstyle_11, null);
        LinearLayout item = (LinearLayout) imgV_1.findViewById(R.id.layout_11);
        MinRoundImageView img_0 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_1);
        MinRoundImageView img_1 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_2);
        item.setLayoutParams(params);
        // The row is added before any image is requested, so it keeps its place and size even if
        // loading fails.
        layout.addView(item);
        // The nested tests fill slots in order and stop at the first missing entry. With one
        // entry, only img_0 is loaded and img_1 receives nothing from here.
        if (info.get(i).getCategoryInfo().size() >= 1) {

            bitmapUtils.display(img_0, info.get(i).getCategoryInfo().get(0).getThumb()); //加载图片
            if (info.get(i).getCategoryInfo().size() >= 2) {
                bitmapUtils.display(img_1, info.get(i).getCategoryInfo().get(1).getThumb()); //加载图片
            }
        }
        // Each handler captures info and i, not the entry itself. A list that is changed after
        // this call therefore changes what a later tap passes to setData.
        img_0.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The size is re-checked at tap time because it is read from the live list, not
                // from a value saved at build time.
                if (info.get(i).getCategoryInfo().size() >= 1) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(0).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // This listener is set even when only one entry exists. The index is resolved only when the
        // slot is clicked; a slot the list does not reach then opens nothing.
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 2) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(1).getUrl(), null, null);
                }
                // The tracking call sits outside the size test, so every tap is reported,
                // including taps on slots with no entry.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * Three slots, filled from entries 0 to 2, in advstyle_12, with a fixed height of
     * rowHeight pixels. layout_12 must be the root of the inflated view for addView to
     * succeed.
     */
    public static void addAdvStyle12(LinearLayout layout, final int i, final Context context, final ArrayList<BaseUiInfo> info,
                                     int type, int sideMargin, int topMargin, int rowHeight, BitmapUtils bitmapUtils) {

        // Width fills the parent and height is the fixed rowHeight, so three slots share one row
        // of the same height whatever the image sizes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
        params.setMargins(sideMargin, topMargin, sideMargin, 0);
        // Same build order as the two-slot row: inflate advstyle_12, find the container and three
        // slots, attach params, add the container, then load images and wire handlers.
        final View imgV_1 = LayoutInflater.from(context).inflate(R.layout.advstyle_12, null);
        LinearLayout item = (LinearLayout) imgV_1.findViewById(R.id.layout_12);
        MinRoundImageView img_0 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_1);
        MinRoundImageView img_1 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_2);
        MinRoundImageView img_2 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_3);
        item.setLayoutParams(params);
        layout.addView(item);
        // Example: with two entries, img_0 and img_1 are loaded; the size >= 3 test fails, so
        // img_2 gets no image from here.
        if (info.get(i).getCategoryInfo().size() >= 1) {

            bitmapUtils.display(img_0, info.get(i).getCategoryInfo().get(0).getThumb()); //加载图片
            if (info.get(i).getCategoryInfo().size() >= 2) {
                bitmapUtils.display(img_1, info.get(i).getCategoryInfo().get(1).getThumb()); //加载图片
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    bitmapUtils.display(img_2, info.get(i).getCategoryInfo().get(2).getThumb()); //加载图片
                }
            }
        }
        // Each handler pairs a fixed list index with a matching size bound, index k with size >= k
        // + 1, so each slot stays tied to the same entry.
        img_0.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 1) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(0).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 2) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(1).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Slot three needs at least three entries at tap time; with fewer, the tap is only
        // tracked.
        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(2).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Three slots, filled from entries 0 to 2, in advstyle_21, with a fixed height of
     * rowHeight pixels. layout_21 must be the root of the inflated view.
     */
    public static void addAdvStyle21(LinearLayout layout, final int i, final Context context, final ArrayList<BaseUiInfo> info,
                                     int type, int sideMargin, int topMargin, int rowHeight, BitmapUtils bitmapUtils) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
        params.setMargins(sideMargin, topMargin, sideMargin, 0);
        // This local named view is hidden inside each onClick by that method's own parameter. So
        // trackViewOnClick receives the tapped slot, not this inflated root.
        final View view = LayoutInflater.from(context).inflate(R.layout.advstyle_21, null);
        LinearLayout item = (LinearLayout) view.findViewById(R.id.layout_21);
        MinRoundImageView img_0 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_1);
        MinRoundImageView img_1 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_2);
        MinRoundImageView img_2 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_3);
        item.setLayoutParams(params);
        // The container is attached before images are requested, matching the order of the other
        // builders.
        layout.addView(item);
        // Three nested tests. Size 0 skips every load, size 1 loads only img_0, and size 3 or more
        // loads all three slots.
        if (info.get(i).getCategoryInfo().size() >= 1) {

            bitmapUtils.display(img_0, info.get(i).getCategoryInfo().get(0).getThumb()); //加载图片
            if (info.get(i).getCategoryInfo().size() >= 2) {
                bitmapUtils.display(img_1, info.get(i).getCategoryInfo().get(1).getThumb()); //加载图片
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    bitmapUtils.display(img_2, info.get(i).getCategoryInfo().get(2).getThumb()); //加载图片
                }
            }
        }
        img_0.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 1) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(0).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The second slot reads entry 1 only when the live list holds at least two entries.
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 2) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(1).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Entries past index 2 are never shown or opened from this row.
        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(2).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Four slots, filled from entries 0 to 3, in advstyle_13, with a fixed height of rowHeight
     * pixels. layout_13 must be the root of the inflated view.
     */
    public static void addAdvStyle13(LinearLayout layout, final int i, final Context context, final ArrayList<BaseUiInfo> info,
                                     int type, int sideMargin, int topMargin, int rowHeight, BitmapUtils bitmapUtils) {

        // Same fixed-height params as the three-slot rows; four slots now share the rowHeight
        // pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
        params.setMargins(sideMargin, topMargin, sideMargin, 0);
        // As in addAdvStyle21, each onClick parameter hides this local, so every tracking call
        // gets the tapped slot.
        final View view = LayoutInflater.from(context).inflate(R.layout.advstyle_13, null);
        LinearLayout item = (LinearLayout) view.findViewById(R.id.layout_13);
        MinRoundImageView img_0 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_1);
        MinRoundImageView img_1 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_2);
        MinRoundImageView img_2 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_3);
        MinRoundImageView img_3 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_4);
        item.setLayoutParams(params);
        layout.addView(item);
        // Four levels of nesting. With size 3 the innermost test fails and img_3 gets nothing;
        // with size 0 all four loads are skipped.
        if (info.get(i).getCategoryInfo().size() >= 1) {

            bitmapUtils.display(img_0, info.get(i).getCategoryInfo().get(0).getThumb()); //加载图片
            if (info.get(i).getCategoryInfo().size() >= 2) {
                bitmapUtils.display(img_1, info.get(i).getCategoryInfo().get(1).getThumb()); //加载图片
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    bitmapUtils.display(img_2, info.get(i).getCategoryInfo().get(2).getThumb()); //加载图片
                    // Reached only when all three outer tests passed, so this test alone decides
                    // whether the fourth slot is filled.
                    if (info.get(i).getCategoryInfo().size() >= 4) {
                        bitmapUtils.display(img_3, info.get(i).getCategoryInfo().get(3).getThumb()); //加载图片
                    }
                }
            }
        }
        img_0.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 1) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(0).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 2) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(1).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(2).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The fourth slot is clickable even with fewer than four entries. The size >= 4 test then
        // skips setData, and only the tap is tracked.
        img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 4) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(3).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Four slots, filled from entries 0 to 3, in advstyle_31, with a fixed height of rowHeight
     * pixels. layout_31 must be the root of the inflated view.
     */
    public static void addAdvStyle31(LinearLayout layout, final int i, final Context context, final ArrayList<BaseUiInfo> info,
                                     int type, int sideMargin, int topMargin, int rowHeight, BitmapUtils bitmapUtils) {

        // Same params and margins as the other fixed-height rows; only the inflated layout
        // differs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
        params.setMargins(sideMargin, topMargin, sideMargin, 0);
        // Same flow as addAdvStyle13 except for advstyle_31 and its container layout_31. The four
        // slots bind to entries 0 to 3 in the same way.
        final View imgV_1 = LayoutInflater.from(context).inflate(R.layout.advstyle_31, null);
        LinearLayout item = (LinearLayout) imgV_1.findViewById(R.id.layout_31);
        MinRoundImageView img_0 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_1);
        MinRoundImageView img_1 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_2);
        MinRoundImageView img_2 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_3);
        MinRoundImageView img_3 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_4);
        item.setLayoutParams(params);
        layout.addView(item);
        // Example: with six entries, entries 0 to 3 fill the four slots, and entries 4 and 5 are
        // neither shown nor reachable from this row.
        if (info.get(i).getCategoryInfo().size() >= 1) {

            bitmapUtils.display(img_0, info.get(i).getCategoryInfo().get(0).getThumb()); //加载图片
            if (info.get(i).getCategoryInfo().size() >= 2) {
                bitmapUtils.display(img_1, info.get(i).getCategoryInfo().get(1).getThumb()); //加载图片
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    bitmapUtils.display(img_2, info.get(i).getCategoryInfo().get(2).getThumb()); //加载图片
                    if (info.get(i).getCategoryInfo().size() >= 4) {
                        bitmapUtils.display(img_3, info.get(i).getCategoryInfo().get(3).getThumb()); //加载图片
                    }
                }
            }
        }
        img_0.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 1) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(0).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 2) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(1).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(2).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Uses the same index 3 and bound size >= 4 as the fourth slot in addAdvStyle13.
        img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 4) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(3).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Three slots, filled from entries 0 to 2, in advstyle_111, with a fixed height of
     * rowHeight pixels. layout_111 must be the root of the inflated view.
     */
    public static void addAdvStyle111(LinearLayout layout, final int i, final Context context, final ArrayList<BaseUiInfo> info,
                                      int type, int sideMargin, int topMargin, int rowHeight, BitmapUtils bitmapUtils) {

        // Same fixed-height params as the other three-slot builders.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
        params.setMargins(sideMargin, topMargin, sideMargin, 0);
        // Same three-slot flow as addAdvStyle12 and addAdvStyle21, differing only in the inflated
        // layout and the container id.
        final View view = LayoutInflater.from(context).inflate(R.layout.advstyle_111, null);
        LinearLayout item = (LinearLayout) view.findViewById(R.id.layout_111);
        MinRoundImageView img_0 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_1);
        MinRoundImageView img_1 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_2);
        MinRoundImageView img_2 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_3);
        item.setLayoutParams(params);
        layout.addView(item);
        // info.get(i) is evaluated again in every test and handler rather than once, so all of
        // them read the same live list that the caller still holds.
        if (info.get(i).getCategoryInfo().size() >= 1) {

            bitmapUtils.display(img_0, info.get(i).getCategoryInfo().get(0).getThumb()); //加载图片
            if (info.get(i).getCategoryInfo().size() >= 2) {
                bitmapUtils.display(img_1, info.get(i).getCategoryInfo().get(1).getThumb()); //加载图片
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    bitmapUtils.display(img_2, info.get(i).getCategoryInfo().get(2).getThumb()); //加载图片
                }
            }
        }
        img_0.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 1) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(0).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 2) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(1).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Index 2 with bound size >= 3, matching the third load above.
        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(2).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Five slots, filled from entries 0 to 4, in advstyle_212, with a fixed height of
     * rowHeight pixels. layout_212 must be the root of the inflated view.
     */
    public static void addAdvStyle212(LinearLayout layout, final int i, final Context context, final ArrayList<BaseUiInfo> info,
                                      int type, int sideMargin, int topMargin, int rowHeight, BitmapUtils bitmapUtils) {

        // Five slots share the one fixed rowHeight; the params are otherwise the same as the other
        // rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
        params.setMargins(sideMargin, topMargin, sideMargin, 0);
        // Same pattern as the other builders, with the deepest nesting in this class.
        final View imgV_1 = LayoutInflater.from(context).inflate(R.layout.advstyle_212, null);
        LinearLayout item = (LinearLayout) imgV_1.findViewById(R.id.layout_212);
        MinRoundImageView img_0 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_1);
        MinRoundImageView img_1 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_2);
        MinRoundImageView img_2 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_3);
        MinRoundImageView img_3 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_4);
        MinRoundImageView img_4 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_5);
        item.setLayoutParams(params);
        layout.addView(item);
        // Example: with 5 entries all five loads run; with 4, the size >= 5 test fails and img_4
        // gets nothing. With more than 5, entries from index 5 on are not shown here.
        if (info.get(i).getCategoryInfo().size() >= 1) {

            bitmapUtils.display(img_0, info.get(i).getCategoryInfo().get(0).getThumb()); //加载图片
            if (info.get(i).getCategoryInfo().size() >= 2) {
                bitmapUtils.display(img_1, info.get(i).getCategoryInfo().get(1).getThumb()); //加载图片
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    bitmapUtils.display(img_2, info.get(i).getCategoryInfo().get(2).getThumb()); //加载图片
                    if (info.get(i).getCategoryInfo().size() >= 4) {
                        bitmapUtils.display(img_3, info.get(i).getCategoryInfo().get(3).getThumb()); //加载图片
                        if (info.get(i).getCategoryInfo().size() >= 5) {
                            bitmapUtils.display(img_4, info.get(i).getCategoryInfo().get(4).getThumb()); //加载图片
                        }
                    }
                }
            }
        }

        // Five handlers follow, each guarded by its own size test, so any slot can be tapped
        // safely from the list's point of view whatever its length.
        img_0.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 1) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(0).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 2) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(1).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(2).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 4) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(3).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Entry 4 is opened only when the live list holds at least five entries at tap time.
        img_4.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 5) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(4).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Five slots, filled from entries 0 to 4, in advstyle_122, with a fixed height of
     * rowHeight pixels. layout_122 must be the root of the inflated view.
     */
    public static void addAdvStyle122(LinearLayout layout, final int i, final Context context, final ArrayList<BaseUiInfo> info,
                                      int type, int sideMargin, int topMargin, int rowHeight, BitmapUtils bitmapUtils) {

        // Same fixed-height params as addAdvStyle212.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
        params.setMargins(sideMargin, topMargin, sideMargin, 0);
        // Same five-slot flow as addAdvStyle212 except for advstyle_122 and its container
        // layout_122.
        final View imgV_1 = LayoutInflater.from(context).inflate(R.layout.advstyle_122, null);
        LinearLayout item = (LinearLayout) imgV_1.findViewById(R.id.layout_122);
        MinRoundImageView img_0 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_1);
        MinRoundImageView img_1 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_2);
        MinRoundImageView img_2 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_3);
        MinRoundImageView img_3 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_4);
        MinRoundImageView img_4 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_5);
        item.setLayoutParams(params);
        layout.addView(item);
        // With 3 entries, img_0 to img_2 are loaded and the size >= 4 test stops the rest, leaving
        // img_3 and img_4 without images from here.
        if (info.get(i).getCategoryInfo().size() >= 1) {

            bitmapUtils.display(img_0, info.get(i).getCategoryInfo().get(0).getThumb()); //加载图片
            if (info.get(i).getCategoryInfo().size() >= 2) {
                bitmapUtils.display(img_1, info.get(i).getCategoryInfo().get(1).getThumb()); //加载图片
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    bitmapUtils.display(img_2, info.get(i).getCategoryInfo().get(2).getThumb()); //加载图片
                    if (info.get(i).getCategoryInfo().size() >= 4) {
                        bitmapUtils.display(img_3, info.get(i).getCategoryInfo().get(3).getThumb()); //加载图片
                        if (info.get(i).getCategoryInfo().size() >= 5) {
                            bitmapUtils.display(img_4, info.get(i).getCategoryInfo().get(4).getThumb()); //加载图片
                        }
                    }
                }
            }
        }

        img_0.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 1) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(0).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 2) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(1).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(2).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 4) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(3).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // A tap on the fifth slot with fewer than five entries passes nothing to setData but is
        // still tracked.
        img_4.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 5) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(4).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Five slots, filled from entries 0 to 4, in advstyle_221, with a fixed height of
     * rowHeight pixels. layout_221 must be the root of the inflated view.
     */
    public static void addAdvStyle221(LinearLayout layout, final int i, final Context context, final ArrayList<BaseUiInfo> info,
                                      int type, int sideMargin, int topMargin, int rowHeight, BitmapUtils bitmapUtils) {

        // Same fixed-height params as the other five-slot rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
        params.setMargins(sideMargin, topMargin, sideMargin, 0);
        // Same five-slot flow again, with advstyle_221 and container layout_221.
        final View imgV_1 = LayoutInflater.from(context).inflate(R.layout.advstyle_221, null);
        LinearLayout item = (LinearLayout) imgV_1.findViewById(R.id.layout_221);
        MinRoundImageView img_0 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_1);
        MinRoundImageView img_1 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_2);
        MinRoundImageView img_2 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_3);
        MinRoundImageView img_3 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_4);
        MinRoundImageView img_4 = (MinRoundImageView) imgV_1.findViewById(R.id.adv_imageview_5);
        item.setLayoutParams(params);

        // Added after the params are set, so the row is measured with rowHeight from its first
        // layout pass.
        layout.addView(item);
        // Slots fill from entry 0 upward; a missing entry stops the loading, and every later slot
        // is left without an image.
        if (info.get(i).getCategoryInfo().size() >= 1) {

            bitmapUtils.display(img_0, info.get(i).getCategoryInfo().get(0).getThumb()); //加载图片
            if (info.get(i).getCategoryInfo().size() >= 2) {
                bitmapUtils.display(img_1, info.get(i).getCategoryInfo().get(1).getThumb()); //加载图片
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    bitmapUtils.display(img_2, info.get(i).getCategoryInfo().get(2).getThumb()); //加载图片
                    if (info.get(i).getCategoryInfo().size() >= 4) {
                        bitmapUtils.display(img_3, info.get(i).getCategoryInfo().get(3).getThumb()); //加载图片
                        if (info.get(i).getCategoryInfo().size() >= 5) {
                            bitmapUtils.display(img_4, info.get(i).getCategoryInfo().get(4).getThumb()); //加载图片
                        }
                    }
                }
            }
        }

        img_0.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 1) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(0).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 2) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(1).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(2).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 4) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(3).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Index 4 with bound size >= 5, matching the fifth load above.
        img_4.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 5) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(4).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Four slots, filled from entries 0 to 3, in advstyle_1111, with a fixed height of
     * rowHeight pixels. layout_1111 must be the root of the inflated view.
     */
    public static void addAdvStyle1111(LinearLayout layout, final int i, final Context context, final ArrayList<BaseUiInfo> info,
                                       int type, int sideMargin, int topMargin, int rowHeight, BitmapUtils bitmapUtils) {

        // Same fixed-height params; four slots share rowHeight pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
        params.setMargins(sideMargin, topMargin, sideMargin, 0);
        // Same four-slot flow as addAdvStyle13 and addAdvStyle31, with advstyle_1111 and container
        // layout_1111.
        final View view = LayoutInflater.from(context).inflate(R.layout.advstyle_1111, null);
        LinearLayout item = (LinearLayout) view.findViewById(R.id.layout_1111);
        MinRoundImageView img_0 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_1);
        MinRoundImageView img_1 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_2);
        MinRoundImageView img_2 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_3);
        MinRoundImageView img_3 = (MinRoundImageView) view.findViewById(R.id.adv_imageview_4);
        item.setLayoutParams(params);
        layout.addView(item);
        // Example: with two entries, img_0 and img_1 are loaded, and img_2 and img_3 receive
        // nothing because the size >= 3 test fails.
        if (info.get(i).getCategoryInfo().size() >= 1) {

            bitmapUtils.display(img_0, info.get(i).getCategoryInfo().get(0).getThumb()); //加载图片
            if (info.get(i).getCategoryInfo().size() >= 2) {
                bitmapUtils.display(img_1, info.get(i).getCategoryInfo().get(1).getThumb()); //加载图片
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    bitmapUtils.display(img_2, info.get(i).getCategoryInfo().get(2).getThumb()); //加载图片
                    if (info.get(i).getCategoryInfo().size() >= 4) {
                        bitmapUtils.display(img_3, info.get(i).getCategoryInfo().get(3).getThumb()); //加载图片
                    }
                }
            }
        }
        img_0.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 1) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(0).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 2) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(1).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 3) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(2).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The last slot reads entry 3 only when size >= 4 at tap time; otherwise the tap is only
        // tracked.
        img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (info.get(i).getCategoryInfo().size() >= 4) {
                    JumpInterfaceUtil.setData(context, info.get(i).getCategoryInfo().get(3).getUrl(), null, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


}
