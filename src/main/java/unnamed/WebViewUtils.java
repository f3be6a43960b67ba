/*
 * Builds WebViews inside a LinearLayout for page content. addWebItem makes a sized item with a
 * placeholder image on top and loads either an HTML fragment (type 2) or a URL (type 3). It hands
 * each link the page follows to JumpInterfaceUtil.setData and, when loading ends off screen,
 * pauses the page through JavaScript after checking isWebViewVisible. addHtmlView adds a
 * fixed-height view for an HTML fragment whose links, through SslAcceptingWebViewClient, load in
 * place. Both install a chrome client that denies permission requests and hosts new windows in a
 * child WebView.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cdvcloud.xiangfen.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.valmelia.util.JumpInterfaceUtil;

import java.util.List;

/**
 * 页面Web 通用工具类
 */
public class WebViewUtils {


    /**
     * Appends one item to linearLayout and adds its WebView to webViewList so the caller can reach
     * each created view later; type picks how data is loaded, and img is the placeholder picture
     * URL.
     */
    public static void addWebItem(LinearLayout linearLayout, Context context, String data, int screeWidth, int type,
                                  List<WebView> webViewList, float wh,String img) {
        final WebView webView;
        // The height keeps the width-to-height ratio wh for the width left after two 25-pixel side
        // margins: with screeWidth 1080 and wh 1.7778, (1080 - 50) / 1.7778 gives 579. A wh of 0
        // makes the float division infinite, which casts to Integer.MAX_VALUE.
        int itemHeight = (int) ((screeWidth - 50) / wh);
        Log.e("计算高度", itemHeight + "");

        // Shared by the container and the placeholder image, so both get this size and these
        // margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, itemHeight);

        RelativeLayout layout = new RelativeLayout(context);

        params.setMargins(25, 25, 25, 0);

        layout.setLayoutParams(params);

        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
        webView = new WebView(context);
        // The web view gets the same size and margins as the image inside the container, so the
        // image lines up over it.
        webParams.setMargins(25, 25, 25, 0);

        webView.setLayoutParams(webParams);


        //放置背景图
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(params);
        // An empty img uses the built-in picture; otherwise the URL is loaded with that picture as
        // the error fallback.
        if(!TextUtils.isEmpty(img)) {
            Glide.with(context).load(img).apply(new RequestOptions().error(R.drawable.logo_bg_169)).into(imageView);
        }else{
            Glide.with(context).load(R.drawable.logo_bg_169).into(imageView);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);


        // The image is added after the web view, so it is drawn on top and hides the page until
        // onPageFinished sets it GONE.
        layout.addView(webView);
        layout.addView(imageView);
        linearLayout.addView(layout);

        // Only URL items are tagged, on both the web view and the outer layout, with the value 3.
        if (type == 3) {
            webView.setTag(type);
            linearLayout.setTag(type);
        }
        webViewList.add(webView);
        webView.setBackgroundColor(context.getResources().getColor(com.valmelia.libs.R.color
                .transparent)); // 设置背景色
        webView.setVerticalScrollBarEnabled(false); // 去除Scroll 滚动效果
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 可用JS
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        // Lets page media start without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                          Message resultMsg) {
                // A page's request for a new window gets a child WebView added inside this one.
                // Returning true after sending resultMsg tells WebView the window exists. The
                // child's client passes each URL it would load to JumpInterfaceUtil and returns
                // true, so the child itself loads nothing.
                WebView childView = new WebView(context);
                view.addView(childView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childView);
                resultMsg.sendToTarget();
                childView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        JumpInterfaceUtil.setData(context, url, null, null);
                        Log.e("获取到地址", url);
                        return true;
                    }
                });
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            @SuppressLint("NewApi")
            public void onPermissionRequest(PermissionRequest request) {
                // Each page request for device resources such as camera or microphone is refused.
                request.deny();
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the web view from navigating; each link the page follows is
                // handed to JumpInterfaceUtil.setData with the context.
                Log.e("获取到地址lLoading", url);
                JumpInterfaceUtil.setData(context, url, null, null);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setBlockNetworkImage(false);
                super.onPageFinished(view, url);
                // Removes the placeholder once the page has loaded, whether or not the item is on
                // screen.
                imageView.setVisibility(View.GONE);
                // If the item is out of view when loading ends, the page's ipause() JavaScript
                // function is called; the next call passes the same URL to the analytics helper.
                if(!isWebViewVisible(webView)){
                    webView.loadUrl("javascript:ipause()");
                    SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:ipause()");
                    Log.e("webviewUtils","不可见");
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 默认实现会取消加载
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });
        webSettings.setAppCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // With empty data nothing is loaded and the placeholder image stays visible.
        if(!TextUtils.isEmpty(data)){
            // Type 2 treats data as an HTML fragment placed into a full-page body, and type 3
            // treats it as a URL; any other type loads nothing.
            if (type == 2) {
                String html = "<html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"sui-componentWrap\" style=\"width: 100%;height: 100%;\">\n" +
                        "\t<head>\n" +
                        "\t\t<meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\">\n" +
                        "\t\t<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">\n" +
                        "\t\t<meta content=\"always\" name=\"referrer\">\n" +
                        "\t\t<title>\n" +
                        "\t\t\t百度一下，你就知道\n" +
                        "\t\t</title>\n" +
                        "\t</head>\n" +
                        "\t<body style=\"height: 100%;width: 100%;\">\n" +
                        "\t\t<!-- 千城智联 Adserver iFrame - Generated with 千城智联 Adserver v5.0.1 -->\n" +
                        data +
                        "\n\t</body>\n" +
                        "\n" +
                        "</html>";

                // Loads the wrapped markup as UTF-8 text/html with no base URL; the analytics
                // helper gets the same arguments.
                webView.loadData(html, "text/html", "utf-8");
                SensorsDataAutoTrackHelper.loadData2(webView, html, "text/html", "utf-8");
            } else if (type == 3) {
                webView.loadUrl(data);
                SensorsDataAutoTrackHelper.loadUrl2(webView, data);
            }
        }


    }

    /**
     * 引入HTML
     *
     * @param linearLayout
     * @param context
     * @param data
     */
    public static void addHtmlView(LinearLayout linearLayout, Context context, String data) {
        // Full width and a fixed height of 600 pixels, whatever the content's size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,600);


        WebView webView = new WebView(context);
        webView.setLayoutParams(params);


       webView.setBackgroundColor(context.getResources().getColor(com.valmelia.libs.R.color
       .black)); // 设置背景色
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 可用JS
        webSettings.setPluginState(WebSettings.PluginState.ON);//允许使用插件
        // Replaces the default user agent with a fixed desktop-browser string.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36; " +
                "dccPlan/1.5.8.30");
        // This transparent background replaces the black one set above.
        webView.setBackgroundColor(Color.TRANSPARENT);

        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setBuiltInZoomControls(false); //禁用内置缩放控件
        webSettings.setUseWideViewPort(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // This later call overrides the earlier false, so the wide viewport is on.
        webSettings.setUseWideViewPort(true);//可以缩小界面
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        webSettings.setSupportZoom(true); //设置支持缩放

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);                                 //支持通过JS打开新窗口
        webView.getSettings().setAllowFileAccess(true);                                                       //设置可以访问文件
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //支持自适应屏幕
        // Images stay blocked until SslAcceptingWebViewClient.onPageFinished clears the flag.
        webView.getSettings().setBlockNetworkImage(true);                                                     //先禁止图片内容自动拉取
        // With multiple-window support on, the chrome client's onCreateWindow can be called when
        // the page opens a window.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDisplayZoomControls(false);                                                  //隐藏缩放按钮

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setVerticalScrollBarEnabled(false); // 去除Scroll 滚动效果
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能

        // Same window and permission handling as in addWebItem.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                          Message resultMsg) {
                WebView childView = new WebView(context);
                view.addView(childView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childView);
                resultMsg.sendToTarget();
                childView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        JumpInterfaceUtil.setData(context, url, null, null);
                        Log.e("获取到地址", url);
                        return true;
                    }
                });
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            @SuppressLint("NewApi")
            public void onPermissionRequest(PermissionRequest request) {
                request.deny();
            }
        });

        // Unlike addWebItem's client, this one returns false for links, so they load inside this
        // view.
        webView.setWebViewClient(new SslAcceptingWebViewClient());
        webSettings.setAppCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        if(!TextUtils.isEmpty(data)){
            // The fragment is wrapped with base target _parent and a fixed 1.0 viewport scale;
            // zero body margin and padding let it fill the view.
            String html = "<!DOCTYPE html>" +
                    "<html lang=\"en\">" +
                    "<head>" +
                    "<base target=\"_parent\">" +
                    "<meta charset=\"UTF-8\">" +
                    "<meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\">" +
                    "<meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">" +
                    "</head>" +
                    "<body  style=\"margin: 0; padding: 0\">" +data+
                    "</body>" +
                    "</html>";
            webView.loadData(html, "text/html", "utf-8");
            SensorsDataAutoTrackHelper.loadData2(webView, html, "text/html", "utf-8");
        }

        // The view is added even when data is empty, leaving a blank 600-pixel area.
        linearLayout.addView(webView);

    }

    /**
     * 判断控件是否在可视区域内
     *
     * @param view
     * @return
     */
    public static boolean isWebViewVisible(WebView view) {
        // Only the last getLocalVisibleRect result is returned: true when some part of the view is
        // not clipped by its parents or the window. The earlier calls just fill currentViewRect.
        Rect currentViewRect = new Rect();
        // 设置其hit区域，在后面即可获取其visible区域
        view.getHitRect(currentViewRect);
        // 在视图内
        view.getLocalVisibleRect(currentViewRect);
        if (view.getLocalVisibleRect(currentViewRect)) {
            return true;
        }
        return false;
    }
    /**
     * Used by addHtmlView: returns false so links open in place, clears the image block once a
     * page finishes, and leaves certificate errors to WebViewClient's default handling.
     */
    public static class SslAcceptingWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setBlockNetworkImage(false);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 默认实现会取消加载
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

}
