package com.valmelia.add.common.serverlt;

import com.lidroid.xutils.http.client.HttpRequest;

public class CommentServelt extends SimpleServelt {
    private static CommentServelt instance = null;
    public static String PATH_PREFIX = "/comment/";
    /**
     * Lazily creates one shared instance; every call after the first returns the same object.
     */
    public static CommentServelt getInstance(){
        if (instance == null){
            instance = new CommentServelt();
        }
        return instance;
    }


    /**
     * 评论添加
     */
    public void GetComment (Object info, RequestCallBack<String> callBack){
        String path=PATH_PREFIX+"add";
        // The declared fields of info become POST form parameters through getParams(Object).
        // String fields are sent as text and all other fields as JSON.
        instance.HttpSend(path, info, callBack);
    }

    /**
     * [ 获取评论列表]
     * @param videoId [视频id]
     * @param userId [评论的userId]
     * @param page [当前页]
     * @param size [每页显示数目]
     * @param callBack [回调]
     */
    public void Getall(String videoId,String userId, String page, String size, RequestCallBack<String> callBack){
        // Every argument is concatenated into the query string verbatim, so a null videoId or
        // userId is sent as "null".
        String path=PATH_PREFIX+"getall?videoId="+videoId+"&userId="+userId+"&page="+page+"&size="+size;
        instance.HttpGet(path,callBack);
    }

    /**
     * [评论点赞]
     * @param userId [点赞用户userId]
     * @param commentId [评论id]
     * @param callBack [回调]
     */
    public void CommentLike(String userId,String commentId,RequestCallBack<String> callBack){
        String path=PATH_PREFIX+"like";
        // Likes are sent with PUT, while delete and insert elsewhere use POST.
        instance.HttpSend(HttpRequest.HttpMethod.PUT,path,new String[]{"userId","commentId"},new String[]{userId,commentId},callBack);
    }

    /**
     * [评论删除]
     * @param commentId [评论id]
     * @param callBack [回调]
     */
    public void DeletComment (String  commentId,RequestCallBack<String> callBack){
        String path=PATH_PREFIX+"delete";
        instance.HttpSend(HttpRequest.HttpMethod.POST,path,new String[]{"commentId"},new String[]{commentId},callBack);
    }

}
