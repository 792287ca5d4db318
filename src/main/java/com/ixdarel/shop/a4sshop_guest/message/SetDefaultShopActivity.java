/*
 * Lets a user who has just logged in choose one of their shops as the default. InItView registers
 * for sticky events, so getLoginShopsInfo receives the shop array posted at login. It fills the
 * adapter with User objects and mJSON_UserInfo with the raw JSON at the same indexes. Checking a
 * row records it as the only selection, saves that row's raw JSON through mProvider and shows a
 * dialog. The dialog closes itself after two seconds and, if a row is chosen, opens the main
 * screen and finishes. The default position is read from the "config" preferences under "shopname"
 * in onResume and written back in onPause.
 */
package com.ixdarel.shop.a4sshop_guest.message;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.android.frame.utils.ListAdapter;
import com.ixdarel.shop.a4sshop_guest.MainActivity;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.dialog.SetDefaultshopDialog;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.user.LoginActivity;
import com.ixdarel.shop.a4sshop_guest.user.User;
import com.ixdarel.shop.a4sshop_guest.util.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 消息设置默认店界面
 */
public class SetDefaultShopActivity extends SubscriberActivity {
    private ListAdapter<User> mAdapter;
    private ListView mList;
    private TitleBar mTitleBar;
    private CheckBox mCheckBox;
    private LinearLayout mRelativeLayout;
    private SharedPreferences mSharedPreferences;
    //默认店是接受的shopname
    private int mObtainShopName;
    //获得checkbox是否选中
    private Map<Integer,Boolean> misCheckedMap;
    /**
     * The row last chosen; it always matches the single key in misCheckedMap, because both are set
     * together.
     */
    private int mPosisChecked;
    /**
     * Holds at most one entry, mapping the selection map to the chosen shop's name; it is cleared
     * together with misCheckedMap.
     */
    private Map<Map, String> mMapListMap;
    /**
     * Raw JSON for each shop at the same index as its adapter row, so a checked position picks the
     * matching object to save.
     */
    private List<JSONObject> mJSON_UserInfo;
    @Override
    protected void myInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modifydefault);
        InItView();
        InItTitlebar();
        // mSharedPreferences is assigned only here, and onResume and onPause both read it.
        initLoadSharedPreferences();
    }
    /*
             * sharedPreferences保存
             * */
    private void initLoadSharedPreferences() {
        // instantiating shared preferences object
        mSharedPreferences = this.getSharedPreferences("config", MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Falls back to position 0 when nothing has been saved yet.
        mObtainShopName = mSharedPreferences.getInt("shopname", 0);
    }

    /**
     * 初始化titlebar
     */
    private void InItTitlebar() {
        mTitleBar = new TitleBar(this);
        mTitleBar.setAddVisibility(View.GONE);
        mTitleBar.setNextVisible(View.VISIBLE);
        mTitleBar.setShareVisibility(View.GONE);
        mTitleBar.setmNext("默认4S店");
        mTitleBar.setTitle("设置");
        mTitleBar.setHeadLayout(View.GONE);
        mTitleBar.setUserName("");
        mTitleBar.setLineBackVisibale(View.VISIBLE);
        mTitleBar.setShareVisibility(View.GONE);
        mTitleBar.setNextVisible(View.GONE);
        // Opens the same dialog as checking a row; with nothing checked it shows the failure text
        // and stays on this screen.
        mTitleBar.setNextTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectDialog();
            }
        });
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void InItView() {
        // A sticky registration still gets the shop array posted before this activity existed;
        // onDestroy unregisters it.
        EventBus.getDefault().registerSticky(this);

        mJSON_UserInfo = new ArrayList<>();
        // Holds at most one entry (position to true), because it is cleared before each put;
        // painting reads it to decide which row is checked.
        misCheckedMap = new HashMap<>();
        mMapListMap = new HashMap<>();
        mList = this.findViewById(R.id.list_shop, ListView.class);

        mAdapter = new ListAdapter<User>(this, R.layout.list_item_modifydefault) {
            @Override
            protected void onPaint(View view, final User data,final int position) {
                // Both fields are overwritten on every paint, so they only ever refer to the last
                // row painted.
                mRelativeLayout = view.findViewById(R.id.rlyt);
                mCheckBox = view.findViewById(R.id.checkBox);
                mCheckBox.setText(data.getDeptname());
                mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Only checking a row that is not the chosen one acts. Unchecking, and the
                        // repaint of the chosen row into a recycled view, just redraw.
                        if (isChecked && misCheckedMap.get(position) == null){
                            //过滤多选框重用问题
                            misCheckedMap.clear();
                            // The selection maps are emptied first, so checking a second row
                            // replaces the first choice instead of adding to it.
                            mMapListMap.clear();
                            misCheckedMap.put(position,true);
                            mMapListMap.put(misCheckedMap,data.getDeptname());
                            mPosisChecked = position;
                            // Relies on mJSON_UserInfo and the adapter sharing indexes, which
                            // getLoginShopsInfo sets up by adding to both in one loop.
                            mProvider.saveUserInfo(mJSON_UserInfo.get(position));
                            // The map is non-empty by now, so the dialog shows the success text
                            // and then goes on to the main screen.
                            SelectDialog();
                        }
                        // Repaints every row so that a previously chosen row loses its check.
                        notifyDataSetChanged();
                    }
                });
                //过滤多选框重用问题
                if (misCheckedMap.get(position) == null){
                    // Rows are recycled, so the state must be set on every paint, or a reused
                    // checkbox would keep the previous row's check. The listener is already
                    // attached, so this call fires it.
                    mCheckBox.setChecked(false);
                }else {
                    mCheckBox.setChecked(misCheckedMap.get(position));
                }
            }
        };
        mList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 自定义修改默认成功dialog
     */
    private void SelectDialog(){
        // Not cancelable, so it closes only through its cancel button or the timer below.
        final SetDefaultshopDialog mDialog = new SetDefaultshopDialog(this,R.style.dialog_entry);
        mDialog.setCancelable(false);
        // Reached with an empty map only from the title-bar action, before any row has been
        // checked.
        if (misCheckedMap.size() == 0){
            mDialog.setButtonText("设置默认店不成功！","请选中一个4s店为您服务！","","");
        }else {
            mDialog.setButtonText("设置默认店成功！","您可以进入我的头像>选择（选店设置）修改设置！","","");
        }
        mDialog.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();

        //开启一个新线程
        new Thread(){
            @Override
            public void run() {
                // The two-second wait runs off the main thread so the dialog stays responsive;
                // only the dismiss and navigation are sent back to the UI thread.
                try {
                    //让线程休眠两秒后，自行关闭弹出框
                    Thread.sleep(2000);
                    //关闭弹出框必须在主线程执行，所以这里还是需要在主线程里操作。
                    SetDefaultShopActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            // The map's single entry is always keyed by mPosisChecked, since both
                            // are set together. So when the size is non-zero, get does not return
                            // null.
                            // A screen the user has already left is not replaced by the main screen.
                            if (!isFinishing() && misCheckedMap.size() != 0 && misCheckedMap.get(mPosisChecked)){
                                // Stored into the field so that the onPause triggered by finish
                                // writes the chosen position to preferences.
                                mObtainShopName = mPosisChecked;
                                ActivitySkipUtil.skipActivity(SetDefaultShopActivity.this, MainActivity.class);
                                finish();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    @Override
    protected void onPause() {
        // Saving on every pause keeps the stored default in step with mObtainShopName, including
        // the value set just before finish.
        super.onPause();
        //默认店的接受
        save(mObtainShopName);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerSticky call in InItView.
        EventBus.getDefault().unregister(this);
    }
    /*
     * 默认店的保存
     * */
    private void save(int position) {
        // instantiating editor object
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // storing default shop position
        editor.putInt("shopname", position);
        // commit changes
        editor.commit();
    }
    
    /**
     * Rebuilds both lists from the array, then removes the sticky event, so a later sticky
     * registration will not receive this same array again.
     */
    @Subscriber(tag = LoginActivity.TAG_LOGIN_INFOS)
    private void getLoginShopsInfo(JSONArray obtain_login_shopsinfo){
        if (!mAdapter.isEmpty()){
            mAdapter.clear();
        }
        if (!mJSON_UserInfo.isEmpty()){
            mJSON_UserInfo.clear();
        }
        // Each element is converted to a User for display and also kept as raw JSON, so the two
        // lists stay index-aligned.
        for (int i = 0;i < obtain_login_shopsinfo.size();i++){
            JSONObject userInfo;
            userInfo = (JSONObject)obtain_login_shopsinfo.get(i);
            User user = JSON.toJavaObject(userInfo,User.class);
            mAdapter.add(user);
            mJSON_UserInfo.add(userInfo);
       }
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().removeStickyEvent(JSONArray.class, LoginActivity.TAG_LOGIN_INFOS);
    }
}
