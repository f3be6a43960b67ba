/*
 * Reports user behavior events: each saveBehaviors_ method packs its arguments into a new map
 * under fixed keys, logs the map through Logger2, and hands it to JStatService.saveBehaviors with
 * the user id read from UserPrefs. The methods differ only in which keys they send, so a caller
 * picks the method by the shape of the event. The caller passes codes from the nested constant
 * holders for userBehavior, articleType and sharePlatform. No state is kept between calls.
 */
package com.valmelia.util;

import android.content.Context;

import com.jstv.mystat.JStatService;

import java.util.HashMap;
import java.util.Map;

import unnamed.Logger2;
import unnamed.UserPrefs;

/**
 * @Description: 滨海行为统计
 */

public class Monitor_bh {
    /**
     * @Param userBehavior (Int) *用户行为类型
	 // 登录 1
	 // 文章 2
	 // 音视频点播 4
	 // 音视频直播 6
	 // 评论 9
	 // 收藏 10
	 // 分享 11
	 // 点赞 12
	 * @Description: 用户进入客户端默认上报数据
     * @return void
     */
    public static void saveBehaviors_def(Context mContext,int userBehavior){
        // userBehavior is the only key sent here; the int is autoboxed into the map, so the
        // receiver gets a number, not a string.
        Map<String,Object> map = new HashMap<>();
        map.put("userBehavior", userBehavior);
        Logger2.log("滨海"+userBehavior+"类型默认上报数据："+map);
        // The user id is read from UserPrefs on every call rather than cached, so each report
        // carries whichever id is stored at the moment of the event.
        JStatService.saveBehaviors(mContext, UserPrefs.getUserId(mContext), map);
    }

    /**
     * @Param [userBehavior, globalId, articleType, contentLength, readLength]
     * articleType (Int)  *文章类型
     * contentLength (Int)  *内容长度
     * readLength (Int)  *阅读长度
     * @Description: 滨海埋点文章浏览上报数据
     * @return void
     */
    public static void saveBehaviors_webview(Context mContext,int userBehavior,String globalId,int articleType,int contentLength,int readLength){
        // Sends the same five keys as saveBehaviors_dianbo, and only the log text differs.
        // contentLength and readLength are passed through unchecked, so a readLength larger than
        // contentLength is reported exactly as given.
        Map<String,Object> map = new HashMap<>();
        map.put("userBehavior", userBehavior);
        map.put("globalId", globalId);
        map.put("articleType", articleType);
        map.put("contentLength", contentLength);
        map.put("readLength", readLength);
        Logger2.log("滨海埋点文章浏览上报数据："+map);
        JStatService.saveBehaviors(mContext, UserPrefs.getUserId(mContext), map);
    }

    /**
     * @Param [userBehavior, globalId, articleType]
     * @Description: 滨海埋点文章点赞或评论上报数据
     * @return void
     */
    public static void saveBehaviors_dz_pl(Context mContext,int userBehavior,String globalId,int articleType){
        // Sends exactly the keys of saveBehaviors_collect (userBehavior, globalId, articleType).
        // The userBehavior code, e.g. USERBEHAVIORTYPE_PRAISE 12 or USERBEHAVIORTYPE_COMMENT 9, is
        // the only thing that tells the two actions apart.
        Map<String,Object> map = new HashMap<>();
        map.put("userBehavior", userBehavior);
        map.put("globalId", globalId);
        map.put("articleType", articleType);
        Logger2.log("滨海埋点文章点赞或评论上报数据："+map);
        JStatService.saveBehaviors(mContext, UserPrefs.getUserId(mContext), map);
    }

    /**
     * @Param [userBehavior, globalId, articleType, contentLength, readLength]
     * @Description: 滨海埋点视频、音频点播上报数据
     * @return void
     */
    public static void saveBehaviors_dianbo(Context mContext,int userBehavior,String globalId,int articleType, int contentLength,int readLength){
        Map<String,Object> map = new HashMap<>();
        map.put("userBehavior", userBehavior);
        map.put("globalId", globalId);
        map.put("articleType", articleType);
        map.put("contentLength", contentLength);
        map.put("readLength", readLength);
        Logger2.log("滨海埋点视频、音频点播上报数据："+map);
        JStatService.saveBehaviors(mContext, UserPrefs.getUserId(mContext), map);
    }

    /**
     * @Param  [mContext, userBehavior, globalId, articleType, readLength]
     * @Description: 滨海埋点视频、音频直播上报数据
     * @return void
     */
    public static void saveBehaviors_zhibo(Context mContext,int userBehavior,String globalId,int articleType,int readLength){
        // Unlike saveBehaviors_dianbo there is no contentLength key, so a live report carries only
        // readLength beside the identifiers.
        Map<String,Object> map = new HashMap<>();
        map.put("userBehavior", userBehavior);
        map.put("globalId", globalId);
        map.put("articleType", articleType);
        map.put("readLength", readLength);
        Logger2.log("滨海埋点视频、音频直播上报数据："+map);
        JStatService.saveBehaviors(mContext, UserPrefs.getUserId(mContext), map);
    }

    /**
     * @Param [mContext, userBehavior, globalId, articleType]
     * @Description: 滨海埋点收藏上报数据
     * @return void
     */
     public static void saveBehaviors_collect(Context mContext, int userBehavior, String globalId, int articleType) {
        // HashMap accepts null values, so a null globalId is still sent under its key and the log
        // shows globalId=null.
        Map<String,Object> map = new HashMap<>();
         map.put("userBehavior", userBehavior);
         map.put("globalId", globalId);
         map.put("articleType", articleType);
        Logger2.log("滨海埋点收藏上报数据："+map);
        JStatService.saveBehaviors(mContext, UserPrefs.getUserId(mContext), map);

    }

    /**
     * @Param [mContext, userBehavior, sharePlatform, shareLink, shareTitle]
     * @Description: 滨海埋点分享上报数据
     * @return void
     */
    public static void saveBehaviors_share(Context mContext,int userBehavior,String sharePlatform,String shareLink,String shareTitle){
        // Share reports carry no globalId or articleType; the shared item is identified only by
        // its link and title.
        Map<String,Object> map = new HashMap<>();
        map.put("userBehavior", userBehavior);
        // The value is stored as the String given, so the receiver gets "2", not the number 2.
        map.put("sharePlatform", sharePlatform);//0:微信 1:微信朋友圈 2:QQ 3:新浪微博
        map.put("shareLink", shareLink);
        map.put("shareTitle", shareTitle);
        Logger2.log("滨海埋点分享上报数据："+map);
        JStatService.saveBehaviors(mContext, UserPrefs.getUserId(mContext), map);
    }

    /**
     * @Param
     * 分享平台 0:微信 1:微信朋友圈 2:QQ 3:新浪微博
     */
    public static class SharePlatform{
        /**
         * Codes are Strings to fit the String sharePlatform parameter of saveBehaviors_share.
         * Declaration order is not numeric order: the moments code "1" is declared last.
         */
        public static final String SHAREPLATFORM_WECHAT="0";
        public static final String SHAREPLATFORM_QQ="2";
        public static final String SHAREPLATFORM_SINA="3";
        public static final String SHAREPLATFORM_WECHATMOMENTS="1";
    }

    /**
     * @Param
     * userBehavior (int)  *用户行为类型
     */
    public static class UserBehaviorType{
        /**
         * Values go into the userBehavior key. The list jumps from 7 to 9 and from 12 to 14, so no
         * constant here yields 8 or 13.
         */
        public static final int USERBEHAVIORTYPE_LOGIN=1;
        public static final int USERBEHAVIORTYPE_ARTICLE=2;
        public static final int USERBEHAVIORTYPE_HOTVIDEO=3;
        public static final int USERBEHAVIORTYPE_AUDIOVOD=4;
        public static final int USERBEHAVIORTYPE_TVLIVE=5;
        public static final int USERBEHAVIORTYPE_AUDIOLIVE=6;
        public static final int USERBEHAVIORTYPE_HDLIVE=7;
        public static final int USERBEHAVIORTYPE_COMMENT=9;
        public static final int USERBEHAVIORTYPE_COLLECT=10;
        public static final int USERBEHAVIORTYPE_SHARE=11;
        public static final int USERBEHAVIORTYPE_PRAISE=12;
        public static final int USERBEHAVIORTYPE_INVIATATION=14;
        public static final int USERBEHAVIORTYPE_SUBSCRIBE=15;
    }

    /**
     * @Param
     * articleType (int) *资源分类
     */
    public static class  ArticelType{
        /**
         * Values go into the articleType key. Content kinds step by ten from 10 to 80, and audio
         * live takes 81 next to TV live at 80.
         */
        public static final int GraphText = 10;//图文 10
        public static final int Link = 20;//链接 20
        public static final int PicSet = 30;//组图 30
        public static final int Video = 40;//视频 40
        public static final int Audio = 50;//音频 50
        public static final int Feature = 60;//特稿 60
        public static final int Live = 70;//直播 70
        public static final int TVLive = 80;//电视直播 80
        public static final int AudioLive = 81;//音频直播 81
    }
}
