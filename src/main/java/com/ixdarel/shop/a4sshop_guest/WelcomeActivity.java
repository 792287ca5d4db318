/*
 * Shows the splash screen: the root layout fades in over two seconds while an update check runs,
 * and then the user is routed to the next screen. The update callback calls doNavgation when there
 * is no update, and also on a failure with error code -1 to -4. doNavgation waits, then opens
 * MainActivity when the stored user info is complete; otherwise it starts LoginActivity through
 * the water effect if the checkbox is checked, and finishes in either case. EventBus registration
 * in myInit is paired with unregistration in onDestroy.
 */
package com.ixdarel.shop.a4sshop_guest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixdarel.android.frame.publisher.HttpPublisher;
import com.ixdarel.android.frame.update.AppUpdateProvider;
import com.ixdarel.android.frame.update.AppUpdateResultAction;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.shop.a4sshop_guest.animation.ActivityAnimationTool;
import com.ixdarel.shop.a4sshop_guest.animation.WaterEffect;
import com.ixdarel.shop.a4sshop_guest.common.HttpUri;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.user.LoginActivity;

import org.simple.eventbus.EventBus;

public class WelcomeActivity extends SubscriberActivity {

    private static final String TAG = "WelcomeActivity";
    private CheckBox mImageView;
    private RelativeLayout rootView;
    private TextView mAppVersion;

    /**
     * 自定义的欢迎页动画效果
     **/
    public static final String TAG_OPEN_ANIMATION = TAG + " Open Animation";
    /**
     * Static and shared across instances. Only the fade listener's onAnimationEnd sets it true,
     * and doNavgation reads it to shorten its delay. Being static, it keeps its value if the
     * activity is created again in the same process.
     */
    public static Boolean CAN_START = false;
    /**
     * Fade length in milliseconds. Example: if the update answer arrives at 500 ms, CAN_START is
     * still false, so navigation happens at 1500 ms, before the fade ends at 2000 ms.
     */
    private static final long ANIMATION_DURATION = 2000;

    public static final String KEY_FIRST_START = "is_first_start";

    @Override
    protected void myInit(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_welcome);
        //初始化水滴效果
        ActivityAnimationTool.init(new WaterEffect());
        // 设置HttpPublisher
        HttpPublisher mHttpPublisher = HttpPublisher.getInstance();
        // The publisher is initialized before it is handed to the update provider below.
        mHttpPublisher.initialize(getApplicationContext());
        EventBus.getDefault().register(this);
        //初始化升级模块
        AppUpdateProvider.getInstance().initialize(mHttpPublisher, "1009");
        // This callback drives navigation: error codes outside -1 to -4 reach the default branch
        // and do not navigate.
        AppUpdateProvider.getInstance().getUpdateInfo(HttpUri.URL_UPDATE + "/1009", new AppUpdateResultAction() {

            @Override
            public void noUpdate() {
                doNavgation();
            }

            @Override
            public void fail(int errCode, String errStr) {
                switch (errCode) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                        Log.i(TAG, errStr);
                        doNavgation();
                        break;
                    default:
                        break;
                }
            }
        });

        // Starts the fade whose end sets CAN_START.
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void initViews() {
        mAppVersion = findViewById(R.id.tv_version, TextView.class);
        mImageView = findViewById(R.id.welcome_img, CheckBox.class);
        rootView = (RelativeLayout) findViewById(R.id.welcome_root);
        rootView.startAnimation(setAnimation());
    }

    @Override
    public void onBackPressed() {
        // 欢迎界面屏蔽返回键
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(WelcomeActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(WelcomeActivity.this);
    }

    private AnimationSet setAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(ANIMATION_DURATION);
        // Keeps the final alpha of 1 after the fade, so the layout does not return to its starting
        // look.
        alphaAnimation.setFillAfter(true);
        // The set holds a single child and exists so that one listener can be attached to it.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new WelcomeAnimationListener());
        return animationSet;
    }


    class WelcomeAnimationListener implements Animation.AnimationListener {
        protected final long ANIMATION_DELAY = System.currentTimeMillis();

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            CAN_START = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Chooses the delay by fade state: 50 ms if the fade has already ended, otherwise 1000 ms.
     */
    private void doNavgation() {
        int delayStartTime = 1000;
        if (CAN_START) {
            delayStartTime = 50;
        }
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // All three fields must be non-null for the user to be sent straight to
                // MainActivity.
                if (mUserInfo.getDeptcode() != null && mUserInfo.getDeptname() != null && mUserInfo.getCustid() != null) {
                    ActivitySkipUtil.skipActivity(WelcomeActivity.this, MainActivity.class);
                    WelcomeActivity.this.finish();
                } else {
                    // TODO: 这里 判断 欢迎页 跳转引导页还是登录页面
                    if (mImageView.isChecked()) {
                        Log.d(TAG, mImageView.isChecked() + "");
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(0);
                                    // The launch is posted back to the UI thread, where starting
                                    // an activity and overriding its transition take place.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ActivityAnimationTool.startActivity(WelcomeActivity.this, new Intent(WelcomeActivity.this, LoginActivity.class));
                                        }
                                    });

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                    // Runs whether or not the checkbox is checked, so when it is unchecked the
                    // activity closes without opening another screen.
                    finish();
                }
            }
        }, delayStartTime);

    }

}
