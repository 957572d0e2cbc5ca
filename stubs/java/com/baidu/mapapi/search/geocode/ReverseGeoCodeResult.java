// A plain stand-in of the map SDK's ReverseGeoCodeResult: the address text found for a position.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final String address;

    ReverseGeoCodeResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /** The address broken into parts; here just the same plain text. */
    public String getAddressDetail() {
        return address;
    }
}
