/*
 * A popup that shows one message: its content, a tappable phone number and a formatted time. The
 * constructor stores the three strings before init inflates the layout and fills the views. init
 * splits the content so that its last 8 characters go to the people view and the rest to the
 * content view. Tapping the phone view places a call through callPhone, which checks the runtime
 * permission on newer Android versions. init registers the popup with the event bus and dismiss
 * unregisters it. animType opens a separate type popup that slides in along the right side of the
 * screen.
 */
package com.ixdarel.shop.a4sshop_guest.message;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.calendar.MyDateUtils;
import com.ixdarel.shop.a4sshop_guest.common.AbstractSpinerAdapter;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.SpinnerPopWindowType;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.datamodel.ObtainVehicleInfos;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.datamodel.Vehicle;
import com.ixdarel.shop.a4sshop_guest.sortlistview.SideBar;
import com.ixdarel.shop.a4sshop_guest.sortlistview.SortAdapter;
import com.ixdarel.shop.a4sshop_guest.user.UserProvider;
import com.ixdarel.shop.a4sshop_guest.widget.LineTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * popwindow消息
 */
public class SpinnerPopWindowMessage extends PopupWindow {
    private AbstractSpinerAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
    private ListView mListView;
    private Context mContext;
    public final static String TAG = "com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.SpinnerPopWindowType";
    public final static String Type_TAG = "com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.SpinnerPopWindowTypeInfo";
    public final static String Brand_TAG = "com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.SpinnerPopWindowBrandInfo";
    private List<Vehicle> mVehicleList = new ArrayList<Vehicle>();
    private List<JSONObject> mCategoryString = new ArrayList<JSONObject>();
    private List<JSONObject> mBrandString;
    private JSONArray category;
    private JSONArray type;
    private TextView title_brand;
    private Boolean mIsOpentype = true;
    private ObtainVehicleInfos mObtainVehicleInfos = new ObtainVehicleInfos();
    private Map<String, String> mMap = new HashMap<>();
    /**
     * Holds the popup most recently built by getInstance; each call replaces it.
     */
    public static SpinnerPopWindowMessage sSpinnerPopWindowMessage;
    private Vehicle mJavaObject;
    private View parent;
    private View mView;
    private String mContent;
    private String mPhone;
    private String mTime;
    private TextView mTvContent;
    private LineTextView mTvPhone;
    private TextView mTvDate;
    private TextView mTv_message_people;
    private Display mDisplay;

    public SpinnerPopWindowMessage(Context context,View view,String content,String phone,String time) {
        super(context);
        this.mContent = content;
        this.mPhone = phone;
        this.mTime = time;
        mContext = context;
        mView = view;
        // init reads mContent, mPhone and mTime, so they must be assigned first; mDisplay is set
        // only after init, so init must not use it.
        init();
        //手机屏幕信息获取
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    /**
     * Builds the popup for this message and keeps it as the shared instance.
     */
    public static SpinnerPopWindowMessage getInstance(Context context,View view,String content,String phone,String time) {
        // A new popup is built on every call; the previous one is dropped from the field without
        // being dismissed.
        sSpinnerPopWindowMessage = new SpinnerPopWindowMessage(context,view,content,phone,time);
        return sSpinnerPopWindowMessage;
    }

    public void setAdatper(AbstractSpinerAdapter adapter) {
        this.mAdapter = adapter;
        mListView.setAdapter(mAdapter);
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        this.mItemSelectListener = listener;
    }

    private Toast mToast;
    private String date;
    private String key;
    private String brandid;
    private String brandname;
    private String phonenum;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;

    /**
     * 初始化界面控件
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.popupwindow_mymessage, null);
        setContentView(view);
        mTvContent = view.findViewById(R.id.tv_content_message);
        mTvPhone = view.findViewById(R.id.tv_message_phone);
        mTvDate = view.findViewById(R.id.tv_message_date);
        mTv_message_people = view.findViewById(R.id.tv_message_people);

        StringBuilder str = new StringBuilder();
        if (mContent != null) {
            // Content must have at least 8 characters, or the negative end index makes append
            // throw; for example, 20 characters put the first 12 in the content view and the last
            // 8 in the people view.
            str.append(mContent, 0, mContent.length() - 8);
            mTvContent.setText(str);
            // Deleting the first part empties the builder, so only the last 8 characters remain
            // for the people view.
            str.delete(0, mContent.length() - 8);
            str.append(mContent, mContent.length() - 8, mContent.length());
            mTv_message_people.setText(str);
        }
        if(mPhone != null){
            mTvPhone.setText(mPhone);
        }
        if(mTime != null){
            mTvDate.setText(MyDateUtils.timeStapmToTime(mTime));
        }
        mTvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPhone != null && !mPhone.isEmpty() && mPhone.length() != 0){
                    // The cast requires the popup to be built with an Activity context; any other
                    // Context throws ClassCastException on tap.
                    callPhone((Activity) mContext, mPhone);
                }
            }
        });
        // The matching unregister is in dismiss.
        EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Registered in init; a closed popup is not shown again.
        EventBus.getDefault().unregister(this);
    }

    private void showToast() {
        // The fixed network-failure text is shown centered on the screen.
        mToast = Toast.makeText(mContext, UserProvider.POSTED_FAIL_STRING, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * 车型的动画
     */
    private void animType() {

        // Width 85% of the screen plus an x offset of 15% makes the popup end at the right edge;
        // for example, 1080 px gives a width of 918 and an offset of 162.
        SpinnerPopWindowType.sSpinnerPopWindowType = SpinnerPopWindowType.getInstance(mContext, null, mView);
        SpinnerPopWindowType.sSpinnerPopWindowType.setAnimationStyle(R.style.RightFade);
        SpinnerPopWindowType.sSpinnerPopWindowType.setWidth((int) (mDisplay.getWidth() * 0.85));
        SpinnerPopWindowType.sSpinnerPopWindowType.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so touches and keys can still reach the window behind it.
        SpinnerPopWindowType.sSpinnerPopWindowType.setFocusable(false);
        SpinnerPopWindowType.sSpinnerPopWindowType.showAsDropDown(mView, (int) (mDisplay.getWidth() * 0.15), 0);
    }

    private void callPhone(Activity context, String phoneNum) {
        // Repeats the caller's empty check, so a direct call with an empty number shows a toast
        // instead of dialing.
        if (phoneNum.isEmpty() || phoneNum.length() == 0 || phoneNum.equals("")){
            Toast.makeText(mContext, "亲，暂无可用电话哦！", Toast.LENGTH_SHORT).show();
        }else {
            // From Android M on, CALL_PHONE must be granted at run time; without it nothing
            // happens, with no request and no toast. Older versions dial straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                context.startActivity(intent);
            }
        }
    }
}
