/*
 * Shows news-style list rows with an image, title, relative time, author and visit count, and
 * routes a tap on a row by the item's URL. Each tap checks the URL for app-specific markers in a
 * fixed order and starts the matching activity, or opens the URL in WebActivity as a fallback. It
 * then records a public and a private CountEvent through Monitor. Image height is fixed from the
 * screen width when a row is first inflated. Images load through an xUtils BitmapUtils that falls
 * back to logo_bg.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbenia.analytics.data.message.CountEvent;
import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.activity.CaptureActivity;
import com.valmelia.activity.DianBoNewsActivity;
import com.valmelia.activity.Dianbo_Activitys;
import com.valmelia.activity.WebActivity;
import com.valmelia.activity.Zhibo_Activity;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.fragment.ShouyeFragment;
import com.valmelia.reporter.activity.MainActivity;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.util.Monitor;
import com.valmelia.util.NumbersUtils;

import java.util.List;

public class NewsListAdapter2 extends BaseAdapter {
    private List<shouyeitembean> items;
    private LayoutInflater inflater;
    private Context context;
    private BitmapUtils bitmapUtils;
    /**
     * Pixel width supplied by the caller, used only to size row images when a row is inflated.
     */
    private int screenWidth;

    public NewsListAdapter2(List<shouyeitembean> items, Context context, int screenWidth) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(com.cdvcloud.xiangfen.R.drawable.logo_bg);
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem and getView do not repeat this check.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.views_item_listview, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.text_title);
            holder.time = (TextView) convertView.findViewById(R.id.text_time);
            holder.row = (LinearLayout) convertView.findViewById(R.id.rela);
            holder.author = (TextView) convertView.findViewById(R.id.author1);
            holder.visitCount = (TextView) convertView.findViewById(R.id.point_view1);
            // Integer math: with screenWidth 1080, (1080 - 40) / 3 = 346, times 2 gives 692, and
            // 692 / 3 gives a height of 230 pixels. This runs only when a row is inflated, so
            // recycled rows keep the height they were first given.
            int width = (screenWidth - 40) / 3 * 2;
            int height = width / 3;
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, height); //新建图片控件的布局参数
            holder.image.setLayoutParams(linearParams); //使布局参数应用到图片控件
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind because the final position it captures must match
        // the row's current item after recycling.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // An empty or null URL skips routing and counting; only the click tracking at the
                // end still runs.
                if (!TextUtils.isEmpty(items.get(position).getURL())
                        ) {
                    String url = items.get(position).getURL();
                    // The checks use contains and the first match wins, so a URL holding several
                    // markers goes to the earliest branch; the Callsm check is case-sensitive.
                    if (url.contains("callapp:zhibo")) {
                        Intent intent = new Intent(context, Zhibo_Activity.class);
                        context.startActivity(intent);
                    } else if (url.contains("callapp:dianbo")) {
                        Intent intent = new Intent(context, Dianbo_Activitys.class);
                        context.startActivity(intent);
                    } else if (url.contains("Callsm")) {
                        Intent intent = new Intent(context, CaptureActivity.class);
                        context.startActivity(intent);
                    } else if (url.contains("callcms")) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("user",
                                Context.MODE_PRIVATE);
                        // Only the user id gates this branch; the saved location may be empty and
                        // is passed on as is.
                        String uerid = UserPrefs.getUserId(context);
                        String address = sharedPreferences.getString("location", "");
                        if (TextUtils.isEmpty(uerid)) {
                            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("userid", uerid);
                            intent.putExtra("address", address);
                            context.startActivity(intent);
                        }
                    } else if (url.contains("calldp:qb") || url.contains("calldp:dl")) {
                        Intent i = new Intent();
                        // Keeps everything after the first colon and needs exactly three
                        // colon-separated parts. For example, "calldp:qb:a:b" gives "qb:a:b",
                        // which splits into ["qb","a","b"] and launches DianBoNewsActivity; any
                        // other part count opens nothing.
                        String vod = url.substring(url.indexOf(":") + 1,url.length());
                        String[] params = vod.split(":");
                        if(params!=null && params.length == 3) {
                            i.putExtra("vodData", params);
                            i.setClass(context, DianBoNewsActivity.class);
                            context.startActivity(i);
                        }
                    } else {
                        // Adds the onapp=yes flag with the right separator: "page?id=1" becomes
                        // "page?id=1&onapp=yes", while "page" becomes "page?onapp=yes".
                        if (url.contains("?")) {
                            url = url + "&onapp=yes";
                        } else {
                            url = url + "?onapp=yes";
                        }
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                    // Counting runs after every branch, including the login toast and a calldp URL
                    // that fails the split. For web links it logs the URL with the added flag.
                    String title = items.get(position).getTITLE();

                    // Both events carry the title shortened by StringUtils2.ellipsize with a limit
                    // of 30.
                    CountEvent pulic = Monitor.GetPublicCountEvent(StringUtils2.ellipsize(title, 30), null, null, url);
                    CountEvent pri = Monitor.GetPrivateCountEvent(StringUtils2.ellipsize(title, 30), null, null, url, null, null);
                    Monitor.CountEvent(context, EventCode.IMGTEXTLIST.getCode() + "", pulic, pri);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Appending "" turns a null title into the text "null" instead of passing null to setText.
        holder.title.setText(items.get(position).getTITLE() + "");
        holder.time.setText(DateUtils2.formatDuration(items.get(position).getUpdateTime()) + "");
        String uriStr = items.get(position).getIMG();
        String imgUri = CheckStartWithHttpUtil.isStartHttp(ShouyeFragment.imageHost, uriStr);
        bitmapUtils.display(holder.image, imgUri);
        // The count is hidden when the value is empty or the string "0"; otherwise it is formatted
        // by NumbersUtils.formatBigNum. It must be made visible again here because a recycled row
        // may have hidden it.
        if (TextUtils.isEmpty(items.get(position).getShowVisitCount()) || "0".equals(items.get(position).getShowVisitCount())) {
            holder.visitCount.setVisibility(View.GONE);
        } else {
            String count = NumbersUtils.formatBigNum(items.get(position).getShowVisitCount(), true);
            holder.visitCount.setText(count);
            holder.visitCount.setVisibility(View.VISIBLE);
        }
        holder.author.setText(items.get(position).getCompanyName());
        return convertView;
    }

    class ViewHolder {
        LinearLayout row;
        ImageView image;
        TextView title;
        TextView time;
        TextView visitCount;
        TextView author;
    }
}
