// Stand-in for the map SDK's driving route overlay: the route's steps as one line.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Only the line is built, unlike the SDK's route overlay, which also adds start, end and
        // step markers.
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (!getPoints().isEmpty()) {
            options.add(new PolylineOptions().points(getPoints()));
        }
        return options;
    }

    @Override
    protected List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<LatLng>();
        if (routeLine != null) {
            for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
                points.addAll(step.getWayPoints());
            }
        }
        return points;
    }
}
