/*
 * Starts driving navigation to a destination in one of three external map apps. showMapNavDialog
 * builds a bottom sheet, hides the option for each app whose data directory is absent, and sends
 * each option's click to navigateAmap, navigateBaidu or navigateTencent. Each of those builds an
 * app-specific URI with an optional origin and a required destination, then starts a VIEW intent
 * limited to that app's package. The Baidu path first converts its coordinates with convertToBd09.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.libs.R;

import java.io.File;

/**
 * desc   :   地图导航
 */
public class MapNavigator {


    /**
     * 弹出底部地图导航弹窗（系统跳转） *
     */
    public static void showMapNavDialog(final Context context, final double lat, final double lng, final String name) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        if (dialog.isShowing()) {
            return;
        }

        dialog.setContentView(R.layout.layout_map_nav);
        // The support library's bottom-sheet container gets a transparent background, so the
        // layout's own background shows through.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        TextView gaoDe = (TextView) dialog.getDelegate().findViewById(R.id.layout_gaode);
        TextView baiDu = (TextView) dialog.getDelegate().findViewById(R.id.layout_baidu);
        TextView tenCent = (TextView) dialog.getDelegate().findViewById(R.id.layout_tengxun);
        TextView cancel = (TextView) dialog.getDelegate().findViewById(R.id.map_nav_cance);
        View lin1 = dialog.getDelegate().findViewById(R.id.map_nav_lin1);
        View lin2 = dialog.getDelegate().findViewById(R.id.map_nav_lin2);

        boolean gaoDeInstall = isAmapInstalled();
        boolean baiDuInstall = isBaiduMapInstalled();
        boolean tenCentInstall = isTencentMapInstalled();

        // The toast does not stop the dialog: it still opens, with only the cancel option left
        // visible.
        if (!gaoDeInstall && !baiDuInstall && !tenCentInstall) {
            Toast.makeText(context, "未检测到地图软件，支持高德地图、百度地图、腾讯地图", Toast.LENGTH_LONG).show();
        }

        // lin1 is hidden when either of the first two apps is missing, and lin2 when the third is
        // missing. Once hidden, a divider stays hidden for the rest of this call.
        if (!gaoDeInstall) {
            gaoDe.setVisibility(View.GONE);
            lin1.setVisibility(View.GONE);
        }
        if (!baiDuInstall) {
            baiDu.setVisibility(View.GONE);
            lin1.setVisibility(View.GONE);
        }
        if (!tenCentInstall) {
            tenCent.setVisibility(View.GONE);
            lin2.setVisibility(View.GONE);
        }

        gaoDe.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                try {
                    // An origin latitude of 0 tells the navigate method to leave out the origin.
                    // The dialog is cancelled only if startActivity returns; if it throws, the
                    // trace is printed and the sheet stays open.
                    navigateAmap(context, 0, 0, null, lat, lng, name);
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try block, so the click is reported to the analytics helper
                // whether or not navigation started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        baiDu.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                try {
                    navigateBaidu(context, 0, 0, null, lat, lng, name);
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tenCent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                try {
                    navigateTencent(context, 0, 0, null, lat, lng, name);
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Failures from show() are caught and printed, so the caller never sees them.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isAmapInstalled() {
        return isAppInstalled("com.autonavi.minimap");
    }

    public static boolean isBaiduMapInstalled() {
        return isAppInstalled("com.baidu.BaiduMap");
    }

    public static boolean isTencentMapInstalled() {
        return isAppInstalled("com.tencent.map");
    }

    /**
     * 判断app是否安装
     *
     * @param packageName 包名
     */
    private static boolean isAppInstalled(String packageName) {
        // Installation is judged by whether the app's private data directory exists under
        // /data/data; the package manager is not queried.
        File file = new File("/data/data/" + packageName);
        return file.exists();
    }

    /**
     * 坐标转换为bd09坐标
     */
    private static double[] convertToBd09(final double lat, final double lon) {
        double bd_lat;
        double bd_lon;
        double x_pi = Math.PI * 3000.0 / 180.0;
        // The input pair is turned into polar form (radius z, angle theta) with small sine and
        // cosine corrections, then turned back and shifted by fixed offsets. Input order is
        // latitude, then longitude.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * x_pi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * x_pi);
        bd_lon = z * Math.cos(theta) + 0.0065;
        bd_lat = z * Math.sin(theta) + 0.006;
        // The array holds latitude at index 0 and longitude at index 1.
        double[] arr = new double[2];
        arr[0] = bd_lat;
        arr[1] = bd_lon;
        return arr;
    }


    /**
     * 启动高德导航 *
     */
    public static void navigateAmap(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder sb = new StringBuilder("amapuri://route/plan"
                + "?sourceApplication=" + "demoapp");
        // The origin is added only when slat is non-zero, so an origin exactly on latitude 0 is
        // dropped; slon alone does not count. sname is concatenated without encoding.
        if (slat != 0) {
            sb.append("&sname=" + sname + "&slat=" + slat + "&slon=" + slon);
        }
        // The origin name is concatenated as given; the destination name is URI-encoded.
        sb.append("&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname) + "&dev=" + 0 + "&t=" + 0);

        String uri = sb.toString();
        Intent intent = new Intent("android.intent.action.VIEW");
        // setPackage limits the intent to that app. If no activity there resolves it,
        // startActivity throws ActivityNotFoundException, which the dialog's click handler
        // catches.
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    /**
     * 启动腾讯导航 *
     */
    public static void navigateTencent(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder sb = new StringBuilder("qqmap://map/routeplan"
                + "?type=drive"
                + "&policy=0"
                + "&referer=" + "demoreferer");
        if (slat != 0) {
            // Coordinates are joined as "lat,lon": slat 30.5 and slon 114.3 give
            // fromcoord=30.5,114.3.
            sb.append("&from=" + sname + "&fromcoord=" + slat + "," + slon);
        }
        sb.append("&to=" + Uri.encode(dname) + "&tocoord=" + dlat + "," + dlon);

        String uri = sb.toString();

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage("com.tencent.map");
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    /**
     * 启动百度导航 * 起点和终点坐标先转换为bd09坐标 *
     */
    public static void navigateBaidu(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // The destination, and the origin when present, go through convertToBd09 before being
        // written. The result array is read as latitude, then longitude.
        double[] bd_dlat_dlon = convertToBd09(dlat, dlon);
        double bd_dlat = bd_dlat_dlon[0];
        double bd_dlon = bd_dlat_dlon[1];

        StringBuilder sb = new StringBuilder("baidumap://map/direction"
                + "?mode=driving&");
        if (slat != 0) {
            double[] bd_slat_slon = convertToBd09(slat, slon);
            double bd_slat = bd_slat_slon[0];
            double bd_slon = bd_slat_slon[1];
            // Both origin and destination use the form latlng:lat,lon|name:..., and only the
            // destination name is encoded.
            sb.append("origin=latlng:" + bd_slat + "," + bd_slon + "|name:" + sname);
        }
        sb.append("&destination=latlng:" + bd_dlat + "," + bd_dlon + "|name:" + Uri.encode(dname));

        String uri = sb.toString();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage("com.baidu.BaiduMap");
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }
}
