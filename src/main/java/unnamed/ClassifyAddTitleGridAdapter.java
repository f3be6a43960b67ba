/*
 * Binds shouyeitembean items to grid cells inflated from the classify add-title layout, each
 * showing a title and an image. getView recovers the ViewHolder from a recycled cell's tag or
 * creates one for a new cell, then fills in the title. It passes the image path, combined with
 * ShouyeFragment.imageHost through CheckStartWithHttpUtil.isStartHttp, to the shared Universal
 * Image Loader instance, which loads it asynchronously.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.fragment.ShouyeFragment;
import com.valmelia.util.CheckStartWithHttpUtil;

import java.util.List;

public class ClassifyAddTitleGridAdapter extends BaseAdapter {

    /**
     * Held by reference and must be non-null: getCount, getBean and getView all read it without a
     * check.
     */
    private List<shouyeitembean> items;
    private Context context;

    static class ViewHolder {
        private TextView title;
        private ImageView image;
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public ClassifyAddTitleGridAdapter(Context context, List<shouyeitembean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public shouyeitembean getBean(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.views_item_gridview_classifyaddtitle, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up again on each bind, so a recycled cell's holder is refreshed rather
        // than reused as stored.
        holder.image = (ImageView) convertView.findViewById(R.id.item_image);
        holder.title = (TextView) convertView.findViewById(R.id.item_title);
        String uriStr = items.get(position).getIMG();
        String imgUri = CheckStartWithHttpUtil.isStartHttp(ShouyeFragment.imageHost, uriStr);
        holder.title.setText(items.get(position).getTITLE());

        // No callback does any work and the failure switch falls straight to default, so failed or
        // finished loads change nothing beyond what the loader itself does.
        ImageLoader.getInstance().displayImage(imgUri, holder.image, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                switch (failReason.getType()) {
                    default:
                        break;
                }

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
            }
        });
        return convertView;
    }
}
