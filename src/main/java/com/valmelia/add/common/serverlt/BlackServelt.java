/*
 * Builds the blacklist requests on top of SimpleServelt, reached through one lazily created shared
 * instance. The list call is a GET with the paging values in the query string. The delete and
 * insert calls POST userId and blackUserId as two form pairs. Each reply goes to the given
 * callback.
 */
package com.valmelia.add.common.serverlt;

import com.lidroid.xutils.http.client.HttpRequest;

public class BlackServelt extends SimpleServelt {
    private static BlackServelt instance = null;
    public static String PATH_PREFIX = "/black/";
    public static BlackServelt getInstance(){
        if (instance == null){
            instance = new BlackServelt();
        }
        return instance;
    }



    /**
     * [获取黑名单]
     * @param userId [用户id]
     * @param page [当前页]
     * @param size [每页显示数目]
     * @param callBack [回调]
     */
    public void SelectBlackList(String  userId, String page, String size, RequestCallBack<String> callBack){
        // Values are joined in unencoded: userId 5, page 1, size 20 give
        // /black/select?userId=5&page=1&size=20 after the server address.
        String path=PATH_PREFIX+"select?userId="+userId+"&page="+page+"&size="+size;
        instance.HttpGet(path,callBack);
    }


    public void DeleteBlacklist(String  userId,String  blackUserId,RequestCallBack<String> callBack){
        String path=PATH_PREFIX+"delete";
        instance.HttpSend(HttpRequest.HttpMethod.POST,path,new String[]{"userId","blackUserId"},new String[]{userId,blackUserId},callBack);
    }


    public void insertBlacklist(String  userId,String  blackUserId,RequestCallBack<String> callBack){
        String path=PATH_PREFIX+"insert";
        instance.HttpSend(HttpRequest.HttpMethod.POST,path,new String[]{"userId","blackUserId"},new String[]{userId,blackUserId},callBack);
    }

}
