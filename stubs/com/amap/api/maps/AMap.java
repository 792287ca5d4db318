/*
 * Plain stand-in for the AMap map SDK (com.amap.api.maps), a map renderer that is not here: it keeps
 * the location layer's state. Turning the layer on activates the location source and shows the
 * fixes it reports on the map view; turning it off deactivates the source.
 */
package com.amap.api.maps;

import android.location.Location;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;
    private final MapView mMapView;
    private final UiSettings mUiSettings = new UiSettings();
    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private int mMyLocationType = LOCATION_TYPE_LOCATE;

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationType(int type) {
        mMyLocationType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        if (mLocationSource == null) {
            return;
        }
        if (enabled) {
            mLocationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    mMapView.showLocation(location);
                }
            });
        } else {
            mLocationSource.deactivate();
        }
    }

    /** A resumed map asks its source for fixes again while the layer is on. */
    void onResume() {
        if (mMyLocationEnabled) {
            setMyLocationEnabled(true);
        }
    }
}
