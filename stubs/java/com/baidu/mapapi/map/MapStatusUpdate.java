// A plain stand-in of the map SDK's MapStatusUpdate: a change of zoom level or of map centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    /** New zoom level, or NaN to keep the current one. */
    final float zoom;
    /** New map centre, or null to keep the current one. */
    final LatLng target;

    MapStatusUpdate(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }
}
