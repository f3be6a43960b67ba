package com.valmelia.bean;

/**
 *行为埋点---参数类
 */
public class BhmdParams {
    /**
     * The int fields readLength, contentLength, articleType and userBehavior default to 0 when
     * unset.
     */
    private String globalId;//唯一标识符
    private String shareLink;//链接地址
    private String shareTitle;//链接标题
    private int articleType;//链接类型
    private int readLength;//阅读长度
    private int contentLength;//内容总长度
    private int userBehavior;//用户行为


    private String sharePlatform;//分享平台

}
