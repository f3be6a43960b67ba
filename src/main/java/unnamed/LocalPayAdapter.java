/*
 * Feeds a ListView with one row per LocalPayInfo entry, in list order. getView inflates
 * item_localpay_list once per recycled view and caches its six TextViews in a ViewHolder stored as
 * the view's tag. It then rewrites every field for the current position. The sign of the amount
 * decides the row's wording and colour.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.valmelia.bean.LocalPayInfo;

import java.util.List;

public class LocalPayAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, not copied; a null list makes getCount return 0.
     */
    private List<LocalPayInfo> payList;
    private LayoutInflater inflater;
    Context context;
    public LocalPayAdapter(Context context, List<LocalPayInfo> payList){
        this.payList = payList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        if(this.payList != null){
            return this.payList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {

        return payList.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the id, so ids change when the list changes.
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_localpay_list,null);
            holder = new ViewHolder();
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.payNum = (TextView) convertView.findViewById(R.id.tv_paynum);
            holder.changeDate = (TextView) convertView.findViewById(R.id.tv_time);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.userMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.payType = (TextView) convertView.findViewById(R.id.tv_pay_type);
            convertView.setTag(holder);

        }else{
            // A recycled row already carries its holder, so findViewById runs only once per
            // inflated view.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.payNum.setText("单号：" + payList.get(i).getPayNum());
        holder.changeDate.setText("时间：" + payList.get(i).getChangeDate());
        holder.remark.setText("备注：" + payList.get(i).getRemark());
        // This cleared pay type and the remark visibility below are set on every call because a
        // recycled view still shows the previous row's values.
        holder.payType.setText("");
        // The amount is a string whose leading "-" marks a payment. "-12.50" shows in opaque black
        // with a prefix before the shop name, while "12.50" shows as "+12.50" in red with alpha
        // 0xee. getUserMoney must not return null here.
        if(payList.get(i).getUserMoney().startsWith("-")){
            holder.shopName.setText("付款给" + payList.get(i).getShopName());
            holder.userMoney.setTextColor(0xff000000);
            holder.userMoney.setText(payList.get(i).getUserMoney());
        }else{
            holder.shopName.setText(payList.get(i).getShopName());
            holder.userMoney.setTextColor(0xeeff0000);
            holder.userMoney.setText("+" + payList.get(i).getUserMoney());
        }
        if (!TextUtils.isEmpty(payList.get(i).getRemark())){
            holder.remark.setVisibility(View.VISIBLE);
        }else {
            holder.remark.setVisibility(View.GONE);
        }

        return convertView;
    }
    class ViewHolder{
        TextView shopName;
        TextView payNum;
        TextView changeDate;
        TextView remark;
        TextView userMoney;
        TextView payType;
    }
}
