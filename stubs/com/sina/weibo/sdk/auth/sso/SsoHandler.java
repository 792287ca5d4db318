/*
 * Plain stand-in for the Weibo sign-in SDK (com.sina.weibo.sdk): single sign-on goes through the
 * Weibo client, which is not here, so authorize ends in the listener's error callback with that
 * reason. Where a client is installed it is asked to authorise.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private final Activity mActivity;
    private final AuthInfo mAuthInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        try {
            mActivity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onWeiboException(new WeiboException("未安装微博客户端，无法授权"));
            return;
        }
        mActivity.startActivity(new Intent("com.sina.weibo.action.AUTHORIZE").setPackage(WEIBO_PACKAGE)
                .putExtra("appKey", mAuthInfo.getAppKey()));
    }
}
