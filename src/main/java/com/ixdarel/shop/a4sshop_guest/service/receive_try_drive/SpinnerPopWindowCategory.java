/*
 * Shows a full-width drop-down popup that lists the vehicle categories of one brand. The rows are
 * sorted by the pinyin initial of each name, and a letter side bar lets the user jump between
 * groups. initDataReceiveVehicleCategory sends the category request through UserProvider and shows
 * the window at once. The list is built only when obtainCategory receives the TYPE_INQUIRE event:
 * it parses the JSON array into Vehicle objects, turns them into SortModel rows with filledData
 * and sorts them. Brand and type details arrive separately through SpinnerPopWindowType events and
 * are kept in fields; tapping a row merges them with the chosen category, posts the result under
 * TAG and closes the window.
 */
package com.ixdarel.shop.a4sshop_guest.service.receive_try_drive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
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
import com.ixdarel.shop.a4sshop_guest.user.UserProvider;
import com.ixdarel.shop.a4sshop_guest.util.TToast;
import com.ixdarel.shop.a4sshop_guest.util.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SpinnerPopWindowCategory extends PopupWindow implements
        AdapterView.OnItemClickListener {
    /**
     * Tag under which the chosen selection is posted; subscribers must listen on this exact
     * string.
     */
    public static final String TAG = "com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.SpinnerPopWindowCategory";

    private static CheckBox mReceiveVehicleType;

    private static List<CustemObject> mNameListReceiveVehicleType = new ArrayList<CustemObject>();

    /**
     * Static and overwritten by every constructor call; getInstance compares it with the caller's
     * context by reference to decide whether to build a new popup.
     */
    public static Context mContext;
    /**
     * Instance handed out by getInstance; initDataReceiveVehicleCategory and
     * showSpinWindowReceiveVehicleType act on it rather than on this.
     */
    private static SpinnerPopWindowCategory mSpinerPopWindowReceiveVehicleCategory;
    /**
     * Raw JSON rows of replies are appended here as they are parsed.
     */
    private List<JSONObject> mBrandString;
    private Vehicle mJavaObject;
    /**
     * Parsed rows of the latest successful reply; cleared before each refill.
     */
    private List<Vehicle> mVehicleList = new ArrayList<Vehicle>();
    private JSONArray category;
    private List<JSONObject> mCategoryString = new ArrayList<JSONObject>();
    private UserProvider mProvider;
    private Toast mToast;
    /**
     * Brand and type fields are filled only by the SpinnerPopWindowType subscribers at the end of
     * the class and stay null until those events arrive; a row tap copies whatever they hold at
     * that moment.
     */
    private String brandname;
    private String brandid;
    private String carsname;
    private String carsid;
    private String vehiclename;
    private String vehicleid;
    /**
     * Starts true and is not changed in this class, so initDataReceiveVehicleCategory shows the
     * window on every call.
     */
    private Boolean mIsOpentype = true;


    private AbstractSpinerAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;


    private Display mDisplay;

    private ListView mListView;
    private TitleBar mTitleBar;

    // 首字母
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    /**
     * One object is reused for every selection, so each post sends the same instance with
     * overwritten fields.
     */
    private ObtainVehicleInfos mObtainVehicleInfos = new ObtainVehicleInfos();

    /**
     * 上方标题
     */
    private TextView title_brand;
    private CharacterParser characterParser;

    /**
     * Rows currently shown, in sorted order; tap positions index straight into it, so it must keep
     * the adapter's order.
     */
    private List<SortModel> SourceDateList;
    private ImageView img_no_data;

    private SortModel mSortModel;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private String pinyin_type;
    private String pinyin_category;
    private String sortString;


    /**
     * The context must be an Activity because it is cast for TitleBar; init then builds the views
     * and registers this instance with EventBus.
     */
    public SpinnerPopWindowCategory(Context context, SortModel sortModel) {
        super(context);
        this.mSortModel = sortModel;
        mContext = context;
        mTitleBar = new TitleBar((Activity) mContext);
        init();
    }

    /**
     * One popup per screen: the context and sortModel are used only on the first call from a
     * screen; later calls from it return the existing popup and ignore both arguments, so the title
     * keeps the first model's name until a brand event updates it. A call from another screen
     * replaces the popup, which then stops receiving events.
     */
    public static SpinnerPopWindowCategory getInstance(Context context, SortModel sortModel) {
        if (mSpinerPopWindowReceiveVehicleCategory == null || mContext != context) {
            if (mSpinerPopWindowReceiveVehicleCategory != null) {
                EventBus.getDefault().unregister(mSpinerPopWindowReceiveVehicleCategory);
            }
            mSpinerPopWindowReceiveVehicleCategory = new SpinnerPopWindowCategory(context, sortModel);
        }
        return mSpinerPopWindowReceiveVehicleCategory;
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    /**
     * Used by refreshData; when a category reply arrives, the ListView's adapter is replaced by a
     * SortAdapter.
     */
    public void setAdatper(AbstractSpinerAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
    }

    /**
     * 请求车辆类别数据
     */
    private void getCategory(SortModel sortModel) {
        // The chosen model's brand id is sent under the key carsid, together with the token, the
        // inquiry key and a fixed deptid; nothing comes back from this call, and the list fills
        // only when obtainCategory receives the reply event.
        Map<String, String> maps = new HashMap<>();
        maps.put("s4Token", Comonment.TOKEN);
        maps.put("key", Comonment.TYPE_INQUIRE_KEY);
        maps.put("deptid", "0.01");
        maps.put("carsid", sortModel.getBrandId());
        mProvider.carTypeInquire(maps);
    }

    private void init() {
        // 基本初始化
        // 布局页面
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_receive_try_drive_category, null);

        setContentView(view);

        mBrandString = new ArrayList<>();
        mProvider = UserProvider.getInstance();

        // 基本设定
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
        // Wrap-content is only the starting size; showSpinWindowReceiveVehicleType switches to
        // full display width and parent height before each show.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//设置窗口大小
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置窗口属性
        setFocusable(true);
        // A transparent drawable lets areas the layout does not cover show what lies beneath the
        // popup.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // 初始化页面控件以及监听器
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        title_brand = (TextView) view.findViewById(R.id.title_brand);
        img_no_data = (ImageView) view.findViewById(R.id.img_no_data);
        // The title shows the model passed on construction until an obtainBrand event replaces it.
        if (mSortModel != null) {
            title_brand.setText(mSortModel.getName());
        }

        sideBar.setTextView(dialog);
        mListView = (ListView) view.findViewById(R.id.exbrand_list);
        mListView.setOnItemClickListener(this);


        // 发布订阅EventBus模式 订阅对象
        EventBus.getDefault().register(this);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置；车型回复到达之前还没有列表
                if (adapter != null) {
                    // getPositionForSection returns the first row whose sort letter matches; -1
                    // means no row has that letter, and the list stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        mListView.setSelection(position);
                    }
                }

            }
        });

        // Tapping a row takes the sorted row at that position, merges its name and id with the
        // brand and type held in fields, posts the result under TAG and closes the window.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes SourceDateList directly, which works because the
                // SortAdapter is built from that same sorted list.
                SpinnerPopWindowCategory.this.mSortModel = SourceDateList.get(position);
                vehiclename = mSortModel.getName();
                vehicleid = mSortModel.getBrandId();
                mObtainVehicleInfos.setBrandname(brandname); // 品牌名称
                mObtainVehicleInfos.setBrandid(brandid); // 品牌ID
                mObtainVehicleInfos.setCarsname(carsname); // 车辆类型名称
                mObtainVehicleInfos.setCarsid(carsid); // 车辆类型ID
                mObtainVehicleInfos.setVehiclename(vehiclename); // 车辆类别名称
                mObtainVehicleInfos.setVehicleid(vehicleid); // 车辆类别ID
                // Subscribers receive the shared mObtainVehicleInfos object; its brand or type
                // fields are null if those events never arrived.
                EventBus.getDefault().post(mObtainVehicleInfos, TAG);

                dismiss();
            }
        });

    }


    public <T> void refreshData(List<T> list, int selIndex) {
        // Does nothing when no list is given, when selIndex is -1, or before setAdatper has
        // supplied an adapter.
        if (null == list || selIndex == -1 || null == mAdapter) {
            return;
        }
        mAdapter.refreshData(list, selIndex);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The window closes before the listener is told, so the listener runs with the popup
        // already dismissed.
        dismiss();

        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(i);
        }
    }


    /**
     * 为ListView填充数据
     */
    @SuppressLint("DefaultLocale")
    private List<SortModel> filledData(List<Vehicle> date) {
        // mSortList 数组
        List<SortModel> mSortList = new ArrayList<>();

        // pinyin_type, pinyin_category and sortString are fields, not locals, so they are reset for
        // each item: its letter comes from its own name, and an item with neither name goes under "#".
        for (int i = 0; i < date.size(); i++) {
            // A Vehicle with carsname set uses carsname and carsid even if it also has a
            // vehiclename; one with only vehiclename uses vehiclename and vehicleid.
            SortModel sortModel = new SortModel();
            pinyin_type = null;
            pinyin_category = null;
            sortString = "";
            if (date.get(i).getCarsname() != null) {
                sortModel.setName(date.get(i).getCarsname()); // 车型名称
                sortModel.setBrandId(date.get(i).getCarsid()); // 车型ID
                pinyin_type = characterParser.getSelling(date.get(i).getCarsname());
            } else if (date.get(i).getVehiclename() != null) {
                sortModel.setName(date.get(i).getVehiclename()); // 车辆类别名称
                sortModel.setBrandId(date.get(i).getVehicleid());// 车辆类别ID
                pinyin_category = characterParser.getSelling(date.get(i).getVehiclename());
            }

            // 取拼音首字母
            if (pinyin_type != null) {
                // Only the first character of the pinyin spelling is kept, upper-cased, so a
                // spelling starting with b gives B.
                sortString = pinyin_type.substring(0, 1).toUpperCase();
            } else if (pinyin_category != null) {
                sortString = pinyin_category.substring(0, 1).toUpperCase();
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                // Digits, symbols and the empty sortString left when both names are null all fall
                // under #; for example, a spelling starting with 3 gives #.
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 订阅
     */
    @Subscriber(tag = Comonment.TYPE_INQUIRE)
    private void obtainCategory(HttpMethod httpMethod) {

        // The flag decides which branch runs, and a flag that matches none of the constants
        // changes nothing.
        String flag = httpMethod.data().getString("flag");
        String msg = httpMethod.data().getString("msg");
        String description = httpMethod.data().getString("description");

        if (flag.equals(UserProvider.POSTED_SUCCESS)) {

            // On success the list is rebuilt from scratch from this reply's data array.
            category = httpMethod.data().getJSONArray("data");

            // 清空旧数据
            if (!mVehicleList.isEmpty()) {
                mVehicleList.clear();
            }
            // 存入集合中
            for (int i = 0; i < category.size(); i++) {
                JSONObject brandString = (JSONObject) category.get(i);
                // Each row is converted to a Vehicle with fastjson; properties with no matching
                // key stay null, which filledData handles through its name checks.
                mJavaObject = JSON.toJavaObject(brandString, Vehicle.class);
                mBrandString.add(brandString);
                mVehicleList.add(mJavaObject);

            }

            SourceDateList = filledData(mVehicleList);

            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, pinyinComparator);
            // Sorting happens before the adapter is built, so rows, side-bar lookups and tap
            // positions all see one order; the empty-view image appears when a reply holds no
            // rows.
            adapter = new SortAdapter(mContext, SourceDateList);
            mListView.setAdapter(adapter);
            mListView.setEmptyView(img_no_data);


        } else if (flag.equals(UserProvider.POSTED_FAIL)) {
            TToast.makeText(
                    mContext, UserProvider.POSTED_FAIL_STRING, 2000).show();
        } else if (flag.equals(UserProvider.POSTED_FAIL_BACKGROUND)) {
            TToast.makeText(
                    mContext, UserProvider.POSTED_FAIL_BACKGROUND_STRING, 2000).show();
        } else if (flag.equals(UserProvider.POSTED_UNKNOW)) {
            TToast.makeText(mContext, UserProvider.POSTED_UNKNOW_STRING, 2000).show();
        } else if (flag.equals(UserProvider.POSTED_NOT_OPEN)) {
            // For the not-open flag, the message from the reply is shown instead of a fixed
            // string.
            TToast.makeText(mContext, msg, 2000).show();
        }
    }





 /*

================================================================
======================     车辆类别        ======================
================================================================

    */
    /**
     * 初始化车辆类别下拉
     *
     */
    public void initDataReceiveVehicleCategory(SortModel sort, View v) {
        // 加载数据
        // 车辆类别
        getCategory(sort);
        // Works on the shared instance from getInstance; the request goes out first and the window
        // shows at once, so the previous reply's rows, or none, stay visible until the new reply
        // arrives.
        mSpinerPopWindowReceiveVehicleCategory.setAnimationStyle(R.style.RightFade);
        mSpinerPopWindowReceiveVehicleCategory.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // Writes the chosen entry of the static name list into the static check box.
                setChoice(pos, mNameListReceiveVehicleType, mReceiveVehicleType);
            }
        });

        if (mIsOpentype) {

            showSpinWindowReceiveVehicleType(v);
        }
    }

    /**
     * 车辆类别
     *
     */
    private void showSpinWindowReceiveVehicleType(View view) {
        // Overrides init's size and focus right before showing; the window drops down from the
        // given anchor with no offset.
        mSpinerPopWindowReceiveVehicleCategory.setWidth(mDisplay.getWidth());
        mSpinerPopWindowReceiveVehicleCategory.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mSpinerPopWindowReceiveVehicleCategory.setFocusable(false);
        mSpinerPopWindowReceiveVehicleCategory.showAsDropDown(view, 0, 0);
    }

    private void showToast() {
        mToast = Toast.makeText(mContext, UserProvider.POSTED_FAIL_STRING, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * 设置数据
     *
     * @param pos
     * @param list
     * @param ck
     */
    private static void setChoice(int pos, List<CustemObject> list,
                                CheckBox ck) {
        // Positions outside 0 to size minus one are ignored, so an empty list leaves the check box
        // unchanged.
        if (pos >= 0 && pos < list.size()) {
            CustemObject value = list.get(pos);
            ck.setText(value.toString());
        }
    }

    /**
     * 订阅车辆品牌
     */
    @Subscriber(tag = SpinnerPopWindowType.TAG)
    private void obtainBrand(SortModel sortModel) {
        // Only the title changes; the brand name and id in the posted selection come from
        // obtainBrandInfos.
        title_brand.setText(sortModel.getName()); // 绑定标题
    }

    @Subscriber(tag = SpinnerPopWindowType.Type_TAG)
    private void obtainTypeInfos(Vehicle vehicle) {
        // Stored for the next row tap; nothing on screen is redrawn.
        carsid = vehicle.getCarsid(); // 类型ID
        carsname = vehicle.getCarsname(); // 类型名称
    }

    @Subscriber(tag = SpinnerPopWindowType.Brand_TAG)
    private void obtainBrandInfos(ObtainVehicleInfos obtainVehicleInfos) {
        // Likewise kept only for the next posted selection.
        brandname = obtainVehicleInfos.getBrandname(); // 品牌名称
        brandid = obtainVehicleInfos.getBrandid(); // 品牌ID
    }

}
