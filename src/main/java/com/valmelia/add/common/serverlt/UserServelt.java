/*
 * Builds request paths for the user endpoints from PATH_PREFIX and hands each one, with the
 * caller's RequestCallBack, to a send helper inherited from SimpleServelt. List and search calls
 * go through HttpGet with their values written into the query string. The get, follow and link
 * calls send name and value arrays, add and edit send an object, and the upload sends a file path.
 * Every method calls through the static instance rather than this, so getInstance must have run
 * before any of them is used.
 */
package com.valmelia.add.common.serverlt;

import com.lidroid.xutils.http.client.HttpRequest;

//用户信息
public class UserServelt extends SimpleServelt{

    /**
     * Public and not final, so it is read again each time a path is built, and changing it
     * redirects every later call.
     */
    static public String PATH_PREFIX="/user/";
    /**
     * Created lazily by getInstance and then reused by every request method below.
     */
    private static UserServelt instance = null;



    public UserServelt() {
    }

    public static UserServelt getInstance() {
        if (instance == null)
        {
            instance = new UserServelt();
        }
        return instance;
    }

    //添加用户信息
    public void AddUserInfo(Object object , RequestCallBack<String> callBack){

        String path=PATH_PREFIX+"add";
        instance.HttpSend(path,object,callBack);

    }

    //获取用户信息 :userId:用户id，name:用户账号，headPortrait:用户头像
    public void GetUseInfo(String userId,String name,String headPortrait , RequestCallBack<String> callBack){

        String path=PATH_PREFIX+"get";
        // The name array and the value array are matched by position, so userId pairs with
        // "userId"; keep both arrays in the same order when adding a field.
        instance.HttpSend(HttpRequest.HttpMethod.POST,path,new String[]{"userId","name","headPortrait"},new String[]{userId,name,headPortrait},callBack);
    }

    //关注/取关 ：userId用户id,concernId关注对象id
    public void  GetConcernumber(String userId,String concernId, RequestCallBack<String> callBack){

        String path=PATH_PREFIX+"concernumber";
        instance.HttpSend(HttpRequest.HttpMethod.PUT,path,new String[]{"userId","concernId"},new String[]{userId,concernId},callBack);
    }

    //关注用户列表 userId用户Id,page第几页,size 每页条数
    public void  GetConcern(String userId,String page,String size,RequestCallBack<String> callBack) {


        // Values are appended unencoded, so userId "7", page "1" and size "20" give
        // /user/concern?userId=7&page=1&size=20.
        String path=PATH_PREFIX+"concern?"+"userId="+userId+"&page="+page+"&size="+size;

        instance.HttpGet(path,callBack);
    }

    //被关注用户列表  userId用户Id,page第几页,size 每页条数
    public void GetFuns(String userId,String page,String size,RequestCallBack<String> callBack){

        String path=PATH_PREFIX+"fans?"
                + "userId=" + userId
                + "&page=" + page
                + "&size=" + size;

        instance.HttpGet(path,callBack);
    }

    public void anctionUpload(String file,RequestCallBack<String> callBack){
        String path=PATH_PREFIX+"upload";
        instance.HttpUpload(path,"file",file,callBack);

    }
    //用户编辑信息
    public void UserEdit(Object object,RequestCallBack<String> callBack){

        String path=PATH_PREFIX+"edit";
        instance.HttpPUT(path,object,callBack);
    }

    //模糊搜索用户信息
    public void GetByUserName(String userId,String name,String page,String size,RequestCallBack<String> callBack){
        // Only name goes through Uri.encode, so search text such as "a b&c" arrives as a%20b%26c
        // and cannot split the query; the other values go in as given.
        String path=PATH_PREFIX+"getByUserName?userId="+userId+"&name="+android.net.Uri.encode(name)+"&page="+page+"&size="+size;
        instance.HttpGet(path,callBack);

    }

    //获取关注我的用户，聚合是否关注（我是否关注对方）用户数据
    public void GetConcernFansToMe(String userId,String otherUserId,String page,String size,RequestCallBack<String> callBack){

        String path=PATH_PREFIX+"getUserConcernFansToMe?userId="+userId+"&otherUserId="+otherUserId+"&page="+page+"&size="+size;

        instance.HttpGet(path,callBack);
    }

    //获取我关注的用户，聚合是否被关注（对方是否关注我）用户数据
    public void getUserConcernToMe(String userId,String otherUserId,String page,String size,RequestCallBack<String> callBack){

        String path=PATH_PREFIX+"getUserConcernToMe?userId="+userId+"&otherUserId="+otherUserId+"&page="+page+"&size="+size;
        instance.HttpGet(path,callBack);
    }

    //是否互相关注
    public void GetLink(String userId, String otherUserId, RequestCallBack<String> callBack){

        String path=PATH_PREFIX+"getLink";
        instance.HttpSend(HttpRequest.HttpMethod.POST,path,new String[]{"userId","otherUserId"},new String[]{userId,otherUserId},callBack);
    }

}
