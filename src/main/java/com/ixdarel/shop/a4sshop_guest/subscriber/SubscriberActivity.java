/*
 * Base activity for screens that receive event-bus results and share user, phone and popup
 * helpers. onInit takes the UserProvider singleton and its user, records the default display,
 * applies the translucent status bar, and only then calls the subclass's myInit. onResume swaps
 * mUserInfo to the preview user whenever that user has a department code. callPhone dials a number
 * after a permission check, and callPhoneAndPeople chooses which of the user's numbers to show or
 * dial. Smaller helpers clear saved preference flags and keep a single lazily built no-data popup.
 */
package com.ixdarel.shop.a4sshop_guest.subscriber;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdarel.android.frame.subscriber.BaseSubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.bean.UserInfo;
import com.ixdarel.shop.a4sshop_guest.common.SpinnerPopWindowNoDataImage;
import com.ixdarel.shop.a4sshop_guest.user.UserProvider;
import com.ixdarel.shop.a4sshop_guest.util.SystemStatusManager;
import com.ixdarel.shop.a4sshop_guest.widget.LineTextView;
import com.ixdarel.shop.a4sshop_guest.widget.PullToRefreshListView;

public abstract class SubscriberActivity extends BaseSubscriberActivity {
    protected UserProvider mProvider;
    protected UserInfo mUserInfo;
    protected Display mDisplay;
    protected WindowManager windowManager;
    protected String mUserType;
    protected SpinnerPopWindowNoDataImage mSpinnerPopWindowNoDataImage;
    private String sortString;

    private SharedPreferences mSharedPreferencesIsFirst = null;
    private SharedPreferences mSharedPreferencesClearLoginOut = null;

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        mProvider = UserProvider.getInstance();
        mUserInfo = mProvider.getUser();

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
        setTranslucentStatus();
        // myInit runs last, so subclasses can already use mProvider, mUserInfo and mDisplay inside
        // it.
        myInit(savedInstanceState);
    }

    public void refresh(PullToRefreshListView all_course) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // getPreViewUserInfo must not return null. A non-null department code selects the preview
        // user, and otherwise the logged-in user is used again.
        if(mProvider.getPreViewUserInfo().getDeptcode()!=null) {
            mUserInfo = mProvider.getPreViewUserInfo();
        }else{
            mUserInfo = mProvider.getUser();
        }
    }

    private void setTranslucentStatus() {
        // Only on KitKat and later: the flags make the status and navigation bars translucent, the
        // tint manager paints login_bg behind the status bar, and setFitsSystemWindows keeps
        // content from being drawn under the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 创建状态栏的管理实例
            SystemStatusManager tintManager = new SystemStatusManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.login_bg);
        getWindow().getDecorView().setFitsSystemWindows(true);
        }

    }
    protected abstract void myInit(Bundle savedInstanceState);

    //Call
    protected void callPhone(Activity activity, String phoneNum) {
        // phoneNum must be non-null. The empty string and the "- -" placeholder both count as no
        // number and only show a toast.
        if (!phoneNum.isEmpty() && phoneNum.length() != 0 && !phoneNum.equals("")&& !phoneNum.equals("- -")) {
            // From Android M on, CALL_PHONE is a runtime permission. If it has not been granted,
            // the method returns without dialing or asking for it. Below M, the intent is sent
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int checkCallPhonePermission = activity.checkSelfPermission(Manifest.permission.CALL_PHONE);
                // Call only if the permission is granted
                if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                    // ACTION_CALL starts the call straight away, without stopping at the dialer
                    // screen.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    activity.startActivity(intent);
                    return;
                } else {
                    return;
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                activity.startActivity(intent);
            }
        } else {
            toastMsg("亲，暂无可用电话哦！");
        }
    }

    /**
     * The preferences handle is fetched once and reused. Removing "firstStart" and using commit
     * writes the change synchronously before the method returns.
     */
    protected void clearSharedIsFirst(){
        if (mSharedPreferencesIsFirst == null) {
            mSharedPreferencesIsFirst = getSharedPreferences("isFirst", MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mSharedPreferencesIsFirst.edit();
        editor.remove("firstStart");
        editor.commit();
    }

    /**
     * Same pattern for the "saveLoginSuccess" key in the "LoginSuccess" file.
     */
    protected void clearSharedLoginOut(){
        if (mSharedPreferencesClearLoginOut == null) {
            mSharedPreferencesClearLoginOut = getSharedPreferences("LoginSuccess", MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mSharedPreferencesClearLoginOut.edit();
        editor.remove("saveLoginSuccess");
        editor.commit();
    }
     /**
     * Saved before no data
     */
    protected SpinnerPopWindowNoDataImage noDataShowImage(View anchor, int height) {

        // Created once, with the first anchor and height. Later calls return the same popup and
        // ignore the new arguments.
        if (mSpinnerPopWindowNoDataImage == null) {
            mSpinnerPopWindowNoDataImage = new SpinnerPopWindowNoDataImage(this, anchor, height);
        }
        return mSpinnerPopWindowNoDataImage;
    }

    /**
     * Close no data
     */
    protected void closeNoDataImage() {
        // Does nothing if the popup was never created or is already hidden, so it can be called
        // before noDataShowImage.
        if (mSpinnerPopWindowNoDataImage != null && mSpinnerPopWindowNoDataImage.isShowing()) {
            mSpinnerPopWindowNoDataImage.dismiss();
        }
    }

    //Show the staff name
    protected void showPhoneAndPeople(TextView tv_staff_name){
        // Both a null and an empty staff name show the "- -" placeholder.
        if(mUserInfo.getStaff_name()!=null&&!mUserInfo.getStaff_name().equals("")){
            tv_staff_name.setText(mUserInfo.getStaff_name());
        }else{
            tv_staff_name.setText("- -");
        }
    }
    /**
     * which=true chooses between the user's qz mobile and tel, preferring the qz mobile when it is
     * non-empty: qz "" with tel "123" shows and dials "123", and both empty shows "- -".
     * which=false uses mobile_tel only. ischeck=true only fills the text without dialing, and
     * toastshow controls the toast when there is no number. All getters used here must return
     * non-null strings.
     */
    protected void callPhoneAndPeople(LineTextView phonenum,boolean which,boolean ischeck,boolean toastshow){
        if(which){
        if (!mUserInfo.getQzmobile_tel().isEmpty() &&
                mUserInfo.getTel().length() != 0) {
            phonenum.setText(mUserInfo.getQzmobile_tel());
            if(!ischeck) {
                callPhone(this, mUserInfo.getQzmobile_tel());
            }
        }else  if(mUserInfo.getQzmobile_tel().isEmpty()&&
                mUserInfo.getTel().length()!=0){
            phonenum.setText(mUserInfo.getTel());
            if(!ischeck) {
                callPhone(this, mUserInfo.getTel());
            }
        }else if(!mUserInfo.getQzmobile_tel().isEmpty()&&mUserInfo.getTel().isEmpty()){

            phonenum.setText(mUserInfo.getQzmobile_tel());
            if(!ischeck) {
                callPhone(this, mUserInfo.getQzmobile_tel());
            }
        }else if(mUserInfo.getTel().isEmpty()){
            phonenum.setText("- -");
            if(toastshow) {
                toastMsg("亲，暂无可用电话哦！");
            }
        }else{
            phonenum.setText(mUserInfo.getTel());
            if(!ischeck) {
                callPhone(this, mUserInfo.getTel());
            }
        }
        }else{
        if (!mUserInfo.getMobile_tel().isEmpty()) {
            phonenum.setText(mUserInfo.getMobile_tel());
            if(!ischeck){
                callPhone(this, mUserInfo.getMobile_tel());
            }
        }else if(mUserInfo.getMobile_tel().isEmpty()){
            phonenum.setText("- -");
            if(toastshow) {
                toastMsg("亲，暂无可用电话哦！");
            }
        }
        }



    }
}
