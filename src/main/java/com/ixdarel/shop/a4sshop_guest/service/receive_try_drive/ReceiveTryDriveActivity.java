/*
 * Lets the user book a test drive. The vehicle and date come back as event-bus messages from the
 * brand-list and calendar screens this activity opens, and the hour is picked from a popup of
 * hourly slots. refreshTime rebuilds that slot list from the chosen date and the current hour, on
 * every resume and on every date event, and clears a chosen hour the new list no longer holds.
 * Start checks that a vehicle and an hour are chosen, then a confirm dialog sends the booking
 * through mProvider, and the server's answer arrives in addTestDrive.
 */
package com.ixdarel.shop.a4sshop_guest.service.receive_try_drive;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.shop.a4sshop_guest.common.Comonment;
import com.ixdarel.shop.a4sshop_guest.user.UserProvider;
import com.ixdarel.shop.a4sshop_guest.util.TitleBar;
import com.ixdarel.shop.a4sshop_guest.FoursShopApplication;
import com.ixdarel.shop.a4sshop_guest.MainActivity;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.calendar.CalendarActivity;
import com.ixdarel.shop.a4sshop_guest.calendar.MyDateUtils;
import com.ixdarel.shop.a4sshop_guest.common.AbstractSpinerAdapter;
import com.ixdarel.shop.a4sshop_guest.common.CustemObject;
import com.ixdarel.shop.a4sshop_guest.common.CustemSpinerAdapter;
import com.ixdarel.shop.a4sshop_guest.common.SpinnerPopWindow;
import com.ixdarel.shop.a4sshop_guest.dialog.ReceiveDialog;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.datamodel.ObtainVehicleInfos;
import com.ixdarel.shop.a4sshop_guest.sortlistview.SortModel;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.widget.LineTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class ReceiveTryDriveActivity extends SubscriberActivity {

    public static final String TAG = ReceiveTryDriveActivity.class.getName();
    private TitleBar mTitleBar;
    private AbstractSpinerAdapter mAdapter;
    private CheckBox mReceiveVehicleType;
    private TextView mEtReceiveRepairDate;
    private CheckBox mCkReceiveTryDriveTime; //预约时间
    private Button mBtnReceiveRepairDate;//预约日期
    private View mVBottom;
    private Button mBtnStartReceive;//开始预约

    private SpinnerPopWindowType mSpinerPopWindowReceiveVehicleType;

    private SpinnerPopWindow mSpinerPopWindowReceiveTryDriveTime;

    private List<CustemObject> mNameListReceiveVehicleType = new ArrayList<>();

    /**
     * Hour slots offered for the chosen date; refreshTime clears and refills this same list in
     * place rather than replacing it.
     */
    private List<CustemObject> mNameListReceiveRepairMaintenanceTime = new ArrayList<>();

    private TextView mReceiveBrand, mReceiveCategory;

    private SpinnerPopWindow mSpinerPopWindowReceiveBrand, mSpinerPopWindowReceiveCategory;
    private List<CustemObject> mNameListReceiveBrand = new ArrayList<>();
    private List<CustemObject> mNameListReceiveCategory = new ArrayList<>();
    /**
     * Brand received through obtainBrand; it stays null until then, and the category screen cannot
     * be opened while it is null.
     */
    private SortModel mSort;
    /**
     * currentTime stays null until a date arrives from the calendar, and both getaddTextDrive and
     * refreshTime treat null as today.
     */
    private String deptCode, currentTime;
    /**
     * Chosen hour slot text; null when nothing is chosen or after refreshTime drops a slot the
     * rebuilt list no longer offers.
     */
    private String times;
    /**
     * Set only by obtainAllVehicleInfo; getaddTextDrive reads its brand, cars and vehicle ids and
     * names, so it must arrive before a booking is submitted.
     */
    private ObtainVehicleInfos mObtainVehicleInfos;
    /**
     * Today's date as text, taken once in initView; it is the default booking date and the value
     * refreshTime compares the calendar date against.
     */
    private String mCurrentDate;
    private TextView mTv_admit_people;
    private LineTextView mTv_admit_phone_num;
    private ReceiveDialog mReceiveDialog; //预约确认dialog

    @Override
    protected void myInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_receive_try_drive);
        initView();
        inItTitleBar();

    }

    private void initView() {
        mCurrentDate = MyDateUtils.getCurrentYMD();
        mReceiveBrand = (TextView) findViewById(R.id.ck_receivebrand);
        mReceiveCategory = (TextView) findViewById(R.id.ck_receivecategory);
        mReceiveVehicleType = (CheckBox) findViewById(R.id.ck_receivevehicletype);
        mEtReceiveRepairDate = (TextView) findViewById(R.id.et_receive_repair_date);
        mBtnReceiveRepairDate = (Button) findViewById(R.id.btn_receive_repair_date);
        mCkReceiveTryDriveTime = (CheckBox) findViewById(R.id.ck_receive_try_drive);
        mBtnStartReceive = (Button) findViewById(R.id.btn_start_receive);
        mTv_admit_people = (TextView) findViewById(R.id.tv_admit_people);
        mTv_admit_phone_num = (LineTextView) findViewById(R.id.tv_admit_phone_num);
        mVBottom = findViewById(R.id.v_bottom);
        // Shows today until the calendar sends another date through getTime.
        mEtReceiveRepairDate.setText(mCurrentDate);

        //设置点击事件
        addClickListener(mReceiveBrand);
        addClickListener(mReceiveCategory);
        addClickListener(mReceiveVehicleType);
        addClickListener(mBtnStartReceive);
        addClickListener(mBtnReceiveRepairDate);
        addClickListener(mCkReceiveTryDriveTime);
        addClickListener(mTv_admit_phone_num);
    }

    /**
     * 提交试驾预约
     */
    private void getaddTextDrive() {
        // loadStart is paired with loadFinish, which addTestDrive calls when the server's reply
        // arrives.
        loadStart();
        Map<String, String> map = new HashMap<>();
        map.put("deptid", mUserInfo.getDeptid()+"");
        map.put("custid", mUserInfo.getCustid());
        map.put("custname", mUserInfo.getCustname());
        map.put("phone", FoursShopApplication.getApplication().getPhone());
        map.put("brandid", mObtainVehicleInfos.getBrandid());
        map.put("brandname", mObtainVehicleInfos.getBrandname());
        map.put("carsid", mObtainVehicleInfos.getCarsid());
        map.put("carsname", mObtainVehicleInfos.getCarsname());
        map.put("vehicleid", mObtainVehicleInfos.getVehicleid());
        map.put("vehiclename", mObtainVehicleInfos.getVehiclename());
        // With no calendar date received, the booking goes out for today's date.
        if (currentTime == null) {
            map.put("bespeakdate", mCurrentDate);
        } else {
            map.put("bespeakdate", currentTime);
        }
        // Holds the text of the last item chosen through setChoice.
        map.put("bespeaktime", times);
        // The reply comes back to addTestDrive, which subscribes to the Comonment.ADD_TESTDRIVE
        // tag.
        mProvider.addTestDrive(map);
    }

    /**
     * 初始化标题栏
     */
    private void inItTitleBar() {
        mTitleBar = new TitleBar(this);
        mTitleBar.setAddVisibility(View.GONE);
        mTitleBar.setTitle("试驾预约");
        mTitleBar.setHeadLayout(View.GONE);
        mTitleBar.setUserName("");
        mTitleBar.setLineBackVisibale(View.VISIBLE);
        mTitleBar.setShareVisibility(View.GONE);
        // The title-bar back button and the hardware back key in onKeyDown both open MainActivity
        // and close this screen.
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySkipUtil.skipActivity(ReceiveTryDriveActivity.this, MainActivity.class);
                finish();
            }
        });

    }

    /**
     * 点击返回键跳转MainActivity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivitySkipUtil.skipActivity(this, MainActivity.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ck_receivecategory://点击所选车型
                // The category screen needs the brand from obtainBrand, passed to it as a
                // Serializable under this class's TAG key.
                if (mSort == null) {
                    toastMsg("请先选择品牌");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(TAG, mSort);
                    ActivitySkipUtil.skipActivity(this, ReceiveVehicleCategoryList.class, bundle);
                }
                break;
            case R.id.ck_receivevehicletype://点击所选品牌
                // Results of this screen flow come back through obtainBrand and
                // obtainAllVehicleInfo, both subscribed to tags of ReceiveVehicleBrandList.
                ActivitySkipUtil.skipActivity(this, ReceiveVehicleBrandList.class);
                break;
            case R.id.btn_receive_repair_date:
                // The picked date returns through getTime.
                ActivitySkipUtil.skipActivity(this, CalendarActivity.class);
                break;
            case R.id.ck_receive_try_drive://点试驾时间
                showSpinWindowReceiveTryDriveTime();
                break;
            case R.id.tv_admit_phone_num://打电话
                callPhoneAndPeople(mTv_admit_phone_num, true, false, true);
                break;
            case R.id.btn_start_receive://开始预约
                // An empty vehicle text means no vehicle was chosen; obtainAllVehicleInfo fills it
                // together with mObtainVehicleInfos, which getaddTextDrive needs.
                if (mReceiveVehicleType.getText().toString().length() == 0) {
                    toastMsg("请选择预约车型");
                } else {
                    // This is the placeholder refreshTime writes whenever no offered hour is
                    // chosen, so the comparison must match that text exactly.
                    if (mCkReceiveTryDriveTime.getText().toString().equals("请选择时间")) {
                        toastMsg("请选择预约日期和时间");
                    } else {
                        // Nothing is sent yet; submission waits for the dialog's confirm button.
                        ReceiveCommitDialog(0, null);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 预约品牌spinerWindow
     */
    private void showSpinWindowReceiveBrand() {
        // Matches the popup's width to its anchor view before showing it directly below that view.
        mSpinerPopWindowReceiveBrand.setWidth(mReceiveBrand.getWidth());
        mSpinerPopWindowReceiveBrand.showAsDropDown(mReceiveBrand);
    }


    /**
     * 所有车型Window方法
     */
    private void showSpinWindowReceiveCategory() {
        mSpinerPopWindowReceiveCategory.setWidth(mReceiveCategory.getWidth());
        mSpinerPopWindowReceiveCategory.showAsDropDown(mReceiveCategory);
    }

    /**
     * windows方法，预约试驾时间
     */
    private void showSpinWindowReceiveTryDriveTime() {
        mSpinerPopWindowReceiveTryDriveTime.setWidth(mCkReceiveTryDriveTime.getWidth());
        mSpinerPopWindowReceiveTryDriveTime.showAsDropDown(mCkReceiveTryDriveTime);
    }


    /**
     * 车型列表
     */
    private void initDataReceiveVehicleType() {
        final String[] types = {"未选择", "科雷嘉JJJ", "观致5555", "途锐RRR"};

        for (int i = 0; i < types.length; i++) {
            CustemObject object = new CustemObject();
            object.data = types[i];
            mNameListReceiveVehicleType.add(object);
        }

        mAdapter = new CustemSpinerAdapter(this);
        mAdapter.refreshData(mNameListReceiveVehicleType, 0);
        mSpinerPopWindowReceiveVehicleType.setAdatper(mAdapter);
        mSpinerPopWindowReceiveVehicleType.setAnimationStyle(R.style.RightFade);
        mSpinerPopWindowReceiveVehicleType.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // setChoice writes the picked text to the checkbox and also to the shared times
                // field.
                setChoice(pos, mNameListReceiveVehicleType, mReceiveVehicleType);

            }
        });

        mSpinerPopWindowReceiveVehicleType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Tapping a CheckBox toggles it on, so the checked state the tap left behind is
                // cleared once the popup closes.
                if (mReceiveVehicleType.isChecked()) {
                    mReceiveVehicleType.setChecked(false);
                }
            }
        });
    }

    /**
     * 预约时间
     */
    private void initDataReceiveTryDriveTime() {
        // refreshTime creates a new popup window, so the item and dismiss listeners have to be
        // attached after it returns, as they are here.
        refreshTime();

        mSpinerPopWindowReceiveTryDriveTime.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                setChoice(pos, mNameListReceiveRepairMaintenanceTime, mCkReceiveTryDriveTime);
            }
        });
        mSpinerPopWindowReceiveTryDriveTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mCkReceiveTryDriveTime.isChecked()) {
                    mCkReceiveTryDriveTime.setChecked(false);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume rebuilds the slots against the current hour, for example after
        // returning from the calendar or after the clock has passed into a new hour.
        initDataReceiveTryDriveTime();
        showPhoneAndPeople(mTv_admit_people);
        callPhoneAndPeople(mTv_admit_phone_num, true, true, false);
    }

    private void setChoice(int pos, List<CustemObject> list, CheckBox ck) {
        if (pos < 0 || pos > list.size())
            return;
        CustemObject value = list.get(pos);
        // The checkbox text is what btn_start_receive compares against the placeholder to decide
        // whether an hour was chosen.
        ck.setText(value.toString());
        // Every spinner routed through setChoice writes this one field, which is sent as
        // bespeaktime.
        times = value.toString();
    }

    //预约确认dialog
    private void ReceiveCommitDialog(int delectPosition, String bitmap) {
        mReceiveDialog = ReceiveDialog.getInstance(this, 0);
        mReceiveDialog.setBitmap(BitmapFactory.decodeFile(bitmap));
        mReceiveDialog.setButtonText("确定预约", "您的预约信息是否确认提交？详细预约安排请注意查收消息通知", "取消", "确定");
        mReceiveDialog.setConfirmClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //将数据提交到服务器端
                getaddTextDrive();
                // The booking is sent first, then the dialog and this screen close; the cancel
                // button below only closes the dialog and keeps the entered choices.
                mReceiveDialog.dismiss();
                //结束预约
                finish();
            }
        });
        mReceiveDialog.setCancleButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mReceiveDialog.dismiss();
            }
        });
        mReceiveDialog.show();
    }

    /**
     * 预约的日期
     */
    @Subscriber(tag = CalendarActivity.TAG)
    public void getTime(String times) {
        // Stored before refreshTime runs, because refreshTime reads currentTime to choose between
        // the full and the filtered slot list.
        currentTime = times;
        refreshTime();
        mEtReceiveRepairDate.setText(times);
    }

    @Subscriber(tag = Comonment.ADD_TESTDRIVE)
    private void addTestDrive(HttpMethod method) {
        loadFinish();
        // flag decides which message is shown; msg itself is shown only for POSTED_NOT_OPEN.
        String flag = method.data().getString("flag");
        String msg = method.data().getString("msg");
        // Success shows nothing here, and a flag matching none of the branches below shows nothing
        // either.
        if (flag == null || !flag.equals(UserProvider.POSTED_SUCCESS)) {
            if (UserProvider.POSTED_FAIL.equals(flag)) {
                toastMsg(UserProvider.POSTED_FAIL_STRING);
            } else if (UserProvider.POSTED_FAIL_BACKGROUND.equals(flag)) {
                toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
            } else if (UserProvider.POSTED_UNKNOW.equals(flag)) {
                toastMsg(UserProvider.POSTED_UNKNOW_STRING);
            } else if (UserProvider.POSTED_NOT_OPEN.equals(flag)) {
                toastMsg(msg);
            }
        }

    }

    /**
     * 接收所选品牌，选车系时要用
     */
    @Subscriber(tag = ReceiveVehicleBrandList.TAG)
    private void obtainBrand(SortModel sortModel) {
        // Kept for the category button, which refuses to open until this has arrived.
        mSort = sortModel;
    }

    /**
     * 接收所选车型信息
     */
    @Subscriber(tag = ReceiveVehicleBrandList.TAG_VEHICLE_RESULT)
    private void obtainAllVehicleInfo(ObtainVehicleInfos obtainVehicleInfos) {

        mObtainVehicleInfos = obtainVehicleInfos;
        // The names are joined with arrows, as in "A -> B -> C", and filling this text also passes
        // the empty-text check before submitting.
        mReceiveVehicleType.setText(
                obtainVehicleInfos.getBrandname() + " -> " + obtainVehicleInfos.getCarsname() + " -> " + obtainVehicleInfos.getVehiclename());

    }


    /**
     * 刷新预约时间
     */
    private void refreshTime () {
        Calendar c = Calendar.getInstance();
        // ho is the current hour, from 0 to 23.
        int ho = c.get(Calendar.HOUR_OF_DAY);
        final String[] hours = {"08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00"};
        if (!mNameListReceiveRepairMaintenanceTime.isEmpty()) {
            mNameListReceiveRepairMaintenanceTime.clear();
        }

        // Only a calendar date whose text differs from today's gets all twelve slots; no date yet
        // (null) or today's date takes the filtered branch.
        if (!mCurrentDate.equals(currentTime) && currentTime != null) {
            for (int i = 0; i < hours.length; i++) {
                CustemObject object = new CustemObject();
                object.data = hours[i];
                mNameListReceiveRepairMaintenanceTime.add(object);
            }
        } else {
            // 当天只显示当前小时及之后的时间
            for (int i = 0; i < hours.length; i++) {
                CustemObject object = new CustemObject();
                StringBuffer stringBuffer = new StringBuffer();
                // Takes the first two characters, so "14:00" gives "14", which parses to 14.
                String turnHo = stringBuffer.append(hours[i], 0, 2).toString();
                int hoSelect = Integer.parseInt(turnHo);
                // At 14:30, ho is 14, so 14:00 through 19:00 stay (six slots); from 20:00 on the
                // list is empty.
                if (hoSelect >= ho) {
                    object.data = hours[i];
                    mNameListReceiveRepairMaintenanceTime.add(object);
                }
            }
        }

        // A fresh adapter and popup window replace the old ones each time, so listeners set on the
        // old window do not carry over.
        mAdapter = new CustemSpinerAdapter(this);
        mAdapter.refreshData(mNameListReceiveRepairMaintenanceTime, 0);
        mSpinerPopWindowReceiveTryDriveTime = new SpinnerPopWindow(this);
        mSpinerPopWindowReceiveTryDriveTime.setAdatper(mAdapter);
        // A chosen slot that the rebuilt list no longer offers, such as an earlier hour once today
        // is picked, has to be chosen again.
        boolean offered = false;
        // String.equals(null) is false, so while times is null nothing matches and the placeholder
        // text is restored.
        for (CustemObject slot : mNameListReceiveRepairMaintenanceTime) {
            offered |= slot.toString().equals(times);
        }
        if (!offered) {
            times = null;
            mCkReceiveTryDriveTime.setText("请选择时间");
        }
    }
}
