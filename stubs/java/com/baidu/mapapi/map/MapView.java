// Stand-in for the map SDK's map view: a plain view holding one BaiduMap (nothing is drawn). It
// hands its context to PoiSearch's geocoder, as the SDK's initialisation would.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.search.poi.PoiSearch;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
        PoiSearch.geocoder(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PoiSearch.geocoder(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing is drawn, so there is nothing to free. */
    public void onDestroy() {
    }
}
