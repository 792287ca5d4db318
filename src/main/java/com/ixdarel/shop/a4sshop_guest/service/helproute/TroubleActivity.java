/*
 * Runs the accident report screen: it shows the current position on an AMap map, writes each
 * successful fix into the address field, and sends name, phone and address to the server. setUpMap
 * registers this activity as the map's location source. The map then calls activate, which starts
 * an AMapLocationClient that reports back to onLocationChanged. onPause calls deactivate, which
 * stops and discards that client. Submitting calls getDisposal, and the server's reply comes back
 * on the event bus under the ADD_DISPOSAL tag to addTestDisposal. Every map lifecycle callback is
 * forwarded to mRouteMapView.
 */
package com.ixdarel.shop.a4sshop_guest.service.helproute;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.shop.a4sshop_guest.common.Comonment;
import com.ixdarel.shop.a4sshop_guest.user.UserProvider;
import com.ixdarel.shop.a4sshop_guest.util.TitleBar;
import com.ixdarel.shop.a4sshop_guest.FoursShopApplication;
import com.ixdarel.shop.a4sshop_guest.MainActivity;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.dialog.ContentDialog;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.util.OffLineMapUtils;
import com.ixdarel.shop.a4sshop_guest.util.TToast;
import com.ixdarel.shop.a4sshop_guest.widget.LineTextView;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 故障申告
 */
public class TroubleActivity extends SubscriberActivity implements LocationSource, AMapLocationListener {
    private TitleBar mTitleBar;
    private EditText mEdit_vehicle_name;
    private EditText mEdit_vehicle_phone;
    private TextView mTv_help_address;
    private Button mBtn_commit_help_info;
    private TextView mTv_help_consultant_name;
    private LineTextView mTv_help_consultant_phone;//顾问电话
    private String id;//事故处理网络请求保存下来的ID

    // define the listener
    private LocationSource.OnLocationChangedListener mListener;
    //高德地图
    private MapView mRouteMapView;
    /**
     * Fetched from the map view once in init; setUpMap configures it as soon as it is obtained.
     */
    private AMap mAmap;

    //声明 AMapLocationClient类对象，定位发起端
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象，定位参数
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Hidden by init and shown by onLocationChanged only when a fix fails, with the error code and
     * message.
     */
    private TextView mLocationErrText;
    private TextView mCall;
    private SpannableStringBuilder style;

    private ContentDialog mReceiveDialog;
    /**
     * Built from a successful fix as the address followed directly by the street number, with no
     * separator; the same text is written into mTv_help_address, and that view is what the request
     * reads.
     */
    private String mGetHelpAddress;
    /**
     * Shown as a long toast when the view is built; initView colours characters 13 to 27 of it
     * red.
     */
    private String Warning = "GPS开启定位时请注意：请不要使用模式为“仅限设备”模式(Device_Sensors)，否则获取不到当前地址";

    /**
     * Order matters here: the offline map directory is set before any map exists, then the layout,
     * then views are looked up, then the map is created and configured.
     */
    @Override
    protected void myInit(Bundle savedInstanceState) {
        //加载离线地图
        MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
        setContentView(R.layout.activity_help_route);
        inItTitleBar();
        initView();
        initLoadProcessBar();
        mRouteMapView = (MapView) findViewById(R.id.navi_view);
        // The saved state is forwarded to the map view before init asks it for the map.
        mRouteMapView.onCreate(savedInstanceState);
        init();
    }

    /**
     * 事故处理
     */
    private void getDisposal() {
        // Paired with loadFinish in addTestDisposal, which runs when the reply arrives.
        loadStart();//显示进度条
        Map<String, String> map = new HashMap<>();
        // Concatenating with "" turns the department id into the String the map requires.
        map.put("deptid", "" + mUserInfo.getDeptid());
        map.put("custid", mUserInfo.getCustid());
        // The form starts with the stored name and phone; the user may change them before sending.
        map.put("custname", mEdit_vehicle_name.getText().toString());
        map.put("phone", mEdit_vehicle_phone.getText().toString());
        // The address is read from the text view, so whatever it currently shows is sent; a failed
        // fix leaves the previous text in place.
        map.put("address", mTv_help_address.getText().toString());
        // Nothing is returned here; the reply is delivered to addTestDisposal through the event
        // bus.
        mProvider.addDisposal(map);
    }

    private void initLoadProcessBar() {
    }

    private void init() {
        // The null check keeps setUpMap from running a second time if init is called again.
        if (mAmap == null) {
            mAmap = mRouteMapView.getMap();
            setUpMap();
        }
        mLocationErrText = (TextView) findViewById(R.id.location_errInfo_text);
        mLocationErrText.setVisibility(View.GONE);
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        //  设置定位监听
        mAmap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        mAmap.getUiSettings().setMyLocationButtonEnabled(true);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAmap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        mAmap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    private void initView() {
        mEdit_vehicle_name = (EditText) findViewById(R.id.edit_vehicle_name);
        mEdit_vehicle_phone = (EditText) findViewById(R.id.edit_vehicle_phone);
        mTv_help_address = (TextView) findViewById(R.id.tv_help_address);
        mBtn_commit_help_info = (Button) findViewById(R.id.btn_commit_help_info);
        mTv_help_consultant_name = (TextView) findViewById(R.id.tv_help_consultant_name);
        mTv_help_consultant_phone = (LineTextView) findViewById(R.id.tv_help_consultant_phone);
        mCall = (TextView) findViewById(R.id.tv_help_call);
        mCall.setText("事故处理专员电话：");
        mBtn_commit_help_info.setText("发送");

        style = new SpannableStringBuilder(Warning);
        // The span covers indices 13 up to, but not including, 28 of Warning and colours that
        // stretch red; because of SPAN_EXCLUSIVE_INCLUSIVE, text inserted at its end would also
        // take the colour.
        style.setSpan(new TextAppearanceSpan(null, 0, 0, ColorStateList.valueOf(Color.RED), null), 13, 28, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TToast.makeText(this, style, 10000).show();
        // Both views are registered through addClickListener, so their clicks reach this class's
        // onClick switch, which branches on the view id.
        addClickListener(mBtn_commit_help_info);
        addClickListener(mTv_help_consultant_phone);

    }

    private void inItTitleBar() {
        mTitleBar = new TitleBar(this);
        mTitleBar.setAddVisibility(View.GONE);
        mTitleBar.setTitle("事故处理");
        mTitleBar.setHeadLayout(View.GONE);
        mTitleBar.setUserName("");
        mTitleBar.setLineBackVisibale(View.VISIBLE);
        mTitleBar.setShareVisibility(View.GONE);
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title bar's back button explicitly opens MainActivity and then finishes this
                // screen.
                ActivitySkipUtil.skipActivity(TroubleActivity.this, MainActivity.class);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The hardware back key takes the same route as the title bar's back button.
            ActivitySkipUtil.skipActivity(TroubleActivity.this, MainActivity.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_help_consultant_phone:
                callPhoneAndPeople(mTv_help_consultant_phone, false, false, true);

                break;
            case R.id.btn_commit_help_info://给后台发送事故信息
                // Sends the report; the button stays enabled while the request is pending.
                getDisposal();

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时禁止必须执行mRouteMapView.onResume ()，实现地图生命周期管理
        mRouteMapView.onResume();

        // Runs on every resume, so any edits to name or phone are replaced by the stored customer
        // name and the app's phone when the user returns.
        mEdit_vehicle_name.setText(mUserInfo.getCustname());//车主姓名
        mEdit_vehicle_phone.setText(FoursShopApplication.getApplication().getPhone());//电话
        showPhoneAndPeople(mTv_help_consultant_name);//救援概况信息电话和人
        callPhoneAndPeople(mTv_help_consultant_phone, false, true, false);//回显顾问联系人和电话
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时禁止必须执行mRouteMapView.onPause ()，实现地图生命周期管理
        mRouteMapView.onPause();
        // deactivate stops, destroys and nulls the location client, so no fixes arrive while
        // paused and the next activate builds a new client.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时禁止必须执行mRouteMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mRouteMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时禁止必须执行mRouteMapView.onDestroy()，实现地图生命周期管理
        mRouteMapView.onDestroy();
        // The client is already null if deactivate ran after the last activate; only a client
        // created after that still needs destroying.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * 定位结果回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored unless the map currently holds a listener, which is only between
        // activate and deactivate.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                // Error code 0 is success: the blue dot moves and the address is refreshed. Any
                // other code keeps the last address and shows the error instead.
                mLocationErrText.setVisibility(View.GONE);
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                mGetHelpAddress = aMapLocation.getAddress() + aMapLocation.getStreetNum();
                mTv_help_address.setText(mGetHelpAddress);
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                mLocationErrText.setVisibility(View.VISIBLE);
                mLocationErrText.setText(errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a client is only created when none exists,
        // so repeated calls never start a second one.
        mListener = listener;
        if (mlocationClient == null) {
            // This activity is both the map's location source and the client's listener, so fixes
            // come back to onLocationChanged.
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //开始定位
            mlocationClient.startLocation();
        }

    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes onLocationChanged ignore any fix that still arrives.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 发送事故位置信息确认后彈出
     */
    private void CancelCommitDialog(int index, String content) {
        // The dialog's only button hides it and leaves this screen open.
        mReceiveDialog = ContentDialog.getInstance(this, 0);
        mReceiveDialog
                .setContentText(content);
        mReceiveDialog.setConfirmClick_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mReceiveDialog.hide();
            }
        });
        mReceiveDialog.show();
    }

    /**
     * 取得事故接口返回的字段
     *
     * @param method
     */
    @Subscriber(tag = Comonment.ADD_DISPOSAL)
    private void addTestDisposal(HttpMethod method) {
        loadFinish();
        // A request sent with the literal address "- -" counts as having no location fix: the user
        // is only asked to turn on location, and the server's reply is not examined.
        if (method.getParam().get("address").equals("- -")){
            TToast.makeText(this,"定位失败，请开启手机定位功能",2000).show();
        }else {
            String errno = method.data().getString("errno");
            String flag = method.data().getString("flag");
            String msg = method.data().getString("msg");
            // The flag decides the outcome; a null flag, or one matching none of the four
            // constants, gives the user no feedback.
            if (flag != null && flag.equals(UserProvider.POSTED_SUCCESS)) {//服务器访问成功
                // On success, the data string the server returned is kept in id.
                id = method.data().getString("data");
                CancelCommitDialog(0, "您的事故地址等信息已经发送！");
            } else if (UserProvider.POSTED_FAIL.equals(flag)) {
                CancelCommitDialog(0, UserProvider.POSTED_FAIL_STRING);
            } else if (UserProvider.POSTED_FAIL_BACKGROUND.equals(flag)) {
                toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
            } else if (UserProvider.POSTED_UNKNOW.equals(flag)) {
                toastMsg(UserProvider.POSTED_UNKNOW_STRING);
            }
        }

    }
}
