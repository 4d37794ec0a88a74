// Stand-in for the navigation SDK's web navigation: opens a browser on an OpenStreetMap driving
// route between the two points.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
    public static void openWebBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        if (option.startPoint == null || option.endPoint == null) {
            throw new BaiduMapAppNotSupportNaviException("start and end points are needed");
        }
        Uri uri = Uri.parse("https://www.openstreetmap.org/directions?engine=fossgis_osrm_car&route="
                + option.startPoint.latitude + "," + option.startPoint.longitude + ";"
                + option.endPoint.latitude + "," + option.endPoint.longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
