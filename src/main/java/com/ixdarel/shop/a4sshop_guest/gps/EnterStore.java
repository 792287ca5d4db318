/*
 * Screen that shows the store name and address taken from mUserInfo, together with a map marking
 * the device's position. The MapView is created in myInit and then driven by onResume, onPause and
 * onDestroy. The activity also serves as the map's LocationSource: the map calls activate to start
 * an AMap location client and deactivate to stop it, and each successful fix is passed back to the
 * map's listener.
 */
package com.ixdarel.shop.a4sshop_guest.gps;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.util.TitleBar;

/**
 * 导航进店：地图上显示当前位置，以及默认店的名称和地址
 */
public class EnterStore extends SubscriberActivity implements LocationSource {
    private MapView mMapView;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;

    @Override
    protected void myInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_enter_store);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("导航进店");
        titleBar.setAddVisibility(View.GONE);
        titleBar.setHeadLayout(View.GONE);
        titleBar.setUserName("");
        titleBar.setLineBackVisibale(View.VISIBLE);
        titleBar.setShareVisibility(View.GONE);
        titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_shop_name, TextView.class).setText(mUserInfo.getDeptname());
        findViewById(R.id.tv_shop_address, TextView.class).setText(mUserInfo.getAddress());
        mMapView = findViewById(R.id.navi_view, MapView.class);
        // Must receive savedInstanceState before getMap is used, because the map view is set up in
        // onCreate.
        mMapView.onCreate(savedInstanceState);
        AMap aMap = mMapView.getMap();
        // Set before my-location is enabled, so the map has this source to activate.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops location updates whenever the screen leaves the foreground. A new client is built
        // only when the map calls activate again.
        deactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // Only one client is created; a repeated activate just replaces the listener.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // Fixes with a nonzero error code are dropped, so the map only receives
                    // successful locations.
                    if (mListener != null && location.getErrorCode() == 0) {
                        mListener.onLocationChanged(location);
                    }
                }
            });
            mLocationClient.setLocationOption(new AMapLocationClientOption());
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Nulled so that the next activate builds a fresh client instead of reusing a destroyed
        // one.
        mLocationClient = null;
    }
}
