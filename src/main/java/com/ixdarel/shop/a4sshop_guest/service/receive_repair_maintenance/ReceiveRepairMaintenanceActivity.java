/*
 * Books a repair or maintenance visit. The user picks a date, which is today by default or one
 * sent back from CalendarActivity over the event bus. The user then picks a time slot from a
 * server-supplied list shown in a drop-down popup and submits. Every resume requests the slot list
 * again and builds a new popup; getMainTime fills the list and attaches an adapter, and the item
 * listener copies the chosen slot's work hour into bespeaktime and its text onto the check box.
 * Submission is refused until that text differs from the placeholder, and addTestMaintenance
 * handles the server's reply.
 */
package com.ixdarel.shop.a4sshop_guest.service.receive_repair_maintenance;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.widget.LineTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class ReceiveRepairMaintenanceActivity extends SubscriberActivity {
    private TitleBar mTitleBar;
    private TextView mEtReceiveRepairDateTime; //维修日期时间
    private Button mBtnReceiveRepairDateTime; //选择维修保养日期时间
    /**
     * Today's date, set once in initView; it is sent whenever no date has come back from the
     * calendar.
     */
    private String mCurrentDate;
    private CheckBox mCkReceiveRepairMaintenanceTime; //维修时间段选择
    private SpinnerPopWindow mSpinerPopWindowReceiveRepairMaintenanceTime;
    private AbstractSpinerAdapter mAdapter;
    /**
     * Filled by getMainTime; positions reported by the popup index into this list.
     */
    private List<CustemObject> mNameListReceiveRepairMaintenanceTime = new ArrayList<CustemObject>();
    private Button mBtnReceiveImmediately; //立即接待
    private ReceiveDialog mReceiveDialog; //预约维修保养弹出窗口
    private LineTextView mTv_repaie_phone_num;//电话联系
    private TextView mTv_repaie_people;//联系人
    /**
     * Date received from CalendarActivity; it stays null until then and takes priority over
     * mCurrentDate in getMaintenance.
     */
    private String currentTime;
    /**
     * Temporary holder for each slot parsed in getMainTime.
     */
    private CustemObject time;
    /**
     * Text of the chosen slot, written by setChoice.
     */
    private String times;
    /**
     * Work hour of the chosen slot, set by the popup's item listener and sent as text in
     * getMaintenance.
     */
    private Long bespeaktime;

    private void inItTitleBar() {
        mTitleBar = new TitleBar(this);
        mTitleBar.setAddVisibility(View.GONE);
        mTitleBar.setTitle("维保预约");
        mTitleBar.setHeadLayout(View.GONE);
        mTitleBar.setUserName("");
        mTitleBar.setLineBackVisibale(View.VISIBLE);
        mTitleBar.setShareVisibility(View.GONE);
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title bar's back button explicitly opens MainActivity and then finishes this
                // screen.
                ActivitySkipUtil.skipActivity(ReceiveRepairMaintenanceActivity.this, MainActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void myInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_receive_repair_maintenance);
        inItTitleBar();
        initView();
    }
   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The hardware back key takes the same route as the title bar's back button.
            ActivitySkipUtil.skipActivity(ReceiveRepairMaintenanceActivity.this, MainActivity.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 添加维修记录
     *
     */
    private void getMaintenance() {
        // Paired with loadFinish in addTestMaintenance.
        loadStart();//显示进度条
        Map<String, String> map = new HashMap<>();
        map.put("deptid", "" + mUserInfo.getDeptid());
        map.put("custid", mUserInfo.getCustid());
        // Name and phone come from the stored user data, and this screen offers no field for
        // editing them.
        map.put("custname", mUserInfo.getCustname());
        map.put("phone", FoursShopApplication.getApplication().getPhone());
        // A date picked in the calendar wins; otherwise today's date from initView is sent.
        if (currentTime == null) {
            map.put("bespeakdate", mCurrentDate);//当前时间
        } else {
            map.put("bespeakdate", currentTime);//预约时间
        }
        // Appending "" turns the Long work hour into the String the map requires.
        map.put("bespeaktime", bespeaktime + ""); //时间段
        // The reply is delivered to addTestMaintenance under the ADD_MAINTENANCE tag.
        mProvider.addMaintenance(map);
    }

    private void initView() {
        // Today's date is computed once, when the view is built, and is both displayed and used as
        // the default booking date.
        mCurrentDate = MyDateUtils.getCurrentYMD();
        mEtReceiveRepairDateTime = (TextView) findViewById(R.id.et_receive_repair_date_time);
        mBtnReceiveRepairDateTime = (Button) findViewById(R.id.btn_receive_repair_date_time);

        mCkReceiveRepairMaintenanceTime = (CheckBox) findViewById(R.id.ck_insurance_record_history);
        mBtnReceiveImmediately = (Button) findViewById(R.id.btn_receive_immediately);
        mTv_repaie_phone_num = (LineTextView) findViewById(R.id.tv_repaie_phone_num);
        mTv_repaie_people = (TextView) findViewById(R.id.tv_repaie_people);

        addClickListener(mCkReceiveRepairMaintenanceTime);
        addClickListener(mBtnReceiveRepairDateTime);
        addClickListener(mBtnReceiveImmediately);
        addClickListener(mTv_repaie_phone_num);
        mEtReceiveRepairDateTime.setText(mCurrentDate);

    }

    @Override
    protected void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_receive_repair_date_time:
                // This only opens the calendar; the picked date comes back later through getTime.
                ActivitySkipUtil.skipActivity(ReceiveRepairMaintenanceActivity.this, CalendarActivity.class);
                //维修日期选择

                break;
            case R.id.ck_insurance_record_history:
                //跳转显示带时间段的选择框
                showSpinWindowReceiveRepairMaintenanceTime();
                break;
            case R.id.tv_repaie_phone_num:
                callPhoneAndPeople(mTv_repaie_phone_num, false, false, true);
                break;
            case R.id.btn_receive_immediately:
                //立即接待
                if (mCkReceiveRepairMaintenanceTime.getText().toString().equals("请选择时段")) {
                    // The check box shows its placeholder until setChoice replaces the text, so
                    // comparing the text is how the code detects that no slot has been picked.
                    toastMsg("请选择预约时间段");
                } else {
                    getMaintenance();//请求网络，添加维保记录
                }

                break;
        }
    }

    /**
     * 显示维修时间段选择框
     */
    private void showSpinWindowReceiveRepairMaintenanceTime() {
        // The popup takes the check box's current width and opens below it; onResume must already
        // have created it through initDataReceiveCategory.
        mSpinerPopWindowReceiveRepairMaintenanceTime.setWidth(mCkReceiveRepairMaintenanceTime.getWidth());
        mSpinerPopWindowReceiveRepairMaintenanceTime.showAsDropDown(mCkReceiveRepairMaintenanceTime);

    }

    private void initDataReceiveCategory() {
        //获取预约的时间段
        getMaintenanceTime();
        // Each resume replaces the previous popup with a new one.
        mSpinerPopWindowReceiveRepairMaintenanceTime = new SpinnerPopWindow(this);
        mSpinerPopWindowReceiveRepairMaintenanceTime.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(final int pos) {
                // pos indexes the same list the adapter was filled from, so the work hour and the
                // displayed text come from the same slot.
                bespeaktime = mNameListReceiveRepairMaintenanceTime.get(pos).getWork_hour();
                setChoice(pos, mNameListReceiveRepairMaintenanceTime, mCkReceiveRepairMaintenanceTime);
            }
        });
        mSpinerPopWindowReceiveRepairMaintenanceTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the popup unchecks the box, so the box is checked only while the
                // popup is open.
                if (mCkReceiveRepairMaintenanceTime.isChecked()) {
                    mCkReceiveRepairMaintenanceTime.setChecked(false);
                }
            }
        });
    }

    private void setChoice(int pos, List<CustemObject> data, CheckBox checkBox) {
        if (pos < 0 || pos > data.size())
            return;
        CustemObject choice = data.get(pos);
        checkBox.setText(choice.toString());
        times = choice.toString();
    }

    /**
     * 维修预约时确认框
     */
    private void ReceiveCommitDialog(int index, String path) {
        // Confirm closes the dialog and finishes the activity; cancel only closes the dialog and
        // leaves the booking screen open.
        mReceiveDialog = ReceiveDialog.getInstance(this, 0);
        mReceiveDialog.setBitmap(BitmapFactory.decodeFile(path));
        mReceiveDialog.setButtonText("维保预约提交", "您的维修/保养预约信息是否确认提交？请耐心等待售后顾问的回复，谢谢。",
                "取消", "确定");
        mReceiveDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReceiveDialog.dismiss();
                finish();
            }
        });
        mReceiveDialog.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mReceiveDialog.dismiss();
            }
        });
        mReceiveDialog.show();
    }

    @Subscriber(tag = CalendarActivity.TAG)
    public void getTime(String times) {
        // Stored so that getMaintenance sends this date instead of today's; the label shows the
        // same text.
        currentTime = times;
        mEtReceiveRepairDateTime.setText(times);
    }

    /**
     * 添加维修记录后的回调
     *
     * @param method
     */
    @Subscriber(tag = Comonment.ADD_MAINTENANCE)
    private void addTestMaintenance(HttpMethod method) {
        loadFinish();//隐藏进度条
        String errno = method.data().getString("errno");
        String flag = method.data().getString("flag");
        String msg = method.data().getString("msg");
        // A null flag, or one matching none of the five constants, gives no feedback; only
        // POSTED_NOT_OPEN shows the server's own msg.
        if (flag != null && flag.equals(UserProvider.POSTED_SUCCESS)) {//服务器访问成功
            // Success only opens the confirmation dialog; the screen closes when the user confirms
            // it.
            ReceiveCommitDialog(0, null);
        } else if (UserProvider.POSTED_FAIL.equals(flag)) {
            toastMsg(UserProvider.POSTED_FAIL_STRING);
        } else if (UserProvider.POSTED_FAIL_BACKGROUND.equals(flag)) {
            toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
        } else if (UserProvider.POSTED_UNKNOW.equals(flag)) {
            toastMsg(UserProvider.POSTED_UNKNOW_STRING);
        } else if (UserProvider.POSTED_NOT_OPEN.equals(flag)) {
            toastMsg(msg);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the slot list is fetched again and the popup
        // rebuilt each time.
        initDataReceiveCategory(); //维修时间段
        showPhoneAndPeople(mTv_repaie_people);
        callPhoneAndPeople(mTv_repaie_phone_num, false, true, false);
    }

    /**
     * 获取当前时分
     */
    private void refreshTime() {
        Calendar c = Calendar.getInstance();
        c.get(Calendar.HOUR_OF_DAY);
        c.get(Calendar.MINUTE);
    }

    /**
     * 获取时间段
     */
    private void getMaintenanceTime() {
        Map<String, String> map = new HashMap<>();
        // Token and key are fixed values from Comonment; the reply arrives in getMainTime.
        map.put("s4Token", Comonment.TOKEN);
        map.put("key", Comonment.TIME_KEY);
        mProvider.maintenanceTime(map);
    }

    /**
     * 网络请求返回处理
     */
    @Subscriber(tag = Comonment.MAINTENANCETIME)
    private void getMainTime(HttpMethod method) {
        String flag = method.data().getString("flag");
        // This reply's message is read from "message", whereas addTestMaintenance reads "msg".
        String msg = method.data().getString("message");
        if (flag != null && flag.equals(UserProvider.POSTED_SUCCESS)) {//访问成功


            JSONArray obj = method.data().getJSONArray("data");
            // 每次onResume都会重新请求，先清空旧的时间段
            mNameListReceiveRepairMaintenanceTime.clear();
            for (int i = 0; i < obj.size(); i++) {
                // Each array entry is parsed into a CustemObject and then copied into a new
                // object, whose data field is also set to the slot name.
                time = JSON.toJavaObject((JSONObject) obj.get(i), CustemObject.class);
                CustemObject objT = new CustemObject();

                objT.setWork_hourname(time.getWork_hourname());
                objT.setWork_hour(time.getWork_hour());
                objT.data = time.getWork_hourname();
                mNameListReceiveRepairMaintenanceTime.add(objT);
            }
            // A new adapter is built for every reply and given the whole list, so the popup shows
            // the latest slots.
            mAdapter = new CustemSpinerAdapter(this);
            mAdapter.refreshData(mNameListReceiveRepairMaintenanceTime, 0);
            mSpinerPopWindowReceiveRepairMaintenanceTime.setAdatper(mAdapter);
        } else if (UserProvider.POSTED_FAIL.equals(flag)) {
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
