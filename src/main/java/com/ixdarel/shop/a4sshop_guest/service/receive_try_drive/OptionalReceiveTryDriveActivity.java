/*
 * Runs a test-drive booking screen where the guest picks a brand and a model freely, then submits.
 * Each of the two check boxes opens its own drop-down popup of hard-coded names, and choosing an
 * entry copies that name onto the box. myInit sets the layout, builds the title bar, binds the
 * views and their click listeners, then fills both lists and creates both popups. Clicks only
 * reach working popups after that setup, because the popup fields are created there. Dismissing a
 * popup unchecks its box, the submit button opens a confirmation dialog, and the two phone buttons
 * only show toasts.
 */
package com.ixdarel.shop.a4sshop_guest.service.receive_try_drive;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.shop.a4sshop_guest.util.TitleBar;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.common.AbstractSpinerAdapter;
import com.ixdarel.shop.a4sshop_guest.common.CustemObject;
import com.ixdarel.shop.a4sshop_guest.common.CustemSpinerAdapter;
import com.ixdarel.shop.a4sshop_guest.common.SpinnerPopWindow;
import com.ixdarel.shop.a4sshop_guest.dialog.ReceiveDialog;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 试驾预约-非定向预约接车
 */

public class OptionalReceiveTryDriveActivity extends SubscriberActivity {

	private TitleBar mTitleBar;

	private CheckBox mReceiveBrandOptional, mReceiveCategoryOptional;
	private TextView mBtnStartReceiveOptional, mBtnShowConsultantPhone, mBtnReceivePhone;
	private View mVBottom;
	/**
	 * Each init method overwrites this field with a new adapter after handing the previous one to
	 * its popup, so once myInit finishes it holds the model adapter.
	 */
	private AbstractSpinerAdapter mAdapter;
	private SpinnerPopWindow mSpinerPopWindowReceiveBrandOptional;
	// 默认数据集合
	private List<CustemObject> mNameListReceiveBrandOptional = new ArrayList<CustemObject>();
	private List<CustemObject> mNameListReceiveCategoryOptional = new ArrayList<CustemObject>();
	private SpinnerPopWindow mSpinerPopWindowReceiveCategoryOptional;
	private ReceiveDialog mReceiveDialog;

	@Override
	protected void myInit(Bundle savedInstanceState) {
		// The layout must be in place before initView calls findViewById, or every lookup would
		// return null.
		setContentView(R.layout.activity_optional_receive_try_drive);
		// 设置标题栏
		inItTitleBar();
		// 初始化控件和点击事件
		initView();
		// 初始化品牌选择框
		initDataReceiveBrandOptional();
		// 初始化车型选择框
		initDataReceiveCategoryOptional();
	}

	/**
	 * 设置标题栏
	 */
	private void inItTitleBar() {
		mTitleBar = new TitleBar(this);
		mTitleBar.setAddVisibility(View.GONE);
		mTitleBar.setTitle("试驾预约");
		mTitleBar.setHeadLayout(View.GONE);
		mTitleBar.setUserName("");
		mTitleBar.setLineBackVisibale(View.VISIBLE);
		mTitleBar.setShareVisibility(View.GONE);
		// Back simply finishes the activity, with nothing saved from the half-filled booking.
		mTitleBar.setBackButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mReceiveBrandOptional = (CheckBox) findViewById(R.id.ck_receive_brand_optional_try_drive);
		mReceiveCategoryOptional = (CheckBox) findViewById(R.id.ck_receive_type_optional_try_drive);
		mBtnStartReceiveOptional = (TextView) findViewById(R.id.btn_start_receive_optional);
		mBtnShowConsultantPhone = (TextView) findViewById(R.id.btn_show_consultant_phone);
		mBtnReceivePhone = (TextView) findViewById(R.id.btn_receive_phone);
		// These five ids are exactly the ones the switch in onClick handles.
		addClickListener(mReceiveBrandOptional);
		addClickListener(mReceiveCategoryOptional);
		addClickListener(mBtnStartReceiveOptional);
		addClickListener(mBtnShowConsultantPhone);
		addClickListener(mBtnReceivePhone);
	}

	@Override
	protected void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ck_receive_brand_optional_try_drive:
			// 显示品牌选择框
			showSpinWindowReceiveBrandOptional();
			break;
		case R.id.ck_receive_type_optional_try_drive:
			// 显示车型选择框
			showSpinWindowReceiveTypeOptional();
			break;
		case R.id.btn_start_receive_optional:
			// 弹出预约提交提示框
			ReceiveCommitDialog(0, null);
			break;
		case R.id.btn_show_consultant_phone:
			toastMsg("显示我的销售顾问姓名电话");
			break;
		case R.id.btn_receive_phone:
			toastMsg("电话预约");
			break;
		}
	}

	/**
	 * 初始化品牌选择框中数据集合
	 */
	private void initDataReceiveBrandOptional() {
		// Entry 0 is the "not selected" label, so a fresh list shows no brand chosen.
		String[] plates = { "未选择", "雷诺", "观致", "大众" };
		for (int i = 0; i < plates.length; i++) {
			CustemObject object = new CustemObject();
			object.data = plates[i];
			mNameListReceiveBrandOptional.add(object);
		}
		mAdapter = new CustemSpinerAdapter(this);
		mAdapter.refreshData(mNameListReceiveBrandOptional, 0);
		// 初始化PopupWindow
		mSpinerPopWindowReceiveBrandOptional = new SpinnerPopWindow(this);
		// 添加品牌集合数据源
		mSpinerPopWindowReceiveBrandOptional.setAdatper(mAdapter);
		// 添加选择监听
		mSpinerPopWindowReceiveBrandOptional.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {

			@Override
			public void onItemClick(int pos) {
				// 显示选中的品牌名称
				setChoice(pos, mNameListReceiveBrandOptional, mReceiveBrandOptional);
			}

		});
		// popupWindow消失，箭头向下展开
		mSpinerPopWindowReceiveBrandOptional.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 品牌不再选择状态
				if (mReceiveBrandOptional.isChecked()) {
					mReceiveBrandOptional.setChecked(false);
				}
			}
		});
	}

	/**
	 * 初始化车型选择框中数据集合
	 */
	private void initDataReceiveCategoryOptional() {
		// Model names sit in a list separate from the brands, so picking a brand does not filter
		// the models.
		String[] plates = { "哈哈", "雷诺科雷嘉", "观致5", "大众途观" };
		for (int i = 0; i < plates.length; i++) {
			CustemObject object = new CustemObject();
			object.data = plates[i];
			mNameListReceiveCategoryOptional.add(object);
		}
		mAdapter = new CustemSpinerAdapter(this);
		mAdapter.refreshData(mNameListReceiveCategoryOptional, 0);
		// 初始化PopupWindow
		mSpinerPopWindowReceiveCategoryOptional = new SpinnerPopWindow(this);
		// 添加车型集合数据源
		mSpinerPopWindowReceiveCategoryOptional.setAdatper(mAdapter);
		// 添加选择监听
		mSpinerPopWindowReceiveCategoryOptional.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {

			@Override
			public void onItemClick(int pos) {
				// 显示选中的车型名称
				setChoice(pos, mNameListReceiveCategoryOptional, mReceiveCategoryOptional);
			}

		});
		// popupWindow消失，箭头向下展开
		mSpinerPopWindowReceiveCategoryOptional.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 车型不再选择状态
				if (mReceiveCategoryOptional.isChecked()) {
					mReceiveCategoryOptional.setChecked(false);
				}
			}
		});
	}

	private void setChoice(int pos, List<CustemObject> list, CheckBox ck) {
		// Out-of-range positions leave the label unchanged. For example, brand pos 2 sets the box
		// text to "观致", while pos 4 on the four-entry list does nothing.
		if (pos >= 0 && pos < list.size()) {
			CustemObject value = list.get(pos);
			// The box label comes from the object's toString, not from reading its data field
			// directly.
			ck.setText(value.toString());
		}
	}

	/**
	 * 显示品牌
	 */
	private void showSpinWindowReceiveBrandOptional() {
		// The popup is given the box's current width so it lines up under it; this needs the box
		// to be laid out already, otherwise getWidth returns 0.
		mSpinerPopWindowReceiveBrandOptional.setWidth(mReceiveBrandOptional.getWidth());
		mSpinerPopWindowReceiveBrandOptional.showAsDropDown(mReceiveBrandOptional);
	}

	/**
	 * 显示车型选项框
	 */
	private void showSpinWindowReceiveTypeOptional() {
		mSpinerPopWindowReceiveCategoryOptional.setWidth(mReceiveCategoryOptional.getWidth());
		mSpinerPopWindowReceiveCategoryOptional.showAsDropDown(mReceiveCategoryOptional);
	}

	/**
	 * 显示预约提交后的提示框
	 */
	private void ReceiveCommitDialog(int delectPosition, String bitmap) {
		// A dialog is fetched and reconfigured on every submit click rather than set up once in
		// myInit.
		mReceiveDialog = ReceiveDialog.getInstance(this, R.style.dialog_receive_commit);
		// The bitmap parameter is a file path; it is decoded here into the dialog's image.
		mReceiveDialog.setBitmap(BitmapFactory.decodeFile(bitmap));
		mReceiveDialog.setButtonText("预约已提交", "您的预约信息已提交！详细预约安排请\n注意查收消息通知！",
				"退出", "确定");
		// Only the confirm button gets a listener, which shows a toast; this method sets no
		// handler for the exit button.
		mReceiveDialog.setConfirmClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toastMsg("确定");
			}
		});
		mReceiveDialog.show();
	}
}
