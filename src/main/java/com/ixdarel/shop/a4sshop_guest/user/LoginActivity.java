/*
 * Runs the login screen that signs a user in with a phone number and an SMS code: the user enters
 * an 11-digit number, asks for a code, then submits the number and the code. Requests go out
 * through mProvider, and each reply comes back as an EventBus event to a tagged subscriber method,
 * so login is a chain: userLoginVerify, then on success userLoginSuccess, then a sticky post of
 * the returned data array and a jump to SetDefaultShopActivity. An SMS broadcast receiver pulls a
 * six-digit code out of incoming messages and fills the code box through a Handler. The mLoginOut
 * flag, which events from other screens set, decides whether the final login reply is acted on.
 */
package com.ixdarel.shop.a4sshop_guest.user;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.android.frame.utils.ActivityStackManager;
import com.ixdarel.shop.a4sshop_guest.FoursShopApplication;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.animation.ActivityAnimationTool;
import com.ixdarel.shop.a4sshop_guest.individual_centre.ModifyEnterShopSelectActivity;
import com.ixdarel.shop.a4sshop_guest.common.Comonment;
import com.ixdarel.shop.a4sshop_guest.message.SetDefaultShopActivity;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.util.SystemStatusManager;
import com.ixdarel.shop.a4sshop_guest.util.TimeCountUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 说明：登录界面
 */
public class LoginActivity extends SubscriberActivity {

    /**
     * Tag of the sticky event that carries the login data array; the receiving screen must
     * subscribe with this same string.
     */
    public static final String TAG_LOGIN_INFOS = "com.ixdarel.shop.a4sshop_guest.user.LoginActivity";

    /**
     * Opened lazily in initLoadSharedPreferences; the second file, "LoginSuccess", holds the key
     * that saveLoginSuccess writes on each login attempt.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences mSharedPreferencesLoginSuccess;

    private String custid ;
    private String deptid ;
    private String deptcode ;
    private String custcode ;
    private String deptname;
    private String custname;
    private String mSms;                   //短信验证码
    private String uName;                  //手机号

    private IntentFilter mFilter ;         //过滤短信广播接收器
    private BroadcastReceiver smsReceiver; //短信广播接收器

    private User user;
    private String mobile_tel;        //联系人的手机号

    private Handler handler;
    /**
     * Last code taken from an SMS; the receiver sets it and the Handler copies it into the code
     * box.
     */
    private String mObtainMessageCode;

    /**
     * Matches exactly six digits with no digit directly before or after them. For example, "code
     * 123456." yields "123456", while a run such as "1234567" yields nothing.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private PendingIntent sendIntent;
    private PendingIntent backIntent;

    private Boolean mIsInputRight = false;
    private Button mBtn;                   //登录按钮
    private Button mBtn_obtain_code;       //短信验证码获取

    private EditText mEt_phone_num;        // 联系人手机号码
    private EditText mDefault_edit;        // 验证码输入框

    @Override
    protected void myInit(Bundle savedInstanceState) {
        ActivityAnimationTool.prepareAnimation(this); // 界面弹出动画
        setContentView(R.layout.activity_login);
        ActivityAnimationTool.animate(this, 500);

        setTranslucentStatus();

        // Views must be bound here, before initReceiveSMS, because the SMS Handler writes into
        // mDefault_edit and onResume writes into mEt_phone_num.
        InItView();

        initReceiveSMS();

        // Must run before any click, because saveLoginSuccess uses mSharedPreferencesLoginSuccess
        // without a null check.
        initLoadSharedPreferences();
    }

    private void setTranslucentStatus() {
        // 透明状态栏和导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // These flags are applied only on API 19 and up; on older devices the window keeps its
            // default bars.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.login_bg_ed);
            // With translucent bars the layout would draw under them; fitting system windows pads
            // the content back out of that area.
            getWindow().getDecorView().setFitsSystemWindows(true);
        }
    }

    // 返回动画
    @Override
    protected void onStop() {
        // 界面返回动画定义，单独功能需求
        ActivityAnimationTool.cancel(this);
        super.onStop();
    }

    // 发送短信
    public void sendSMS(String phoneNumber, String message) {
        // divideMessage splits text longer than one SMS into parts, and each part is sent in order
        // to the same number with the same two PendingIntents.
        SmsManager smsManager = SmsManager.getDefault();
        List<String> divideContents = smsManager.divideMessage(message);
        for (String text : divideContents) {
            smsManager.sendTextMessage(phoneNumber, null, text, sendIntent, backIntent);
        }
    }

    // 获取手机里的短信
    private void initReceiveSMS() {

        // handleMessage ignores the message's what value and copies the latest mObtainMessageCode,
        // so when several codes arrive close together only the last one read is shown.
        handler = new Handler(){
            public void handleMessage(Message msg) {
                mDefault_edit.setText(mObtainMessageCode);
            };
        };

        // 接收短信
        mFilter = new IntentFilter();
        mFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest possible priority, so this receiver is among the first to get the SMS_RECEIVED
        // broadcast.
        mFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // "pdus" holds one raw PDU per message part, and each part is parsed and scanned
                // on its own, so a code split across two parts is not matched.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 短信的内容
                    String message = sms.getMessageBody();
                    // 短信的发送号码
                    String from = sms.getOriginatingAddress();
                    // Messages without a sender address are skipped; a message from any other
                    // sender is scanned for a code.
                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            mObtainMessageCode = code;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        // Paired with unregisterReceiver in onDestroy, so the receiver stays active for the whole
        // life of this activity, not only while it is visible.
        registerReceiver(smsReceiver, mFilter);
    }

    // 正则表达式, 提取手机短信中的验证码
    private String patternCode(String patternContent) {
        // Stays null for null or empty text and when no six-digit run is found; the caller checks
        // the result with TextUtils.isEmpty.
        String result = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if (matcher.find()) {
                result = matcher.group();
            }
        }
        return result;
    }

    // 初始化视图
    private void InItView() {
        EventBus.getDefault().register(this);
        // 验证码发送
        mBtn_obtain_code = (Button) findViewById(R.id.tv_obtain_code);
        // 验证码输入
        mDefault_edit =(EditText) findViewById(R.id.et_input_check_code);
        // 手机号码输入
        mEt_phone_num = (EditText)findViewById(R.id.et_phone_num);
        // 初始化验证码发送工具类
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, mBtn_obtain_code);
        // 注册EventBus粘贴事件
        EventBus.getDefault().registerSticky(this);

        // 注册事件
        addClickListener(R.id.btn_login);
        addClickListener(R.id.tv_obtain_code);
    }

    /** 加载用户信息缓存 */
    private void initLoadSharedPreferences() {
        if (mSharedPreferences == null) {
            mSharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);

        }
        if(mSharedPreferencesLoginSuccess == null){
            mSharedPreferencesLoginSuccess = getSharedPreferences("LoginSuccess",Context.MODE_PRIVATE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 当界面重新显示时，获取存在全局变量的手机号信息并显示
        uName = FoursShopApplication.getApplication().getPhone();
        mEt_phone_num.setText(uName);
    }

    @Override
    protected void onDestroy() {

        // Must match the registerReceiver call in initReceiveSMS.
        unregisterReceiver(smsReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 控件点击事件触发
    private TimeCountUtil timeCountUtil;
    @Override
    protected void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_obtain_code: // 发送短信
                //  获取输入的手机号码
                String inputPhoneNum = mEt_phone_num.getText().toString();
                // 判断手机号是否输入
                if (inputPhoneNum.isEmpty() || inputPhoneNum.length() == 0) {
                    toastMsg("请输入您的手机号码");
                } else if (!checkPhoneNumber(inputPhoneNum)) {
                    toastMsg("请检查手机号码输入是否正确");
                    break;
                } else{
                        // The request is sent and the timer started only for a number that passed
                        // checkPhoneNumber.
                        if (!inputPhoneNum.isEmpty() && inputPhoneNum.length() > 0) {
                        // 调用接口
                        getVerify();
                        timeCountUtil.start();
                    }
                }
                break;
            case R.id.btn_login: // 开始登录

                // 获取输入的手机号码
                uName = mEt_phone_num.getText().toString();
                // 获取验证码
                mSms = mDefault_edit.getText().toString();
                // 将用户手机号存在全局变量中（在当前程序生效），以便于别的界面的获取
                FoursShopApplication.getApplication().setPhone(uName);

                // 判断手机号是否输入
                if (TextUtils.isEmpty(uName) || uName.length() == 0) {
                    toastMsg("请填写手机号码");
                } else if (!checkPhoneNumber(uName)) {
                    toastMsg("请检查手机号码输入是否正确");
                    break;
                }
                // 判断短信验证码是否输入
                else if (mSms.isEmpty() || mSms.length() == 0) {
                    toastMsg("请填写短信验证码");
                    break;
                }
                // 调用接口进行登录
                else if (!TextUtils.isEmpty(uName) && uName.length() > 0 && !TextUtils.isEmpty(mSms) && mSms.length() > 0) {
                    // 保存登录状态
                    saveLoginSuccess("success");
                    // 调用接口
                    getloginverify();
                }
                break;
        }
    }

    // 保存登录状态
    private void saveLoginSuccess(String value){
        // commit writes synchronously and replaces any earlier value under the same key.
        SharedPreferences.Editor edit = mSharedPreferencesLoginSuccess.edit();
        edit.putString("saveLoginSuccess",value);
        edit.commit();
    }

    /**
     * 利用正则表达式判断是否是以1开头的11位手机号码
     * */
    private boolean checkPhoneNumber(String phoneNumber){
        // Accepts exactly 11 digits that start with 1. For example, "10000000000" passes, while a
        // 10-digit entry or one starting with 2 fails; spaces or a leading "+" also fail.
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    private long mExitTime = 0;                                   // 两次back退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes every back-key down event, so back never falls through to the default finish
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // mExitTime starts at 0, so the first press always just shows the toast. A second
            // press within 2000 ms closes every activity; for example, presses at 5000 and 6500
            // are 1500 apart.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                toastMsg("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                // 关闭所有Activity
                ActivityStackManager.create().finishAllActivity();
                // 清除是否第一次登录的标记
                clearSharedIsFirst();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 登陆
     */
    private void getloginverify(){
        // The reply arrives as the Comonment.LOGIN_VERIFY event, which obtainLoginVerify handles.
        Map<String, String> paramMaps = new HashMap<>();
        paramMaps.put("phone", uName);
        paramMaps.put("verify", mSms);
        mProvider.userLoginVerify(paramMaps);
    }

    /**
     * 验证登陆成功
     */
    private void getloginsuccess(){
        // Called only from obtainLoginVerify after the code is accepted. It reads the number from
        // the field again rather than from uName, and its reply comes back as the LOGIN_SUCCESS
        // event handled by login.
        Map<String, String> paramMaps = new HashMap<>();
        paramMaps.put("s4Token", Comonment.TOKEN);
        paramMaps.put("key", Comonment.LOGIN_KEY);
        paramMaps.put("mobile_tel",mEt_phone_num.getText().toString());
        mProvider.userLoginSuccess(paramMaps);
    }

    /**
     * Starts true; events from ModifyEnterShopSelectActivity and MainActivity can change it, and
     * while it is false login ignores every reply.
     */
    private Boolean mLoginOut = true;

    /**
     * 获取验证码
     */
    private void getVerify(){
        // The reply arrives as the OBTAIN_VERIFY_TAG event, which obtainVerify handles.
        Map<String, String> paramMaps = new HashMap<>();
        paramMaps.put("phone", mEt_phone_num.getText().toString());
        mProvider.obtainVerify(paramMaps);
    }

    /**
     * ***********************************解析数据*********************************************************
     */

    /**
     * 验证登陆是否成功
     */
    @Subscriber(tag = Comonment.LOGIN_SUCCESS)
    private void login(HttpMethod method) {

        // The reply's flag string picks the branch; message is shown only for POSTED_NOT_OPEN, and
        // errno is read but not used here.
        String flag =method.data().getString("flag");
        String msg =method.data().getString("message");
        String errno = method.data().getString("errno");

        if(mLoginOut){
            if(flag !=null & flag.equals(UserProvider.POSTED_SUCCESS)) {

                // The "data" array is posted sticky, so SetDefaultShopActivity can receive it even
                // if it subscribes after this post.
                JSONArray obj = method.data().getJSONArray("data");
                //把json串发送到下一个界面上
                EventBus.getDefault().postSticky(obj, TAG_LOGIN_INFOS);
                ActivitySkipUtil.skipActivity(this, SetDefaultShopActivity.class);
            } else if(flag.equals(UserProvider.POSTED_FAIL)){
                toastMsg(UserProvider.POSTED_FAIL_STRING);
            } else if(flag.equals(UserProvider.POSTED_FAIL_BACKGROUND)){
                toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
            } else if(flag.equals(UserProvider.POSTED_UNKNOW)){
                toastMsg(UserProvider.POSTED_UNKNOW_STRING);
            } else if(flag.equals(UserProvider.POSTED_NOT_OPEN)) {
                toastMsg(msg);
            }
        }
    }

    // 验证码填写正确
    @SuppressWarnings("unused")
    @Subscriber(tag = Comonment.LOGIN_VERIFY)
    private void obtainLoginVerify(HttpMethod method) {
        String flag =method.data().getString("flag");
        String msg =method.data().getString("message");
        // Only success moves on to the second request; every other flag ends the chain with a
        // toast, and POSTED_CHECK shows the wrong-code toast.
        if (flag.equals(UserProvider.POSTED_SUCCESS)) {
            getloginsuccess();
        } else if(flag.equals(UserProvider.POSTED_FAIL)){
            toastMsg(UserProvider.POSTED_FAIL_STRING);
        } else if(flag.equals(UserProvider.POSTED_FAIL_BACKGROUND)){
            toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
        } else if(flag.equals(UserProvider.POSTED_UNKNOW)){
            toastMsg(UserProvider.POSTED_UNKNOW_STRING);
        }else if(flag.equals(UserProvider.POSTED_CHECK)){
            toastMsg("短信验证码填写错误，请重新检验或重新获取新验证码");
        } else if(flag.equals(UserProvider.POSTED_NOT_OPEN)) {
            toastMsg(msg);
        }
    }

    // 接收4S店切换界面发送过来Boolean，更新mLoginOut
    @SuppressWarnings("unused")
    @Subscriber(tag = ModifyEnterShopSelectActivity.TAG)
    private void obtainModifyLogin(Boolean loginOut){
        mLoginOut = loginOut;
    }

    @SuppressWarnings("unused")
    @Subscriber(tag = "com.ixdarel.shop.a4sshop_guest.MainActivity")
    private void obtainMainActivity(Boolean loginOut){
        // Coming back from MainActivity also clears the code box.
        mLoginOut = loginOut;
        mDefault_edit.setText("");
    }

    // 获取短信验证码
    @SuppressWarnings("unused")
    @Subscriber(tag = Comonment.OBTAIN_VERIFY_TAG)
    private void obtainVerify(HttpMethod method) {
        String flag =method.data().getString("flag");
        String msg =method.data().getString("message");
        String errno = method.data().getString("errno");

        // A success flag only means the request was handled; errno then tells whether the SMS was
        // sent, and any other errno value shows nothing.
        if (flag.equals(UserProvider.POSTED_SUCCESS)) {
            // 根据errno判断验证码发送结果
            if (errno.equals("PT_ERROR_SUCCESS")){
                toastMsg("获取验证码成功，请稍等");
            } else if(errno.equals("PT_ERROR_SMS_SEND")){
                toastMsg("验证码发送失败");
            }
        } else if(flag.equals(UserProvider.POSTED_FAIL)){
            toastMsg(UserProvider.POSTED_FAIL_STRING);
        } else if(flag.equals(UserProvider.POSTED_FAIL_BACKGROUND)){
            toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
        } else if(flag.equals(UserProvider.POSTED_UNKNOW)){
            toastMsg(UserProvider.POSTED_UNKNOW_STRING);
        }else if(flag.equals(UserProvider.POSTED_NOT_OPEN)) {
            toastMsg(msg);
        }
    }

}
