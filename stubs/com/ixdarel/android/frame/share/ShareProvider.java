/*
 * Plain stand-in for the maker's WeChat share module (com.ixdarel.android.frame.share). WeChat is a
 * host program that is not here: SendWebToWX builds the web-page share and hands it to the WeChat
 * app when one is installed; without one it tells the user so.
 */
package com.ixdarel.android.frame.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class ShareProvider {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static ShareProvider sInstance;
    private Context mContext;
    private String mAppId;
    private ShareInfo mLastShare;

    public static synchronized ShareProvider getInstance() {
        if (sInstance == null) {
            sInstance = new ShareProvider();
        }
        return sInstance;
    }

    public void initialize(Context context, String appId) {
        mContext = context.getApplicationContext();
        mAppId = appId;
    }

    ShareInfo getLastShare() {
        return mLastShare;
    }

    /** Shares the page to a WeChat friend, or to Moments when toMoments is true. */
    public void SendWebToWX(ShareInfo info, boolean toMoments, String transaction) {
        mLastShare = info;
        Intent share = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
                .putExtra("appId", mAppId)
                .putExtra("transaction", transaction + System.currentTimeMillis())
                .putExtra("scene", toMoments ? 1 : 0)
                .putExtra("title", info.getTitle())
                .putExtra("description", info.getText())
                .putExtra("webpageUrl", info.getUrl())
                .putExtra("thumbData", thumb(info.getImageBitmap()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(mContext, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        mContext.startActivity(share);
    }

    private static byte[] thumb(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(bitmap, 150, 150, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
