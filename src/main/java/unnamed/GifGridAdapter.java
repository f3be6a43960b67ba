/*
 * Binds shouyeitembean items to image-only grid cells inflated from views_item_gridview. getView
 * reuses the holder stored on a recycled cell and builds the image URI from
 * ShouyeFragment.imageHost and the item's path through CheckStartWithHttpUtil.isStartHttp. The
 * actual loading is left to GifImgLoadUtil.loadImg.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cdvcloud.xiangfen.R;
import com.valmelia.bean.shouyeitembean;
import com.valmelia.fragment.ShouyeFragment;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.util.GifImgLoadUtil;

import java.util.List;

public class GifGridAdapter extends BaseAdapter {

    /**
     * Must be non-null; getCount reads its size directly.
     */
    private List<shouyeitembean> items;
    private Context context;

    static class ViewHolder {
        private ImageView image;
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public GifGridAdapter(Context context, List<shouyeitembean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public shouyeitembean getBean(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are only valid for the list's current order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.views_item_gridview, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Looked up on each bind, so the holder always refers to the current cell's image view.
        holder.image = (ImageView) convertView.findViewById(R.id.item_image);
        String uriStr = items.get(position).getIMG();
        String imgUri = CheckStartWithHttpUtil.isStartHttp(ShouyeFragment.imageHost, uriStr);
        GifImgLoadUtil.loadImg(context, holder.image, imgUri);
        return convertView;
    }
}
