package unnamed;

import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.add.common.serverlt.RequestCallBack;
import com.valmelia.add.common.serverlt.SimpleServelt;

public class MobileApi extends SimpleServelt {

    private static MobileApi instance;
    /** 接口名称**/
    public static String baseUrl = ApiConfig.COMPANY_LIST_PATH;


    public static MobileApi getInstance() {
        if(instance == null)
            instance = new MobileApi();
        return instance;
    }

    /**
     *
     * @param servletPrefix	在请求接口前配置
     * @param mobileId			手机号id
     * @param customerId		个性化用户id
     * @param mCallBack	接收数据的listener
     */
    public void requestInfo(String servletPrefix,String mobileId,String customerId,  RequestCallBack<String> mCallBack) {
        String mUrl = servletPrefix+ baseUrl + "?";
        mUrl += "mobileId="+mobileId+"&customerId="+customerId;
        instance.HttpGet(mUrl, mCallBack, "1");

    }

    /**
     *
     * @param servletPrefix	在请求接口前配置
     * @param mobileId			手机号id
     * @param customerId		个性化用户id
     * @param companyId 公司id
     * @param mCallBack	接收数据的listener
     */
    public void postCompanyInfo(String servletPrefix,String mobileId, String customerId, String companyId, RequestCallBack<String> mCallBack) {
        String mUrl = servletPrefix + ApiConfig.COMPANY_INFO_PATH;
        String[] paramName = new String[]{"mobileId","customerId","companyId"};
        String[] paramValue = new String[]{mobileId,customerId,companyId};

        instance.HttpSendNoPost(HttpRequest.HttpMethod.POST, mUrl, paramName, paramValue, mCallBack);
    }

    /**
     *
     * @param servletPrefix	在请求接口前配置
     * @param mobileId			手机号id
     * @param customerId		个性化用户id
     * @param companyId 公司id
     * @param mCallBack	接收数据的listener
     */
    public void postCustomerInfo(String servletPrefix,String mobileId, String customerId, String companyId, RequestCallBack<String> mCallBack) {
        String mUrl = servletPrefix + ApiConfig.CUSTOMER_INFO_PATH;
        String[] paramName = new String[]{"mobileId","customerId","companyId"};
        String[] paramValue = new String[]{mobileId,customerId,companyId};

        instance.HttpSendNoPost(HttpRequest.HttpMethod.POST, mUrl, paramName, paramValue, mCallBack);
    }
    /**
     *
     * @param servletPrefix 在请求服务前配置，如果没有就传入“”
     * @param getSize			每页的数据条数
     * @param pageNum		数据页的页数
     * @param customerId	用户ID 可为空
     * @param mobileId		用户手机的识别码，可为空
     * @param mCallBack	接收数据的listener
     */
    public void requestPagedList(String servletPrefix,String mobileId,String customerId,String pageNum , String getSize, RequestCallBack<String> mCallBack) {

        String mUrl = servletPrefix+ ApiConfig.PAGED_LIST_PATH + "?";
        mUrl += "mobileId="+(mobileId == null ? "" : mobileId)+"&customerId="+(customerId == null ? "" : customerId)+"&pageNum="+pageNum+"&getSize="+getSize;
        instance.HttpGet(mUrl, mCallBack, "1");
    }


}
