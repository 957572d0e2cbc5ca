// A plain stand-in of the location SDK's Address: the address text of a location fix.
package com.baidu.location;

public class Address {
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
