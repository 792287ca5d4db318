/*
 * Runs a roadside-assistance request screen: it shows the user's position on an AMap map, fills a
 * form with the user's name, phone and located address, and drives an add, status, cancel and
 * complete cycle against a provider. Each request goes out through mProvider after loadStart(),
 * and its reply arrives later in the @Subscriber method for the matching tag, which calls
 * loadFinish() and updates the views. The shared id field links the calls: the status and add
 * replies set it, and the cancel and complete requests send it. isConfirm decides whether the
 * cancel dialog's OK resets the form, and isShowHelping decides whether onPause persists the
 * pending request to the "ShowHelping" preferences.
 */
package com.ixdarel.shop.a4sshop_guest.service.helproute;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.ixdarel.shop.a4sshop_guest.bean.UserInfo;
import com.ixdarel.shop.a4sshop_guest.dialog.ContentDialog;
import com.ixdarel.shop.a4sshop_guest.dialog.ReceiveDialog;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.util.OffLineMapUtils;
import com.ixdarel.shop.a4sshop_guest.util.TToast;
import com.ixdarel.shop.a4sshop_guest.widget.LineTextView;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 道路救援Activity
 * 
 */
public class HelpRouteActivity extends SubscriberActivity implements
		LocationSource, AMapLocationListener {
	private TitleBar mTitleBar;

	private TextView mTv_help_address;
	
	private TextView mTv_help_consultant_name;
	private LineTextView mTv_help_consultant_phone;
	private TextView mTv_help_consultant_name_two;
	private LineTextView mTv_help_consultant_phone_two;
	
	private Button mBtn_commit_help_info;
	private Button mBtn_commit_help_info_comfirm;
	private EditText mEdit_vehicle_name;
	private EditText mEdit_vehicle_phone;
	private ReceiveDialog mReceiveDialog;
	private AMap mAmap;

	/**
	 * Built in onLocationChanged as the located address followed by the street number, then shown
	 * in mTv_help_address, which is what getaddAssistance actually sends.
	 */
	private String mGetHelpAddress;
	/**
	 * Status and cancel codes of the latest request from the status reply; they are read only
	 * inside statusAtMoment.
	 */
	private String mStatus;
	private String mCancel;
	private ContentDialog mContentDialog;
	private LinearLayout mLl_loading_help;
	private ImageView mImg_loading_help;
	
	/**
	 * Set true only when the user closes the submitted dialog with its confirm button; onPause
	 * then writes "saved" and id, and clearHelp sets it back to false.
	 */
	private Boolean isShowHelping = false;
	private SharedPreferences mSharedPreferences;
	private  SharedPreferences.Editor editor;
	private SpannableStringBuilder style;
	/**
	 * Shown once in a red-highlighted toast when the views are built; the span in initView colours
	 * part of this exact text, so editing it moves the highlight.
	 */
	private String Warning = "GPS开启定位时请注意：请不要使用模式为“仅限设备”模式(Device_Sensors)，否则获取不到当前地址";
    private String deptCode;
 
    private LinearLayout mLl_address_help_one;
    private LinearLayout mLl_address_help_two;
    /**
     * When true at the moment the cancel-result dialog's OK is pressed, the form goes back to its
     * submit state; failure replies set it false so the form stays as it is.
     */
    private Boolean isConfirm=false;
    /**
     * Server id of the current request, taken from the last status entry or from the add reply's
     * "data"; cancel and complete requests send it as "id".
     */
    private String id;
    private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Map callback handed over in activate; while it is null, location fixes are ignored.
	 */
	private OnLocationChangedListener mListener;
	private TextView mLocationErrText;
	private MapView mRouteMapView;
	

	@Override
	protected void myInit(Bundle savedInstanceState) {
		// 离线地图目录在地图创建之前设置
		MapsInitializer.sdcardDir =OffLineMapUtils.getSdCacheDir(this);
		setContentView(R.layout.activity_help_route);
		inItTitleBar();
		initView();
		initLoadProcessBar();
		/** 初始化地图 */
		mRouteMapView = (MapView) findViewById(R.id.navi_view);
		// MapView needs its lifecycle forwarded by hand, starting with onCreate here and
		// continuing in onResume, onPause, onSaveInstanceState and onDestroy.
		mRouteMapView.onCreate(savedInstanceState);
		init();
	}
	
	private void initLoadProcessBar() {
	}
	
	/**
     * 初始化
     */
    private void init() {
        // setUpMap registers this activity as the location source, so the map calls activate,
        // which starts the location client.
        if (mAmap == null) {
        	mAmap= mRouteMapView.getMap();
            setUpMap();
        }
        
        mLocationErrText = (TextView)findViewById(R.id.location_errInfo_text);
        mLocationErrText.setVisibility(View.GONE);
    }
	 /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
    	mAmap.setLocationSource(this);// 设置定位监听
    	mAmap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
    	mAmap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
    	// 设置定位的类型为定位模式
    	mAmap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }
	
	private void initView() {
		// Same preference file that clearHelp reopens if this field is still null.
		mSharedPreferences = getSharedPreferences("ShowHelping", MODE_PRIVATE);
		mEdit_vehicle_name = (EditText)findViewById(R.id.edit_vehicle_name);
		mEdit_vehicle_phone = (EditText)findViewById(R.id.edit_vehicle_phone);
		mTv_help_address = (TextView) findViewById(R.id.tv_help_address);
		mBtn_commit_help_info = (Button) findViewById(R.id.btn_commit_help_info);
		mBtn_commit_help_info_comfirm = (Button) findViewById(R.id.btn_commit_help_info_comfirm);
		mTv_help_consultant_name = (TextView) findViewById(R.id.tv_help_consultant_name);
		mTv_help_consultant_phone = (LineTextView) findViewById(R.id.tv_help_consultant_phone);
		
		mTv_help_consultant_name_two = (TextView) findViewById(R.id.tv_help_consultant_name_two);
		mTv_help_consultant_phone_two = (LineTextView) findViewById(R.id.tv_help_consultant_phone_two);
		
		mImg_loading_help  = (ImageView) findViewById(R.id.img_loading_help);
		mLl_loading_help = (LinearLayout) findViewById(R.id.ll_loading_help);
		mLl_address_help_one = (LinearLayout) findViewById(R.id.ll_address_help_one);
		mLl_address_help_two = (LinearLayout) findViewById(R.id.ll_address_help_two);
		mLl_address_help_two.setVisibility(View.GONE);
		
		style = new SpannableStringBuilder(Warning);
		// Offsets 13 to 28 select the characters from "不要" up to just before the opening
		// parenthesis, coloured red.
		style.setSpan(new TextAppearanceSpan(null, 0, 0, ColorStateList
				.valueOf(Color.RED), null), 13, 28,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置textview的字体颜色；

		TToast.makeText(this, style, 10000).show();
		
	 
		// Clicks on these four views reach onClick below through the base class.
		addClickListener(mBtn_commit_help_info);
		addClickListener(mBtn_commit_help_info_comfirm);
		addClickListener(mTv_help_consultant_phone);
		addClickListener(mTv_help_consultant_phone_two);
		
	}

	private void inItTitleBar() {
		mTitleBar = new TitleBar(this);
		mTitleBar.setAddVisibility(View.GONE);
		mTitleBar.setTitle("道路救援");
		mTitleBar.setHeadLayout(View.GONE);
		mTitleBar.setUserName("");
		mTitleBar.setLineBackVisibale(View.VISIBLE);
		mTitleBar.setShareVisibility(View.GONE);
		mTitleBar.setBackButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back from the title bar opens the main screen instead of returning to the
				// previous one.
				ActivitySkipUtil.skipActivity(HelpRouteActivity.this,
						MainActivity.class);
				finish();
			}
		});
	}
	
	
	/**
	 * 返回键回到主页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the key-down of Back triggers the jump; super.onKeyDown still runs afterwards with
		// the same event.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			ActivitySkipUtil.skipActivity(HelpRouteActivity.this,
					MainActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_help_consultant_phone:
			callPhoneAndPeople(mTv_help_consultant_phone, false, false, true);
			break;
		case R.id.btn_commit_help_info_comfirm:
			//显示完成显示状态
			
			finishCompleteHelp();
			break;
		case R.id.btn_commit_help_info:
			// The one button serves two actions, chosen by its label: "提交救援信息" submits a new
			// request, and "取消救援", set by showWaitHelp, cancels the current one.
			if(mBtn_commit_help_info.getText().toString().equals("提交救援信息")){
				//调用添加
				getaddAssistance();
			}else if(mBtn_commit_help_info.getText().toString().equals("取消救援")){
				//调用取消的接口
				getcancelAssistance();
			}
			break;
			
		case R.id.tv_help_consultant_phone_two:
			callPhoneAndPeople(mTv_help_consultant_phone_two, false, false, true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mRouteMapView.onResume();
		// Name and phone are reloaded on every resume, so edits made in the form are lost when the
		// screen comes back.
		mEdit_vehicle_name.setText(mUserInfo.getCustname());
		mEdit_vehicle_phone.setText(FoursShopApplication.getApplication()
				.getPhone());
		showPhoneAndPeople(mTv_help_consultant_name);
		showPhoneAndPeople(mTv_help_consultant_name_two);
		
		callPhoneAndPeople(mTv_help_consultant_phone, false, true, false);
		callPhoneAndPeople(mTv_help_consultant_phone_two, false, true, false);
		
		// Asks for the latest request each time the screen resumes; the reply in statusAtMoment
		// restores the waiting view when a request is still open.
		getAssistance();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mRouteMapView.onPause();
		// Stops and destroys the location client, which activate recreates when the map asks for
		// location again.
		deactivate();
		saveShowingStatus(isShowHelping);
	}
	
	

	/**
	 * Writes only when passed true, storing "saved" together with the current id; a false value
	 * leaves earlier stored data untouched.
	 */
	private void saveShowingStatus(Boolean issave) {
		if (issave) {
			editor = mSharedPreferences.edit();
			editor.putBoolean("saved", true);
			editor.putString("id", id);
			editor.commit();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mRouteMapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRouteMapView.onDestroy();
		// Usually already null here, because deactivate in onPause clears it.
		if(null != mlocationClient){
			mlocationClient.onDestroy();	
		}
	}	
	
	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null&&amapLocation != null) {			
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				mLocationErrText.setVisibility(View.GONE);
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点			
				// Address text is the location's address plus its street number, and it overwrites
				// whatever the address view showed.
				mGetHelpAddress = amapLocation.getAddress()+amapLocation.getStreetNum();
				
				mTv_help_address.setText(mGetHelpAddress);
				
			} else {
				// A non-zero error code keeps the previous address and shows the code and message
				// under the map.
				String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
				Log.e("AmapErr",errText);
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
		mListener = listener;
		// A client is only created when none exists, so repeated activate calls do not start a
		// second one.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clearing the listener first makes any late fix be ignored by onLocationChanged.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}
	
	
	/**
	 * 提交救援信息
	 */
	private void HelpCommitDialog(int delectPosition,String filePath) {
		mReceiveDialog = ReceiveDialog.getInstance(
				HelpRouteActivity.this, 0);
		
		mReceiveDialog.setBitmap(BitmapFactory.decodeFile(filePath));
		mReceiveDialog.setCancelable(false);
		mReceiveDialog.setCanceledOnTouchOutside(false);
		
		// The dialog's two buttons are "取消救援" (cancel) and "关闭" (close); the listeners below are
		// wired to them by the dialog's confirm and cancel hooks.
		mReceiveDialog.setButtonText("救援等待中......", "您的道路救援申请已成功提交！道路救援正在安排中......", "取消救援", "关闭");
		
		// Closing keeps the request open: the complete button appears and the pending state is
		// marked for saving on pause.
		mReceiveDialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mReceiveDialog.dismiss();
				showTwoButton();
				isShowHelping = true;
			}
		});

		// Cancelling from the dialog sends the cancel request at once; isConfirm is false at send
		// time, and the success reply sets it true before its dialog opens.
		mReceiveDialog.setCancleButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mReceiveDialog.dismiss();
				isConfirm= false;
				getcancelAssistance();
				isShowHelping = false;
			}
		});
		mReceiveDialog.show();
	} 

	private void showTwoButton() {
		// Switches to two buttons: the complete button appears and the main button takes the
		// secondary style that closeTwoButton reverses.
		mBtn_commit_help_info_comfirm.setVisibility(View.VISIBLE);
		mBtn_commit_help_info.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_comfirm));
		mBtn_commit_help_info.setTextColor(getResources().getColor(R.color.blue_select));
	}
	
	private void closeTwoButton() {
		mBtn_commit_help_info_comfirm.setVisibility(View.GONE);
		mBtn_commit_help_info.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_blue));
		mBtn_commit_help_info.setTextColor(getResources().getColor(R.color.white));
	}
	
	private void showWaitHelp() {
		mLl_loading_help.setVisibility(View.VISIBLE);
		mLl_address_help_one.setVisibility(View.GONE);
		mLl_address_help_two.setVisibility(View.VISIBLE);
		Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		mImg_loading_help.startAnimation(loadAnimation);
		// The label change moves the next press of the main button to cancellation, and
		// isConfirm=true lets a later cancel-result dialog reset the form.
		mBtn_commit_help_info.setText("取消救援");
		isConfirm=true;
	}
	
	private void CancelCommitDialog(int delectPosition,String contentText) {
		mContentDialog = ContentDialog.getInstance(
				HelpRouteActivity.this, 0);
		mContentDialog.setContentText(contentText);
		mContentDialog.setCancelable(false);
		mContentDialog.setCanceledOnTouchOutside(false);
		mContentDialog.setConfirmClick_Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContentDialog.dismiss();
				// isConfirm is read when OK is clicked, not when the dialog is built, so the reply
				// handler's setting is what counts.
				if(isConfirm){
					mBtn_commit_help_info.setText("提交救援信息");
					mLl_loading_help.setVisibility(View.GONE);
					mLl_address_help_one.setVisibility(View.VISIBLE);
					mLl_address_help_two.setVisibility(View.GONE);
					closeTwoButton();
				}
			}
		});
		mContentDialog.show();
	}
    
	/**
	 * 提交救援
	 */
	private void getaddAssistance() {
		loadStart();
		// User and department ids come from mUserInfo; the address is whatever the address view
		// shows at the moment of sending.
		Map<String, String> map = new HashMap<String, String>();
		map.put("deptid", "" + mUserInfo.getDeptid());
		map.put("custid", mUserInfo.getCustid());
		// The form starts with the stored name and phone; the user may change them before sending.
		map.put("custname", mEdit_vehicle_name.getText().toString());
		map.put("phone", mEdit_vehicle_phone.getText().toString());
		map.put("address", mTv_help_address.getText().toString());
		mProvider.addAssistance(map);
	}
	
	/**
	 * 显示刚开启页面时，获取最新救援的状态和是否取消
	 */
	private void getAssistance() {
		// Only department and customer ids are sent; the reply is handled by statusAtMoment.
		loadStart();
		Map<String, String> map = new HashMap<String, String>();
		map.put("deptid", "" + mUserInfo.getDeptid());
		map.put("custid", mUserInfo.getCustid());
		mProvider.getAssistance(map);
	}
	
	/**
	 * 取消救援申请
	 */
	private void getcancelAssistance() {
		loadStart();
		Map<String, String> map = new HashMap<String, String>();
		// id may still be null if neither a status nor an add reply has set it yet.
		map.put("id", id);
		mProvider.cancelAssistance(map);
	}
	
	/**
	 * 完成救援申请
	 */
	private void finishCompleteHelp() {
		loadStart();
		Map<String, String> map = new HashMap<String, String>();
		// A successful reply lands in finishHelp, which clears the saved flag and closes the
		// screen.
		map.put("id", id);
		mProvider.completeHelp(map);
	}
	
	
	@Subscriber(tag = Comonment.HELP_STATUS)
	private void statusAtMoment(HttpMethod method) {
		loadFinish();
		String errno = method.data().getString("errno");
		String flag = method.data().getString("flag");
		// errno "1" with a success flag means the reply carries a list of requests; the last
		// element is treated as the latest.
		if(null != errno && errno.equals("1")){
			if(null != flag && flag.equals(UserProvider.POSTED_SUCCESS)){
				JSONArray data = method.data().getJSONArray("data");
				if(null != data && !data.isEmpty()){
					// For example, with three entries lastIndex is 2, so status, cancel and id
					// come from the third entry.
					int lastIndex = data.size()-1;
					UserInfo  userInfo = JSON.toJavaObject((JSONObject) data.get(lastIndex), UserInfo.class);
					mStatus = userInfo.getStatus();
					mCancel = userInfo.getCancel();
					id = userInfo.getId();
				}else{
					// An empty list means there is no request, so neither of the branches further
					// down runs.
					mStatus = null;
					mCancel = null;
				}
			}
		}else if(null != errno && errno.equals("0")){
			// On any other errno or flag, mStatus and mCancel keep the values from the previous
			// reply, and the branches below run again with them.
			mStatus = null;
			mCancel = null;
		}else if(UserProvider.POSTED_FAIL.equals(flag)){
			// As on the other replies, a network error keeps the screen as it is.
			isConfirm= false;
			CancelCommitDialog(0, UserProvider.POSTED_FAIL_STRING);
		}else if(UserProvider.POSTED_FAIL_BACKGROUND.equals(flag)){
			toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
		}else if(UserProvider.POSTED_UNKNOW.equals(flag)){
			toastMsg(UserProvider.POSTED_UNKNOW_STRING);
		}
		
		//处理前台操作逻辑
		if(null != mCancel){
			if(mCancel.equals("0")){
				toastMsg("亲~您在本店上一次道路救援未取消，很高兴为您服务");
				if(null != mStatus){
					if(mStatus.equals("0")){//未处理
						showWaitHelp();
						showTwoButton();
					}else if(mStatus.equals("1")){//已处理
						toastMsg("亲~本店上一次为您完成了道路救援，很高兴为您服务");
					}
				}
			}else if(mCancel.equals("1")){
				toastMsg("亲~本店上一次为您完成了道路救援已过期，很高兴为您服务");
			}
		}
	}
	
	@Subscriber(tag = Comonment.HELP_COMPLETE)
	private void finishHelp(HttpMethod method) {
		loadFinish();
		String flag = method.data().getString("flag");
		if(null != flag && flag.equals(UserProvider.POSTED_SUCCESS)){//0表示接口调用成功
			// Complete succeeded: the stored flag is removed and the activity finishes without
			// returning to the main screen.
			isConfirm= true;
			clearHelp();
			finish();
		}else if(UserProvider.POSTED_FAIL.equals(flag)){
			isConfirm= false;
			CancelCommitDialog(0, UserProvider.POSTED_FAIL_STRING);
		}else if(UserProvider.POSTED_FAIL_BACKGROUND.equals(flag)){
			toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
		}else if(UserProvider.POSTED_UNKNOW.equals(flag)){
			toastMsg(UserProvider.POSTED_UNKNOW_STRING);
		}
	}

	private void clearHelp() {
		// Either field can still be null if onPause never ran saveShowingStatus, so both are
		// created on demand; only "saved" is removed, and "id" stays stored.
		if (mSharedPreferences == null) {
			mSharedPreferences = getSharedPreferences("ShowHelping", MODE_PRIVATE);
		}
		if (editor == null) {
			editor = mSharedPreferences.edit();
		}
		if (editor != null) {
			editor.remove("saved");
			editor.commit();
		}
		// Otherwise the next pause would write the cleared state back.
		isShowHelping = false;
	}
	
	
	@Subscriber(tag = Comonment.ADD_ASSISTANCE)
	private void addAssistance(HttpMethod method) {
		loadFinish();
		// The request parameters are read back from the reply; an address equal to "- -" is
		// treated as a failed location, and the server's answer is ignored.
		if(method.getParam().get("address").equals("- -")){
			TToast.makeText(this, "定位失败，请开启手机定位功能", 2000).show();
		}else{
			String flag = method.data().getString("flag");
			if(null != flag && flag.equals(UserProvider.POSTED_SUCCESS)){//0表示接口调用成功
				// Keeps the new request's id from the reply so that a later cancel or complete can
				// refer to it.
				id = method.data().getString("data");
				HelpCommitDialog(0,null);
				// Shows the waiting view behind the dialog, which also relabels the main button
				// for cancelling.
				showWaitHelp();
			}else if(UserProvider.POSTED_FAIL.equals(flag)){
				isConfirm= false;
				CancelCommitDialog(0, UserProvider.POSTED_FAIL_STRING);
			}else if(UserProvider.POSTED_FAIL_BACKGROUND.equals(flag)){
				toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
			}else if(UserProvider.POSTED_UNKNOW.equals(flag)){
				toastMsg(UserProvider.POSTED_UNKNOW_STRING);
			}
		}

	}
	
	
	@Subscriber(tag = Comonment.CANCEL_ASSISTANCE)
	private void addcancel(HttpMethod method) {
		loadFinish();
		String flag = method.data().getString("flag");
		if(null != flag && flag.equals(UserProvider.POSTED_SUCCESS)){//0表示接口调用成功
			// Set before the dialog opens so that its OK resets the form to the submit state;
			// clearHelp then drops the stored pending flag.
			isConfirm= true;
			CancelCommitDialog(0, "您的道路救援申请已经取消！");
			clearHelp();
			
		}else if(UserProvider.POSTED_FAIL.equals(flag)){
			isConfirm= false;
			CancelCommitDialog(0, UserProvider.POSTED_FAIL_STRING);
		}else if(UserProvider.POSTED_FAIL_BACKGROUND.equals(flag)){
			toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
		}else if(UserProvider.POSTED_UNKNOW.equals(flag)){
			toastMsg(UserProvider.POSTED_UNKNOW_STRING);
		}
	}
	
}
