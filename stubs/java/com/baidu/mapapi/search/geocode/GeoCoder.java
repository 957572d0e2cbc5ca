// A plain stand-in of a geocoding service: answers a reverse lookup on the main thread with address text
// made from the position itself.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Releases the service; a pending answer is dropped. */
    public void destroy() {
        listener = null;
    }

    /** Posts the answer, so a listener set right after this call still receives it. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng p = option.location;
        if (p == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(
                            String.format(Locale.US, "纬度%.5f 经度%.5f附近", p.latitude, p.longitude)));
                }
            }
        });
        return true;
    }
}
