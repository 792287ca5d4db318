/*
 * Plain stand-in for the maker's WeChat share module (com.ixdarel.android.frame.share): the screen
 * WeChat returns a share result to. The result intent carries WeChat's error code and text;
 * 0 is success, -2 a cancel by the user, anything else a failure.
 */
package com.ixdarel.android.frame.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * On creation after onInit, and on each new intent, reads the error code (a missing one gives -1,
 * a failure) and the text, passes them with ShareProvider's last share to one callback, then
 * finishes the screen.
 */
public abstract class WXShareEntryActivity extends Activity {
    public static final String EXTRA_ERROR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERROR_TEXT = "_wxapi_baseresp_errstr";
    private static final String PLATFORM = "WeChat";
    private String mAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInit();
        handleResult(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleResult(intent);
    }

    private void handleResult(Intent intent) {
        int code = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        String text = intent.getStringExtra(EXTRA_ERROR_TEXT);
        ShareInfo info = ShareProvider.getInstance().getLastShare();
        if (code == 0) {
            shareSuccess(info, code, text, PLATFORM);
        } else if (code == -2) {
            shareCancle(info, code, text, PLATFORM);
        } else {
            shareFail(info, code, text, PLATFORM);
        }
        finish();
    }

    protected abstract void onInit();

    protected void initWXAPI(String appId) {
        mAppId = appId;
    }

    protected abstract void shareSuccess(ShareInfo shareInfo, int errorCode, String errorMsg, String platformName);

    protected abstract void shareCancle(ShareInfo shareInfo, int errorCode, String errorMsg, String platformName);

    protected abstract void shareFail(ShareInfo shareInfo, int errorCode, String errorMsg, String platformName);

    protected void toastMsg(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void toastMsg(String text, String detail) {
        Toast.makeText(this, text + "\n" + detail, Toast.LENGTH_LONG).show();
    }
}
