/*
 * Records a share on the server. getInstance lazily creates one shared instance. insert POSTs
 * userId, videoId and shareChannel as three form pairs to the share insert path under the server
 * address and reports through the callback.
 */
package com.valmelia.add.common.serverlt;

import com.lidroid.xutils.http.client.HttpRequest;

public class ShareServelt extends SimpleServelt{
    private static ShareServelt instance = null;
    public static String PATH_PREFIX = "/share/";
    public static ShareServelt getInstance(){
        if (instance == null){
            instance = new ShareServelt();
        }
        return instance;
    }


    /**
     * 分享信息入库
     * @param userId
     * @param videoId
     * @param shareChannel 分享渠道

     * @param callBack
     */
    public void insert(String  userId,String  videoId,String shareChannel,RequestCallBack<String> callBack){
        String path=PATH_PREFIX+"insert";
        instance.HttpSend(HttpRequest.HttpMethod.POST,path,new String[]{"userId","videoId","shareChannel"},new String[]{userId,videoId,shareChannel},callBack);
    }







}
