/*
 * Shows an activity-detail web page in a WebView under a title bar whose share button opens a
 * popup offering WeChat friends, WeChat moments or Weibo. Callers start it through showWebView,
 * which packs the address, title and type into the intent. myInit then builds the title bar, reads
 * those extras in InItView, and configures and loads the WebView only when an address is present.
 * A WebViewClient keeps link navigation inside the view and, on a load error, swaps the page for a
 * tap-to-retry layout. The Weibo entry starts SSO authorization, whose listener stores a valid
 * token, and back presses step through web history before closing.
 */
package com.ixdarel.shop.a4sshop_guest.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.android.frame.share.ShareInfo;
import com.ixdarel.android.frame.share.ShareProvider;
import com.ixdarel.android.frame.utils.CToast;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.common.Comonment;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.util.TitleBar;
import com.ixdarel.shop.a4sshop_guest.weibo.AccessTokenKeeper;
import com.ixdarel.shop.a4sshop_guest.widget.ActionItem;
import com.ixdarel.shop.a4sshop_guest.widget.TitlePopup;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DetailactivicesActivity extends SubscriberActivity {
	private String content;
	private String title;
	/**
	 * Address of the page, read from the intent extras; InItView copies it into mUrl, which is
	 * what actually gets loaded and reloaded.
	 */
	private String obtainUrl;
	private TitleBar mTitleBar;
	private ShareInfo mShareInfo;
	private TitlePopup titlePopup;
	private TextView mTv;
	Button mBtn;
    private RelativeLayout mRlyt;
	private WebView mWebView;
	private Oauth2AccessToken mAccessToken;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	private String mType = null;
	private String mTitle = null;
	private String mUrl = "";

	@Override
	protected void myInit(Bundle savedInstanceState) {
		this.setContentView(R.layout.detail_activities);
		// The title bar must exist before InItView runs, because InItView sets its title from the
		// intent.
		inItTitleBar();
		InItView();
		// Without an address InItView has already finished the screen, so nothing is loaded.
		if (isFinishing()) {
			return;
		}
		initWebView();
	}

	/**
	 * Entry point for opening this screen: an empty or null url only shows a toast and starts
	 * nothing, and a blank title falls back to the app name.
	 */
	public static void showWebView(Context context, String url,
			String title, String type) {
		if (url == null || url.isEmpty()) {
			CToast.toastMessage("网络地址错误！", 0);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(context, DetailactivicesActivity.class);
		if (title == null || title.isEmpty())
			intent.putExtra("title", context.getResources()
					.getString(R.string.app_name));
		else
			intent.putExtra("title", title);
		// Stored under the same key that InItView reads into obtainUrl.
		intent.putExtra(Comonment.INFOMATTION_DETAIL_ADDRESS, url);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	private void InItView() {
		obtainUrl = getIntent().getExtras().getString(
				Comonment.INFOMATTION_DETAIL_ADDRESS);
		// The share title and content come from their own extra keys, separate from the "title"
		// extra that InItView uses for the title bar.
		title = getIntent().getExtras().getString(Comonment.INFOMATTION_DETAIL_TITLE);
		content = getIntent().getExtras().getString(
				Comonment.INFOMATTION_DETAIL_CONTENT);
		mWebView = (WebView) findViewById(R.id.web_content_price);
		mRlyt = (RelativeLayout) findViewById(R.id.layout_null);
		mTv = (TextView) findViewById(R.id.tv_price);

		// 创建微博实例
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		Intent intent = getIntent();
		mType = intent.getStringExtra("type");
		mTitle = intent.getStringExtra("title");
		mUrl = obtainUrl;
		// Same fallback as showWebView, so a screen started some other way without a title still
		// shows the app name.
		if (mTitle != null && !TextUtils.isEmpty(mTitle)) {
			mTitleBar.setTitle(mTitle);
		} else {
			mTitleBar.setTitle(getResources().getString(R.string.app_name));
		}
		if (mUrl == null || TextUtils.isEmpty(mUrl)) {
			toastMsg("啊哦,页面出了点小问题,请重试!");
			// finish() does not return from this method, so the rest of the setup still runs;
			// myInit checks isFinishing() afterwards.
			finish();
		}
		// This layout is only shown after onReceivedError; tapping it reloads mUrl and swaps the
		// WebView back into view.
		mRlyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadStart("正在加载数据哦！", 10);
				mWebView.loadUrl(mUrl);
				mWebView.setVisibility(View.VISIBLE);
				mRlyt.setVisibility(View.GONE);
				
			}
		});
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_add);   
		mShareInfo = new ShareInfo();
		// Concatenating with an empty string turns a missing extra into the text "null" rather
		// than a null reference.
		mShareInfo.setText("" + content);
		mShareInfo.setTitle("" + title);
		mShareInfo.setImageBitmap(bmp); 
		mShareInfo.setUrl(obtainUrl);
		initTitlePopup();
		// Items are added in this order: WeChat friends, WeChat moments, Weibo. The positions 0, 1
		// and 2 in initTitlePopup's switch depend on it.
		initTitlePopupData();
	}

	private void inItTitleBar() {
		// 标题栏
		mTitleBar = new TitleBar(this);
		mTitleBar.setTitle("活动详情");
		mTitleBar.setHeadLayout(View.GONE);
		mTitleBar.setUserName("");
		mTitleBar.setLineBackVisibale(View.VISIBLE);
		mTitleBar.setmShareWebVisibility(View.VISIBLE);
		mTitleBar.setShareVisibility(View.GONE);
		mTitleBar.setAddVisibility(View.GONE);
		mTitleBar.setBackButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title-bar back button follows the same rule as the hardware back key in
				// onKeyDown.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
		mTitleBar.setmShareWebListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titlePopup.show(v);
				// Dims the window slightly while the popup is open; the popup's dismiss listener
				// restores alpha 1.
				backgroundAlpha(0.99f);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the share popup.
		titlePopup.dismiss();
		return super.onTouchEvent(event);

	}

	private void initTitlePopup() {
		titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				switch (position) {
				case 0:
					// The boolean separates the friends entry (false) from the moments entry
					// (true), matching the popup labels.
					ShareProvider.getInstance().SendWebToWX(mShareInfo, false, "");
					break;
				case 1:
					ShareProvider.getInstance().SendWebToWX(mShareInfo, true, "");
					break;
				case 2:
					 // The Weibo entry only runs SSO authorization here; the result arrives in
					 // AuthListener.
					 mSsoHandler.authorize(new AuthListener());
					break;
				}
			}
		});
		titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	/**
	 * Formats the token's expiry time as yyyy/MM/dd HH:mm:ss and fills the token format string
	 * with the token and that date. When hasExisted is true, it puts the "already existed" text on
	 * the line before it.
	 */
	private void updateTokenView(boolean hasExisted) {
		String date = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss").format(
				new Date(mAccessToken.getExpiresTime()));
		String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
		String message = String.format(format, mAccessToken.getToken(), date);
		if (hasExisted) {
			message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
		}
	}

	private void initTitlePopupData() {
		titlePopup.addAction(new ActionItem(DetailactivicesActivity.this, "分享给微信好友", R.drawable.weixin));
		titlePopup.addAction(new ActionItem(DetailactivicesActivity.this, "分享到朋友圈", R.drawable.pengyouquan));
		titlePopup.addAction(new ActionItem(DetailactivicesActivity.this, "分享到微博", R.drawable.weibo));
	}

	 public void backgroundAlpha(float bgAlpha)
	    {
	        WindowManager.LayoutParams lp = getWindow().getAttributes();
	        // WindowManager alpha ranges from 0.0, fully transparent, to 1.0, opaque.
	        lp.alpha = bgAlpha; //0.0-1.0
	        getWindow().setAttributes(lp);
	    }

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// -1 is the value of WebSettings.LOAD_DEFAULT.
		webSettings.setCacheMode(-1);
		this.mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		this.mWebView.setWebViewClient(new StewartWebViewClient());
		this.mWebView.setHorizontalScrollBarEnabled(false);
		this.mWebView.setVerticalScrollBarEnabled(false);
		// Started before loading; onPageFinished and onReceivedError both call loadFinish to end
		// it.
		this.loadStart("正在加载数据，请稍候...", 10);
		this.mWebView.loadUrl(mUrl);
	}

	private void initType() {
		if (mType == null || mType.isEmpty()) {
			return;
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy so its resources are released while the
		// activity still exists.
		if (this.mWebView != null)
			this.mWebView.destroy();
		super.onDestroy();
	}

	private class StewartWebViewClient extends WebViewClient {
		    private Oauth2AccessToken mAccessToken;
		     
			/**
			 * Every link the page follows is loaded in this same WebView, and returning true stops
			 * the system from opening it elsewhere.
			 */
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
					view.loadUrl(url);
					System.out.println("shouldOverrideUrlLoading url:"+url);
					return true;
				}

				public void onPageFinished(WebView view, String url) {
					DetailactivicesActivity.this.loadFinish();
					System.out.println("onPageFinished");
				}
				/**
				 * On a load failure the page is hidden and the retry layout shown; loadFinish
				 * still runs, so the loading indicator does not stay up.
				 */
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					System.out.println("onReceivedError errorCode:"+errorCode+"  description:"+description);
					DetailactivicesActivity.this.mWebView.setVisibility(View.GONE);
					mRlyt.setVisibility(View.VISIBLE);
					DetailactivicesActivity.this.loadFinish();
				
				}
				
				private void updateTokenView(boolean hasExisted) {
					String date = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss").format(
							new Date(mAccessToken.getExpiresTime()));
					String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
					String message = String.format(format, mAccessToken.getToken(), date);
					if (hasExisted) {
						message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
					}
				}
	}
	
	
	/** 微博认证授权回调类。 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			mAccessToken.getPhoneNum();
			
			if (mAccessToken.isSessionValid()) {
				// 显示 Token 
				updateTokenView(false);
				
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(DetailactivicesActivity.this, mAccessToken);
				Toast.makeText(DetailactivicesActivity.this, 
						R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
			} else {
				// On failure the server may return an authorization code in the bundle; it is
				// appended to the toast only when non-empty.
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				
				Toast.makeText(DetailactivicesActivity.this, message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(DetailactivicesActivity.this, 
					R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(DetailactivicesActivity.this, 
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
    // 点击返回键，网页返回时不需要退出Activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the ACTION_DOWN of the back key is handled and returns true to consume it; every
		// other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();

			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
