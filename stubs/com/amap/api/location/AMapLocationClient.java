/*
 * Plain stand-in for the AMap location SDK (com.amap.api.location), a location device that is not
 * here. The fix comes from the setting amap.location (a system property, or the AMAP_LOCATION
 * environment variable) written "address|street number[|latitude,longitude]"; with none set, the
 * client reports failure 12 with its text. Each start delivers one fix on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private boolean mStarted;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        mStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStarted && mListener != null) {
                    mListener.onLocationChanged(currentFix());
                }
            }
        });
    }

    public void stopLocation() {
        mStarted = false;
    }

    public void onDestroy() {
        mStarted = false;
        mListener = null;
    }

    private static AMapLocation currentFix() {
        String setting = System.getProperty("amap.location");
        if (setting == null || setting.isEmpty()) {
            setting = System.getenv("AMAP_LOCATION");
        }
        AMapLocation fix = new AMapLocation("amap");
        if (setting == null || setting.isEmpty()) {
            fix.setErrorCode(12);
            fix.setErrorInfo("缺少定位权限或未设置位置 (amap.location)");
            return fix;
        }
        String[] parts = setting.split("\\|");
        fix.setAddress(parts[0]);
        fix.setStreetNum(parts.length > 1 ? parts[1] : "");
        if (parts.length > 2) {
            String[] latLng = parts[2].split(",");
            fix.setLatitude(Double.parseDouble(latLng[0]));
            fix.setLongitude(Double.parseDouble(latLng[1]));
        }
        return fix;
    }
}
