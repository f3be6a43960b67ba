/*
 * Builds white, divided lists and a two-column grid showing the category items of one BaseUiInfo
 * entry inside a caller's LinearLayout. Each add method creates a MyListView or MyGridView. It
 * takes entry number id from baseinfo, hands that entry's getCategoryInfo() list to a matching
 * adapter, sets pixel margins from pophorizontal (and popvertical for the grid) and appends the
 * view to the given layout. The adapters inflate a pop_style layout per row, keep its views in the
 * shared ViewHolder through the row's tag and load thumbnails with their own BitmapUtils. On a
 * container click they pass a non-empty item URL to JumpInterfaceUtil.setData and then report the
 * click to Sensors Data.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.bean.BaseUiInfo;
import com.valmelia.bean.BaseUiItemInfo;
import com.valmelia.fragment.MyGridView;
import com.valmelia.fragment.ShouyeFragment;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.MyListView;
import com.valmelia.view.MinRoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static builders and nested adapters and keeps no state of its own; each add call
 * creates one new view and appends it to the layout passed in.
 */
public class PopStyleLayouts {

	/**
	 * Adds a list whose items use the pop_style_one layout.
	 */
	public static void addStyleOneList(LinearLayout layoutone, int id,
			Context context, ArrayList<BaseUiInfo> baseinfo, int popheight,
			int pophorizontal, int popvertical, int popp) {
		MyListView mGroupLs = new MyListView(context);
		// The id serves twice, as the Android view id and as the index into baseinfo, so it must
		// lie in 0 to baseinfo.size() - 1 or get(id) below throws IndexOutOfBoundsException.
		mGroupLs.setId(id);
		mGroupLs.setDivider(context.getResources().getDrawable(
				R.color.qianhui));
		// Divider height is in pixels, so rows are separated by a 2 px band of the qianhui colour
		// resource whatever the screen density.
		mGroupLs.setDividerHeight(2);
		mGroupLs.setFocusable(false);
		mGroupLs.setFocusableInTouchMode(false);
		mGroupLs.setBackgroundColor(Color.WHITE);
		mGroupLs.setAdapter(new OneStyleAdapter(baseinfo.get(id)
				.getCategoryInfo(), context));
		LayoutParams groupParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		 // Only left and right margins are set; with pophorizontal 20 the list is inset 20 px on
		 // both sides and gets nothing above or below.
		 groupParams.setMargins(pophorizontal, 0, pophorizontal, 0);
		mGroupLs.setLayoutParams(groupParams);
		// The list is appended at the end of the layout, so several add calls stack their sections
		// in call order.
		layoutone.addView(mGroupLs);

	}

	/**
	 * Adapter for the style-one list, one row per BaseUiItemInfo; the list reference is stored as
	 * given and read on every getCount and bind.
	 */
	static class OneStyleAdapter extends BaseAdapter {

		private List<BaseUiItemInfo> items;
		private LayoutInflater inflater;
		private Context context;
		private BitmapUtils bitmapUtils;

		public OneStyleAdapter(List<BaseUiItemInfo> items, Context context) {
			this.items = items;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.bitmapUtils = new BitmapUtils(context);
			// A thumbnail that fails to load shows logo_bg instead; the setting applies to every
			// display call made through this adapter's BitmapUtils.
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.logo_bg);
		}

		@Override
		public int getCount() {
			// A null category list counts as empty, so the list shows no rows instead of throwing.
			if (null != items) {
				return items.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Relies on position being below getCount(), which the framework keeps when it asks
			// for items.
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the position, so it follows the row's place and not the item's
			// identity.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Inflating with a null parent means the root layout_ attributes of pop_style_one
				// are not applied from a parent.
				convertView = inflater.inflate(R.layout.pop_style_one, null);
				holder = new ViewHolder();
				holder.image1 = (MinRoundImageView) convertView
						.findViewById(R.id.popimage1);
				// adjustViewBounds lets the image view resize to keep the loaded picture's aspect
				// ratio.
				holder.image1.setAdjustViewBounds(true);
				holder.title = (TextView) convertView
						.findViewById(R.id.poptext1);

				holder.container = (LinearLayout) convertView
						.findViewById(R.id.layout_popstyle_one);
				// The holder is stored in the tag so a recycled row skips the findViewById lookups
				// and takes the else branch.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The listener is replaced on every bind, not only when the row is created, because a
			// recycled row must open the item at its current position; keeping the first listener
			// would open the item the row showed before.
			holder.container.setOnClickListener(new OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// TextUtils.isEmpty treats null and "" alike, so an item without a URL does
					// nothing on click, yet the click is still reported to Sensors Data
					// afterwards.
					if (!TextUtils.isEmpty(items.get(position).getUrl())) {
						String url = items.get(position).getUrl();
						JumpInterfaceUtil.setData(context, url, null, null);

					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			// Concatenating with "" turns a null title into the text "null".
			holder.title.setText("" + items.get(position).getTitle());
			String thumb = items.get(position).getThumb();
			// The raw thumb and the static ShouyeFragment.imageHost go to CheckStartWithHttpUtil,
			// and whatever string it returns is the address BitmapUtils loads asynchronously into
			// image1.
			String thumbUrl = CheckStartWithHttpUtil.isStartHttp(
					ShouyeFragment.imageHost, thumb);
			bitmapUtils.display(holder.image1, thumbUrl);

			return convertView;
		}
	}

	/**
	 * Adds a list whose items use the pop_style_two layout.
	 */
	public static void addStyleTwoList(LinearLayout layout, int id,
			Context context, ArrayList<BaseUiInfo> baseinfo, int popheight,
			int pophorizontal, int popvertical, int popp) {
		// Built exactly like the style-one list; only the adapter differs.
		MyListView mGroupLs = new MyListView(context);
		mGroupLs.setId(id);
		mGroupLs.setDivider(context.getResources().getDrawable(
				R.color.qianhui));
		mGroupLs.setDividerHeight(2);
		mGroupLs.setFocusable(false);
		mGroupLs.setFocusableInTouchMode(false);
		mGroupLs.setBackgroundColor(Color.WHITE);
		mGroupLs.setAdapter(new TwoStyleAdapter(baseinfo.get(id)
				.getCategoryInfo(), context));
		LayoutParams groupParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		 groupParams.setMargins(pophorizontal, 0, pophorizontal, 0);
		mGroupLs.setLayoutParams(groupParams);
		layout.addView(mGroupLs);

	}

	/**
	 * Same row binding as OneStyleAdapter, except rows are inflated from pop_style_two and the
	 * clickable container is layout_popstyle_two.
	 */
	static class TwoStyleAdapter extends BaseAdapter {

		private List<BaseUiItemInfo> items;
		private LayoutInflater inflater;
		private Context context;
		private BitmapUtils bitmapUtils;

		public TwoStyleAdapter(List<BaseUiItemInfo> items, Context context) {
			this.items = items;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.logo_bg);
		}

		@Override
		public int getCount() {
			if (null != items) {
				return items.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pop_style_two, null);
				holder = new ViewHolder();
				holder.image1 = (MinRoundImageView) convertView
						.findViewById(R.id.popimage1);
				holder.image1.setAdjustViewBounds(true);
				holder.title = (TextView) convertView
						.findViewById(R.id.poptext1);

				holder.container = (LinearLayout) convertView
						.findViewById(R.id.layout_popstyle_two);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.container.setOnClickListener(new OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					if (!TextUtils.isEmpty(items.get(position).getUrl())) {
						String url = items.get(position).getUrl();
						JumpInterfaceUtil.setData(context, url, null, null);

					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			holder.title.setText("" + items.get(position).getTitle());
			String thumb = items.get(position).getThumb();
			String thumbUrl = CheckStartWithHttpUtil.isStartHttp(
					ShouyeFragment.imageHost, thumb);
			bitmapUtils.display(holder.image1, thumbUrl);

			return convertView;
		}
	}

	/**
	 * Adds a list whose items use the pop_style_three layout.
	 */
	public static void addStyleThreeList(LinearLayout layout, int id,
			Context context, ArrayList<BaseUiInfo> baseinfo, int popheight,
			int pophorizontal, int popvertical, int popp) {
		MyListView mGroupLs = new MyListView(context);
		mGroupLs.setId(id);
		mGroupLs.setDivider(context.getResources().getDrawable(
				R.color.qianhui));
		mGroupLs.setDividerHeight(2);
		mGroupLs.setFocusable(false);
		mGroupLs.setFocusableInTouchMode(false);
		mGroupLs.setBackgroundColor(Color.WHITE);
		mGroupLs.setAdapter(new ThreeStyleAdapter(baseinfo.get(id)
				.getCategoryInfo(), context));
		LayoutParams groupParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		groupParams.setMargins(pophorizontal, 0, pophorizontal, 0);
		mGroupLs.setLayoutParams(groupParams);

		layout.addView(mGroupLs);

	}

	/**
	 * Same row binding as OneStyleAdapter, except rows are inflated from pop_style_three and the
	 * clickable container is layout_popstyle_three.
	 */
	static class ThreeStyleAdapter extends BaseAdapter {

		private List<BaseUiItemInfo> items;
		private LayoutInflater inflater;
		private Context context;
		private BitmapUtils bitmapUtils;

		public ThreeStyleAdapter(List<BaseUiItemInfo> items, Context context) {
			this.items = items;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.logo_bg);
		}

		@Override
		public int getCount() {
			if (null != items) {
				return items.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pop_style_three, null);
				holder = new ViewHolder();
				holder.image1 = (MinRoundImageView) convertView
						.findViewById(R.id.popimage1);
				holder.image1.setAdjustViewBounds(true);
				holder.title = (TextView) convertView
						.findViewById(R.id.poptext1);

				holder.container = (LinearLayout) convertView
						.findViewById(R.id.layout_popstyle_three);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.container.setOnClickListener(new OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					if (!TextUtils.isEmpty(items.get(position).getUrl())) {
						String url = items.get(position).getUrl();
						JumpInterfaceUtil.setData(context, url, null, null);

					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			holder.title.setText("" + items.get(position).getTitle());
			String thumb = items.get(position).getThumb();
			String thumbUrl = CheckStartWithHttpUtil.isStartHttp(
					ShouyeFragment.imageHost, thumb);
			bitmapUtils.display(holder.image1, thumbUrl);

			return convertView;
		}
	}

	/**
	 * Adds a two-column grid whose items use the pop_style_four layout.
	 */
	public static void addStyleFourGrid(LinearLayout layout, int id,
			Context context, ArrayList<BaseUiInfo> baseinfo, int popheight,
			int pophorizontal, int popvertical, int popp) {
		MyGridView mGroupLs = new MyGridView(context);

		// Two columns; with pophorizontal 15 both spacings become 15 / 2 = 7 px, since integer
		// division drops the half pixel of an odd value.
		mGroupLs.setNumColumns(2);
		mGroupLs.setHorizontalSpacing(pophorizontal / 2);
		mGroupLs.setVerticalSpacing(pophorizontal / 2);
		mGroupLs.setId(id);
		// A transparent selector hides the grid's own press highlight.
		mGroupLs.setSelector(com.valmelia.libs.R.color.transparent);
		mGroupLs.setFocusable(false);
		mGroupLs.setFocusableInTouchMode(false);
		// FourStyleAdapter takes its arguments as context then list, the reverse order of the
		// other adapters.
		mGroupLs.setAdapter(new FourStyleAdapter(context,
				baseinfo.get(id).getCategoryInfo()));
		// Unlike the lists, the grid is MATCH_PARENT in height and gets a top margin of
		// popvertical.
		LayoutParams groupParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		 groupParams.setMargins(pophorizontal, popvertical, pophorizontal, 0);
		mGroupLs.setLayoutParams(groupParams);
		// This item listener only reports the tap to Sensors Data; opening the item's URL is done
		// by the container listener that each FourStyleAdapter row sets.
		mGroupLs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
			}
		});
		layout.addView(mGroupLs);
	}

	static class FourStyleAdapter extends BaseAdapter {

		private List<BaseUiItemInfo> items;
		private LayoutInflater inflater;
		private Context context;
		private BitmapUtils bitmapUtils;

		public FourStyleAdapter(Context context, List<BaseUiItemInfo> items) {
			this.items = items;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.logo_bg);
		}

		@Override
		public int getCount() {
			if (null != items) {
				return items.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Grid cells use layout_popstyle_four as their clickable container, and unlike the
				// list styles the image does not get setAdjustViewBounds.
				convertView = inflater.inflate(R.layout.pop_style_four, null);
				holder = new ViewHolder();
				holder.image1 = (MinRoundImageView) convertView
						.findViewById(R.id.popimage1);
				holder.title = (TextView) convertView
						.findViewById(R.id.poptext1);

				holder.container = (LinearLayout) convertView
						.findViewById(R.id.layout_popstyle_four);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.container.setOnClickListener(new OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					if (!TextUtils.isEmpty(items.get(position).getUrl())) {
						String url = items.get(position).getUrl();
						JumpInterfaceUtil.setData(context, url, null, null);

					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			holder.title.setText("" + items.get(position).getTitle());
			String thumb = items.get(position).getThumb();
			String thumbUrl = CheckStartWithHttpUtil.isStartHttp(
					ShouyeFragment.imageHost, thumb);
			bitmapUtils.display(holder.image1, thumbUrl);

			return convertView;
		}
	}

	/**
	 * Adds a list whose items use the pop_style_two or pop_style_five layout,
	 * depending on the item view type.
	 */
	public static void addStyleFiveList(LinearLayout layout, int id,
			Context context, ArrayList<BaseUiInfo> baseinfo, int popheight,
			int pophorizontal, int popvertical, int popp) {
		MyListView mGroupLs = new MyListView(context);
		mGroupLs.setId(id);
		mGroupLs.setDivider(context.getResources().getDrawable(
				R.color.qianhui));
		mGroupLs.setDividerHeight(2);
		mGroupLs.setFocusable(false);
		mGroupLs.setFocusableInTouchMode(false);
		mGroupLs.setBackgroundColor(Color.WHITE);
		mGroupLs.setAdapter(new FiveStyleAdapter(baseinfo.get(id)
				.getCategoryInfo(), context));
		LayoutParams groupParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		 groupParams.setMargins(pophorizontal, 0, pophorizontal, 0);
		mGroupLs.setLayoutParams(groupParams);
		layout.addView(mGroupLs);

	}

	/**
	 * List adapter with two row shapes, pop_style_five with three images and pop_style_two with
	 * one, chosen per row by getItemViewType.
	 */
	static class FiveStyleAdapter extends BaseAdapter {

		private List<BaseUiItemInfo> items;
		private LayoutInflater inflater;
		private Context context;
		private BitmapUtils bitmapUtils;

		public FiveStyleAdapter(List<BaseUiItemInfo> items, Context context) {
			this.items = items;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.logo_bg);
		}

		@Override
		public int getCount() {
			if (null != items) {
				return items.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * ListView keeps a separate recycle pool per view type and needs getItemViewType to return
		 * a value from 0 to this count minus one; 3 allows types 0, 1 and 2.
		 */
		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Every position reports type 1, which getView sends to its default branch, so each
			// row is inflated and bound as pop_style_two.
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The type is read once and chooses both the layout on creation and the binding below;
			// the recycler only hands back views of the same type, so the tagged holder matches
			// the binding branch.
			int type = getItemViewType(position);

			if (convertView == null) {

				switch (type) {
				case 0:
					// Only this layout fills image2 and image3; in rows from the default branch
					// those holder fields stay null.
					convertView = inflater.inflate(
							R.layout.pop_style_five, null);
					holder = new ViewHolder();
					holder.image1 = (MinRoundImageView) convertView
							.findViewById(R.id.popimage1);
					holder.image2 = (MinRoundImageView) convertView
							.findViewById(R.id.popimage2);
					holder.image3 = (MinRoundImageView) convertView
							.findViewById(R.id.popimage3);
					// Only the first of the three images adjusts its bounds to the picture's
					// aspect ratio.
					holder.image1.setAdjustViewBounds(true);
					holder.title = (TextView) convertView
							.findViewById(R.id.poptext1);
					holder.container = (LinearLayout) convertView
							.findViewById(R.id.layout_popstyle_five);
					convertView.setTag(holder);
					break;
				default:
					convertView = inflater
							.inflate(R.layout.pop_style_two, null);
					holder = new ViewHolder();
					holder.image1 = (MinRoundImageView) convertView
							.findViewById(R.id.popimage1);
					holder.image1.setAdjustViewBounds(true);
					holder.title = (TextView) convertView
							.findViewById(R.id.poptext1);
					holder.container = (LinearLayout) convertView
							.findViewById(R.id.layout_popstyle_two);
					convertView.setTag(holder);
					break;
				}

				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Binding runs on every call, new or recycled, and resets the click listener for the
			// current position as the other adapters do.
			switch (type) {
						case 0:
							holder.container.setOnClickListener(new OnClickListener() {

								@Override
								@SensorsDataInstrumented
								public void onClick(View v) {
									if (!TextUtils.isEmpty(items.get(position).getUrl())) {
										String url = items.get(position).getUrl();
										JumpInterfaceUtil.setData(context, url, null, null);

									}
									SensorsDataAutoTrackHelper.trackViewOnClick(v);
								}
							});
							holder.title.setText("" + items.get(position).getTitle());
							String str1 = items.get(position).getThumb();
							String s1 = CheckStartWithHttpUtil.isStartHttp(
									ShouyeFragment.imageHost, str1);
							bitmapUtils.display(holder.image1, s1);
							// All three images load the same address s1, derived from the single
							// thumb field.
							bitmapUtils.display(holder.image2, s1);
							bitmapUtils.display(holder.image3, s1);
							break;
						default:
							holder.container.setOnClickListener(new OnClickListener() {

								@Override
								@SensorsDataInstrumented
								public void onClick(View v) {
									if (!TextUtils.isEmpty(items.get(position).getUrl())) {
										String url = items.get(position).getUrl();
										JumpInterfaceUtil.setData(context, url, null, null);

									}
									SensorsDataAutoTrackHelper.trackViewOnClick(v);
								}
							});
							holder.title.setText("" + items.get(position).getTitle());
							String str2 = items.get(position).getThumb();
							String s2 = CheckStartWithHttpUtil.isStartHttp(
									ShouyeFragment.imageHost, str2);
							// A pop_style_two row holds only image1, so just that one is loaded.
							bitmapUtils.display(holder.image1, s2);
							break;
					}



			return convertView;
		}
	}

	/**
	 * Shared by all five adapters and recovered through each row's tag; image2 and image3 are
	 * filled only for pop_style_five rows and stay null otherwise.
	 */
	static class ViewHolder {
		MinRoundImageView image1;
		TextView title;
		LinearLayout container;
		MinRoundImageView image2;
		MinRoundImageView image3;
	}
}
