/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): asks the update service for the
 * latest version of the app id and compares it with the installed versionCode. A newer version is
 * only announced (the download and install of a real update are not part of this stand-in).
 */
package com.ixdarel.android.frame.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.BaseApplication;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.publisher.HttpPublisher;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * getUpdateInfo keeps the callback, registers for the reply tag and posts the app id, so
 * initialize must run first; onUpdateInfo unregisters, maps 0X1101, 0X1102 and any other non-"0"
 * flag to -1, -2 and -4, a reply lacking data.versionCode to -3, and calls noUpdate unless the
 * server's versionCode is higher.
 */
public class AppUpdateProvider {
    private static final String TAG_UPDATE = "frame app update info";
    private static AppUpdateProvider sInstance;
    private HttpPublisher mPublisher;
    private String mAppId;
    private AppUpdateResultAction mAction;

    public static synchronized AppUpdateProvider getInstance() {
        if (sInstance == null) {
            sInstance = new AppUpdateProvider();
        }
        return sInstance;
    }

    public void initialize(HttpPublisher publisher, String appId) {
        mPublisher = publisher;
        mAppId = appId;
    }

    public void getUpdateInfo(String url, AppUpdateResultAction action) {
        mAction = action;
        EventBus.getDefault().register(this);
        Map<String, String> params = new HashMap<>();
        params.put("appId", mAppId);
        mPublisher.sendRequest(new HttpMethod(url, params), TAG_UPDATE);
    }

    @Subscriber(tag = TAG_UPDATE)
    private void onUpdateInfo(HttpMethod method) {
        EventBus.getDefault().unregister(this);
        JSONObject reply = method.data();
        String flag = reply.getString("flag");
        if ("0X1101".equals(flag)) {
            mAction.fail(-1, reply.getString("msg"));
        } else if ("0X1102".equals(flag)) {
            mAction.fail(-2, reply.getString("msg"));
        } else if (!"0".equals(flag)) {
            mAction.fail(-4, "unknown app " + mAppId);
        } else {
            JSONObject latest = reply.getJSONObject("data");
            if (latest == null || latest.getInteger("versionCode") == null) {
                mAction.fail(-3, "bad update reply");
                return;
            }
            Context context = BaseApplication.getInstance();
            int installed;
            try {
                installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                installed = 0;
            }
            if (latest.getIntValue("versionCode") <= installed) {
                mAction.noUpdate();
            } else {
                Toast.makeText(context, "发现新版本 " + latest.getString("versionName"), Toast.LENGTH_LONG).show();
            }
        }
    }
}
