/*
 * Shows a paged grid of short videos loaded over HTTP, with the feed chosen by the "type" argument
 * ("1", "2" or "3"). GetVideoData builds the URL and sends a GET request, and its callback parses
 * the JSON into RecommentBean items, appends them to shortvideoInfos_all, advances mPagerNumNow
 * and passes the list to initData, which creates or refreshes the GridAdapter. Pull-to-refresh and
 * a tap on the empty-data view clear the list and restart at page 1, while scrolling near the end
 * requests the next page. isLoading allows one request at a time, and isFrist decides whether the
 * next load builds a new adapter. Tapping a tile opens RefreshVideoActivity with the whole list,
 * and its result code 4 replaces that list.
 */
package com.valmelia.add.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.doublefi123.diary.widget.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.add.common.activity.RefreshVideoActivity;
import com.valmelia.add.videobean.RecommentBean;
import com.valmelia.fragment.ShortVideoQianChengFragment;
import com.valmelia.util.WIntegerUtils;
import com.valmelia.view.VpSwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.Logger2;
import unnamed.NetworkUtils;
import unnamed.UserPrefs;

public class VideoGridViewFragment extends Fragment implements
       AbsListView.OnScrollListener {
   /**
    * Argument key under which newInstance stores its string; onCreate reads it back into
    * str_interface.
    */
   private static final String INTERFACE = "interface";

   private GridView mGridview;
   /**
    * Screen width in pixels, read once in onCreate; getView sizes every tile from it.
    */
   private int screenWidth;
   private Context mcontext;
   private BitmapUtils bitmapUtils;
   private VpSwipeRefreshLayout swipeLayout_dianying;
   
   /**
    * Holds the "user" preferences file opened in onCreateView; the field has the same name as its
    * type.
    */
   SharedPreferences SharedPreferences;
   private HttpUtils httpUtils;
   private String userID;
   private String fragment_Type;
   private String str_interface;
   /**
    * True until a successful load builds the adapter; refresh sets it back to true so the next
    * load shows the spinner and creates a fresh adapter.
    */
   private boolean isFrist = true;
   /**
    * Every item loaded across pages. onSuccess appends to it, onActivityResult replaces it and
    * refresh clears it; after initData the adapter shows this same list object.
    */
   private ArrayList<RecommentBean> shortvideoInfos_all;
   /**
    * lastItem and allItem are written by onScroll and compared in onScrollStateChanged; initData
    * also sets allItem to the list size.
    */
   private int lastItem;
   private int allItem;
   private int firstItem;
   /**
    * Next page to request. It starts at 1 and is incremented only after a page with at least one
    * item is appended, so it reads 2 once the first page is shown.
    */
   private int mPagerNumNow = 1;
   /**
    * Set before each request and cleared in both HTTP callbacks; GetVideoData, onRefresh and
    * onScrollStateChanged return early while it is true, so at most one request is pending.
    */
   private boolean isLoading = false;
   private GridAdapter mAdapter;
   private LinearLayout layout_nodata;
   
   
   private final int TOP_REFRESH = 1;
   private final int BOTTOM_REFRESH = 2;
   
   
   /**
    * Builds a ShortVideoQianChengFragment whose argument bundle carries str under the INTERFACE
    * key.
    */
   public static ShortVideoQianChengFragment newInstance(String str) {
      ShortVideoQianChengFragment fragment = new ShortVideoQianChengFragment();
      Bundle bundle = new Bundle();
      bundle.putString(INTERFACE, str);
      fragment.setArguments(bundle);
      return fragment;
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      str_interface = getArguments().getString(INTERFACE);
      screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
      shortvideoInfos_all = new ArrayList<RecommentBean>();
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      mcontext = getActivity();
      View view = inflater.inflate(R.layout.fragment_shortvideo_local,
            null);
      bitmapUtils = new BitmapUtils(mcontext);
      httpUtils = new HttpUtils(10000);
      SharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
      userID = UserPrefs.getUserId(getActivity());
      
      // Selects the feed: "1", "2" or "3". Any other value leaves the URL null in GetVideoData.
      fragment_Type = (String) getArguments().get("type");
      initView(view);
      return view;

   }
   
   /**
    * Wires the empty-data view, the swipe layout and the grid, then loads page 1 if the network is
    * up; otherwise it stops the spinner that was started a few lines earlier.
    */
   public void initView(View view){
      
      layout_nodata = (LinearLayout) view.findViewById(R.id.layout_nodata);
      // A tap on the empty-data placeholder retries from page 1 with the same reset as
      // pull-to-refresh. It does not check isLoading, but GetVideoData returns early while a
      // request is pending.
      layout_nodata.setOnClickListener(new View.OnClickListener() {
         
         @Override
         @SensorsDataInstrumented
         public void onClick(View v) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
               layout_nodata.setVisibility(View.GONE);
               isFrist = true;
               shortvideoInfos_all.clear();
               mPagerNumNow = 1;
               GetVideoData(userID, UserPrefs.getUuid(getActivity()), ApiConfig.appKey,mPagerNumNow);
                
            }else{
               // Offline, the spinner is stopped so it does not stay visible with no request
               // running.
               swipeLayout_dianying.setRefreshing(false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
         }
      });
      swipeLayout_dianying = (VpSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
      swipeLayout_dianying.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         
         @Override
         public void onRefresh() {
            // Resets to page 1 and rebuilds the adapter on success. When offline, or while a page
            // is still loading, the spinner is stopped so it does not keep spinning.
            if (isLoading) {
               swipeLayout_dianying.setRefreshing(false);
               return;
            }
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
               isFrist = true;
               shortvideoInfos_all.clear();
               mPagerNumNow = 1;
               GetVideoData(userID, UserPrefs.getUuid(getActivity()), ApiConfig.appKey,mPagerNumNow);
             } else {
                swipeLayout_dianying.setRefreshing(false);
             }
         }
      });
      swipeLayout_dianying.setColorSchemeColors(getResources().getColor(R.color.holo_blue_bright),getResources().getColor(R.color.holo_green_light),getResources().getColor(R.color.holo_orange_light),getResources().getColor(R.color.holo_red_light));
      // The spinner shows at once and is stopped by either HTTP callback or by the offline branch
      // at the end of this method.
      swipeLayout_dianying.setRefreshing(true);
      mGridview = (GridView) view.findViewById(R.id.shortvideo_grid);
      // The fragment is its own scroll listener. onScroll tracks the visible range, and
      // onScrollStateChanged uses it to load the next page.
      mGridview.setOnScrollListener(this);
      mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

         

         @Override
         @SensorsDataInstrumented
         public void onItemClick(AdapterView<?> parent, View view, int pos,
               long id) {
            Intent intent = new Intent(getActivity(),
                  RefreshVideoActivity.class);
            
            // The whole loaded list goes along with the tapped position and the last page loaded,
            // one below mPagerNumNow, which is incremented after each load.
            intent.putExtra("mlist", shortvideoInfos_all);
            intent.putExtra("number", pos);
            // Maps fragment type 1 to extra type "4", 2 to "1" and 3 to "2". Any other fragment
            // type sends no "type" extra.
            if ("1".equals(fragment_Type)) {
               intent.putExtra("type", "4");
            } else if("2".equals(fragment_Type)){
               intent.putExtra("type", "1");
            }else if("3".equals(fragment_Type)){
               intent.putExtra("type", "2");
            }
            // Example: after two pages have loaded, mPagerNumNow is 3, so "page" is 2.
            intent.putExtra("page", mPagerNumNow - 1);
            startActivityForResult(intent, 1001);
            SensorsDataAutoTrackHelper.trackListView(parent, view, pos);
         }

      });
      
      if (NetworkUtils.isNetworkAvailable(getActivity())) {
         GetVideoData(userID, UserPrefs.getUuid(getActivity()), ApiConfig.appKey,1);
      } else {
         swipeLayout_dianying.setRefreshing(false);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Logger2.log("收到回调" + resultCode);
      // The player's result code 4 with its "mlist" list
      // replaces the whole list. Later pages are appended to the returned list.
      if(resultCode == 4 && data != null){
         ArrayList<RecommentBean> list = null;
         int position = 0;
         list =  (ArrayList<RecommentBean>)data.getSerializableExtra("mlist");
         position = data.getIntExtra("pos", 0);
         if (position <= 2) {
            position = 2;
         }
         if (list != null) {
            Logger2.log("返回数据长度：" + list.size());
            Logger2.log("返回当前的索引：" + position);
            // The returned list becomes the master list, and initData points the adapter at it.
            // Later pages from onSuccess are then appended to the list the grid actually shows.
            shortvideoInfos_all = list;
            initData(shortvideoInfos_all,isFrist,position);
            
         } else {
            Logger2.log("返回数据为空");
         }
      }
   }
   
   /**
    * Sets allItem to the list size so the bottom-of-list check works before onScroll reports
    * again. If frist is true, it builds a new adapter and clears isFrist. Otherwise it reuses the
    * adapter through updateData, or creates one if none exists. Because the same list object is
    * passed each time, notifyDataSetChanged is enough to show appended items.
    */
   public void initData(final ArrayList<RecommentBean> data, boolean frist,
         int position) {
      allItem = data.size();
      if (frist) {
         mAdapter = new GridAdapter(getActivity(), data);
         mGridview.setAdapter(mAdapter);
         isFrist = false;
      } else {
         if (mAdapter == null) {
            mAdapter = new GridAdapter(getActivity(), data);
            mGridview.setAdapter(mAdapter);
         } else {
            mAdapter.updateData(data);
            Logger2.log("刷新数据");
         }
      }
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      // 当不滚动时
      if (lastItem >= allItem - 4) {
         if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 滚动到底部
            Logger2.log(lastItem + "到最后项的时候加载");
            Logger2.log("lastItem:"+lastItem+",allItem:"+allItem);
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
               Logger2.log("请求数据");
               if(isLoading){
                  return;
               }
                  GetVideoData(userID,
                        UserPrefs.getUuid(getActivity()), ApiConfig.appKey,
                        mPagerNumNow);

            } else {
               // When offline, a toast is shown instead of a request, and the page counter is
               // unchanged.
               Toast.makeText(getActivity(), "网络未连接",
                     Toast.LENGTH_SHORT).show();
            }
         }
      }
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem,
         int visibleItemCount, int totalItemCount) {
      lastItem = firstVisibleItem + visibleItemCount;
      firstItem = firstVisibleItem;
      allItem = totalItemCount;
   }

   @Override
   @SensorsDataInstrumented
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
   }

   @Override
   @SensorsDataInstrumented
   public void onResume() {
      super.onResume();
      SensorsDataAutoTrackHelper.trackFragmentResume(this);
   }

   @Override
   @SensorsDataInstrumented
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
   }

   @Override
   @SensorsDataInstrumented
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
   }

   /**
    * Keeps a reference to the list it is given rather than a copy. updateData swaps that reference
    * and notifies the grid, and item ids are simply positions.
    */
   class GridAdapter extends BaseAdapter {
      ArrayList<RecommentBean> items;
      Context context;

      public GridAdapter(Context context, ArrayList<RecommentBean> items) {
         this.context = context;
         this.items = items;
      }

      public void updateData(ArrayList<RecommentBean> list) {
         this.items = list;
         this.notifyDataSetChanged();
      }

      @Override
      public int getCount() {
         return items.size();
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
            convertView = LayoutInflater.from(context).inflate(
                  R.layout.item_shortvideo_gridview, parent, false);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_item_shortvideo);
            // Each tile is three quarters of the screen width tall, so a 1080 px screen gives 810
            // px. The height is set only when a view is inflated, and recycled views keep it.
            RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth*3/4);
            holder.layout.setLayoutParams(plp);
            holder.image = (ImageView) convertView
                  .findViewById(R.id.image_shortvideo);
            holder.avatar = (CircularImage) convertView
                  .findViewById(R.id.img_fabuzhe);
            holder.nameText = (TextView) convertView
                  .findViewById(R.id.name_fabuzhe);
            holder.seeNumText = (TextView) convertView
                  .findViewById(R.id.item_seenum);
            holder.contentText = (TextView) convertView
                  .findViewById(R.id.video_context);
            convertView.setTag(holder);
         } else {
            holder = (ViewHolder) convertView.getTag();
         }
         // If the list is empty, the recycled or freshly inflated view is returned without
         // binding.
         if (items == null || items.size() == 0) {
            return convertView;
         }
         // The image tag stores the URL last requested for this view, so a recycled view reloads
         // only when its URL changes. The parser stores "" for missing URLs, so parsed items never
         // make equals run on null.
         if (!items.get(position).getVideoImg()
               .equals(holder.image.getTag())) {
            bitmapUtils.display(holder.image, items.get(position)
                  .getVideoImg());
            holder.image.setTag(items.get(position).getVideoImg());
         }
         // The avatar uses the same tag check, keyed on the head portrait URL.
         if (!items.get(position).getHeadPortrait()
               .equals(holder.avatar.getTag())) {
            bitmapUtils.display(holder.avatar, items.get(position)
                  .getHeadPortrait());
            holder.avatar.setTag(items.get(position).getHeadPortrait());
         }
         holder.nameText.setText(items.get(position).getUserName());
         holder.seeNumText.setText(WIntegerUtils.SeeNum2String(items.get(
               position).getSeeNumber()));
         holder.contentText.setText(items.get(position).getName());
         return convertView;
      }

   }

   /**
    * Stored as the convertView tag, so findViewById runs only when a view is inflated, not on
    * every bind.
    */
   class ViewHolder {
      RelativeLayout layout;
      ImageView image;
      CircularImage avatar;
      TextView nameText;
      TextView seeNumText;
      TextView contentText;
   }
   
   
   /**
    * Every call in this fragment passes ApiConfig.appKey as areaId. For type 2 it is sent as
    * belongsAppType, with areaId and address sent empty. The spinner is forced on only while
    * isFrist is true, that is, for the first load or after a refresh.
    */
   public void GetVideoData(final String userId,final String meid,final String areaId,final int page) {
      
      if(isLoading){
         return;
      }
      isLoading = true;
      
      if(isFrist){
         swipeLayout_dianying.setRefreshing(true);
      }
      String url = null;
      // Types 1 and 2 request 20 items per page and send userId, meid and the page number; type 3
      // sends only userId, size and page.
      if (!TextUtils.isEmpty(fragment_Type)) {
         if ("1".equals(fragment_Type)) {
            url = UserPrefs.getShortVideoDomain(getActivity()) + ApiConfig.videoRecommendPath
                  +"userId="
                  + userId
                  + "&areaId="
                  + areaId
                  + "&meid="+meid+"&size=20&page="
                  + page;
            Logger2.log("推荐小视频数据："+url);
         } else if("2".equals(fragment_Type)){
            url = UserPrefs.getShortVideoDomain(getActivity()) + ApiConfig.videoNearbyPath
                  +"userId="
                  + userId
                  + "&areaId="
                  + ""
                  + "&belongsAppType="+areaId+"&meid="+meid+"&address="+""+"&size=20&page="
                  + page;
            Logger2.log("附近小视频数据："+url);
         }else if("3".equals(fragment_Type)){
            url = UserPrefs.getShortVideoDomain(getActivity()) + ApiConfig.videoNewConcernPath
                  +"userId="
                  + userId+"&size=20&page="
                  + page;
            Logger2.log("关注小视频数据："+url);
         }
      }
      // Responses are cached for 5000 ms, and the client timeout is set again to 10000 ms before
      // each send.
      httpUtils.configCurrentHttpCacheExpiry(5000);
      httpUtils.configTimeout(10000);
      httpUtils.send(HttpRequest.HttpMethod.GET,
            url,
            new RequestCallBack<String>() {
               @Override
               public void onFailure(HttpException error, String msg) {
                  swipeLayout_dianying.setRefreshing(false);
                  isLoading = false;
                  Logger2.log("推荐小视频数据获取成失败：");
               }

               @Override
               public void onSuccess(ResponseInfo<String> responseInfo) {
                  swipeLayout_dianying.setRefreshing(false);
                  String result = responseInfo.result;
                  isLoading = false;
                  Logger2.log("推荐小视频数据获取成功："+result);
                  layout_nodata.setVisibility(View.GONE);
                  ArrayList<RecommentBean> list = new ArrayList<RecommentBean>();
                  // set when the response holds no items, so nothing is appended
                  boolean noNewData = false;
                  try {
                     JSONObject jsonObject = new JSONObject(result);
                     boolean success = false;
                     if (!jsonObject.isNull("success")) {
                        success = jsonObject.getBoolean("success");
                     }
                     String msg = null;
                     if (!jsonObject.isNull("msg")) {
                        msg = jsonObject.getString("msg");
                     }
                     JSONObject pagerobj = null;
                     // The expected response is an object whose optional "data" object holds an
                     // optional "content" array of video entries; a missing level yields an empty
                     // page.
                     if(jsonObject.isNull("data")){
                        pagerobj = null;
                     }else{
                        pagerobj = jsonObject.getJSONObject("data");
                     }
                     if(pagerobj!=null){
                        boolean last = false;
                        if(!pagerobj.isNull("last")){
                          last=  pagerobj.getBoolean("last");
                        }
                        JSONArray jsonArray = null;
                        if(pagerobj.isNull("content")){
                           jsonArray = null;
                        }else{
                           jsonArray = pagerobj.getJSONArray("content");
                        }
                        // Each element of "content" becomes one RecommentBean. Missing or null
                        // string fields become "", so getView can compare them without null
                        // checks.
                        if (jsonArray != null && jsonArray.length() > 0) {
                           for(int i = 0;i<jsonArray.length();i++){
                              RecommentBean item = new RecommentBean();
                              JSONObject jsonobj = jsonArray.getJSONObject(i);
                              String videoId = jsonobj.isNull("videoId") ? ""
                                    : jsonobj.getString("videoId");
                              item.setVideoId(videoId);
                              String videoName = jsonobj.isNull("name") ? ""
                                    : jsonobj.getString("name");
                              item.setName(videoName);
                              String videoUrl = jsonobj.isNull("url") ? ""
                                    : jsonobj.getString("url");
                              item.setUrl(videoUrl);
                              String videoImg = jsonobj.isNull("videoImg") ? ""
                                    : jsonobj
                                          .getString("videoImg");
                              item.setVideoImg(videoImg);
                              String creatTime = jsonobj
                                    .isNull("creatTime") ? ""
                                    : jsonobj.getString("creatTime");
                              item.setCreatTime(creatTime);
                              String _userId = jsonobj.isNull("userId") ? ""
                                    : jsonobj.getString("userId");
                              item.setUserId(_userId);
                              String userName = jsonobj.isNull("userName") ? ""
                                    : jsonobj.getString("userName");
                              item.setUserName(userName);
                              String headPortrait = jsonobj
                                    .isNull("headPortrait") ? ""
                                    : jsonobj.getString("headPortrait");
                              item.setHeadPortrait(headPortrait);
                              String typeId = jsonobj.isNull("typeId") ? ""
                                    : jsonobj.getString("typeId");
                              item.setTypeId(typeId);
                              String typeName = jsonobj.isNull("typeName") ? ""
                                    : jsonobj
                                          .getString("typeName");
                              item.setTypeName(typeName);
                              String editionId = jsonobj
                                    .isNull("editionId") ? ""
                                    : jsonobj.getString("editionId");
                              item.setEditionId(editionId);
                              String editionName = jsonobj
                                    .isNull("editionName") ? ""
                                    : jsonobj.getString("editionName");
                              item.setEditionName(editionName);
                              // A missing seeNumber and a "0" value are both stored as "1", so the
                              // stored count is never "0".
                              String seeNumber = jsonobj.isNull("seeNumber") ? "1"
                                    : jsonobj.getString("seeNumber");
                              item.setSeeNumber(seeNumber);
                              if(item.getSeeNumber().equals("0")){
                                 item.setSeeNumber("1");
                              }
                              String likeCount = jsonobj
                                    .isNull("likeNumber") ? ""
                                    : jsonobj
                                          .getString("likeNumber");
                              item.setLikeNumber(likeCount);
                              String commentCount = jsonobj
                                    .isNull("commentNumber") ? ""
                                    : jsonobj
                                          .getString("commentNumber");
                              item.setCommentNumber(commentCount);
                              String shareCount = jsonobj
                                    .isNull("shareNumber") ? ""
                                    : jsonobj
                                          .getString("shareNumber");
                              item.setShareNumber(shareCount);
                              String jumpUrl = jsonobj
                                    .isNull("jumpUrl") ? ""
                                    : jsonobj
                                          .getString("jumpUrl");
                              item.setJumpUrl(jumpUrl);
                              // Missing or null "concern" and "like" flags default to false.
                              boolean is_concern = jsonobj
                                    .isNull("concern") ? false
                                    : jsonobj
                                          .getBoolean("concern");
                              item.setConcern(is_concern);
                              boolean is_dianzan = jsonobj
                                    .isNull("like") ? false
                                    : jsonobj.getBoolean("like");
                              item.setLike(is_dianzan);
                              String areaName = jsonobj.isNull("areaName") ? ""
                                    : jsonobj
                                          .getString("areaName");
                              item.setAreaName(areaName);
                              list.add(item);
                           }
                        }
                     }
                     // For an empty page, the placeholder appears only when the whole list is
                     // empty as well. With earlier pages loaded, the grid stays and the
                     // placeholder remains hidden.
                     if (list.size() == 0) {
                        noNewData = true;
                        if(shortvideoInfos_all != null && shortvideoInfos_all.size() != 0){
                           Logger2.log("新数据数据空");
                           layout_nodata.setVisibility(View.GONE);
                        }else{
                           layout_nodata.setVisibility(View.VISIBLE);
                           Logger2.log("总数据数据空");
                        }
                     }
                  } catch (JSONException e) {
                     Logger2.log("获取短视频数据解析失败");
                     noNewData = true;
                  } finally{
                     // This block also runs after a JSONException. noNewData is then true,
                     // so nothing is appended and the page counter does not advance.
                     if(!noNewData){
                        layout_nodata.setVisibility(View.GONE);
                        shortvideoInfos_all.addAll(list);
                        Logger2.log("添加数据后当前总数据长度："+shortvideoInfos_all.size());
                        mPagerNumNow ++;
                        // Example: a refresh clears the list and sets page 1. If 20 items arrive,
                        // the list holds 20, mPagerNumNow becomes 2, and because isFrist is true a
                        // new adapter is built.
                        initData(shortvideoInfos_all,isFrist,0);
                     }
                  }
               }
            });
   }

}
