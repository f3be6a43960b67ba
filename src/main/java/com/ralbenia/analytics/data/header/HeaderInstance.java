package com.ralbenia.analytics.data.header;

public class HeaderInstance {
    /* header中含有devid等信息，在使用前必须初始化 */
    private static Header header;

    public static boolean onInit(String from, String versions, String name, String areaId, String userId, String userName, String userTag, String userExtra){
        header = new Header();
        if(!header.onInit(from, versions, name, areaId, userId, userName, userTag, userExtra)){
            header = null;
            return false;
        }

        return true;
    }

    public static Header getHeader(){
        return header;
    }
}
