/*
 * Lists score records as rows showing the date part and the time part of each record's date
 * string, the points added and a description. Views are found once per inflated row and cached in
 * a ViewHolder on the tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.valmelia.bean.scoreInfo;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter{

	
	Context context;
	
	private LayoutInflater inflater;
	private List<scoreInfo> scores;
	
	public ScoreListAdapter(Context context, List<scoreInfo> list){
		this.scores = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem and getView assume it is set.
		if(scores != null){
			return scores.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return scores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_score_list, null);
			holder = new ViewHolder();
			holder.year =  (TextView) convertView.findViewById(R.id.years);
			holder.time = (TextView) convertView.findViewById(R.id.hours);
			// This id comes from the com.valmelia.libs R class, unlike the other ids in the row.
			holder.addNum = (TextView) convertView.findViewById(com.valmelia.libs.R.id.add);
			holder.message = (TextView) convertView.findViewById(R.id.msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		// Splits Cdate at its first space, which must exist: with no space, indexOf gives -1 and
		// substring throws. For "D T Z", the year part is "D" and the time part is "T Z".
		String year = scores.get(position).getCdate().substring(0,scores.get(position).getCdate().indexOf(" "));
		String hour = scores.get(position).getCdate().substring(scores.get(position).getCdate().indexOf(" ")+1, scores.get(position).getCdate().length());
		
		holder.year.setText(year);
		holder.time.setText(hour);
		// Concatenating with "" yields a string whatever type the add number has.
		holder.addNum.setText(scores.get(position).getAddnum()+"");
		holder.message.setText(scores.get(position).getAdddesc());
		return convertView;
	}

	class ViewHolder {
		TextView year;
		TextView time;
		TextView addNum;
		TextView message;
	}
}
