/*
 * Lets the user pick a year and lists renewal insurance quotes for the signed-in user's vehicle in
 * that year. A drop-down anchored on a checkbox offers the current year and the four before it.
 * Choosing one goes through setChoice, which stores mYears, then getRenewInquiry, which sends the
 * request through mProvider. The reply comes back on the event bus to RenewInquiry, which either
 * refills the list adapter or shows a toast chosen by the reply's flag. An empty list shows the
 * no-data image, onResume refreshes the consultant's name and phone, and back returns to
 * MainActivity.
 */
package com.ixdarel.shop.a4sshop_guest.service.renewal_insurance_enquiry_fee;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.android.frame.utils.ListAdapter;
import com.ixdarel.shop.a4sshop_guest.common.Comonment;
import com.ixdarel.shop.a4sshop_guest.user.UserProvider;
import com.ixdarel.shop.a4sshop_guest.util.TitleBar;
import com.ixdarel.shop.a4sshop_guest.MainActivity;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.common.AbstractSpinerAdapter;
import com.ixdarel.shop.a4sshop_guest.common.CustemObject;
import com.ixdarel.shop.a4sshop_guest.common.CustemSpinerAdapter;
import com.ixdarel.shop.a4sshop_guest.common.SpinnerPopWindow;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.util.TToast;
import com.ixdarel.shop.a4sshop_guest.widget.LineTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class RenewalInsuranceEnquiryFeeActivity extends SubscriberActivity {

    private CheckBox mCkInsuranceRecordHistory;//续保历史
    private ListView mListviewRenewalInsurance;//续保数据
    private ListAdapter<RenewalInsuranceEnquiryInstance> mRenewalInsuranceEnquiryInstanceListAdapter;

    private AbstractSpinerAdapter mAdapter;
    private SpinnerPopWindow mSpinerPopWindowInsuranceRecordHistory;
    private List<CustemObject> mNameListInsuranceRecordHistory = new ArrayList<CustemObject>();

    private TextView mTv_renewal_insurance_consultant;//续保顾问
    private LineTextView mTv_phonenum_renewal_insurance_consultant;//续保顾问联系方式

    private TitleBar mTitleBar;

    private ImageView mV_No_Data;

    private String mYears;//年份

    @Override
    protected void myInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_renewal_insurance_enquiry_fee);
        // initview must run before initAdapter, because initAdapter needs the list view and the
        // no-data image it looks up.
        initTitleBar();
        initview();
        initInsuranceRecordHistory();
        initAdapter();
        TToast.makeText(this, "请选择查询年份", 2000).show();
    }

    private void initTitleBar() {

        mTitleBar = new TitleBar(this);
        mTitleBar.setAddVisibility(View.GONE);
        mTitleBar.setTitle("续保/保险询价");
        mTitleBar.setHeadLayout(View.GONE);
        mTitleBar.setUserName("");
        mTitleBar.setLineBackVisibale(View.VISIBLE);
        mTitleBar.setShareVisibility(View.GONE);
        // Back from the title bar opens MainActivity and closes this screen, rather than returning
        // to whatever screen opened it.
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ActivitySkipUtil.skipActivity(RenewalInsuranceEnquiryFeeActivity.this, MainActivity.class);
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same route as the title-bar back button.
        if (( keyCode == KeyEvent.KEYCODE_BACK ) && event.getAction() == KeyEvent.ACTION_DOWN) {// 监听返回键
            ActivitySkipUtil.skipActivity(RenewalInsuranceEnquiryFeeActivity.this, MainActivity.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initview() {

        mCkInsuranceRecordHistory = (CheckBox) findViewById(R.id.ck_insurance_record_history);
        mListviewRenewalInsurance = (ListView) findViewById(R.id.listview_renewal_insurance);

        mTv_renewal_insurance_consultant = (TextView) findViewById(R.id.tv_renewal_insurance_consultant);
        mV_No_Data = (ImageView) findViewById(R.id.v_no_data);
        mTv_phonenum_renewal_insurance_consultant = (LineTextView) findViewById(R.id.tv_phonenum_renewal_insurance_consultant);


        // Both views are dispatched by id in the onClick override below.
        addClickListener(mCkInsuranceRecordHistory);
        addClickListener(mTv_phonenum_renewal_insurance_consultant);

    }

    @Override
    protected void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.ck_insurance_record_history:
                showSpinWindowInsuranceRecordHistory();
                break;

            case R.id.tv_phonenum_renewal_insurance_consultant:
                // Uses the same helper that onResume calls with different flags.
                callPhoneAndPeople(mTv_phonenum_renewal_insurance_consultant, false, false, true);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        showPhoneAndPeople(mTv_renewal_insurance_consultant);

        callPhoneAndPeople(mTv_phonenum_renewal_insurance_consultant, false, true, false);
    }

    /**
     * 初始化投保记录
     */
    private void initInsuranceRecordHistory() {

        // Starting at the current year Y plus one and decrementing before each store gives index 0
        // = Y, 1 = Y-1, through 4 = Y-4.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;

        String[] data = new String[5];

        // Current year and the four years before it, newest first
        for (int i = 4; i >= 0; i--) {
            year--;
            data[4 - i] = Integer.toString(year);
        }

        for (int i = 0; i < data.length; i++) {
            CustemObject object = new CustemObject();
            object.data = data[i];
            mNameListInsuranceRecordHistory.add(object);
        }
        mAdapter = new CustemSpinerAdapter(RenewalInsuranceEnquiryFeeActivity.this);
        mAdapter.refreshData(mNameListInsuranceRecordHistory, 0);
        mSpinerPopWindowInsuranceRecordHistory = new SpinnerPopWindow(RenewalInsuranceEnquiryFeeActivity.this);
        mSpinerPopWindowInsuranceRecordHistory.setAdatper(mAdapter);
        mSpinerPopWindowInsuranceRecordHistory.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // setChoice sets mYears before the check, so the query runs only once a position has
                // been applied.
                setChoice(pos, mNameListInsuranceRecordHistory, mCkInsuranceRecordHistory);
                if (mYears == null) {
                    toastMsg("请选择年份");
                } else {
                    getRenewInquiry();
                }
            }
        });
        // Unchecks the anchor checkbox whenever the popup closes, whether by a selection or an
        // outside tap.
        mSpinerPopWindowInsuranceRecordHistory.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (mCkInsuranceRecordHistory.isChecked()) mCkInsuranceRecordHistory.setChecked(false);
            }
        });
    }

    /**
     * Sets the checkbox label and mYears to the string form of the chosen entry. A position that
     * fails the check leaves both unchanged.
     */
    private void setChoice(int pos, List<CustemObject> list, CheckBox ck) {

        if (pos >= 0 && pos <= list.size()) {
            CustemObject value = list.get(pos);
            ck.setText(value.toString());
            mYears = value.toString();
        }

    }

    private void showSpinWindowInsuranceRecordHistory() {
        // Gives the popup the anchor's width so the list lines up directly under the checkbox.
        mSpinerPopWindowInsuranceRecordHistory.setWidth(mCkInsuranceRecordHistory.getWidth());
        mSpinerPopWindowInsuranceRecordHistory.showAsDropDown(mCkInsuranceRecordHistory);
    }

    private void initAdapter() {

        // Each row shows the item name, the renewal total and the basic fee. Because the amounts
        // are Double values concatenated with "", a missing amount prints as the text null.
        mRenewalInsuranceEnquiryInstanceListAdapter = new ListAdapter<RenewalInsuranceEnquiryInstance>(this, R.layout.list_item_renewal_insurance) {

            @Override
            protected void onPaint(View v, RenewalInsuranceEnquiryInstance data, int position) {

                TextView tv_renewal_enquiry_fee_name = (TextView) v.findViewById(R.id.tv_renewal_enquiry_fee_name);
                TextView tv_insurance_money = (TextView) v.findViewById(R.id.tv_insurance_money);
                TextView tv_base_fee = (TextView) v.findViewById(R.id.tv_base_fee);

                tv_renewal_enquiry_fee_name.setText(data.getItem());
                tv_insurance_money.setText(data.getBx_ttl_amt() + "");
                tv_base_fee.setText(data.getBase_fee() + "");
            }
        };

        mListviewRenewalInsurance.setAdapter(mRenewalInsuranceEnquiryInstanceListAdapter);
        // The no-data image shows while the adapter is empty, that is, before the first query and
        // after an empty result.
        mListviewRenewalInsurance.setEmptyView(mV_No_Data);
        mRenewalInsuranceEnquiryInstanceListAdapter.notifyDataSetChanged();
    }

    private void getRenewInquiry() {
        // Sends the token, the renewal key, the user's vehicle code and the chosen year. The
        // result arrives asynchronously on the event bus at RenewInquiry.
        Map<String, String> map = new HashMap<String, String>();
        map.put("s4Token", Comonment.TOKEN);
        map.put("key", Comonment.RENEW_KEY);
        map.put("vehiclecode", mUserInfo.getVehiclecode());
        map.put("year", mYears);
        mProvider.RenewInquiry(map);
    }

    /**
     * Runs for replies tagged RENEWINQUIRY and branches on flag. On success, the special empty
     * message clears the list and is toasted; any other success replaces the rows with the data
     * array. Each failure flag shows its own toast.
     */
    @Subscriber(tag = Comonment.RENEWINQUIRY)
    private void RenewInquiry(HttpMethod method) {
        String flag = method.data().getString("flag");
        String msg = method.data().getString("message");
        String errno = method.data().getString("errno");
        if (flag != null && flag.equals(UserProvider.POSTED_SUCCESS)) {
            if (msg.equals(UserProvider.POSTED_SUCCESS_EMPTY)) {
                toastMsg(msg);
                // Clearing before filling makes a new year's result replace the previous rows
                // instead of adding to them.
                if (!mRenewalInsuranceEnquiryInstanceListAdapter.isEmpty()) {
                    mRenewalInsuranceEnquiryInstanceListAdapter.clear();
                }
                mRenewalInsuranceEnquiryInstanceListAdapter.notifyDataSetChanged();
            } else {
                if (!mRenewalInsuranceEnquiryInstanceListAdapter.isEmpty()) {
                    mRenewalInsuranceEnquiryInstanceListAdapter.clear();
                }
                JSONArray jsonArray = method.data().getJSONArray("data");
                for (int i = 0; i < jsonArray.size(); i++) {
                    // fastjson maps the keys item, base_fee and bx_ttl_amt onto the matching
                    // setters of the row class.
                    RenewalInsuranceEnquiryInstance renew = JSON.toJavaObject(
                            (JSONObject) jsonArray.get(i),
                            RenewalInsuranceEnquiryInstance.class);
                    mRenewalInsuranceEnquiryInstanceListAdapter.add(renew);
                }
                mRenewalInsuranceEnquiryInstanceListAdapter.notifyDataSetChanged();
            }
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
