/*
 * Shows the signed-in user's message list under three profile fields, opens a tapped message in a
 * detail popup, and lets a long press switch the list into multi-select mode for deleting
 * messages. Requests go out through mProvider, and replies come back as EventBus events. The
 * subscriber methods tagged MESSAGE_CENTRE and MESSAGE_DELETE rebuild the list or report the
 * result. The adapter, the row holders and the title-bar buttons share mSaveSelectedMap,
 * isLongClickSelect and mCancel, so each one's view of selection mode depends on the others. A
 * delete sends the ids that multiDeleteMessage has joined into resultDelete, so that method must
 * run first.
 */
package com.ixdarel.shop.a4sshop_guest.message;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.android.frame.utils.ListAdapter;
import com.ixdarel.shop.a4sshop_guest.common.Comonment;
import com.ixdarel.shop.a4sshop_guest.user.UserProvider;
import com.ixdarel.shop.a4sshop_guest.util.TitleBar;
import com.ixdarel.shop.a4sshop_guest.MainActivity;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.dialog.ContentDialog;
import com.ixdarel.shop.a4sshop_guest.dialog.ReceiveDialog;
import com.ixdarel.shop.a4sshop_guest.message.datamodel.DataBean;
import com.ixdarel.shop.a4sshop_guest.message.datamodel.Messagemodel;
import com.ixdarel.shop.a4sshop_guest.receiver.JPushExtra;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MymesageActivity extends SubscriberActivity {


    /**
     * Holds the DataBean most recently parsed in onBindViewHolder. The parse step and the copy
     * step that follows both read this one field.
     */
    private DataBean db;
    private ListAdapter<Messagemodel> mAdapter;
    private Bundle mBundle;
    /**
     * Created in the HolderAdapter constructor, so the adapter must exist before any list reply
     * arrives. It gains one entry per bind that parses data and is emptied on each successful list
     * reply.
     */
    private List<DataBean> mDataBeen;
    /**
     * Selected rows, keyed by adapter position with the message id as the value. onBindViewHolder,
     * the holder's click handler and setNextButton all read or change it.
     */
    private Map<Integer, String> mSaveSelectedMap;
    /**
     * Loop counter used only while multiDeleteMessage joins the ids.
     */
    private int mCount;
    private MySwipeRefreshLayout mSwipeRefreshLayout;
    //定义短信箱和通知部分信息为一列表展示。
    private RecyclerView mList;
    private Messagemodel mMessagemodel;
    private List<Messagemodel> mMessagemodelList;
    private RadioButton[] mRadioButtons = new RadioButton[2];
    private ImageView mImg_no_data;
    private View mDivider_bottom;
    private TextView mTv_first, mTv_second, mTv_third;


    /**
     * Set to true when the delete dialog is cancelled, so setNextButton keeps the cancel button
     * hidden while the selection is empty. A long press sets it back to false.
     */
    private Boolean mCancel = false;
    /**
     * Becomes false once a push with a renewal warning has been handled. After that, the back key
     * opens MainActivity before finishing instead of only finishing.
     */
    private Boolean isCompleteJPush = true;
    /**
     * Selection mode. While true, rows show checkboxes; while false, every bind empties
     * mSaveSelectedMap.
     */
    private Boolean isLongClickSelect = false;
    /**
     * Set to false by a delete reply with the background-failure flag. While false, tapping a row
     * in selection mode shows a toast instead of redrawing that row; a successful delete sets it
     * back to true.
     */
    private boolean mBooleanBackError = true;
    /**
     * Comma-joined message ids built by multiDeleteMessage; it stays null until that method has
     * run once.
     */
    private String resultDelete;


    private ContentDialog mDeleteDialog;
    private ReceiveDialog mReceiveDialog;
    private SpinnerPopWindowMessage mSpinnerPopWindowMessage;

    private HolderAdapter mHolderAdapter;
    private TitleBar mTitleBar;//标题栏
    private ImageView mV_No_Data;
    private LinearLayout mLl_reply_questionnaire;
    private LinearLayout mLl_renewal_insurance_tip;

    /**
     * Set to false when a back press has only closed the detail popup, so that the same press does
     * not also leave the screen.
     */
    private Boolean isClosePopupWindowMessage=true;
    @Override
    protected void myInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_message);
        InItView();
        initRefresh();
        inItTitleBar();

    }

    private void initRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refetches the list, and the spinner is hidden after 5000 ms whether or
                // not the reply has arrived by then.
                getMessage();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 5000);
            }
        });
    }

    private void InItView() {
        // Sticky registration delivers events posted before this screen opened, such as an earlier
        // JPushMessageIsFirst push.
        EventBus.getDefault().registerSticky(this);
        mBundle = new Bundle();
        mSaveSelectedMap = new HashMap<>();
        mTv_first = findViewById(R.id.tv_first, TextView.class);
        mTv_second = findViewById(R.id.tv_second, TextView.class);
        mTv_third = findViewById(R.id.tv_third, TextView.class);
        mList = findViewById(R.id.list_mymessage, RecyclerView.class);
        mMessagemodelList = new ArrayList<>();
        // The adapter keeps a reference to this same list object, so getMessageList can clear and
        // refill the list in place.
        mHolderAdapter = new HolderAdapter(mMessagemodelList);
        // A staggered grid with a single vertical span behaves as a plain vertical list.
        mList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mList.setAdapter(mHolderAdapter);

        mSwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.RED);

        mDivider_bottom = findViewById(R.id.divider_bottom, ImageView.class);
        mImg_no_data = findViewById(R.id.img_no_data, ImageView.class);
        mV_No_Data=findViewById(R.id.v_no_data,ImageView.class);
        mRadioButtons[0] = findViewById(R.id.rb_message, RadioButton.class);
        mRadioButtons[1] = findViewById(R.id.rb_service, RadioButton.class);
        // Each of the three profile fields shows "- -" when its value is an empty string.
        if (mUserInfo.getYl_fee().isEmpty() && mUserInfo.getYl_fee().length() == 0) {
            mTv_first.setText("- -");
        } else {
            mTv_first.setText(mUserInfo.getYl_fee());
        }
        if (mUserInfo.getInsurance_end_date().isEmpty() && mUserInfo.getInsurance_end_date().length() == 0) {
            mTv_second.setText("- -");
        } else {
            mTv_second.setText(mUserInfo.getInsurance_end_date());
        }
        if (mUserInfo.getYear_check_date().isEmpty() && mUserInfo.getYear_check_date().isEmpty()) {
            mTv_third.setText("- -");
        } else {
            mTv_third.setText(mUserInfo.getYear_check_date());
        }
        addClickListener(mRadioButtons[0]);
        addClickListener(mRadioButtons[1]);
        // First load of the list; the rows appear when the MESSAGE_CENTRE reply arrives.
        getMessage();

    }


    /**
     * 接收删除的Dialog取消的方法
     *
     * @param delectPosition
     * @param content
     */
    private void CancelCommitDialog(int delectPosition, String content) {
        mDeleteDialog = ContentDialog.getInstance(this,
                0);
        mDeleteDialog.setContentText(content);
        mDeleteDialog.setBtnText("确认");
        // Confirming joins the selected ids, sends the delete and hides the delete button;
        // selection mode ends before the reply comes back.
        mDeleteDialog.setConfirmClick_Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDeleteDialog.hide();
                isLongClickSelect = false;
                multiDeleteMessage();
                getDeleteMessage();
                mTitleBar.showDelete(false);

            }
        });

        mDeleteDialog.show();

    }

    /**
     * 删除确认的Dialog
     *
     * @param delectPosition
     * @param bitmap
     */

    private void ReceiveCommitDialog(int delectPosition, String bitmap) {
        // The confirmation dialog opened by the title bar's delete button; the arguments passed in
        // are not read.
        mReceiveDialog = ReceiveDialog.getInstance(this,
                0);
        mReceiveDialog.setTv_title(false);
        mReceiveDialog
                .setButtonText("删除", "亲，确认删除这条消息吗？", "取消", "确定");
        mReceiveDialog.setConfirmClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mReceiveDialog.dismiss();
                isLongClickSelect = false;
                multiDeleteMessage();
                // multiDeleteMessage has to come first, because getDeleteMessage sends the
                // resultDelete value it builds.
                getDeleteMessage();
            }
        });
        mReceiveDialog.setCancleButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mReceiveDialog.dismiss();
                isLongClickSelect = false;
                mTitleBar.showDeleteCancle(false);
                mTitleBar.showDelete(false);
                // Cancelling leaves selection mode and sets mCancel. The rebind then hides the
                // checkboxes and, because isLongClickSelect is false, empties mSaveSelectedMap.
                mCancel = true;
                mHolderAdapter.notifyDataSetChanged();
            }
        });
        mReceiveDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that replies and push events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);

    }



    private void inItTitleBar() {
        mTitleBar = new TitleBar(this);
        mTitleBar.setAddVisibility(View.GONE);
        mTitleBar.setTitle("我的消息");
        mTitleBar.setHeadLayout(View.GONE);
        mTitleBar.setUserName("");
        mTitleBar.setLineBackVisibale(View.VISIBLE);
        mTitleBar.setShareVisibility(View.GONE);
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first back press closes an open detail popup. Only when no popup was showing
                // does the press go on to MainActivity.
                sortCloseThreePopupWindow();
                if(isClosePopupWindowMessage) {
                    if (isCompleteJPush) {
                        ActivitySkipUtil.skipActivity(MymesageActivity.this, MainActivity.class);
                        finish();
                    } else {
                        ActivitySkipUtil.skipActivity(MymesageActivity.this, MainActivity.class);
                        finish();
                    }
                }
            }


        });

    }

    @Override
    protected void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rb_message:
                EventBus.getDefault().register(this);
                // Posts 0 or 1 under the tag rb_message or rb_service for other subscribers, then
                // closes this screen.
                EventBus.getDefault().post(0, "rb_message");
                closeNoDataImage();
                finish();
                break;
            case R.id.rb_service:
                EventBus.getDefault().register(this);
                EventBus.getDefault().post(1, "rb_service");
                closeNoDataImage();
                finish();
                break;
        }

    }


    /**
     * 监听JPUSH消息推送
     * 收到续保提醒时刷新消息列表
     *
     * @param jPushExtra
     */
    @Subscriber(tag = Comonment.JPushMessageIsFirst)
    private void obtainJPushMessageIsFirst(JPushExtra jPushExtra) {
        // Acts only on a non-empty renewal warning. It then removes the sticky JPushExtra so a
        // later sticky registration does not deliver the same push again.
        if (jPushExtra.getRenewalofinsurancewarn().length() > 0 && !jPushExtra.getRenewalofinsurancewarn().isEmpty()) {
            isCompleteJPush = false;
            getMessage();
            EventBus.getDefault().removeStickyEvent(JPushExtra.class);
        }
    }

    @Subscriber(tag = Comonment.JPushMessage)
    private void obtainJPushMessage(JPushExtra jPushExtra) {
        // Same reaction as the sticky handler, for pushes that arrive while the screen is open;
        // nothing sticky needs removing here.
        if (jPushExtra.getRenewalofinsurancewarn().length() > 0 && !jPushExtra.getRenewalofinsurancewarn().isEmpty()) {
            //添加需要响应的监听
            isCompleteJPush = false;
            getMessage();
        }
    }


    /**
     * 重写keyDown,使之点击返回按钮的时候能够返回应用状态
     *
     * @param keyCode
     * @param event
     * @return
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Same flow as the title-bar back button, except that MainActivity is opened only when
            // a push has been handled.
            sortCloseThreePopupWindow();
            if(isClosePopupWindowMessage) {
                if (isCompleteJPush) {
                    closeNoDataImage();
                    finish();
                } else {
                    ActivitySkipUtil.skipActivity(this, MainActivity.class);
                    closeNoDataImage();
                    finish();
                }
            }
        }
        return false;
    }

    /*
	* 获取短信箱列表，返回数据重新赋值
	* */
    private void getMessage() {
        Map<String, String> map = new HashMap<>();
        // The list is requested by the customer id; the reply arrives asynchronously in
        // getMessageList.
        map.put("receiverUid", mUserInfo.getCustid());
        mProvider.messageCentre(map);
    }

    @Subscriber(tag = Comonment.MESSAGE_CENTRE)
    private void getMessageList(HttpMethod data) {
        String errno = data.data().getString("errno");
        String flag = data.data().getString("flag");
        String msg = data.data().getString("msg");
        JSONArray array;
        // The reply's flag decides the path. On success, a msg equal to POSTED_SUCCESS_EMPTY
        // empties the list; any other msg replaces the rows with the data array.
        if (flag != null && flag.equals(UserProvider.POSTED_SUCCESS)) {
            if (msg.equals(UserProvider.POSTED_SUCCESS_EMPTY)) {
                toastMsg(msg);
                if (!mMessagemodelList.isEmpty()) {
                    mMessagemodelList.clear();
                    mHolderAdapter.notifyDataSetChanged();
                }
            } else {

                array = data.data().getJSONArray("data");
                // The old rows are cleared before the refill, so the list mirrors the latest reply
                // instead of growing with each one.
                if (!mMessagemodelList.isEmpty()) {
                    mMessagemodelList.clear();

                }
                // mDataBeen is cleared together with the list.
                if (!mDataBeen.isEmpty()) {
                    mDataBeen.clear();
                }
                if (array.size() == 0) {
                    mHolderAdapter.notifyDataSetChanged();
                    // An empty array shows the no-data image, sized to the list's current height.
                    noDataShowImage(mV_No_Data, mList.getHeight()).showSpinnerPopWindowNoDataImage();
                }else{
                    for (int i = 0; i < array.size(); i++) {
                        // Each element becomes a Messagemodel whose data field is still a raw JSON
                        // string; onBindViewHolder parses it later.
                        Messagemodel message = JSON.toJavaObject((JSON) array.get(i), Messagemodel.class);
                        mMessagemodelList.add(message);
                    }
                    // This passes in the list object the adapter already holds, so in effect it
                    // only triggers a redraw.
                    mHolderAdapter.refreshData(mMessagemodelList);
                }
            }
        } else if (UserProvider.POSTED_FAIL.equals(flag)) {
            // Each failure flag gets a fixed message, while POSTED_NOT_OPEN shows the server's
            // msg.
            toastMsg(UserProvider.POSTED_FAIL_STRING);
        } else if (UserProvider.POSTED_FAIL_BACKGROUND.equals(flag)) {
            toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
        } else if (UserProvider.POSTED_UNKNOW.equals(flag)) {
            toastMsg(UserProvider.POSTED_UNKNOW_STRING);
        } else if (UserProvider.POSTED_NOT_OPEN.equals(flag)) {
            toastMsg(msg);
        }

    }

    /*
	* 删除短信箱列表，返回数据重新赋值
	* */
    private void getDeleteMessage() {
        Map<String, String> map = new HashMap<>();
        // resultDelete is null only until multiDeleteMessage has run once.
        if (resultDelete != null) {
            map.put("ids", resultDelete);
            mProvider.deleteMessage(map);
        } else {
            toastMsg("请选择删除的条目");
        }
    }

    @Subscriber(tag = Comonment.MESSAGE_DELETE)
    private void obtainDeleteMessage(HttpMethod data) {
        String errno = data.data().getString("errno");
        String flag = data.data().getString("flag");
        String msg = data.data().getString("msg");
        // On success, the delete button is hidden, row taps are allowed to redraw again, and the
        // list is refetched.
        if (flag != null && flag.equals(UserProvider.POSTED_SUCCESS)) {
            toastMsg("您的消息已删除");
            mTitleBar.showDelete(false);
            mBooleanBackError = true;
            getMessage();
        } else if (UserProvider.POSTED_FAIL.equals(flag)) {
            toastMsg(UserProvider.POSTED_FAIL_STRING);
        } else if (UserProvider.POSTED_FAIL_BACKGROUND.equals(flag)) {
            // A background failure blocks row redraws on later selection taps until a delete
            // succeeds.
            mBooleanBackError = false;
            toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
        } else if (UserProvider.POSTED_UNKNOW.equals(flag)) {
            toastMsg(UserProvider.POSTED_UNKNOW_STRING);
        } else if (UserProvider.POSTED_NOT_OPEN.equals(flag)) {
            toastMsg(msg);
        }

    }

    /*
	* 遍历map，根据map里面数据的数目，按格式拼装用于请求删除的字符串
	* */
    private void multiDeleteMessage() {
        // Example: for a map with entries 0→"a", 2→"b" and 5→"c", the size is 3. In HashMap order,
        // "a," is added at mCount 0 and "b," at mCount 1; at mCount 2, which equals size−1, "c" is
        // added and the loop stops, giving "a,b,c". One entry gives "a", and an empty map gives
        // "".
        StringBuffer sb = new StringBuffer();
        mCount = 0;
        for (Map.Entry<Integer, String> item : mSaveSelectedMap.entrySet()) {
            //只有一个元素或已到最后一个元素时，不再追加逗号
            if (mSaveSelectedMap.size() == 1 || mSaveSelectedMap.size() - 1 == mCount) {
                sb.append(item.getValue());
                break;
            }
            sb.append(item.getValue() + ",");
            mCount++;
        }
        resultDelete = sb.toString();
    }

    //消息详情的弹出框
    private void initDataReceiveVehicleType(String title, String phone, String filename) {
        // The popup is anchored below mDivider_bottom. Callers pass the message's time as the
        // third argument.
        mSpinnerPopWindowMessage = new SpinnerPopWindowMessage(this, mDivider_bottom, title, phone, filename);
        mSpinnerPopWindowMessage.setAnimationStyle(R.style.RightFade);
        showSpinWindowReceiveVehicleType();
    }

    //显示消息详情的弹出框
    private void showSpinWindowReceiveVehicleType() {
        // 设置SpinnerPopWindow的宽度为手机屏幕宽度
        mSpinnerPopWindowMessage.setWidth(mDisplay.getWidth());
        // 设置SpinnerPopWindow的高度为手机屏幕高度
        mSpinnerPopWindowMessage.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // SpinnerPopWindow不获取焦点
        mSpinnerPopWindowMessage.setBackgroundDrawable(null);
        // A non-focusable popup leaves key events with the activity, so the back key still reaches
        // onKeyDown and can close it.
        mSpinnerPopWindowMessage.setFocusable(false);
        mSpinnerPopWindowMessage.showAsDropDown(mDivider_bottom, 0, 0);

    }


    /**
     * 所有弹出框关闭
     */

    private void sortCloseThreePopupWindow() {
        // If the detail popup is open, it is closed and the title restored, and
        // closeCategoryPopupWindow clears isClosePopupWindowMessage so the caller stays on this
        // screen. Otherwise the flag is set so the caller may leave.
        if (mSpinnerPopWindowMessage != null && mSpinnerPopWindowMessage.isShowing()) {
            closeCategoryPopupWindow();
            mTitleBar.setTitle("我的消息");
            //当返回键，弹出框消失后要刷新界面
        } else {
            isClosePopupWindowMessage=true;
        }
    }


    /**
     * 关闭消息详情PopupWindow并刷新列表
     */

    private void closeCategoryPopupWindow() {
        if (mSpinnerPopWindowMessage != null) {
            mSpinnerPopWindowMessage.dismiss();
            // Each close refetches the list from the server.
            getMessage();
            isClosePopupWindowMessage=false;
        }
    }


    //设置下一步状态
    private void setNextButton() {
        // With nothing selected, the cancel button shows (unless a dialog cancel set mCancel) and
        // delete hides. With at least one row selected, delete shows and opens the confirmation
        // dialog.
        if (mSaveSelectedMap.isEmpty()) {
            if (mCancel == true) {
                mTitleBar.showDeleteCancle(false);
            } else {
                mTitleBar.showDeleteCancle(true);
            }
            mTitleBar.showDelete(false);
            mTitleBar.setDeleteCancleListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Leaving selection mode: the rebind hides the checkboxes and empties the
                    // selection map.
                    isLongClickSelect = false;
                    mHolderAdapter.notifyDataSetChanged();
                    mTitleBar.showDeleteCancle(false);
                }
            });

        } else {
            mTitleBar.showDeleteCancle(false);
            mTitleBar.showDelete(true);
            mTitleBar.setDeleteListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    ReceiveCommitDialog(0, null);

                }
            });

        }

    }

    /**
     * Holds the activity's own list object, so changes made in getMessageList are what
     * getItemCount and the binds see.
     */
    private class HolderAdapter extends RecyclerView.Adapter<Holder> {
        private List<Messagemodel> mMessagemodelList;
        private JSONObject obj;
        private Boolean parse = true;

        public void refreshData(List<Messagemodel> messagemodelList) {
            this.mMessagemodelList = messagemodelList;
            notifyDataSetChanged();
        }

        public HolderAdapter(List<Messagemodel> messagemodelList) {
            mDataBeen = new ArrayList<>();
            this.mMessagemodelList = messagemodelList;

        }

        @Override
        public int getItemCount() {
            return mMessagemodelList.size();
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            final Messagemodel messagemodel = mMessagemodelList.get(position);
            // Parsed afresh for this row: a row without data, or whose data was already replaced
            // by its content on an earlier bind, keeps the values it holds.
            obj = null;
            if (messagemodel.getData() != null) {
                try {
                    obj = JSON.parseObject(messagemodel.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (obj != null) {
                db = JSON.toJavaObject(obj, DataBean.class);
                // A row that is bound again before the next list reply adds another entry here.
                mDataBeen.add(db);
            }
            if (obj != null) {
                // After this copy, data holds the inner content instead of the JSON string, which
                // the detail popup shows as its text.
                messagemodel.setPhone(db.getPhone());
                messagemodel.setData(db.getData());
                messagemodel.setTime(db.getTime());
                messagemodel.setManager(db.getManager());
            }
            holder.bindData(messagemodel, position);
            // The listener is replaced on every bind and set before setChecked below. A state
            // change made by that call therefore fires it for this position, updating the map and
            // calling setNextButton.
            holder.mCbLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mSaveSelectedMap.put(position, messagemodel.getId());
                        setNextButton();
                    } else {
                        mSaveSelectedMap.remove(position);
                        setNextButton();
                    }
                }
            });
            if (!isLongClickSelect) {
                // Outside selection mode, each bind empties the whole map, so the checkbox ends up
                // unchecked.
                mSaveSelectedMap.clear();
            }
            holder.mCbLeft.setChecked(mSaveSelectedMap.get(position) != null);

        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MymesageActivity.this).inflate(R.layout.list_item_message, parent, false);
            return new Holder(view);
        }
    }

    private class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private int mPos;
        private ImageView mImgHead, mImgRight;
        private CheckBox mCbLeft;
        private TextView mTopTitle, mDownTitle;

        public Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            mCbLeft = (CheckBox) itemView.findViewById(R.id.img_left);
            mImgHead = (ImageView) itemView.findViewById(R.id.img_head);
            mImgRight = (ImageView) itemView.findViewById(R.id.img_right);
            mTopTitle = (TextView) itemView.findViewById(R.id.tv_uptitle);
            mDownTitle = (TextView) itemView.findViewById(R.id.tv_downtitle);
            // The head image is a third of the display width and 0.148 of its height. For example,
            // a 1080×1920 display gives (int) 359.64 = 359 by (int) 284.16 = 284.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (mDisplay.getWidth() * 0.333), (int) (mDisplay.getHeight() * 0.148));
            mImgHead.setLayoutParams(params);
        }

        public void bindData(Messagemodel item, int position) {
            // The clicks read the row from mPos, so mPos must be refreshed each time a recycled
            // holder is rebound.
            mPos = position;
            mMessagemodel = item;
            // The icon is chosen by the title text; other titles leave the image as it was.
            if (item.getTitle().equals("年检到期提醒")) {
                mImgHead.setImageDrawable(ContextCompat.getDrawable(MymesageActivity.this, R.drawable.yearcheck));
            } else if (item.getTitle().equals("保险到期提醒")) {
                mImgHead.setImageDrawable(ContextCompat.getDrawable(MymesageActivity.this, R.drawable.insurance));
            } else if (item.getTitle().equals("顾问更换通知")) {
                mImgHead.setImageDrawable(ContextCompat.getDrawable(MymesageActivity.this, R.drawable.replace_people));
            }
            mTopTitle.setText(item.getTitle());
            mDownTitle.setText(item.getDescription());
            // Selection mode swaps the right-hand arrow for the checkbox.
            if (isLongClickSelect) {
                mCbLeft.setVisibility(View.VISIBLE);
                mImgRight.setVisibility(View.GONE);
            } else {
                mCbLeft.setVisibility(View.GONE);
                mImgRight.setVisibility(View.VISIBLE);
            }

        }

        @Override

        public void onClick(View v) {
            // When both title-bar delete buttons are hidden, the list is treated as browsing and a
            // tap opens the detail popup. Otherwise the tap toggles the row's selection.
            if (mTitleBar.getDeleteCancle().getVisibility() == View.GONE && mTitleBar.getDelete().getVisibility() == View.GONE) {
                if (mMessagemodelList.get(mPos).getTitle().equals("顾问更换通知")) {
                    mTitleBar.setTitle("顾问更换通知");

                    // For an adviser change, the text is built from the manager's name; other
                    // messages show their data text.
                    initDataReceiveVehicleType("您的顾问更换为:[" + mMessagemodelList.get(mPos).getManager() +
                            "],请您知悉。请咨询最新顾问：", mMessagemodelList.get(mPos).getPhone(), mMessagemodelList.get(mPos).getTime());
                } else {
                    initDataReceiveVehicleType(mMessagemodelList.get(mPos).getData(), mMessagemodelList.get(mPos).getPhone(), mMessagemodelList.get(mPos).getTime());
                    if (mMessagemodelList.get(mPos).getTitle().equals("年检到期提醒")) {
                        mTitleBar.setTitle("年检到期提醒");
                    } else if (mMessagemodelList.get(mPos).getTitle().equals("保险到期提醒")) {
                        mTitleBar.setTitle("保险到期提醒");
                    }
                }
            } else {
                // Toggles the selection. notifyItemChanged rebinds the row so that setChecked
                // matches the map.
                if (mSaveSelectedMap.get(mPos) != null) {
                    mSaveSelectedMap.remove(mPos);
                } else {
                    mSaveSelectedMap.put(mPos, mMessagemodelList.get(mPos).getId());
                }
                setNextButton();
                if (mBooleanBackError) {
                    mHolderAdapter.notifyItemChanged(mPos);

                } else {
                    toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
                }


            }
        }

        @Override
        public boolean onLongClick(View v) {
            //长按事件，需要显示多选和单选按钮。
            mCancel = false;
            // mCancel is cleared first so the cancel button can show. The full rebind after the
            // flag is set gives every row a checkbox.
            setNextButton();
            isLongClickSelect = true;
            mHolderAdapter.notifyDataSetChanged();
            return true;
        }
    }
}
