/*
 * Shows a web page in a WebView under a title bar and lets the user share it to WeChat friends,
 * WeChat moments or Weibo. Other screens start it through showWebView, or with a bundle carrying
 * the address, title and content extras. myInit builds the title bar, then reads those extras and
 * the share data, and only after that configures the WebView and loads the address. Opening the
 * share popup dims the window slightly, and dismissing it restores full opacity. Back, from either
 * the title bar arrow or the hardware key, walks the WebView history before it closes the screen.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

public class DetailmsgeActivity extends SubscriberActivity {
	private RelativeLayout mNullLayout;// 无网络
	private String mType = null;
	private WebView mWebView;
	private String mTitle = null;
	/**
	 * Address that is loaded, both at start and on retry from the no-network layout. InItView
	 * copies it from obtainUrl, and it is not changed by later navigation inside the page.
	 */
	private String mUrl = "";
	private String obtainId;
	private String obtainUrl;
	private String title;
	private String content;
	/**
	 * Share payload built once in InItView from the title and content extras, the ic_add bitmap
	 * and the page address. Every share item sends this same object.
	 */
	private ShareInfo mShareInfo;
	
	/**
	 * Share menu created in InItView. The share button listener and onTouchEvent both use it.
	 */
	private TitlePopup titlePopup;
	
	// SSO 授权, ALL IN ONE 如果只使用 Web 形式授权，以下代码非必须
	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 */
    private Oauth2AccessToken mAccessToken;
    /** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
    private SsoHandler mSsoHandler;
    /** 微博授权认证信息 */
    private AuthInfo mAuthInfo;


	/**
	 * 启动web页面
	 * 
	 * @param context
	 * @param url
	 *            链接地址
	 * @param title
	 *            标题
	 * @param type
	 *            是哪个界面来的
	 */
	public static void showWebView(Context context, String url, String title, String type) {
		// A null or empty url only shows a toast and starts nothing, so the caller gets no screen
		// and no error value.
		if (url == null || url.isEmpty()) {
			CToast.toastMessage("网络地址错误!", 0);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(context, DetailmsgeActivity.class);
		// A null or empty title is replaced by the app name, so on this path the "title" extra is
		// always set.
		if (title == null || title.isEmpty()) {
			intent.putExtra("title", context.getResources().getString(R.string.app_name));
		} else {
			intent.putExtra("title", title);
		}
		intent.putExtra(Comonment.INFOMATTION_DETAIL_ADDRESS, url);
		// type may be null and is passed through unchanged.
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void myInit(Bundle savedInstanceState) {
		setContentView(R.layout.detail_message);
		// Order matters here. InItView sets the title text on mTitleBar, so the title bar must
		// exist first. initWebView needs the mWebView and mUrl that InItView fills in.
		inItTitleBar();
		InItView();
		// Without an address InItView has already finished the screen, so nothing is loaded.
		if (isFinishing()) {
			return;
		}
		initWebView();
		initType();
	}

	private TitleBar mTitleBar;

	private void inItTitleBar() {
		mTitleBar = new TitleBar(this);
		mTitleBar.setTitle("咨询详情");
		mTitleBar.setHeadLayout(View.GONE);
		mTitleBar.setUserName("");
		mTitleBar.setLineBackVisibale(View.VISIBLE);
		mTitleBar.setmShareWebVisibility(View.VISIBLE);// 分享
		mTitleBar.setShareVisibility(View.GONE);
		mTitleBar.setAddVisibility(View.GONE);
		// The on-screen back arrow behaves like the hardware back key in onKeyDown. It steps back
		// through pages visited inside the WebView and only closes the screen when no history is
		// left.
		mTitleBar.setBackButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
				// Showing the popup drops the window alpha to 0.99. The dismiss listener set in
				// initTitlePopup puts it back to 1.
				titlePopup.show(v);
				backgroundAlpha(0.99f); 
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity itself closes the share popup before normal touch
		// handling continues.
		titlePopup.dismiss();
		
		return super.onTouchEvent(event);
	}
	
	private void InItView() {
		// NewCarFragment fills the address, share title and share content keys. showWebView fills
		// the address plus the plain "title" and "type" keys that are read further down.
		obtainUrl = getIntent().getExtras().getString(Comonment.INFOMATTION_DETAIL_ADDRESS);
		title=getIntent().getExtras().getString(Comonment.INFOMATTION_DETAIL_TITLE);
		content=getIntent().getExtras().getString(Comonment.INFOMATTION_DETAIL_CONTENT);
		mWebView = (WebView) findViewById(R.id.web_content);
		mNullLayout = (RelativeLayout) findViewById(R.id.layout_null);
		
		
        // Weibo authorization settings and the SSO handler are prepared here so that the third
        // share item can start authorization directly.
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(DetailmsgeActivity.this, mAuthInfo);

		Intent intent = getIntent();
		mType = intent.getStringExtra("type");
		mTitle = intent.getStringExtra("title");
		mUrl = obtainUrl;
		// The title bar shows the title extra when it is present, otherwise the info_detail
		// string. Either replaces the text set in inItTitleBar.
		if (mTitle != null && !TextUtils.isEmpty(mTitle)) {
			mTitleBar.setTitle(mTitle);
		} else {
			mTitleBar.setTitle(getResources().getString(R.string.info_detail));
		}
		if (mUrl == null || TextUtils.isEmpty(mUrl)) {
			toastMsg("啊哦,页面出了点小问题,请重试!");
			finish();
		}
		
		// The no-network layout doubles as a retry button. Tapping it reloads the original address
		// with a fresh loading indicator and swaps the WebView back in, the reverse of what
		// onReceivedError does.
		mNullLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				loadStart("正在加载数据，请稍候...", 10);
				mWebView.loadUrl(mUrl);
				mWebView.setVisibility(View.VISIBLE);
				mNullLayout.setVisibility(View.GONE);
			}
		});
		
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add);
		mShareInfo=new ShareInfo();
		mShareInfo.setText(""+content);
		mShareInfo.setTitle(""+title);
		mShareInfo.setImageBitmap(bmp);
		mShareInfo.setUrl(obtainUrl);
		
		  //titlePopup  
        initTitlePopup();
        
        initTitlePopupData();
	}
	
	private void initTitlePopup() {  
        // 实例化标题栏弹窗  
        titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT,  
                LayoutParams.WRAP_CONTENT);  
        // Item clicks go to onitemClick, and the positions it handles depend on the order of the
        // addAction calls in initTitlePopupData.
        titlePopup.setItemOnClickListener(onitemClick);
  
        titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {  
            @Override
			public void onDismiss() { 
                backgroundAlpha(1f);
            }  
        });  
    }  
	
	private void initTitlePopupData() {  
        // The add order defines the positions handled in onitemClick: 0 is WeChat friend, 1 is
        // moments and 2 is Weibo. Reordering these lines changes which action each row starts.
        titlePopup.addAction(new ActionItem(this, "分享给微信好友", R.drawable.weixin));
        titlePopup.addAction(new ActionItem(this, "分享到朋友圈", R.drawable.pengyouquan));
        titlePopup.addAction(new ActionItem(this, "分享到微博", R.drawable.weibo));
    } 
	
	/** 
     * 分享菜单项点击 
     */  
    private TitlePopup.OnItemOnClickListener onitemClick = new TitlePopup.OnItemOnClickListener() {   
        @Override  
        public void onItemClick(ActionItem item, int position) {  
            // Positions 0 and 1 send the same web share and differ only in the boolean passed to
            // SendWebToWX: false for the friend item, true for the moments item. Position 2 starts
            // Weibo authorization, and its outcome arrives in AuthListener.
            switch (position) {  
            case 0:  
            	ShareProvider.getInstance().SendWebToWX(mShareInfo,false,"");
                break;  
            case 1: 
            	ShareProvider.getInstance().SendWebToWX(mShareInfo,true,"");
                break;
            case 2: 
            	mSsoHandler.authorize(new AuthListener());
                break;
    
            default:  
                break;  
            }  
        }
    };  
	
	public void backgroundAlpha(float bgAlpha)  
    {  
        WindowManager.LayoutParams lp = getWindow().getAttributes();  
        // The alpha applies to the whole activity window, so the page behind the popup is dimmed
        // along with it.
        lp.alpha = bgAlpha; //0.0-1.0  
        getWindow().setAttributes(lp);  
    }  

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		webSettings.setSupportZoom(true);// 支持缩放
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置使页面支持缩放适应到屏幕
		webSettings.setLoadWithOverviewMode(true);

		// 缓存模式如下：
		// LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
		// LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
		// LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
		// LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Takes the named bridge object out of the page's JavaScript scope. This matters because
		// JavaScript is enabled above.
		mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		// Page completion and errors are reported through StewartWebViewClient, which ends the
		// loading indicator started below.
		mWebView.setWebViewClient(new StewartWebViewClient());
		mWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
		mWebView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条

		
		// This loadStart is balanced by loadFinish in onPageFinished or onReceivedError.
		loadStart("正在加载数据，请稍候...", 10);
		mWebView.loadUrl(mUrl);// 加载url
		
	}

	private void initType() {
		if (mType != null && !mType.isEmpty()) {
		}
	}

	private class StewartWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView. Returning true marks the navigation as
			// handled, so the page joins the history used by both back handlers.
			view.loadUrl(url);//加载新的url
			System.out.println("shouldOverrideUrlLoading url:" + url);
			return true;//由当前WebView处理
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the loading indicator started by initWebView or by the retry tap.
			loadFinish();
			System.out.println("onPageFinished");
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			System.out.println("onReceivedError errorCode:" + errorCode + "  description:" + description);
			
			// On an error the page is hidden and the retry layout is shown. The retry layout's
			// click listener in InItView reverses this.
			mWebView.setVisibility(View.GONE);
			mNullLayout.setVisibility(View.VISIBLE);
			
			loadFinish();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown. The null check covers the
		// case where it was never assigned.
		if (mWebView != null) {
			mWebView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the press (ACTION_DOWN) of the back key is consumed here; every other key goes to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void updateTokenView(boolean hasExisted) {
		// Formats the token's expiry, held as milliseconds since the epoch, as yyyy/MM/dd
		// HH:mm:ss. It then fills the token and that date into the format string, with the
		// already-exists text put in front when hasExisted is true.
		String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new Date(mAccessToken.getExpiresTime()));
        String format = getString(R.string.weibosdk_demo_token_to_string_format_1);

        String message = String.format(format, mAccessToken.getToken(), date);
        if (hasExisted) {
            message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
        }
}
	
	/**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
     *    该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     * 当授权成功后，请保存该 access_token、expires_in、uid 等信息到 SharedPreferences 中。
     */
    class AuthListener implements WeiboAuthListener {
        
        /**
         * A valid session is saved through AccessTokenKeeper and confirmed with a short toast.
         * Otherwise the failure toast is shown, with the returned code appended when the bundle
         * carries one.
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            //从这里获取用户输入的 电话号码信息
            String  phoneNum =  mAccessToken.getPhoneNum();
            if (mAccessToken.isSessionValid()) {
                // 显示 Token
                updateTokenView(false);
                
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(DetailmsgeActivity.this, mAccessToken);
                Toast.makeText(DetailmsgeActivity.this, 
                        R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(DetailmsgeActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(DetailmsgeActivity.this, 
                    R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(DetailmsgeActivity.this, 
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
