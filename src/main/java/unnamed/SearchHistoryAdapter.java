/*
 * Stored history is laid out as a shared_search_size count plus keys content_0 up to
 * content_(size-1). Each delete removes the row's entry from the in-memory list, redraws, and then
 * re-packs those keys from the list so their indices stay contiguous.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 搜索历史列表适配器，删除条目时同步更新 SharedPreferences 中保存的记录。
 */
public class SearchHistoryAdapter extends BaseAdapter {
    //上下文
    private Context context;
    //条目的集合
    private ArrayList<String> items;
    /**
     * Supplied and shared by the caller; each delete commits on it, so any other pending edits on
     * the same editor are written too.
     */
    SharedPreferences.Editor editor;
    //私有的布局加载器
    private LayoutInflater inflater;

    /**
     *
     * @param context  上下文
     * @param items  填充内容
     */
    public SearchHistoryAdapter(Context context, ArrayList<String> items,
                                SharedPreferences.Editor editor) {
        this.context = context;
        this.items = items;
        this.editor = editor;//数据持久化SharedPreferences
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null here, although the delete handler checks for null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public android.view.View getView(final int position , View convertView, ViewGroup parent) {
        //定义ViewHolder
        ViewHolder holder = null;
        if (convertView == null) {
            //完成条目的初始化
            //获取结构对象
            convertView = inflater.inflate(R.layout.layout_list_item_search_content, parent,false);
            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.listItemSearch_imgIcon);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.listItemSearch_imgDelete);
            holder.content = (TextView) convertView.findViewById(R.id.listItemSearch_txtContent);
            //绑定Holder对象
            convertView.setTag(holder);
        } else {
            //当前有缓存
            holder = (ViewHolder) convertView.getTag();
        }
        //对资源的赋值
        holder.content.setText(items.get(position));
        //删除按钮
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // position is captured on each bind, so it indexes the row's current item; the
                // size check skips the removal when the list is empty.
                if (items!=null&&items.size()!=0) {
                    items.remove(position);//更新该条目
                    //再次刷新该列表
                    notifyDataSetChanged();
                    // Example: [a, b, c] with b deleted becomes [a, c]. The size becomes 2,
                    // content_0 = a and content_1 = c, while content_2 is left as it was and falls
                    // outside the stored size.
                    editor.putInt("shared_search_size", items.size());//更新集合容积
                    for (int i = 0; i < items.size(); i++) {
                        editor.remove("content_" + i);//规整集合
                        editor.putString("content_" + i, items.get(i));
                    }
                    // commit writes synchronously on the calling thread.
                    editor.commit();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 缓存条目中的控件，避免重复调用 findViewById。
     */
    class ViewHolder {
        ImageView icon;
        ImageView deleteButton;
        TextView content;
    }
}
