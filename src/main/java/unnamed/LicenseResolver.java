/*
 * Picks the face-recognition license file name that belongs to the app key in ApiConfig.
 */
package unnamed;

import android.content.Context;

/**
 * 根据appKey返回百度人脸识别的license文件名
 */
public class LicenseResolver {
    /**
     * Matches ApiConfig.appKey exactly and case-sensitively; keys 11111 and 10000 share one
     * license file, and an unknown key returns the empty string.
     */
    public static String getLicenseName(Context context)
    {
        String appId="";
        // The literal is compared first, so a null appKey matches no branch and the empty name is
        // returned. For example, "10009" gives the zaoqiang license file.
        if("19asdc".equals(ApiConfig.appKey)){
            appId="idl-license-dachang.face-android";
        }else if("19lbzj".equals(ApiConfig.appKey)){
            appId= "idl-license-laobing.face-android";
        }else if("17hbyq".equals(ApiConfig.appKey)){
            appId= "idl-license-yongqing.face-android";
        }else if("10009".equals(ApiConfig.appKey)){
            appId= "idl-license-zaoqiang.face-android";
        } else if("16jxfc".equals(ApiConfig.appKey)){
            appId= "idl-license-fengcheng.face-android";
        }else if("11111".equals(ApiConfig.appKey)){
            appId= "idl-license-szxc.face-android";
        }else if("10000".equals(ApiConfig.appKey)){
            appId= "idl-license-szxc.face-android";
        }
        return appId;
    }
}
