/*
 * Application subclass that keeps itself in a static field for global access and stores the login
 * phone number under the key "PHONE_NUMBER". On creation it sets up the user provider, the share
 * provider and JPush.
 */
package com.ixdarel.shop.a4sshop_guest;

import cn.jpush.android.api.JPushInterface;

import com.ixdarel.android.frame.BaseApplication;
import com.ixdarel.android.frame.share.ShareProvider;
import com.ixdarel.shop.a4sshop_guest.user.UserProvider;

public class FoursShopApplication extends BaseApplication {
    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    protected static FoursShopApplication application;
    private ShareProvider mShareProvider;
    private String APP_ID = "YOUR_WECHAT_APP_ID";

    public static FoursShopApplication getApplication() {
        return application;
    }


    public String getPhone() {
        return mSharedPublisher.getString("PHONE_NUMBER");
    }

    public void setPhone(String Phone) {
        mSharedPublisher.put("PHONE_NUMBER", Phone);
    }


    public void logOut() {
        // Logging out only overwrites the stored phone with an empty string, so getPhone then
        // returns "".
        FoursShopApplication.getApplication().setPhone("");

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Published before the providers below are initialized.
        application = this;
        // 用户信息提供者初始化
        UserProvider.initalize(mSharedPublisher, mHttpPublisher);
        // 分享提供者初始化
        mShareProvider = ShareProvider.getInstance();
        mShareProvider.initialize(getApplicationContext(), APP_ID);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplicationContext());
        // 通知栏只保留最新一条通知
        JPushInterface.setLatestNotificationNumber(getApplicationContext(), 1);
    }
}
