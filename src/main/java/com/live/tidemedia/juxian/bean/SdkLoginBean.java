/*
 * Holds the login reply: a status code and, in Data, the module's company id and token and the
 * user's id, photo and name; only getters exist.
 */
package com.live.tidemedia.juxian.bean;

/**
 * The live module's login reply: code 200 with the module's company, token and user.
 */
public class SdkLoginBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * An int, like JxManagerBean's jxCompanyId.
         */
        private int companyId;
        private String token;
        private String userId;
        private String photo;
        private String name;

        public int getCompanyId() {
            return companyId;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getPhoto() {
            return photo;
        }

        public String getName() {
            return name;
        }
    }
}
