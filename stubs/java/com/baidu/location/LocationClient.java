// A plain stand-in of a device location client: it reports the position set through setMockLocation
// (as an emulator's mock location does) to its listeners on the main thread, and nothing when none is set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static double[] mockLocation;
    private static final List<LocationClient> startedClients = new ArrayList<LocationClient>();

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Sets the device position; started clients report it at once. */
    public static void setMockLocation(double latitude, double longitude) {
        mockLocation = new double[] { latitude, longitude };
        for (LocationClient client : new ArrayList<LocationClient>(startedClients)) {
            client.report();
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            startedClients.add(this);
        }
        report();
    }

    public void stop() {
        started = false;
        startedClients.remove(this);
    }

    public boolean isStarted() {
        return started;
    }

    private void report() {
        final double[] p = mockLocation;
        if (p == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(p[0], p[1]);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }
}
