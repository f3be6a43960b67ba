/*
 * Gives one method per video endpoint, each building a path from PATH_PREFIX and passing it with
 * the caller's RequestCallBack to a helper inherited from SimpleServelt. Feeds, searches and
 * detail lookups use HttpGet with their values joined into the URL. Like and delete send matched
 * name and value arrays, while list, add and page-view calls send an object and the history batch
 * sends a prebuilt string. The two upload methods differ only in their path segment. As in
 * UserServelt, requests go through the static instance, so getInstance has to be called first.
 */
package com.valmelia.add.common.serverlt;

import com.lidroid.xutils.http.client.HttpRequest;

public class VideoServelt extends SimpleServelt{
    /**
     * Every path in this class starts with this "/video/" prefix except the browse-history batch.
     */
    static public String PATH_PREFIX="/video/";
    /**
     * Set once by getInstance; the methods below use it instead of this.
     */
    private static VideoServelt instance = null;

    public VideoServelt() {
    }

    public static VideoServelt getInstance() {
        if (instance == null)
        {
            instance = new VideoServelt();
        }
        return instance;
    }

    //获取首页推荐视频信息
    public void GetVideo(String userId, String meid, String page, String size, RequestCallBack<String> callBack){

        // With userId "5", meid "m1", page "1" and size "10" this gives
        // /video/recommend?userId=5&meid=m1&page=1&size=10; none of these values is encoded.
        String path=PATH_PREFIX+"recommend?userId="+userId+"&meid="+meid+"&page="+page+"&size="+size;
        instance.HttpGet(path,callBack);
    }

    //获取附近视频信息
    public void GetNearbyVideo(String userId, String areaId, String belongsAppType, String address, String meid, String page, String size, RequestCallBack<String> callBack){
        // Query order is userId, areaId, belongsAppType, address, meid, page, size; the address is
        // encoded, other values are concatenated as passed.
        String path=PATH_PREFIX+"nearby?userId="+userId+"&areaId="+areaId+"&belongsAppType="+belongsAppType+"&address="+android.net.Uri.encode(address)+"&meid="+ meid + "&page="+page+"&size="+size;
        instance.HttpGet(path,callBack);
    }

    //点赞/取消点赞 : userId点赞id,videoId视频id,videoUserId视频用户id
    public void GetLikenumber(String userId ,String videoId ,String videoUserId,RequestCallBack<String> callBack){

        String path=PATH_PREFIX+"likenumber";
        // Three names and three values paired by position; adding a field means extending both
        // arrays in step.
        instance.HttpSend(HttpRequest.HttpMethod.PUT,path,new String[]{"userId","videoId","videoUserId"},new String[]{userId,videoId,videoUserId},callBack);

    }

    //获取喜欢的视频列表   userId用户id
    public void GetLikevideo(String userId,RequestCallBack<String> callBack){

        // Only userId is sent; this list takes no page or size values.
        String path=PATH_PREFIX+"likevideo?userId="+userId;
        instance.HttpGet(path,callBack);
    }

    //获取我的视频列表
    public void GetMyvideo(Object object,RequestCallBack<String> callBack){

        String path=PATH_PREFIX+"getVideo";
        // This list call sends a whole object instead of query values, unlike the other list calls
        // here.
        instance.HttpSend(path,object,callBack);
    }

    //获取新的视频关注列表  userId用户id ,page ,size
    public void GetNewconcervideo(String userId,String page,String size,RequestCallBack<String> callBack ){
        String path=PATH_PREFIX+"newconcervideo?userId="+userId+"&page="+page+"&size="+size;
        instance.HttpGet(path,callBack);
    }

    //上传视频
    public void  anctionUpload(String file,RequestCallBack<String> callBack){
        String path=PATH_PREFIX+"upload";
        instance.HttpUpload(path,"file",file,callBack);
    }

    //添加视频
    public void AddVideo(Object object ,RequestCallBack<String> callBack){

        String path=PATH_PREFIX+"add";
        instance.HttpSend(path,object,callBack);
    }

    //批量记录浏览历史
    public void UserBrowseHistory(String object ,RequestCallBack<String> callBack){

        // This absolute path does not use PATH_PREFIX, and the string goes out as the raw POST body,
        // so the caller passes the batch already serialized.
        instance.HttpSendBody(HttpRequest.HttpMethod.POST,"/userhistory/addBatch",object,callBack);
    }

    //视频推荐合集列表 editionId合集Id ,page ,size
    public void GetEdition(String editionId, String page, String size, RequestCallBack<String> callBack){
        String path=PATH_PREFIX+"edition?editionId="+editionId+"&page="+page+"&size="+size;

        instance.HttpGet(path,callBack);
    }

    //视频删除 userId:用户id , videoId：视频id
    public void DeleteVideo(String userId,String videoId,RequestCallBack<String> callBack){

        String path=PATH_PREFIX+"delete";
        // Deletion is sent as POST with the two ids in matched arrays, not as a DELETE request.
        instance.HttpSend(HttpRequest.HttpMethod.POST,path,new String[]{"userId","videoId"},new String[]{userId,videoId},callBack);
    }

    //模糊搜索视频    userId,name,page ,size
    public void getByName(String userId,String name,String page,String size,RequestCallBack<String> callBack){
        // name is encoded because it holds free search text; userId, page and size are appended as
        // passed.
        String path=PATH_PREFIX+"getByName?userId="+userId+"&name="+android.net.Uri.encode(name)+"&page="+page+"&size="+size;

        instance.HttpGet(path,callBack);
    }

    //根据视频Id获取视频详情
    public void GetByVideoId(String videoId,String userId,RequestCallBack<String> callBack){
        String path=PATH_PREFIX+"getByVideoId?videoId="+videoId+"&userId="+userId;

        instance.HttpGet(path,callBack);
    }

    //浏览历史记录  userHistoryVideo
    public void PageViewHistory(Object object, RequestCallBack<String> callBack){

        String path=PATH_PREFIX+"pageView";
        instance.HttpSend(path,object,callBack);
    }

    //上传图片
    public void  anctionUploadImg(String file,RequestCallBack<String> callBack){
        String path=PATH_PREFIX+"uploadImg";
        // Same upload helper and field name as anctionUpload; only the path ends in uploadImg.
        instance.HttpUpload(path,"file",file,callBack);
    }

}
