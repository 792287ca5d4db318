/*
 * Receives WeChat share results: onInit passes APP_ID to initWXAPI, and each of the three result
 * callbacks shows a toast for success, cancel or failure.
 */
package com.ixdarel.shop.a4sshop_guest.wxapi;

import com.ixdarel.android.frame.share.ShareInfo;
import com.ixdarel.android.frame.share.WXShareEntryActivity;

public class WXEntryActivity extends WXShareEntryActivity{

	private String APP_ID = "YOUR_WX_APP_ID";

	@Override
	protected void onInit() {
		initWXAPI(APP_ID);
	}

	@Override
	protected void shareSuccess(ShareInfo shareInfo, int errorCode, String errorMsg, String platformName) {
		toastMsg("微信分享成功！");
	}

	@Override
	protected void shareCancle(ShareInfo shareInfo, int errorCode, String errorMsg, String platformName) {
		toastMsg("微信分享取消！");
	}

	@Override
	protected void shareFail(ShareInfo shareInfo, int errorCode, String errorMsg, String platformName) {
		// Only failure passes the details, joined with a colon, e.g. code -1 and "denied" give
		// "-1:denied".
		toastMsg("微信分享失败！", errorCode + ":" + errorMsg);
	}
}
