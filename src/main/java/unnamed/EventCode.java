/*
 * Maps each tracked app action to a numeric event code and a Chinese description. The leading
 * digit groups codes by area: 1xxx app lifecycle, 2xxx account, 3xxx settings, 4xxx feature pages,
 * 5xxx home page, 6xxx lists, and 9999 third-party news. Finer actions extend a parent code with
 * two more digits, so share targets nest under their share action. Callers read a constant's code
 * and description through getters, or turn a code back into its description by scanning all
 * constants.
 */
package unnamed;

public enum EventCode {
    // APP模块
    APPOPEM(1001, "APP启动"),
    APPCLOSE(1002, "APP退出"),
    APPBACKGROUND(1003, "APP后台运行"),

    //个人中心模块
    USERLOGIN(2001, "用户登录"),
    USERLOGOUT(2002, "用户退出"),
    USERREGIST(2003, "用户注册"),
    USERCHANGEINFO(2004, "修改账户信息"),
    USERBIND(2005, "关联账号"),
    SIGN(2006, "签到"),
    INTEGRAL(2007, "我的积分"),
    BALANCE(2008, "我的余额"),
    USERAGREEMENT(2009, "用户协议"),
    PRIVACYPOLICY(2010, "隐私政策"),

    // 设置模块
    CHECKUPDATE(3001, "检测更新"),
    VERSIONINFO(3002, "版本介绍"),
    CLEARCACHE(3003, "清除缓存"),
    PERMISSIONSET(3004, "权限设置"),
    USERFEEDBACK(3005, "用户反馈"),
    ABOUTME(3006, "关于我们"),
    MESSAGE(3007, "消息"),
    SCAN(3008, "扫一扫"),
    COLLECT(3009, "收藏"),
    DOWNLOAD(3010, "下载"),
    REFERRER(3011, "推荐人"),

    // 功能页面
    NEWSSEARCH(4001, "新闻搜索"),
    WEATHER(4002, "天气"),
    TIMES(4003, "时报"),
    FINDTREASUER(4004, "全民寻宝"),
    MYMONITOR(4005, "我的监控"),
    GAMEONLINE(4006, "在线游戏"),
    ELECTROMBILE(4007, "查电动车"),
    INTEGRALSHOP(4008, "积分商城"),
    REDENVELOPE(4009, "活动红包"),
    SCHOOLBUS(4010, "家校公交"),
    BBSONLINE(4011, "线上论坛"),
    PARTYINFO(4012, "党建信息"),
    WISDOMPARK(4013, "智慧停车"),

    SHORTVIDEO(4014, "短视频"),
    NINGSCHOOL(4015, "宁学堂"),
    LIVVIDEO(4016, "视频直播"),
    VODVIDEO(4017, "视频点播"),
    PARTVOD(4018, "党建视频点播"),

    //随后拍功能
    SNAPSHOT(4019, "随手拍"),
    SINGLEVOD(4020, "指定频道点播"),


    // 自定义页面按钮功能模块
    TOMINIPROGRAM(4021, "跳转小程序"),
    TOAOHERAPP(4022, "跳转第三方APP"),
    NEARSHOP(4023, "附近商户按钮"),
    SHORTCUT(4024, "创建快捷方式"),


    //新闻分享
    NEWSSHARE(4025, "新闻分享"),
    /**
     * Share targets append 01 to 05 to the parent 4025, e.g. 4025 with suffix 03 gives 402503 for
     * QQ.
     */
    NEWSSHARE_1(402501, "新闻分享-微信"),
    NEWSSHARE_2(402502, "新闻分享-微信朋友圈"),
    NEWSSHARE_3(402503, "新闻分享-QQ"),
    NEWSSHARE_4(402504, "新闻分享-QQ空间"),
    NEWSSHARE_5(402505, "新闻分享-微博"),

    OFFLINEPAY(4026, "线下支付"),

    //图片VR展示
    SHOWIMGVR(4027, "图片VR展示"),

    //视频VR展示
    SHOWVIDEOVR(4028, "视频VR展示"),

    //图片展示
    SHOWIMG(4029, "图片展示"),

     //新闻点击收藏
    NEWSCOLLECT(4030, "新闻点击收藏"),

    //新闻点赞
    NEWSLIKE(4031, "新闻点赞"),

    //新闻评论
    NEWSCOMMENTS(4032, "新闻评论"),

     //新闻复制链接
    NEWS_COPYURL(4033, "新闻复制链接"),



    //首页部分
    COLUMN(5001, "APP栏目模块"),
    FLAGS(5002, "新闻标签模块"),


    // 直播
    LIVLIST(6001, "视频直播列表"),

    //点播
    VODLIST(6002, "视频点播列表"),

    //短视频列表
    SHORTVIDEOLIST(6003, "短视频列表"),
    SHORTVIDEO_LIKE(600301, "短视频点赞"),
    SHORTVIDEO_COMMENT(600302, "短视频评论"),
    SHORTVIDEO_SHARE(600303, "短视频转发"),
    /**
     * Two levels deep: 600303 (short video share) plus 01 gives 60030301.
     */
    SHORTVIDEO_SHARE_1(60030301, "转发-微信"),
    SHORTVIDEO_SHARE_2(60030302, "转发-微信朋友圈"),
    SHORTVIDEO_SHARE_3(60030303, "转发-QQ"),
    SHORTVIDEO_SHARE_4(60030304, "转发-QQ空间"),
    SHORTVIDEO_SHARE_5(60030305, "转发-微博"),
    SHORTVIDEO_DOWDLOAD(600304, "下载"),
    SHORTVIDEO_COPYURL(600305, "复制链接"),



    //附近商户
    NEARSHOPLIST(6004, "附近商户列表"),

    //轮播图
    SLIDELIST(6005, "轮播图"),

    //栏目列表
    NEWSLIST(6006, "栏目新闻列表"),

    //搜索列表
    SEARCHLIST(6007, "搜索新闻列表"),

    //导航列表
    NAVLIST(6008, "导航列表"),

    //收藏列表
    COLLECTLIST(6009, "收藏列表"),

    //视频模块列表
    NEWSVODLIST(6010, "新闻模块视频列表"),

    //热点
    HOTLIST(6011, "热点列表"),

    //图文列表
    IMGTEXTLIST(6012, "图文列表"),

    //第三方
    DEFAULTID(9999, "第三方新闻");


    /**
     * Numeric event code; no two constants here share one, so a code lookup finds at most one
     * match.
     */
    int code;

    String description;

    EventCode(int code, String description) {

        this.code = code;
        this.description = description;
    }

    public int getCode() {

        return this.code;
    }

    public String getDescription() {

        return description;
    }

    /**
     * Scans values() in declaration order and returns the first description whose code equals the
     * argument; the receiving constant is ignored, so any constant can serve, e.g.
     * APPOPEM.getDescriptionByCode(4025) returns the news share description.
     */
    public String getDescriptionByCode(int code) {
        for (EventCode eventCode : EventCode.values()) {
            if (eventCode.getCode() == code) {
                return eventCode.description;
            }
        }
        // Unknown codes, such as 0, yield an empty string rather than null.
        return "";
    }

}
