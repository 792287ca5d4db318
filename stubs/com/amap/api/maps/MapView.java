/*
 * Plain stand-in for the AMap map SDK (com.amap.api.maps), a map renderer that is not here: a plain
 * view that shows the last location fix as text instead of map tiles.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MapView extends TextView {
    private AMap mMap;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
        setText("地图");
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        if (mMap == null) {
            mMap = new AMap(this);
        }
        return mMap;
    }

    public void onResume() {
        if (mMap != null) {
            mMap.onResume();
        }
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    void showLocation(Location location) {
        setText(String.format("%.5f, %.5f", location.getLatitude(), location.getLongitude()));
    }
}
