/*
 * Builds a channel's home page from a server-side layout description. newInstance stores an index
 * in the arguments and onCreate reads it into num. initView maps num to a channel id and sends a
 * GET request for that channel's column data. On success the JSON is parsed into VisualBean
 * entries, and addView walks them in list order. It first applies page background and margins from
 * the first two entries, then hands each entry to the module builder matching its controlId, which
 * appends views to module_list. The margin fields are shared state: whatever addView sets is
 * passed to that entry's builder and every later one.
 */
package com.module.visualize;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.module.visualize.bean.MainSetBean;
import com.module.visualize.bean.RemarkBean;
import com.module.visualize.bean.VisualBean;
import com.module.visualize.module.DefaultData;
import com.module.visualize.module.HotModule;
import com.module.visualize.module.ImgOneModule;
import com.module.visualize.module.ImgThreeModule;
import com.module.visualize.module.ImgTwoModule;
import com.module.visualize.module.LineModule;
import com.module.visualize.module.ListModule;
import com.module.visualize.module.NavModule;
import com.module.visualize.module.SlideModule;
import com.module.visualize.module.SpaceModule;
import com.module.visualize.module.TitleModule;
import com.module.visualize.utils.ColorUtils_ksh;
import com.module.visualize.utils.MyLog;
import com.module.visualize.utils.ParseUtils_ksh;
import com.module.visualize.utils.XLoadImage_ksh;
import com.module.visualize.view.ObservableScrollView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 首页
 */
@SuppressLint({"ResourceAsColor", "NewApi", "HandlerLeak"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShouyeFragment extends MainBaseFragment{

    // Parsed entries from the latest successful response; stays null until a response parses
    // without a JSONException.
    ArrayList<VisualBean> visualBeans;
    // Index taken from the fragment arguments in onCreate; initView uses it to pick the channel
    // id.
    int num=0;
    // Target of the page background, set either as a color or as a loaded image.
    ObservableScrollView scrollView;

    // Margins passed to every module builder. They start from DefaultData and can be replaced by a
    // non-negative value from the mainSet of entry 0 or 1.
    double mainHSpace= DefaultData.marginSize_LR;        //模块边距
    double mainVSpace= DefaultData.marginSize_TB;

    // Stores number under the "num" key, which onCreate reads back; a fragment created any other
    // way has no arguments there.
    public static ShouyeFragment newInstance(int number) {
        ShouyeFragment fragment=new ShouyeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("num", number);
        fragment.setArguments(bundle);
        return fragment;
    }

    //首次可见且加载完成，在这初始化数据
    @Override
    protected void loadData() {
        // Only logs; the content request is started from initView instead.
        MyLog.i("首次可见；开始加载。。。");
    }
    //可见不可见时的不同操作
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Runs the base handling first, then only logs the new visibility state.
        super.onFragmentVisibleChange(isVisible);
        if(isVisible){
            MyLog.i("shouyefragment可见；");
        }else{
            MyLog.i("shouyefragment不可见；");
        }
    }
    @Override
    protected int provideContentViewId() {
        // This layout must contain module_list and sv_channel, which initView looks up.
        return R.layout.ksh_views_fragment_shouye;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // The callback captures ll, so parsed modules are appended to this layout only once the
        // response arrives.
        LinearLayout ll= (LinearLayout) findViewById(R.id.module_list);
        scrollView = (ObservableScrollView) findViewById(R.id.sv_channel);

        // 372 is kept for num 3 and for any num outside 0–6. For example, num 0 gives 371 and num
        // 5 gives 376.
        int channelid=372;

        if(num==0){
            channelid=371;
        }else if(num==1){
            channelid=370;
        }else if(num==2){
            channelid=373;
        }else if(num==3){
            //保持默认频道
        }else if(num==4){
            channelid=374;
        }else if(num==5){
            channelid=376;
        }else if(num==6){
            channelid=377;
        }

        // The chosen channel id is appended as the only query parameter.
        String path="http://test.visualize.example:8022/MIS/visualization/app/column?channelid="+channelid;

        HttpUtils httpUtils=new HttpUtils();
        // Sets the response cache expiry of this HttpUtils instance to 5000 ms before the request
        // is sent.
        httpUtils.configDefaultHttpCacheExpiry(5000L);
        httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                // Failure is only logged; no views are added and the request is not retried.
                MyLog.i("原生首页获取失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                MyLog.i("原生首页获取成功："+info.result);
                String string=info.result;

                try {
                    // If parsing throws, the assignment never happens, so visualBeans keeps its
                    // previous value and addView is skipped.
                    visualBeans = ParseUtils_ksh.GetVisualData(string);
                    addView(ll,visualBeans);
                } catch (JSONException e) {
                    MyLog.i("解析异常");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws a NullPointerException when the fragment has no arguments, which happens when it
        // was not created through newInstance.
        num=getArguments().getInt("num");
    }


    /**
     * 循环集合，创建view
     * @param ll
     * @param visualBeans
     */
    public void addView(LinearLayout ll,ArrayList<VisualBean> visualBeans) {

        // A null or empty list adds no views and leaves the default background and margins in
        // place.
        if(visualBeans==null||visualBeans.size()==0){
            MyLog.i(" 数据为空");
        }else{
            // For each index the page-settings step runs before the module step. So margins
            // changed by entry 0 or 1 already apply to that entry's own module and all later ones.
            for (int i = 0; i < visualBeans.size(); i++) {
                try {
                //处理前两条 remark 里 mainSet 的边距和背景--------
                    if(i==0){
                        // Only the first two entries are read for page settings. The i==1 block
                        // does the same work, so when both carry a mainSet, entry 1's background
                        // and margins replace entry 0's.
                        RemarkBean remarkBean= visualBeans.get(0).getRemarkBean();
                        if(remarkBean!=null){
                            MainSetBean mainSetBean=remarkBean.getMainSetBean();
                            if(mainSetBean!=null){
                                String mainBgType=mainSetBean.getMainBgType();
                                String mainBg=mainSetBean.getMainBg();
                                double mainHSp=mainSetBean.getMainHSpace();
                                double mainVSp=mainSetBean.getMainVSpace();

                                // Negative values keep the current margin. For example, mainHSp -1
                                // leaves DefaultData.marginSize_LR, while 0 sets a zero margin.
                                if(mainHSp>=0){mainHSpace=mainHSp;}
                                if(mainVSp>=0){mainVSpace=mainVSp;}

                                // Both type and value are required; if either is empty, the scroll
                                // view background is left as it is.
                                if(TextUtils.isEmpty(mainBgType)||TextUtils.isEmpty(mainBg)){
                                    MyLog.i("未设置页面背景类型");
                                }else{
                                    if(mainBgType.equals("1")){         //1.颜色-------
                                        // Opaque white (0xFFFFFFFF) is passed as the second argument
                                        // alongside the color string.
                                        int mainBgInt=ColorUtils_ksh.defaultStr2Int(mainBg,Color.WHITE);
                                        scrollView.setBackgroundColor(mainBgInt);
                                    }else if(mainBgType.equals("2")){    //2.图片-------
                                        // For type "2", mainBg is handed to the image loader,
                                        // which sets the scroll view background.
                                        XLoadImage_ksh.LoadViewBg(scrollView,mainBg);
                                    }else{                              //页面默认白色背景
                                        // Any other type only logs, keeping whatever background
                                        // the scroll view already has.
                                        MyLog.i("页面默认白色背景");
                                    }
                                }
                            }
                        }

                    }
                    // Reached on the next iteration after entry 0, so its values overwrite those
                    // set there.
                    if(i==1){
                        RemarkBean remarkBean= visualBeans.get(1).getRemarkBean();
                        if(remarkBean!=null){
                            MainSetBean mainSetBean=remarkBean.getMainSetBean();
                            if(mainSetBean!=null){
                                String mainBgType=mainSetBean.getMainBgType();
                                String mainBg=mainSetBean.getMainBg();
                                double mainHSp=mainSetBean.getMainHSpace();
                                double mainVSp=mainSetBean.getMainVSpace();

                                if(mainHSp>=0){mainHSpace=mainHSp;}
                                if(mainVSp>=0){mainVSpace=mainVSp;}

                                if(TextUtils.isEmpty(mainBgType)||TextUtils.isEmpty(mainBg)){
                                    MyLog.i("未设置页面背景类型");
                                }else{
                                    if(mainBgType.equals("1")){         //1.颜色-------
                                        int mainBgInt=ColorUtils_ksh.defaultStr2Int(mainBg,Color.WHITE);
                                        scrollView.setBackgroundColor(mainBgInt);
                                    }else if(mainBgType.equals("2")){    //2.图片-------
                                        XLoadImage_ksh.LoadViewBg(scrollView,mainBg);
                                    }else{                              //页面默认白色背景
                                        MyLog.i("页面默认白色背景");
                                    }
                                }
                            }
                        }

                    }
                }catch (Exception e){
                    // Any exception while reading page settings is only logged, and the same entry
                    // still goes on to module creation below.
                    MyLog.i("异常：未设置页面背景类型");
                }

                // Entries without a controlId only contribute page settings and create no view.
                if(TextUtils.isEmpty(visualBeans.get(i).getControlId())){
                    continue;
                }else{
                    try {
                        // Dispatch is by exact, case-sensitive controlId, and unmatched ids are
                        // skipped without a log. Each builder gets the activity, the id, the
                        // target layout, the entry and the current margins.
                        if(visualBeans.get(i).getControlId().equals("slider")){

                            MyLog.i(" 创建轮播图");
                            SlideModule.CreatSlideShow(getActivity(),visualBeans.get(i).getControlId(),ll,visualBeans.get(i),mainHSpace,mainVSpace);


                        } else if(visualBeans.get(i).getControlId().equals("hot")){

                            MyLog.i(" 创建热点");
                            HotModule.CreatHotView(getActivity(),visualBeans.get(i).getControlId(),ll,visualBeans.get(i),mainHSpace,mainVSpace);

                        } else if(visualBeans.get(i).getControlId().equals("navIcon")){

                            MyLog.i(" 创建导航");
                            NavModule.CreatNavIcon(getActivity(),visualBeans.get(i).getControlId(),ll,visualBeans.get(i),mainHSpace,mainVSpace);

                        }else if(visualBeans.get(i).getControlId().equals("title")){

                            MyLog.i(" 创建标题");
                            TitleModule.CreatTitle(getActivity(),visualBeans.get(i).getControlId(),ll,visualBeans.get(i),mainHSpace,mainVSpace);

                        } else if(visualBeans.get(i).getControlId().equals("oneColumnAd")){

                            MyLog.i(" 创建一张图");
                            ImgOneModule.CreatOneImg(getActivity(),visualBeans.get(i).getControlId(),ll,visualBeans.get(i),mainHSpace,mainVSpace);

                        } else if(visualBeans.get(i).getControlId().equals("twoColumnAd")){

                            MyLog.i(" 创建二张图");
                            ImgTwoModule.CreatTwoImg(getActivity(),visualBeans.get(i).getControlId(),ll,visualBeans.get(i),mainHSpace,mainVSpace);

                        } else if(visualBeans.get(i).getControlId().equals("threeColumnAd")){

                            MyLog.i(" 创建三张图");
                            ImgThreeModule.CreatThreeImg(getActivity(),visualBeans.get(i).getControlId(),ll,visualBeans.get(i),mainHSpace,mainVSpace);

                        } else if(visualBeans.get(i).getControlId().equals("space")){

                            MyLog.i(" 创建间隔线");
                            // "space" and "line" log the same message but go to different
                            // builders.
                            SpaceModule.CreatSpace(getActivity(),visualBeans.get(i).getControlId(),ll,visualBeans.get(i),mainHSpace,mainVSpace);

                        } else if(visualBeans.get(i).getControlId().equals("line")){

                            MyLog.i(" 创建间隔线");
                            LineModule.CreatLine(getActivity(),visualBeans.get(i).getControlId(),ll,visualBeans.get(i),mainHSpace,mainVSpace);

                        }else if(visualBeans.get(i).getControlId().equals("articleList")){

                            MyLog.i(" 创建图文列表");
                            ListModule.CreatList(getActivity(),visualBeans.get(i).getControlId(),ll,visualBeans.get(i),mainHSpace,mainVSpace);

                        }
                    }catch (Exception e){
                        // A builder failure is only logged and skips just this entry; the loop
                        // continues with the next one.
                        MyLog.i("可视化数据装载异常");
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Only forwards to the base class.
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        // Only forwards to the base class.
        super.onDestroy();
    }
}
