/*
 * Shows the brands fetched from the server as a list sorted by pinyin initial, with a side letter
 * bar that jumps to the first entry for a letter. getBrand sends the request, and brand() receives
 * the reply as an event bus event, turning it into mVehicleList, then SourceDateList, then the
 * adapter. Tapping a brand posts the brand and its matching vehicles under this class's tags and
 * opens a type popup. A SpinnerPopWindowCategory result closes the screen and is re-posted. Back
 * first closes open popups one level at a time, then returns to MainActivity.
 */
package com.ixdarel.shop.a4sshop_guest.service.receive_try_drive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.common.ImageProvider;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.android.frame.utils.ListAdapter;
import com.ixdarel.shop.a4sshop_guest.MainActivity;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.common.AbstractSpinerAdapter;
import com.ixdarel.shop.a4sshop_guest.common.Comonment;
import com.ixdarel.shop.a4sshop_guest.common.CustemObject;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.datamodel.ObtainVehicleInfos;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.datamodel.Vehicle;
import com.ixdarel.shop.a4sshop_guest.sortlistview.CharacterParser;
import com.ixdarel.shop.a4sshop_guest.sortlistview.PinyinComparator;
import com.ixdarel.shop.a4sshop_guest.sortlistview.SideBar;
import com.ixdarel.shop.a4sshop_guest.sortlistview.SortAdapter;
import com.ixdarel.shop.a4sshop_guest.sortlistview.SortModel;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;
import com.ixdarel.shop.a4sshop_guest.user.UserProvider;
import com.ixdarel.shop.a4sshop_guest.util.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ReceiveVehicleBrandList extends SubscriberActivity {

    /**
     * Event bus tag under which the tapped SortModel is posted to the popups.
     */
    public static final String TAG = "com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.ReceiveVehicleBrandList";
    /**
     * Tag for each loaded Vehicle whose brand id matches the tapped brand.
     */
    public static final String TAG_VEHICLE = "VEHICLE INFO";
    /**
     * Tag under which the category popup's result is forwarded after this screen finishes.
     */
    public static final String TAG_VEHICLE_RESULT = "VEHICLE INFO RESULT";

    private CharacterParser characterParser;

    private JSONArray brands;

    private TitleBar mTitleBar;
    /**
     * Parsed vehicles in server order, cleared on each successful reply so repeated replies do not
     * add duplicates; item clicks scan it for vehicles of the tapped brand.
     */
    private List<Vehicle> mVehicleList = new ArrayList<>();
    private ListAdapter<Vehicle> mGridAdapter = null;

    //品牌适配器
    private SortAdapter adapter;
    private ListView brandList;
    private SideBar sideBar;
    private TextView dialog;
    private PinyinComparator pinyinComparator;
    /**
     * Sorted list that backs the adapter, so a click position indexes straight into it.
     */
    private List<SortModel> SourceDateList;

    private ImageProvider mImageProvider;

    //一级列表的参数
    private CheckBox mReceiveVehicleType;
    private List<CustemObject> mNameListReceiveVehicleType = new ArrayList<CustemObject>();
    private AbstractSpinerAdapter mAdapter;
    private SpinnerPopWindowType mSpinerPopWindowReceiveVehicleType;
    private Display mDisplay;
    private FrameLayout frame_layout;
    private GridView mGridView;
    private View divider_bottom;
    private ImageView v_no_data;
    private SpinnerPopWindowCategory mSpinnerPopWindowReceiveVehicleCategory;
    // 为true时可以打开一级列表
    private Boolean mIsOpentype = true;
    private List<JSONObject> mBrandString;
    private Vehicle mJavaObject;
    private SortModel mSort;

    @Override
    protected void myInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manual_input_vehicle_brand);
        mBrandString = new ArrayList<JSONObject>();
        initView();
        initTitleBar();
    }

    /**
     * Builds a five-column grid whose cells show each Vehicle's brand name, then seeds it with one
     * blank Vehicle so it has a single cell.
     */
    protected void initGridView() {
        mGridAdapter = new ListAdapter<Vehicle>(this, R.layout.grid_item_vechile_hot) {
            @Override
            protected void onPaint(View view, Vehicle data, int position) {
                TextView title = ReceiveVehicleBrandList.this.findViewById(view, R.id.vechile_hot_title,
                        TextView.class);
                ImageView logo = ReceiveVehicleBrandList.this.findViewById(view, R.id.vechile_hot_logo,
                        ImageView.class);
                title.setText(data.getBrandname());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        };
        mGridView.setNumColumns(5);
        mGridView.setAdapter(mGridAdapter);
        mGridAdapter.add(new Vehicle());
    }

    /**
     * Sizes the popup to the full display width and parent height and drops it below
     * divider_bottom; being non-focusable, it leaves key events to the activity, so onKeyDown
     * still sees back.
     */
    private void showSpinWindowReceiveVehicleType() {
        mSpinerPopWindowReceiveVehicleType.setWidth(mDisplay.getWidth());
        mSpinerPopWindowReceiveVehicleType.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        mSpinerPopWindowReceiveVehicleType.setFocusable(false);
        mSpinerPopWindowReceiveVehicleType.showAsDropDown(divider_bottom, 0, 0);
    }

    // 显示一级列表
    private void initDataReceiveVehicleType(SortModel sort, TitleBar titleBar) {
        // A new popup is built on every brand tap, replacing the field's previous reference.
        mSpinerPopWindowReceiveVehicleType = new SpinnerPopWindowType(this, sort, divider_bottom, titleBar);
        mSpinerPopWindowReceiveVehicleType.setAnimationStyle(R.style.RightFade);
        // Only the first tap shows it directly, because the click handler then sets mIsOpentype to
        // false; closeTypePopupWindow sets it back to true.
        if (mIsOpentype) {
            showSpinWindowReceiveVehicleType();
        }

    }

    /**
     * Positions outside 0..size-1 leave the checkbox text unchanged.
     */
    private void setChoice(int pos, List<CustemObject> list, CheckBox ck) {
        if (pos >= 0 && pos < list.size()) {
            CustemObject value = list.get(pos);
            ck.setText(value.toString());
        }
    }

    private void initTitleBar() {
        mTitleBar = new TitleBar(this);
        mTitleBar.setAddVisibility(View.GONE);
        mTitleBar.setTitle("预约品牌");
        mTitleBar.setHeadLayout(View.GONE);
        mTitleBar.setUserName("");
        mTitleBar.setLineBackVisibale(View.VISIBLE);
        mTitleBar.setShareVisibility(View.GONE);
        // The on-screen back button shares the same stepwise closing as the hardware back key.
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortCloseThreePopupWindow();
            }
        });
    }

    private void initView() {
        characterParser = CharacterParser.getInstance();

        mImageProvider = ImageProvider.getInstance();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        divider_bottom = findViewById(R.id.divider_bottom);
        v_no_data = (ImageView) findViewById(R.id.v_no_data);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        sideBar.setTextView(dialog);
        // Registers before getBrand runs so the BRAND_INQUIRE reply event has a receiver.
        EventBus.getDefault().register(this);

        brandList = (ListView) findViewById(R.id.exbrand_list);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter != null) {
                    // The section is the letter's first char; -1 means no entry has that letter,
                    // so the list stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        brandList.setSelection(position);
                    }
                }

            }
        });

        brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTitleBar.setTitle("预约车系");
                // The title switches before the popup opens. The click position maps to
                // SourceDateList because the adapter was built from that same sorted list.
                mSort = SourceDateList.get(position);
                EventBus.getDefault().post(mSort, TAG);
                for (Vehicle vehicle : mVehicleList) {
                    if (vehicle.getBrandid().equals(mSort.getBrandId())) {
                        EventBus.getDefault().post(vehicle, TAG_VEHICLE);
                    }
                }
                // The type popup opens before mIsOpentype is cleared, so this tap shows it; any
                // category popup left over from an earlier brand is closed afterwards.
                initDataReceiveVehicleType(mSort, mTitleBar);
                mIsOpentype = false;
                closeCategoryPopupWindow();
            }
        });

        getBrand();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The popups this screen opened stop receiving events with it.
        if (mSpinerPopWindowReceiveVehicleType != null) {
            mSpinerPopWindowReceiveVehicleType.dismiss();
        }
        if (SpinnerPopWindowCategory.mContext == this) {
            EventBus.getDefault().unregister(SpinnerPopWindowCategory.getInstance(this, null));
        }
        super.onDestroy();
    }

    /**
     * 为ListView填充数据
     */
    @SuppressLint("DefaultLocale")
    private List<SortModel> filledData(List<Vehicle> date) {
        // Maps each vehicle to a SortModel, keyed by the first pinyin letter of the brand name.
        // For example, pinyin "benchi" gives "B" and a leading digit such as "3" gives "#". An
        // empty pinyin string makes substring(0, 1) throw StringIndexOutOfBoundsException.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).getBrandname());
            sortModel.setBrandId(date.get(i).getBrandid());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getBrandname());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * The reply does not come back from this call; it arrives later as a BRAND_INQUIRE event
     * handled by brand().
     */
    private void getBrand() {
        mLoading.show();
        Map<String, String> params = new HashMap<>();
        params.put("s4Token", Comonment.TOKEN);
        params.put("key", Comonment.BRAND_INQUIRE_KEY);
        mProvider.brandInquire(params);
    }

    /*品牌条目数据成功事件*/
    @Subscriber(tag = Comonment.BRAND_INQUIRE)
    private void brand(HttpMethod method) {
        // Every reply ends the loading that getBrand started.
        mLoading.dismiss();
        String flag = method.data().getString("flag");
        String msg = method.data().getString("msg");

        // Flags other than the five checked here are ignored without a message.
        if (flag.equals(UserProvider.POSTED_SUCCESS)) {
            brands = method.data().getJSONArray("data");
            if (!mVehicleList.isEmpty()) {
                mVehicleList.clear();
            }
            /*获取布局高度 进而获取缺省页面高度   */
            if (brands.size() == 0) {
                // An empty array shows the no-data image, sized to the frame's current height, and
                // leaves the list adapter untouched.
                noDataShowImage(v_no_data,frame_layout.getHeight()).showSpinnerPopWindowNoDataImage();
            } else {
                for (int i = 0; i < brands.size(); i++) {
                    JSONObject term = (JSONObject) brands.get(i);
                    mJavaObject = JSON.toJavaObject(term, Vehicle.class);
                    mBrandString.add(term);
                    mVehicleList.add(mJavaObject);
                }
                SourceDateList = filledData(mVehicleList);
                // 根据a-z进行排序源数据
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortAdapter(this, SourceDateList);
                brandList.setAdapter(adapter);
            }

        } else if (flag.equals(UserProvider.POSTED_FAIL)) {
            toastMsg(UserProvider.POSTED_FAIL_STRING);
        } else if (flag.equals(UserProvider.POSTED_FAIL_BACKGROUND)) {
            toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
        } else if (flag.equals(UserProvider.POSTED_UNKNOW)) {
            toastMsg(UserProvider.POSTED_UNKNOW_STRING);
        } else if (flag.equals(UserProvider.POSTED_NOT_OPEN)) {
            // For the not-open flag, the server's own msg is shown instead of a fixed string.
            toastMsg(msg);
        }
    }
    /**
     * 收到车系弹窗的选择结果后关闭页面并转发
     */
    @Subscriber(tag = SpinnerPopWindowCategory.TAG)
    private void obtainVehicleReceiveInfos(ObtainVehicleInfos obtainVehicleInfos) {
        // finish() does not stop this method, so the result is still posted after the screen
        // begins closing.
        finish();
        EventBus.getDefault().post(obtainVehicleInfos, TAG_VEHICLE_RESULT);
    }


    /**
     * Returns false without calling super, so the default back handling never runs; whether the
     * screen closes is decided only by sortCloseThreePopupWindow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sortCloseThreePopupWindow();
        }
        return false;
    }

    /**
     * Acts only while the field is null, which is its state in everything here, and then dismisses
     * the shared category singleton if it is showing.
     */
    private void closeCategoryPopupWindow() {
        if (mSpinnerPopWindowReceiveVehicleCategory == null) {
            if (SpinnerPopWindowCategory.getInstance(this, null).isShowing()) {
                SpinnerPopWindowCategory.getInstance(this, null).dismiss();
            }
        }
    }

    /**
     * Resetting mIsOpentype lets the next brand tap show the type popup again. The caller
     * null-checks the popup first, since this method dereferences it.
     */
    private void closeTypePopupWindow() {
        if (mSpinerPopWindowReceiveVehicleType.isShowing()) {
            mSpinerPopWindowReceiveVehicleType.dismiss();
            mIsOpentype = true;
        }
    }

    /**
     * Closes one level per back press, innermost first. After a brand tap and then a category
     * popup, the first press closes the category popup, the second the type popup, and the third
     * opens MainActivity and finishes.
     */
    private void sortCloseThreePopupWindow() {
        if (SpinnerPopWindowCategory.getInstance(this, null).isShowing()) {
            closeCategoryPopupWindow();
            closeNoDataImage();
            mTitleBar.setTitle("预约车系");
        } else if (mSpinerPopWindowReceiveVehicleType != null && mSpinerPopWindowReceiveVehicleType.isShowing()) {
            closeTypePopupWindow();
            closeNoDataImage();
            mTitleBar.setTitle("预约品牌");
        } else {
            closeNoDataImage();
            ActivitySkipUtil.skipActivity(this, MainActivity.class);// 退出时候跳转到主页面
            finish();
        }
    }
}
