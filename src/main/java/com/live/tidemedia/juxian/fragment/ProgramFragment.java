/*
 * Shows a channel's programme guide: a list of days and the programmes of the selected day, and
 * starts playback of a tapped programme in the hosting JxCanSwitchActivity. BaseFragment drives
 * init, initView and initData. initData, and every change back to visible, call getLiveList, which
 * fetches the guide, selects the last day and builds both adapters through initLeftRecyclerView.
 * Tapping a programme marks it as playing. Then it plays either the live stream or a replay URL
 * bounded by that programme's start and end times. The "now" strings used for these checks are
 * compared with the programme times as strings.
 */
package com.live.tidemedia.juxian.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.live.tidemedia.juxian.JxCanSwitchActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.adapter.ProgramDetailAdapter;
import com.live.tidemedia.juxian.adapter.ProgramWeekAdapter;
import com.live.tidemedia.juxian.bean.Jmd;
import com.live.tidemedia.juxian.fragment.base.BaseFragment;
import com.live.tidemedia.juxian.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProgramFragment extends BaseFragment {

	private String TAG = "ProgramFragment";

	private String mVideoUrl;

	private String globalid;

	/**
	 * Index into mJmds of the day whose programmes are shown; each successful load sets it to the
	 * last day.
	 */
	private int mCurrentDayPosi = 0;

	private RecyclerView rv_week;

	private RecyclerView rv_program;

	private ProgramWeekAdapter programWeekAdapter;

	private ProgramDetailAdapter programDetailAdapter;

	private ArrayList<Jmd.JmdBean> mJmds = new ArrayList<Jmd.JmdBean>();

	private ArrayList<Jmd.Epg> mCurrentEpgs = new ArrayList<Jmd.Epg>();

	/**
	 * Initialised to 1 and never reassigned in this class; the programme click handler ignores
	 * taps when it is 0 or 2.
	 */
	private int mMediaType = 1;

	private int pos_1 = 0;// 第一个列表(点击)的当前下表
	/**
	 * pos_1 follows the last tapped day, while pos_1_select is copied from it only after a
	 * programme tap reaches the play step, so it names the day whose programme was last played.
	 */
	private int pos_1_select = 0;// 第一个列表(点击)的当前下表

	/**
	 * Index, in the programme list, of the entry currently marked as playing.
	 */
	private int mPlayingPosition = 0;// 正在播放位置

	private String mTss = "";

	private String baseUrl;

	private String mCurrentPath;

	private String td_liveid;

	/**
	 * 初始化传入的参数
	 *
	 * @param videourl 对应直播Url
	 */
	public static ProgramFragment getInstance(String videourl, String globalid, String mTss, String td_liveid, String baseUrl) {
		// The keys written here are read back in init.
		ProgramFragment fragment = new ProgramFragment();
		Bundle bundle = new Bundle();
		bundle.putString("videourl", videourl);
		bundle.putString("globalid", globalid);
		bundle.putString("mTss", mTss);
		bundle.putString("td_liveid", td_liveid);
		bundle.putString("baseUrl", baseUrl);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int setLayoutId() {
		return R.layout.jx_fragment_program;
	}

	@Override
	public void initListener() {

	}

	@Override
	public void init() {
		if (getArguments() == null) {
			return;
		}
		mVideoUrl = getArguments().getString("videourl");
		globalid = getArguments().getString("globalid");
		mTss = getArguments().getString("mTss");
		td_liveid = getArguments().getString("td_liveid");
		baseUrl = getArguments().getString("baseUrl");

	}

	@Override
	public void initView() {
		rv_week = findView(R.id.rv_week);
		rv_week.setLayoutManager(new LinearLayoutManager(mContext));

		rv_program = findView(R.id.rv_program);
		rv_program.setLayoutManager(new LinearLayoutManager(mContext));
	}

	@Override
	public void initData() {
		getLiveList(globalid);
	}

	private void setListener() {
		programWeekAdapter.setOnItemClickListener(new ProgramWeekAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {

				// Ignores taps outside the loaded days.
				if (mJmds == null || position >= mJmds.size())
					return;
				mCurrentDayPosi = position;
				pos_1 = position;

				programWeekAdapter.setSelect(position);

				// A day with a null guide leaves the previous day's programmes on screen.
				if (mJmds.get(position).getEpg() != null) {
					programDetailAdapter.setNewData(mJmds.get(position).getEpg());
				}
			}
		});


		programDetailAdapter.setOnItemClickListener(new ProgramDetailAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {

				Jmd.Epg channel = programDetailAdapter.getItem(position);
				if (channel == null || mMediaType == 0)
					return;

				if (mMediaType == 2) {
					return;
				} else {

					// Clears the playing flag on every programme of the day that last played,
					// which may differ from the day now shown, before marking the tapped one.
					ArrayList<Jmd.Epg> epgs = mJmds.get(pos_1_select).getEpg();
					if (epgs != null) {
						for (Jmd.Epg epg : epgs) {
							epg.setPlaying(false);
						}
					}
					channel.setPlaying(true);

					// Also clears the old position in the current adapter; the bounds check is
					// needed because the newly shown day may have fewer entries.
					if (position != mPlayingPosition && mPlayingPosition < programDetailAdapter.getItemCount()) {
						Jmd.Epg lastPlaying = programDetailAdapter.getItem(mPlayingPosition);
						if (lastPlaying != null) {
							lastPlaying.setPlaying(false);
						}
					}
					mPlayingPosition = position;

				}

				String currentDate2 = CommonUtils.getCurrentDate2();
				String starttime = channel.getStarttime();
				String endtime = channel.getEndtime();

				// 还没开始
				if (starttime.compareTo(currentDate2) >= 0) {
					Toast.makeText(getContext(), "还未开始，不能播放", Toast.LENGTH_LONG).show();
					return;
				}

				try {
					// Separators are stripped, so "yyyy-MM-dd HH:mm:ss" becomes a 14-digit
					// "yyyyMMddHHmmss" value.
					String beginTime = starttime.replace("-", "").replace(" ", "").replace(":", "");
					String endTime = endtime.replace("-", "").replace(" ", "").replace(":", "");
					String videoUrl = mVideoUrl;
					if (getActivity() != null && getActivity() instanceof JxCanSwitchActivity) {
						// A programme whose range contains now plays the plain stream with the
						// flag true; any other programme that has reached this point has already
						// ended and plays with beginTime and endTime appended and the flag false.
						if (starttime.compareTo(currentDate2) <= 0 && endtime.compareTo(currentDate2) >= 0) {

							((JxCanSwitchActivity) getActivity()).playVideo(mVideoUrl, true);

						} else {
							videoUrl = mVideoUrl + "?beginTime=" + beginTime + "&endTime=" + endTime;
							((JxCanSwitchActivity) getActivity()).playVideo(videoUrl, false);
						}
					}
					pos_1_select = pos_1;
					programDetailAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initLeftRecyclerView() {

		// Adapters are reused across reloads, since getLiveList runs again each time the fragment
		// becomes visible.
		if (programWeekAdapter != null) {
			programWeekAdapter.setNewData(mJmds);
			programWeekAdapter.setSelect(mCurrentDayPosi);
		} else {
			programWeekAdapter = new ProgramWeekAdapter(mJmds, true, mCurrentDayPosi);
			rv_week.setAdapter(programWeekAdapter);
		}

		if (mJmds == null || mJmds.size() == 0 || mJmds.size() - 1 > mCurrentDayPosi || mJmds.get(mCurrentDayPosi).getEpg() == null) {
			if (programDetailAdapter != null) {
				programDetailAdapter.setNewData(null);
			} else {
				programDetailAdapter = new ProgramDetailAdapter(rv_program, null, mContext, 1);
				rv_program.setAdapter(programDetailAdapter);
			}
			// setListener runs in both branches, after both adapters exist, because it
			// dereferences both of them.
			setListener();
		} else {
			initRightRecyclerView(mJmds.get(mCurrentDayPosi).getEpg());
			setListener();
		}
	}

	private void initRightRecyclerView(ArrayList<Jmd.Epg> epgs) {
		Log.e("TAG", "加载右边的数据");

		if (programDetailAdapter != null) {
			Log.e("TAG", "加载右边的数据1");
			programDetailAdapter.setNewData(epgs);
		} else {
			Log.e("TAG", "加载右边的数据2");

			programDetailAdapter = new ProgramDetailAdapter(rv_program, epgs, mContext, mMediaType);
			rv_program.setAdapter(programDetailAdapter);
		}


		if (mJmds == null || mJmds.size() <= 0) {
			return;
		} else {
			mCurrentEpgs = epgs;

			// find the programme that is currently on air
			int pos = 0;
			if (mCurrentEpgs != null && mCurrentEpgs.size() > 0) {
				// Every programme whose range contains the current time overwrites pos, so the
				// last such entry wins; with no match pos stays 0.
				for (int i = 0; i < mCurrentEpgs.size(); i++) {
					try {
						String currentDate2 = getCurrentDate2();
						String starttime = mCurrentEpgs.get(i).getStarttime();
						String endtime = mCurrentEpgs.get(i).getEndtime();
						if (starttime != null && starttime.compareTo(currentDate2) <= 0 && endtime.compareTo(currentDate2) >= 0) {
							pos = i;
						}
					} catch (Exception e) {
					}
				}
			}

			// Scrolls to three rows before the programme on air, e.g. an airing index of 7 scrolls
			// to 4; an index of 2 or less, or no match, leaves the list unscrolled.
			pos = pos - 3;
			if (pos >= 0) {
				rv_program.scrollToPosition(pos);
			}
		}
	}


	// 隐藏或者可见状态发生改变的时候
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			System.out.println("不可见");
		} else {
			System.out.println("当前可见");
			// The guide is fetched again each time the fragment is shown.
			getLiveList(globalid);
		}
	}

	/**
	 * 获取节目列表
	 */
	private void getLiveList(final String globalid) {
		RequestParams entity = new RequestParams(baseUrl + "apiv3.7/epg_list.php");
		entity.addBodyParameter("globalid", globalid);

		x.http().get(entity, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.e(TAG, "获取直播列表:" + result);
				// Cleared before parsing; a reply without days therefore leaves mJmds empty and
				// does not rebuild the adapters.
				mJmds.clear();
				try {
					Gson gson = new Gson();
					Jmd jmd = gson.fromJson(result, Jmd.class);
					if (jmd.getList() != null && jmd.getList().size() > 0) {
						mJmds = jmd.getList();
						// The last day in the guide is selected by default, both for display and
						// for the playing-day record.
						mCurrentDayPosi = mJmds.size() - 1;
						pos_1 = mCurrentDayPosi;
						pos_1_select = mCurrentDayPosi;
						initLeftRecyclerView();
					}
				} catch (Exception e) {
					Log.e(TAG, "解析错误");
					// On any exception during parsing or setup, the lists are rebuilt from the
					// current mJmds, so the adapters and click listeners still get created.
					initLeftRecyclerView();
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Log.e(TAG, "访问错误:" + throwable.getMessage());
			}

			@Override
			public void onCancelled(CancelledException e) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	public String getCurrentDate2() {
		// Zero-padded fields in descending order make string comparison match time order;
		// Locale.CHINA fixes the digit characters used.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

}
