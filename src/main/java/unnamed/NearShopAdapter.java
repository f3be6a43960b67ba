/*
 * Shows nearby shops as list rows with a picture, title, snippet and distance. Rows are inflated
 * once and their views cached in a ViewHolder on the tag. Each bind writes every field, falling
 * back to empty text or the logo_bg drawable, so a recycled row never keeps a previous shop's
 * data. Images load through an xUtils BitmapUtils created per adapter, whose failure image is also
 * logo_bg. setShops swaps the list and triggers a redraw.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.valmelia.bean.NearShopInfo;

import java.util.ArrayList;

public class NearShopAdapter extends BaseAdapter {
    private ArrayList<NearShopInfo> shops;
    private LayoutInflater inflater;
    /**
     * Public, so callers can reach the same BitmapUtils that displayImage uses.
     */
    public BitmapUtils bitmapUtils = null;

    public NearShopAdapter(ArrayList<NearShopInfo> items, Context context) {
        this.shops = items;
        this.inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils
                .configDefaultLoadFailedImage(com.cdvcloud.xiangfen.R.drawable.logo_bg);
    }

    /**
     * Replaces the reference rather than copying the list; null is accepted, since getCount then
     * returns zero.
     */
    public void setShops(ArrayList<NearShopInfo> shops) {
        this.shops = shops;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows; otherwise the count is the list size.
        if (shops == null) {
            return 0;
        } else if (shops.size() == 0) {
            return 0;
        } else {
            return shops.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list.
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.near_shop_item_view, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.text_title);
            holder.distance = (TextView) convertView.findViewById(R.id.text_distance);
            holder.snippet = (TextView) convertView.findViewById(R.id.text_Snippet);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(shops.get(position).getDistance())) {
            // The stored distance is shown with the 米 suffix; for example, "350" becomes "350米".
            holder.distance.setText(shops.get(position).getDistance() + "米");
        } else {
            holder.distance.setText("");
        }
        if (!TextUtils.isEmpty(shops.get(position).getTitle())) {
            holder.title.setText(shops.get(position).getTitle());
        } else {
            holder.title.setText("");
        }
        if (!TextUtils.isEmpty(shops.get(position).getSnippet())) {
            holder.snippet.setText(shops.get(position).getSnippet());
        } else {
            holder.snippet.setText("");
        }
        if (!TextUtils.isEmpty(shops.get(position).getPicture())) {
            String imgStr = shops.get(position).getPicture();
            displayImage(imgStr, holder.image);
        } else {
            // Setting the drawable directly clears an image left by the row's previous shop.
            holder.image.setImageResource(R.drawable.logo_bg);
        }
        return convertView;
    }

    public void displayImage(String uriStr, ImageView img) {
        bitmapUtils.display(img, uriStr);
    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView snippet;
        TextView distance;
    }
}
