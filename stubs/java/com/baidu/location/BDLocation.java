/*
 * Stand-in for Baidu's location fix; only the city, which LocationClient's stand-in fills in.
 */
package com.baidu.location;

public class BDLocation {
    private final String city;

    public BDLocation(String city) {
        this.city = city;
    }

    /**
     * Null when no address was asked for or none was found.
     */
    public String getCity() {
        return city;
    }
}
