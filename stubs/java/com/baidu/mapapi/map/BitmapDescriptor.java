// A plain stand-in of the map SDK's BitmapDescriptor: refers to a drawable resource used as a marker image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
