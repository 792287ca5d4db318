/*
 * Lets the user pick a default shop from the shops returned for the logged-in phone number,
 * preview one of them, or make one the active user. myInit builds the title bar, views and list
 * adapter, and the adapter setup sends the request whose reply arrives in login through EventBus
 * and fills both the adapter and mJSON_UserInfo. onResume reads the saved shop index into mShop,
 * and the first paint pre-checks that row. Single selection lives in misCheckedMap as a one-entry
 * position map, with mPosisChecked mirroring it. The set-default button shows a dialog and, two
 * seconds later, switches the saved user and finishes, and onPause then persists the chosen index.
 */
package com.ixdarel.shop.a4sshop_guest.individual_centre;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.ixdarel.shop.a4sshop_guest.bean.UserInfo;
import com.ixdarel.shop.a4sshop_guest.dialog.SetDefaultshopDialog;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能：修改我的头像-选择 ->修改为默认的店面
 */
public class ModifyEnterShopSelectActivity extends SubscriberActivity {
    //----界面-----------
    public static final String TAG = "com.ixdarel.shop.a4sshop_guest.individual_centre.ModifyEnterShopSelectActivity";
    private ListView mListView;
    private LinearLayout mRelativeLayout;
    /**
     * Reassigned on every row paint, so it only ever points at the last row drawn; listeners work
     * from the captured position instead.
     */
    private CheckBox mCheckBox;
    private Button mBtnSetupDefaultShop;
    private LinearLayout mLl_preview;
    private ImageView mV_No_Data;

    //----Bean实体类------
    private ListAdapter<UserInfo> mFourShopSelectedInstanceListAdapter;
    /**
     * Holds at most one entry, position to true, which is how only one row stays checked.
     */
    private Map<Integer,Boolean> isSelected;//判断单选框
    private Map<Integer,Boolean> misCheckedMap;
    private Map<Map,String> mMapListMap;
    /**
     * Raw JSON for each shop, filled in the same loop as the adapter so index i here matches list
     * position i.
     */
    private List<JSONObject> mJSON_UserInfo;

    //-----Title-------
    private TitleBar mTitleBar;
    //---Data---------
    private int mPosisChecked;
    /**
     * Saved shop index from preferences; 0 when nothing was saved, so the first row is
     * preselected.
     */
    private int mShop;
    /**
     * While true, each painted row re-applies the saved shop as the selection; the first user tap
     * turns it off for good.
     */
    private Boolean isFirstModify = true;//第一次需求默认选中一个4s店
    private SharedPreferences mSharedPreferences;
    private SharedPreferences mSharedPreferencesPausePreview;
    private int mObtainShopNameIndex;
    /**
     * Set only after a successful switch, so onPause writes the index only in that case.
     */
    private Boolean isSaveShopName = false;



    @Override
    protected void myInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_enter_shop_select);

        initTitleBar();//头部初始化
        initView();//页面初始化
        initAdapter();//adapter初始化
        // onResume and save read mSharedPreferences, so this must have run before either is
        // reached.
        initLoadSharedPreferences();

    }

    private void initLoadSharedPreferences() {
        mSharedPreferences = getSharedPreferences("config",
                Context.MODE_PRIVATE);
        mSharedPreferencesPausePreview = getSharedPreferences("pausePreview", Context.MODE_PRIVATE);
    }

    private void save(int name) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("shopname", name);
        // commit writes synchronously, so the value is on disk before the activity finishes.
        editor.commit();
    }

    private void initTitleBar() {
        mTitleBar = new TitleBar(this);
        mTitleBar.setAddVisibility(View.GONE);
        mTitleBar.setTitle("修改默认设置");
        mTitleBar.setHeadLayout(View.GONE);
        mTitleBar.setUserName("");
        mTitleBar.setLineBackVisibale(View.VISIBLE);
        mTitleBar.setShareVisibility(View.GONE);
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeNoDataImage();//关闭暂无数据的图片展示
                // Back from the title bar returns to MainActivity explicitly rather than popping
                // the stack.
                ActivitySkipUtil.skipActivity(ModifyEnterShopSelectActivity.this, MainActivity.class);
                finish();
            }
        });
    }
    private void initView() {
        isSelected = new HashMap<>();
        mJSON_UserInfo = new ArrayList<>();
        misCheckedMap = new HashMap();
        mMapListMap = new HashMap<>();

        mListView = findViewById(R.id.listview_modify_shop, ListView.class);
        mV_No_Data = findViewById(R.id.v_no_data, ImageView.class);

        mBtnSetupDefaultShop = findViewById(R.id.btn_setup_default_shop, Button.class);
        addClickListener(mBtnSetupDefaultShop);

    }


    @Override
    protected void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            case R.id.btn_setup_default_shop:
                SelectDialog();
                break;
        }
    }
    private void initAdapter()
    {
        mFourShopSelectedInstanceListAdapter = new ListAdapter<UserInfo>(this, R.layout.list_item_modifydefault) {

            @Override
            protected void onPaint(View view, final UserInfo data, final int position) {
                mRelativeLayout = (LinearLayout) view.findViewById(R.id.rlyt);
                mCheckBox = (CheckBox) view.findViewById(R.id.checkBox_modefy);
                mLl_preview = (LinearLayout) view.findViewById(R.id.ll_preview);
                final CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkBox);
                checkbox.setVisibility(View.GONE);//使用创建的修改后的Item
                mCheckBox.setVisibility(View.VISIBLE);
                mLl_preview.setVisibility(View.VISIBLE);
                mCheckBox.setText(data.getDeptname());

                // Preview stores this row's raw JSON as preview user info and closes the screen
                // without changing the default shop.
                mLl_preview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击预览
                        //保存当前预览用户的信息
                        mProvider.savePreViewUserInfo(mJSON_UserInfo.get(position));
                        finish();
                    }
                });


                // Example: saved mShop is 2, so each paint resets the map to {2:true} and
                // mPosisChecked to 2 until the user taps a row.
                if(isFirstModify){
                    if(!misCheckedMap.isEmpty()){
                        misCheckedMap.clear();
                    }
                    //选中指定4s店
                    misCheckedMap.put(mShop,true);
                    // The preselected row is the selection until the user taps another one.
                    mPosisChecked = mShop;
                    mCheckBox.setChecked(misCheckedMap.get(mShop));
                }
                mCheckBox.setOnClickListener(new View.OnClickListener() {

                    //相当于点击之后会走这个逻辑，此时可以做一些处理
                    @Override
                    public void onClick(View v) {
                        // Clearing before the put keeps the one-entry rule: tapping row 4 after
                        // row 2 leaves {4:true} and mPosisChecked 4.
                        misCheckedMap.clear();
                        mMapListMap.clear();
                        misCheckedMap.put(position, true);

                        //选中的4sshop名字的集合
                        mMapListMap.put(misCheckedMap,data.getDeptname());


                        //listView会刷新，并且刷新完之后，这个select肯定是true了，别人的选中的select则为false了
                        mPosisChecked = position;
                        //刷新listView
                        isFirstModify = false;
                        notifyDataSetChanged();
                    }

                });

                // Rows absent from the map get null back, so they are unchecked explicitly and the
                // Boolean is never unboxed from null.
                if(misCheckedMap.get(position) == null){
                    mCheckBox.setChecked(false);
                } else
                    mCheckBox.setChecked(misCheckedMap.get(position));

                notifyDataSetChanged();
            }
        };
        mListView.setAdapter(mFourShopSelectedInstanceListAdapter);
        //加载的时候就直接刷新了
        getloginsuccess();
        mFourShopSelectedInstanceListAdapter.notifyDataSetChanged();
    }
    //---------------------弹出框----------------start
    private void SelectDialog(){
        final SetDefaultshopDialog mDialog;
        mDialog = new SetDefaultshopDialog(this, R.style.dialog_entry);


        // The message is picked when the button is pressed; an empty map means no row was selected
        // or painted yet.
        if(misCheckedMap.size() == 0){
            mDialog.setButtonText("设置默认店不成功！","请选中一个4s店为您服务！", "", "");
        }else{
            mDialog.setButtonText("设置默认店成功！","您可以进入我的头像>选择（选店设置）修改设置！", "", "");
        }
        mDialog.setCancelable(false);
        mDialog.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
        // Waits two seconds off the UI thread so the dialog stays readable, then does the switch
        // on the UI thread where views may be touched.
        new Thread(){
            @Override
            public void run() {
                try {
                    sleep(2000);
                    ModifyEnterShopSelectActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            // Both checks stop the switch when nothing is selected, so no user is
                            // logged out without a replacement.
                            if(misCheckedMap.size() == 0) return;

                            //只有选中的条目才保存用户信息
                            if(!Boolean.TRUE.equals(misCheckedMap.get(mPosisChecked)))  return;
                            //记录选中的店
                            mObtainShopNameIndex = mPosisChecked;

                            //退出已经登录的用户
                            mProvider.logout();

                            //退出预览信息
                            mProvider.backPreView();

                            //保存当前登录成功的用户信息
                            mProvider.saveUserInfo(mJSON_UserInfo.get(mPosisChecked));
                            // finish leads to onPause, which sees this flag and saves
                            // mObtainShopNameIndex under shopname.
                            isSaveShopName = true;

                            //关闭暂无数据的图片展示
                            closeNoDataImage();
                            //结束当前Activity
                            finish();

                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }
    //-------------弹出框---------------end

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume so the preselected row follows the last saved choice.
        mShop = mSharedPreferences.getInt("shopname", 0);
        mFourShopSelectedInstanceListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isSaveShopName){
           save(mObtainShopNameIndex);//保存选中的店
        }
    }

    @Override
    protected void onDestroy() {
        // Stops login from receiving EventBus replies after the activity is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getloginsuccess(){
        Map<String, String> paramMaps = new HashMap<>();
        paramMaps.put("s4Token", Comonment.TOKEN);
        paramMaps.put("key", Comonment.LOGIN_KEY);
        paramMaps.put("mobile_tel", FoursShopApplication.getApplication().getPhone());

        //-------请求获取4s定向数据接口前应先对框内容进行清空-----------

        EventBus.getDefault().post(false, TAG);

        mProvider.userLoginSuccess(paramMaps);
    }
    @Subscriber(tag = Comonment.LOGIN_SUCCESS)
    private void login(HttpMethod method) {
        String flag = method.data().getString("flag");
        String msg = method.data().getString("message");
        // Only a success flag touches the list; both collections are cleared first so a repeated
        // reply does not duplicate rows.
        if (flag != null && flag.equals(UserProvider.POSTED_SUCCESS)) {
            if(!mFourShopSelectedInstanceListAdapter.isEmpty())
                mFourShopSelectedInstanceListAdapter.clear();
            if(!mJSON_UserInfo.isEmpty())
                mJSON_UserInfo.clear();
            JSONArray obj = method.data().getJSONArray("data");
            // An empty data array shows the no-data image sized to the list's current height.
            if (obj.size() == 0)
                noDataShowImage(mV_No_Data,mListView.getHeight()).showSpinnerPopWindowNoDataImage();

            for (int i = 0; i < obj.size(); i++) {
                JSONObject userInfo = (JSONObject) obj.get(i);
                UserInfo user = JSON.toJavaObject(userInfo,UserInfo.class);
                mFourShopSelectedInstanceListAdapter.add(user);
                mJSON_UserInfo.add(userInfo);
            }

            mFourShopSelectedInstanceListAdapter.notifyDataSetChanged();

        } else {
            // Each known failure flag shows its fixed text, except POSTED_NOT_OPEN, which shows
            // the server's message; other flags show nothing.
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
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back goes to MainActivity and finishes, the same as the title bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeNoDataImage();//关闭展示没有数据的图片
            ActivitySkipUtil.skipActivity(this, MainActivity.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
