/*
 * Shows the service home screen as six tappable rows and turns each tap into a jump to the
 * matching screen. myInit inflates the layout, keeps its root in view, and then has initView look
 * up the rows and pass their ids to addClickListener. Later, onClick switches on the tapped view's
 * id and hands the target activity class to ActivitySkipUtil.skipActivity, with this fragment as
 * the starting point.
 */
package com.ixdarel.shop.a4sshop_guest.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.service.helproute.HelpRouteActivity;
import com.ixdarel.shop.a4sshop_guest.service.helproute.TroubleActivity;
import com.ixdarel.shop.a4sshop_guest.service.receive_repair_maintenance.ReceiveRepairMaintenanceActivity;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.ReceiveTryDriveActivity;
import com.ixdarel.shop.a4sshop_guest.service.renewal_insurance_enquiry_fee.RenewalInsuranceEnquiryFeeActivity;
import com.ixdarel.shop.a4sshop_guest.service.repairing_process.RepairingProcessActivity;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberFragment;

public class ServiceMainFragment extends SubscriberFragment {
	/**
	 * Root of the inflated layout. It is set once in myInit and used by initView as the parent for
	 * every row lookup and click registration.
	 */
	private View view;
	/**
	 * 试乘试驾预约
	 */
	private LinearLayout mLl_try_receive;
	/**
	 * 维修保养预约
	 */
	private LinearLayout mLl_fix_receive;
	/**
	 * 道路救援
	 */
	private LinearLayout mLl_road_help;
	/**
	 * 事故处理
	 */
	private LinearLayout mLl_accident_handle;
	/**
	 * 交安咨询
	 */
	private LinearLayout mLl_safety_consult;
	/**
	 * 维修进程
	 */
	private LinearLayout mLl_repair_process;
	/**
	 * 日期
	 */
	private TextView mTitleDate;
	/**
	 * 上一天
	 */
	private ImageButton mPreBtn;
	private String mCurrentDate;
	/**
	 * 下一天
	 */
	private ImageButton mAfteBtn;

	/**
	 * Finds the six row containers and passes the same six ids to addClickListener. An id added to
	 * the layout but left out here, or left out of onClick's switch, gets no navigation.
	 */
	private void initView() {
		mLl_try_receive = findViewById(view, R.id.ll_try_receive,
				LinearLayout.class);
		mLl_fix_receive = findViewById(view, R.id.ll_fix_receive,
				LinearLayout.class);
		mLl_road_help = findViewById(view, R.id.ll_road_help,
				LinearLayout.class);
		mLl_accident_handle = findViewById(view, R.id.ll_accident_handle,
				LinearLayout.class);
		mLl_safety_consult = findViewById(view, R.id.ll_safety_consult,
				LinearLayout.class);
		mLl_repair_process = findViewById(view, R.id.ll_repair_process,
				LinearLayout.class);
		addClickListener(view, R.id.ll_try_receive);
		addClickListener(view, R.id.ll_fix_receive);
		addClickListener(view, R.id.ll_road_help);
		addClickListener(view, R.id.ll_accident_handle);
		addClickListener(view, R.id.ll_safety_consult);
		addClickListener(view, R.id.ll_repair_process);

	}

	@Override
	protected void onClick(View v) {
		super.onClick(v);
		// Only the six ids below lead anywhere. Any other id leaves the method after the
		// superclass call without starting a screen.
		switch (v.getId()) {
		case R.id.ll_try_receive:
			// 试乘试驾预约
			ActivitySkipUtil.skipActivity(this, ReceiveTryDriveActivity.class);
			break;
		case R.id.ll_fix_receive:
			// 维修保养预约
			ActivitySkipUtil.skipActivity(this,
					ReceiveRepairMaintenanceActivity.class);
			break;
		case R.id.ll_road_help:
			// 道路救援
			ActivitySkipUtil.skipActivity(this, HelpRouteActivity.class);
			break;
		case R.id.ll_accident_handle:
			// 事故处理
			ActivitySkipUtil.skipActivity(this, TroubleActivity.class);
			break;
		case R.id.ll_safety_consult:
			// 交安资询
			ActivitySkipUtil.skipActivity(this,
					RenewalInsuranceEnquiryFeeActivity.class);
			break;
		case R.id.ll_repair_process:
			// 维修进程
			ActivitySkipUtil.skipActivity(this, RepairingProcessActivity.class);
			break;
		}
	}

	@Override
	protected View myInit(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With attachToRoot false, the container only supplies layout parameters, and the new view
		// is returned rather than attached here.
		view = inflater.inflate(R.layout.fragment_service_main, container,
				false);
		// Must come after the inflate, since initView looks up its children inside view.
		initView();
		return view;
	}
}
