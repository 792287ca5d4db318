/*
 * Shows the user's repair orders as a pull-to-refresh list, with one status icon and label per
 * order and a way to call the assigned staff member. myInit builds the title bar and views, then
 * the adapter, which also sends the first query, and then the refresh listener.
 * getQueryMaintenance sends the application's stored phone number through the shared UserProvider.
 * The reply comes back on the event bus to obtainMaintenanceList, which replaces the adapter's
 * rows and ends the refresh indicator. Tapping a row opens a call dialog through
 * CallConsultantDialog, and both the title-bar back button and the back key open MainActivity and
 * finish this screen.
 */
package com.ixdarel.shop.a4sshop_guest.service.repairing_process;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.ixdarel.shop.a4sshop_guest.FoursShopApplication;
import com.ixdarel.shop.a4sshop_guest.MainActivity;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.dialog.RepairingProcessDialog;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.widget.LineTextView;
import com.ixdarel.shop.a4sshop_guest.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class RepairingProcessActivity extends SubscriberActivity {
    private PullToRefreshListView mListviewRepairingProcess;
    private List<Integer> mSelectedList;
    private TitleBar mTitleBar;
    private RepairingProcessDialog mCallConsultantDialog;
    private ImageView v_no_data;
    /**
     * Icons indexed by status: entries 0 to 6 go with status codes "0" to "6" in onPaint, and
     * entry 7 goes with "-1".
     */
    private int process[] ={R.drawable.ic_reservation,R.drawable.ic_takecar,R.drawable.ic_handler_work,
            R.drawable.ic_complete_work,R.drawable.ic_deal_tip,R.drawable.ic_obtain_money,
            R.drawable.ic_complete_finish,R.drawable.ic_obsolete};

    @Override
    protected void myInit(Bundle savedInstanceState) {
        // initView must run before repairAdapter, because the adapter is attached to the list and
        // the empty view it finds. repairAdapter must run before initRefresh, because it sends the
        // first query.
        setContentView(R.layout.activity_repairing_process);
        initTitleBar();
        initView();
        repairAdapter();
        initRefresh();
    }

    private void initRefresh() {
        // Load-more is turned off and onLoadMore only closes the footer, because each query reply
        // replaces the whole list.
        mListviewRepairingProcess.setCanLoadMore(false);
        mListviewRepairingProcess.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sends the same query again. The spinner is stopped in
                // obtainMaintenanceList once the reply arrives, not here.
                getQueryMaintenance();
            }

            @Override
            public void onLoadMore() {
                mListviewRepairingProcess.setOnLoadMoreComplete();
            }
        });
    }

    private void initTitleBar() {

        mTitleBar = new TitleBar(this);
        mTitleBar.setAddVisibility(View.GONE);
        mTitleBar.setTitle("维修进度");
        mTitleBar.setHeadLayout(View.GONE);
        mTitleBar.setUserName("");
        mTitleBar.setLineBackVisibale(View.VISIBLE);
        mTitleBar.setShareVisibility(View.GONE);
        // The back button opens MainActivity instead of returning to the previous screen, matching
        // onKeyDown below.
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySkipUtil.skipActivity(RepairingProcessActivity.this,MainActivity.class);
                finish();
            }
        });
    }

    //Back key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key opens MainActivity. The event is still passed to
        // super, so the default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ActivitySkipUtil.skipActivity(this,MainActivity.class);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        mListviewRepairingProcess = (PullToRefreshListView) findViewById(R.id.listview_repairing_process);
        v_no_data = (ImageView) findViewById(R.id.v_no_data);
        mSelectedList = new ArrayList<>();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the screen returns. This depends on repairAdapter having
        // already built the adapter in myInit.
        mRepairingProcessInstanceListAdapter.notifyDataSetChanged();
    }
    //Set the adapter
    private ListAdapter<RepairingProcessInstance> mRepairingProcessInstanceListAdapter;
    private void repairAdapter() {
        // Each row is drawn from one RepairingProcessInstance. The row's views are looked up again
        // on each paint, because no holder is kept.
        mRepairingProcessInstanceListAdapter = new ListAdapter<RepairingProcessInstance>(this, R.layout.list_item_repairing_process) {
            @Override
            protected void onPaint(View view, final RepairingProcessInstance data, final int position) {
                TextView ck_repairing_num = (TextView) view.findViewById(R.id.ck_repairing_num);
                TextView ck_enter_repairing_time = (TextView) view.findViewById(R.id.ck_enter_repairing_time);
                final LineTextView ck_service_consultant = (LineTextView) view.findViewById(R.id.ck_service_consultant);
                final CheckBox ck_repairing_process = (CheckBox) view.findViewById(R.id.ck_repairing_process);
                ImageView img_process = (ImageView) view.findViewById(R.id.img_process);
                //Center the text of the TextView
                ck_service_consultant.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                // Whatever num the server sent is replaced with the zero-based position, so the
                // first row always shows "0".
                data.setNum(String.valueOf(position));
                ck_repairing_num.setText(data.getNum());
                ck_enter_repairing_time.setText(data.getBilldate());
                // The "***" placeholder is also the marker the click handler checks at 162, so the
                // two strings must change together.
                if(data.getStaff_name()==null){
                    ck_service_consultant.setText("***");
                }else{

                    ck_service_consultant.setText(data.getStaff_name());
                }
                // Maps the status code to an icon and label, for example "3" gives process[3] and
                // its finished label. Any other code leaves the icon and label as they were. A
                // null status code would throw here.
                if(data.getStarts().equals("0")){//reservation
                    img_process.setImageResource(process[0]);
                    ck_repairing_process.setText("预约");
                }else if(data.getStarts().equals("1")){//Car received
                    img_process.setImageResource(process[1]);
                    ck_repairing_process.setText("已接车");
                }else if(data.getStarts().equals("2")){//Work dispatched
                    img_process.setImageResource(process[2]);
                    ck_repairing_process.setText("已派工");
                }else if(data.getStarts().equals("3")){//Has finished the work
                    img_process.setImageResource(process[3]);
                    ck_repairing_process.setText("已完工");
                }else if(data.getStarts().equals("4")){//The settlement
                    img_process.setImageResource(process[4]);
                    ck_repairing_process.setText("已结算");
                }else if(data.getStarts().equals("5")){//Have received
                    img_process.setImageResource(process[5]);
                    ck_repairing_process.setText("已收款");
                }else if(data.getStarts().equals("6")){//Left the factory
                    img_process.setImageResource(process[6]);
                    ck_repairing_process.setText("已出厂");
                }else if(data.getStarts().equals("-1")){//Has abandoned
                    img_process.setImageResource(process[7]);
                    ck_repairing_process.setText("已作废");
                }
                //Click an item to pop up a dialog to call the service advisor
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ck_service_consultant.getText().equals("***")){
                            toastMsg("亲，暂无顾问哦！");
                        }else{

                            // A null mobile becomes the "- -" placeholder, which
                            // CallConsultantDialog treats as no number: it shows a toast instead
                            // of the dialog.
                            if(data.getMobile()!=null){
                                CallConsultantDialog(data.getStaff_name(), data.getMobile(), null);
                            }else{
                                CallConsultantDialog(data.getStaff_name(),"- -", null);
                            }
                        }
                    }
                });
                mRepairingProcessInstanceListAdapter.notifyDataSetChanged();
            }
        };
        mListviewRepairingProcess.setAdapter(mRepairingProcessInstanceListAdapter);
        // While the adapter holds no rows, the list shows v_no_data instead.
        mListviewRepairingProcess.setEmptyView(v_no_data);
        // The first query is sent only after the adapter is attached, so the reply handler always
        // has an adapter to fill.
        getQueryMaintenance();
        mRepairingProcessInstanceListAdapter.notifyDataSetChanged();
    }
    //Call the service advisor to pop a dialog box
    private void CallConsultantDialog(String staffName, final String phonenum, CheckBox ck_repairing_process) {
        if(phonenum.equals("- -")){
            toastMsg("亲，暂无可用电话哦！");
        }else{

            // The dialog comes from RepairingProcessDialog.getInstance and is set up again on
            // every tap. The field keeps the last one so the cancel listener can dismiss it.
            mCallConsultantDialog = RepairingProcessDialog.getInstance(this, 0);
            mCallConsultantDialog.setPhoneNum(View.VISIBLE);
            mCallConsultantDialog.setServiceVisible(View.GONE);
            mCallConsultantDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mCallConsultantDialog.setButtonText(staffName, phonenum, null,"拨打电话","","");
            mCallConsultantDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(RepairingProcessActivity.this, phonenum);
                }
            });
            mCallConsultantDialog.setCancleButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallConsultantDialog.dismiss();
                }
            });
            mCallConsultantDialog.show();
        }
    }
    /**Query maintenance**/
    private void getQueryMaintenance(){
        // The request carries a single "phone" parameter. The call returns at once, and the result
        // arrives later through the event-bus subscriber below.
        Map<String, String> paramMaps = new HashMap<String,String>();
        paramMaps.put("phone", FoursShopApplication.getApplication().getPhone());
        mProvider.QueryMaintenance(paramMaps);
    }


    /**
     * The event bus calls this by tag for every HttpMethod posted under QUERY_MAINTENANCE,
     * including the replies to refreshes.
     */
    @Subscriber(tag = Comonment.QUERY_MAINTENANCE)
    private void obtainMaintenanceList(HttpMethod method){
        // flag picks the branch below and message is the server's text. Both are read from the
        // reply's data object.
        String flag = method.data().getString("flag");
        String msg = method.data().getString("message");

        if(flag.equals(UserProvider.POSTED_SUCCESS)){
            // no information
            if(msg.equals(UserProvider.POSTED_SUCCESS_EMPTY)) {
                toastMsg(msg);
                //Clear data
                if(!mRepairingProcessInstanceListAdapter.isEmpty()) {
                    mRepairingProcessInstanceListAdapter.clear();
                }
                mRepairingProcessInstanceListAdapter.notifyDataSetChanged();
            }else {
                // Clearing first makes a refresh replace the rows instead of appending to them.
                if(!mRepairingProcessInstanceListAdapter.isEmpty()) {
                    mRepairingProcessInstanceListAdapter.clear();
                }
                //Fill the list
                JSONArray data = method.data().getJSONArray("data");
                for (int i =0; i<data.size(); i++){
                    // fastjson maps each JSON object onto the bean by property name. For example
                    // {"starts":"2","staff_name":"X"} fills starts and staff_name, and the row
                    // then shows process[2].
                    RepairingProcessInstance repairingProcessInstance = JSON.toJavaObject((JSONObject) data.get(i),RepairingProcessInstance.class);
                    mRepairingProcessInstanceListAdapter.add(repairingProcessInstance);
                }
                mRepairingProcessInstanceListAdapter.notifyDataSetChanged();
            }
        }else if(flag.equals(UserProvider.POSTED_FAIL)){
            // Each failure flag shows a fixed UserProvider string. The not-open flag instead shows
            // the server's own message, and any other flag shows nothing.
            toastMsg(UserProvider.POSTED_FAIL_STRING);
        }else if(flag.equals(UserProvider.POSTED_FAIL_BACKGROUND)){
            toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
        }else if(flag.equals(UserProvider.POSTED_UNKNOW)){
            toastMsg(UserProvider.POSTED_UNKNOW_STRING);
        }else if(flag.equals(UserProvider.POSTED_NOT_OPEN)){
            toastMsg(msg);
        }
        // This runs after every branch, so the pull indicator stops even when the reply failed or
        // its flag was not recognised.
        mListviewRepairingProcess.setOnRefreshComplete();
    }


}
