// Stand-in for the search SDK's place search: asks Android's Geocoder for "city keyword" and hands
// the places found to the listener on the main thread. Console hook: geocoder(context) is the
// Geocoder it asks (one per application).
package com.baidu.mapapi.search.poi;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;

public class PoiSearch {
    private static Geocoder geocoder;
    private static Context geocoderContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public static synchronized Geocoder geocoder(Context context) {
        Context application = context.getApplicationContext();
        if (geocoder == null || geocoderContext != application) {
            geocoder = new Geocoder(application);
            geocoderContext = application;
        }
        return geocoder;
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final String name = (option.city + " " + option.keyword).trim();
        final int max = option.pageCapacity;
        // With no MapView built, there is no geocoder, and the listener gets RESULT_NOT_FOUND; the
        // SDK's place search needs no map view.
        final Geocoder coder = geocoder;
        if (coder == null || !Geocoder.isPresent()) {
            deliver(null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            coder.getFromLocationName(name, max, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(addresses);
                }

                @Override
                public void onError(String message) {
                    deliver(null);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        deliver(coder.getFromLocationName(name, max));
                    } catch (IOException e) {
                        deliver(null);
                    }
                }
            }).start();
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private void deliver(List<Address> addresses) {
        final PoiResult result = new PoiResult();
        for (int i = 0; addresses != null && i < addresses.size(); i++) {
            Address address = addresses.get(i);
            if (address.hasLatitude() && address.hasLongitude()) {
                PoiInfo info = new PoiInfo();
                info.name = address.getFeatureName();
                info.address = address.getAddressLine(0);
                info.city = address.getLocality();
                info.location = new LatLng(address.getLatitude(), address.getLongitude());
                result.getAllPoi().add(info);
            }
        }
        if (result.getAllPoi().isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
