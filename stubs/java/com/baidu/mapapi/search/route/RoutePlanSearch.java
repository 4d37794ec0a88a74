// Stand-in for the route SDK's planner: a driving route is one straight step between the two
// points, its length the great-circle distance and its duration that length at 40 km/h, handed to
// the listener on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Arrays;

public class RoutePlanSearch {
    private static final double EARTH_RADIUS_METRES = 6371000;
    private static final double SPEED_METRES_PER_SECOND = 40000 / 3600.0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        if (option.from == null || option.to == null || option.from.location == null || option.to.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            LatLng from = option.from.location;
            LatLng to = option.to.location;
            int distance = (int) Math.round(greatCircle(from, to));
            // The duration is the straight-line length at a fixed 40 km/h (1000 m gives 90 s), not
            // the SDK's planned road time.
            int duration = (int) Math.round(distance / SPEED_METRES_PER_SECOND);
            DrivingRouteLine line = new DrivingRouteLine(new RouteNode(from), new RouteNode(to), distance, duration);
            line.getAllStep().add(new DrivingRouteLine.DrivingStep("\u76F4\u884C" + distance + "\u7C73\u5230\u8FBE\u7EC8\u70B9",
                    Arrays.asList(from, to)));
            result.getRouteLines().add(line);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    static double greatCircle(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
