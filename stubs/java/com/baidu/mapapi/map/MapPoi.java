// A plain stand-in of the map SDK's MapPoi: a point of interest on the map (no data here).
package com.baidu.mapapi.map;

public class MapPoi {
}
