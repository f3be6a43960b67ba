/*
 * Shows each channel title as a centred TextView and highlights the entry whose position equals
 * the selectedIndex given at construction.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.valmelia.news.info.ChannelInfo;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {

	private ArrayList<ChannelInfo> channels;
	private Context context;
	private int selectedIndex = 0;
	public ChannelAdapter(Context context,ArrayList<ChannelInfo> channels,int selectedIndex){
		this.context = context;
		this.channels = channels;
		this.selectedIndex = selectedIndex;
	}
	@Override
	public int getCount() {
		return channels.size();
	}
	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// A new TextView is built on every call and the view argument is not reused; the selection
		// is fixed, so moving the highlight needs a new adapter.
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xdd000000);
		tv.setPadding(0, 20, 0, 20);
		
		tv.setText(channels.get(position).getTitle());
		if(position == selectedIndex){
			tv.setBackgroundResource(R.drawable.bg_item_todesk_seled_xml);
		}else{
			tv.setBackgroundResource(R.drawable.bg_item_todesk_xml);
		}
		return tv;
	}
	
}
