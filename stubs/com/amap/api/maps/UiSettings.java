/*
 * Plain stand-in for the AMap map SDK (com.amap.api.maps): the map's controls.
 */
package com.amap.api.maps;

public class UiSettings {
    private boolean mMyLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }
}
