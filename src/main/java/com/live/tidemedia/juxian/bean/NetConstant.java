package com.live.tidemedia.juxian.bean;

/**
 * Addresses of the live module's server.
 */
public class NetConstant {
    public static final String BASE_URL = "http://live.example/";
    /** The host app's user signs in to the live module (JSON body: SdkResponseBean). */
    public static final String SDK_LOGIN_TOC = BASE_URL + "api/sdk/loginToC";
    /** One page of a company's live events (id, page). */
    public static final String LIVE_LIST = BASE_URL + "api/live/list";
}
