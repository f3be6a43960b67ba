/*
 * Binds a list of BikeInfo records to list rows, using a view holder so each inflated row looks up
 * its child views only once. For each position, getView fills the texts, colours, picture and lock
 * icon from that bike. It also rewires the lock icon so that a tap posts message 2000 or 2001,
 * carrying the bike, to the handler the caller passed in. Acting on that message is left to the
 * handler's owner.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class BikeListAdapter extends BaseAdapter {
    String appId;
    /**
     * Receives the lock icon's tap messages; the adapter never handles them itself.
     */
    Handler handler;
    private ArrayList<BikeInfo> bikes;
    private LayoutInflater inflater;
    BitmapUtils bitmapUtils;
    private Context context;

    /**
     * Green marks normal battery and the armed state; alarmColor (red) marks low battery, disarmed
     * and alarm.
     */
    final static int normalColor = Color.parseColor("#00ba00");
    final static int alarmColor = Color.parseColor("#ff001e");

    /**
     * Stored in the row's tag, so a recycled row reuses the views already looked up.
     */
    class ViewHolder {
        ImageView picView;
        ImageView lockIcon;
        TextView styleText;


        TextView nickNameText;
        TextView lastPlaceText;
        TextView lastTimeText;
        TextView statusText;
        TextView batteryText;

    }

    /**
     * Keeps the list object it is given, so changes the caller makes to that list show up after
     * notifyDataSetChanged.
     */
    public BikeListAdapter(ArrayList<BikeInfo> bikes, Context context, String appId, Handler handler) {
        this.bikes = bikes;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        this.appId = appId;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bikes.size();
    }

    @Override
    public Object getItem(int i) {
        return bikes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not the bike, when the list
        // order changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A null view means there is no row to recycle, so one is inflated and its holder built;
        // otherwise the holder stored in the tag is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            // attachToRoot is false because the list view adds the returned row to its parent
            // itself.
            view = inflater.inflate(R.layout.bycle_list_item_main_car_list, viewGroup, false);
            viewHolder.picView = (ImageView) view.findViewById(R.id.imgCarPic);
            viewHolder.lockIcon = (ImageView) view.findViewById(R.id.imgCarChangeStatus);
            viewHolder.styleText = (TextView) view.findViewById(R.id.txtCarStyle);

            viewHolder.nickNameText = (TextView) view.findViewById(R.id.txtCarNickName);
            viewHolder.lastPlaceText = (TextView) view.findViewById(R.id.txtCarLastPlace);
            viewHolder.lastTimeText = (TextView) view.findViewById(R.id.txtCarLastTime);
            viewHolder.statusText = (TextView) view.findViewById(R.id.txtCarStatus);
            viewHolder.batteryText = (TextView) view.findViewById(R.id.txtRfitElec);
            view.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) view.getTag();
        }

        final BikeInfo bike = bikes.get(i);
        viewHolder.styleText.setText(bike.getStyle());
        // The nickname slot shows the RFID number, not the nickname field.
        viewHolder.nickNameText.setText(bike.getRfidNo());
        viewHolder.lastPlaceText.setText("上次出现地点：" + bike.getLastPlace());
        viewHolder.lastTimeText.setText("上次出现时间：" + bike.getLastTime());
        // Only "0" counts as normal; any other value, such as "1" or "", shows low battery in red.
        if (bike.getBatteryStatus().equals("0")) {
            viewHolder.batteryText.setText("正常");
            viewHolder.batteryText.setTextColor(normalColor);


        } else {
            viewHolder.batteryText.setText("低电量");
            viewHolder.batteryText.setTextColor(alarmColor);
        }


        // Every branch sets the picture, because a recycled row would otherwise keep the previous
        // bike's image; a null URL gives the default icon.
        if (bike.getPicUrl() != null)
            bitmapUtils.display(viewHolder.picView, bike.getPicUrl());
        else
            viewHolder.picView.setImageResource(R.drawable.icon_bycle_default);

        // 设置图标状态
        if (bike.getLockStatus().equals("0")) {  // 不设防
            viewHolder.lockIcon.setImageResource(R.drawable.icon_bycle_unlock);
            viewHolder.statusText.setText("撤防");
            viewHolder.statusText.setTextColor(alarmColor);

        } else if (bike.getLockStatus().equals("1")) { // 设防
            viewHolder.lockIcon.setImageResource(R.drawable.icon_bycle_lock);
            viewHolder.statusText.setText("设防");
            viewHolder.statusText.setTextColor(normalColor);

        } else {  // 报警中
            // Any value other than "0" or "1", for example "2", lands here and shows the alarm
            // icon with red text.
            viewHolder.lockIcon.setImageResource(R.drawable.icon_bycle_baojing);
            viewHolder.statusText.setText("报警中");
            viewHolder.statusText.setTextColor(alarmColor);

        }

        // A new listener is set on each bind, so a tap uses this position's bike, not the bike a
        // recycled row showed before.
        viewHolder.lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                // Disarmed sends 2000 and armed sends 2001; in the alarm state a tap posts nothing
                // and only the click is tracked.
                if (bike.getLockStatus().equals("0")) {  // 不设防
                    MessageUtil.sendMessage(handler, 2000, bike);
                } else if (bike.getLockStatus().equals("1")) { // 设防
                    MessageUtil.sendMessage(handler, 2001, bike);
                }
                // Reports every tap to the Sensors Data analytics SDK, whatever the lock state.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }

}
