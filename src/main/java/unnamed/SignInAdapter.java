/*
 * Shows a fixed seven-day check-in strip. signedDay is kept zero-based, and each bind compares the
 * row position with it. Earlier days show the gold icon with the signed marks, the current day
 * shows gold with the marks only once signed is true, and later days show a grey icon. markSigned
 * and setSignedDay change that state and redraw the list.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;

/**
 * 七日签到列表适配器。
 */
public class SignInAdapter extends BaseAdapter {
    private Context context;
    /**
     * The array length fixes getCount at seven rows.
     */
    public String[] dayLabels = new String[]{"第一天", "第二天",
            "第三天", "第四天", "第五天", "第六天", "第七天",};
    /**
     * Whether the current day's check-in is done; only the row at signedDay reads it.
     */
    boolean signed = false;
    int signedDay;
    int color;

    /**
     * @param context 上下文
     */
    public SignInAdapter(Context context, int signedDay, boolean signed, int color) {
        this.context = context;
        // Converts the one-based day to a zero-based index. For example, day 3 gives index 2, so
        // rows 0 and 1 are fully signed, row 2 depends on signed, and rows 3 to 6 are grey.
        this.signedDay = signedDay - 1;
        this.signed = signed;
        this.color = color;
    }

    @Override
    public int getCount() {
        return dayLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return dayLabels[position];
    }

    public void markSigned() {
        signed = true;
        // Logs a fixed marker through Logger2 before redrawing.
        Logger2.log("udate");
        notifyDataSetChanged();
    }

    public void setSignedDay(int signedDay) {
        this.signedDay = signedDay - 1;
        notifyDataSetChanged();
    }

    @Override
    public android.view.View getView(final int position, View convertView, ViewGroup parent) {
        //定义ViewHolder
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sign_item, parent,
                    false);
            //获取结构对象
            holder.icon = (ImageView) convertView.findViewById(R.id.img_sign);
            holder.signOkIcon = (ImageView) convertView.findViewById(R.id.img_sign_ok);
            holder.dayText = (TextView) convertView.findViewById(R.id.txt_day);
            holder.scoreText = (TextView) convertView.findViewById(R.id.txt_score);
            holder.signedText = (TextView) convertView.findViewById(R.id.text_signed);
            holder.background = (LinearLayout) convertView.findViewById(R.id.ll_item_bg);
            // The tint is applied only when a row is inflated and recycled rows keep it. This
            // holds because color never changes after construction.
            holder.dayText.setTextColor(color);
            Drawable drawable = DrawableUtils.tintDrawable(context, R.drawable.cicle7, color);
            holder.background.setBackground(drawable);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.dayText.setText(dayLabels[position]);
        // Every branch sets the icon and both marks, so a recycled row never keeps state from
        // another day.
        if (position < signedDay) {
            holder.icon.setImageResource(R.drawable.sign_gold);
            holder.signedText.setVisibility(View.VISIBLE);
            holder.signOkIcon.setVisibility(View.VISIBLE);
        } else if (position == signedDay) {
            holder.icon.setImageResource(R.drawable.sign_gold);
            if (!signed) {
                holder.signedText.setVisibility(View.GONE);
                holder.signOkIcon.setVisibility(View.GONE);
            } else {
                holder.signedText.setVisibility(View.VISIBLE);
                holder.signOkIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.icon.setImageResource(R.drawable.sign_gold_gray);
            holder.signedText.setVisibility(View.GONE);
            holder.signOkIcon.setVisibility(View.GONE);
        }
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
        ImageView signOkIcon;
        TextView dayText;
        TextView scoreText;
        TextView signedText;
        LinearLayout background;
    }
}
