package com.valmelia.news.info;

import java.util.List;

/**
 * The recommendation feed's reply (read with Gson): a status and the result items.
 */
public class GetResultInfo {
    public String status;
    public List<ResultBean> result;

    public static class ResultBean {
        public String title;
        public String docid;
        public String date;
        public String url;
        public String source;
        public String image;
        public List<String> imageUrls;
    }
}
