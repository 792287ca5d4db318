/*
 * Shows a popup list of car series for one brand and publishes the user's pick over EventBus. The
 * constructor builds the view and registers this object with EventBus in init, then sends a series
 * inquiry through UserProvider. The reply arrives in type, which turns each JSON entry into a
 * Vehicle, gives each a pinyin initial in filledData, sorts the rows and binds a SortAdapter. A
 * side bar jumps the list to the first row under a touched letter. Tapping a row posts the row,
 * its matching vehicles and the brand info, then opens the category popup.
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

public class SpinnerPopWindowType extends PopupWindow implements AdapterView.OnItemClickListener {
    private List<JSONObject> mBrandString;
    private AbstractSpinerAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
    private Context mContext;
    private View parent;
    private TextView title_brand;
    private Toast mToast;
    private List<JSONObject> mCategoryString = new ArrayList<JSONObject>();
    private List<CustemObject> mNameListReceiveVehicleType = new ArrayList<CustemObject>();
    private CheckBox mReceiveVehicleType;
    /**
     * Starts true and is set to false once a series row has been tapped.
     */
    private Boolean mIsOpentype = true;
    private Vehicle mJavaObject ;
    /**
     * Holds the brand id and name: it is filled in init from the constructor's model, updated by
     * obtainBrandInfos, and posted under Brand_TAG on each row tap.
     */
    private ObtainVehicleInfos mObtainVehicleInfos=new ObtainVehicleInfos();
    private SortAdapter adapter;
    /**
     * Event-bus tag under which a tapped row's SortModel is posted.
     */
    public static final String TAG="com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.SpinnerPopWindowType";
    /**
     * Event-bus tag under which each Vehicle whose series id matches the tapped row is posted.
     */
    public static final String Type_TAG="com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.SpinnerPopWindowTypeInfo";
    /**
     * Event-bus tag under which mObtainVehicleInfos is posted after a row tap.
     */
    public static final String Brand_TAG="com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.SpinnerPopWindowBrandInfo";
    /**
     * Instance cached by getInstance; it is reused until something sets it back to null.
     */
    public static SpinnerPopWindowType sSpinnerPopWindowType;
    /**
     * Sorted rows bound to the list adapter; a click position indexes straight into it because the
     * adapter is built on this same list.
     */
    private List<SortModel> SourceDateList;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private ListView mListView;
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    private JSONArray type;
    /**
     * Vehicles from the latest series reply, in reply order; type clears it before each refill so
     * a repeated reply replaces the old entries.
     */
    private List<Vehicle> mVehicleList = new ArrayList<Vehicle>();
    private ImageView img_no_data;
    private String pinyin_type;
    private String pinyin_category;
    private String sortString;
    private UserProvider mProvider;
    private SortModel mSortModel;
    private String brandname;
    private String brandid;
    private JSONArray category;
    private SpinnerPopWindowCategory mSpinnerPopWindowCategory;
    private TitleBar mTitleBar=new TitleBar((Activity) mContext);
    private View mView;
    /**
     * Static, so it holds the title bar from the most recent constructor call, and getInstance
     * passes that value on.
     */
    private static TitleBar titleBar ;
    private Display mDisplay;

    /**
     * sortModel must not be null, because getType reads its brand id. init runs before getType, so
     * the EventBus registration is in place before the series reply can arrive. mDisplay is only
     * read later, by animType.
     */
    public SpinnerPopWindowType(Context context, SortModel sortModel, View view,TitleBar titleBar) {
        super(context);
        this.mSortModel=sortModel;
        this.mContext=context;
        this.mView=view;
        this.titleBar=titleBar;
        init();
        getType(mSortModel);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();
    }
    /**
     * 获取单例工具类
     * @param context
     * @return
     */
    public static SpinnerPopWindowType getInstance(Context context, SortModel sortModel, View v){
        if(null == sSpinnerPopWindowType){
            sSpinnerPopWindowType = new SpinnerPopWindowType(context,sortModel,v,titleBar);
        }
        return sSpinnerPopWindowType;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Registered in init; a closed popup is not shown again, its screen builds a new one.
        EventBus.getDefault().unregister(this);
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener){
        this.mItemSelectListener = listener;
    }
    public void setAdatper(AbstractSpinerAdapter adapter){
        this.mAdapter = adapter;
        mListView.setAdapter(mAdapter);
    }

    /**
     * Sends a series inquiry for the model's brand id. The result is not returned here; it comes
     * back asynchronously to type, under the Comonment.SERIES_INQUIRE tag.
     */
    private void getType(SortModel sortModel) {
        Map<String ,String> maps = new HashMap<String,String>();
        maps.put("s4Token",Comonment.TOKEN);
        maps.put("key",Comonment.SERIES_INQUIRE_KEY);
        maps.put("brandid",sortModel.getBrandId());
        mProvider.carSeriesInquire(maps);
    }


    /**
     * Sends a car-type inquiry keyed by the model's brand id, passed as carsid, together with a
     * fixed deptid value.
     */
    private void getCategory(SortModel sortModel) {
        Map<String ,String> maps = new HashMap<String,String>();
        maps.put("s4Token",Comonment.TOKEN);
        maps.put("key",Comonment.TYPE_INQUIRE_KEY);
        maps.put("deptid","0.01");
        maps.put("carsid",sortModel.getBrandId());
        mProvider.carTypeInquire(maps);
     }

    /**
     * Inflates the layout, sizes the popup to its content, and makes it focusable with a
     * transparent background so it can be dismissed by touching outside. When a model is given, it
     * also fills the header and the initial brand info.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.popupwindow_receive_try_drive_type, null);
        this.setContentView(view);
        mBrandString = new ArrayList<JSONObject>();
        mProvider=UserProvider.getInstance();
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        /**实例化汉字转拼音类*/
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        img_no_data = (ImageView)view.findViewById(R.id.img_no_data);
        title_brand = (TextView)view.findViewById(R.id.title_brand);
        if(mSortModel!=null){
            title_brand.setText(mSortModel.getName());
            brandname = mSortModel.getName();
            brandid = mSortModel.getBrandId();
            mObtainVehicleInfos.setBrandid(brandid);
            mObtainVehicleInfos.setBrandname(brandname);
        }

        sideBar.setTextView(dialog);
        mListView = (ListView) view.findViewById(R.id.exbrand_list);
        mListView.setOnItemClickListener(this);

        // Registers the @Subscriber methods below (type, obtainBrand, obtainBrandInfos); dismiss
        // undoes this.
        EventBus.getDefault().register(this);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置；车系回复到达之前还没有列表
                if(adapter != null){
                    // Returns -1 when no row starts with the touched letter, and in that case the
                    // list is left where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if(position != -1){
                        mListView.setSelection(position);
                    }
                }
            }
        });

        // A ListView keeps only one item click listener, so this listener takes the place of the
        // one set to this object a few lines above.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A popup built through getInstance before any other may have no title bar.
                if (titleBar != null) {
                    titleBar.setTitle("预约车型");
                }
                // position comes from the list and maps to SourceDateList, which type filled
                // before binding the adapter.
                mSortModel = SourceDateList.get(position);
                EventBus.getDefault().post(mSortModel,TAG);
                for (Vehicle vehicle : mVehicleList) {
                    // getBrandId on a row holds the series id or vehicle id that filledData copied
                    // in, so this posts every vehicle in the reply with that series id, possibly
                    // none.
                    if (vehicle.getCarsid().equals(mSortModel.getBrandId())) {
                        EventBus.getDefault().post(vehicle, Type_TAG);
                    }
                }
                EventBus.getDefault().post(mObtainVehicleInfos,Brand_TAG);
                // Gets the shared category popup; on its first use it is built with this row, and
                // initDataReceiveVehicleCategory then passes the row and the anchor view on.
                mSpinnerPopWindowCategory = SpinnerPopWindowCategory.getInstance(mContext,mSortModel);
                mSpinnerPopWindowCategory.initDataReceiveVehicleCategory(mSortModel,mView);
                mIsOpentype = false;
            }
        });
    }

    /**刷新显示列表 list should not change*/
    public <T> void refreshData(List<T> list,int selIndex){
        if(list != null && selIndex != -1 && mAdapter != null){
            mAdapter.refreshData(list,selIndex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Dismissing first also unregisters from EventBus, before the listener hears the position.
        this.dismiss();
        if(mItemSelectListener != null){
            mItemSelectListener.onItemClick(position);
        }
    }

    /**
     * 为ListView填充数据
     * @param date
     * @return
     */
    @SuppressLint("DefaultLocale")
    private List<SortModel> filledData(List<Vehicle> date){
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for(int i=0; i<date.size(); i++){
            SortModel sortModel = new SortModel();
            // Each row's letter comes from its own name only; a row with neither name goes under "#".
            pinyin_type = null;
            pinyin_category = null;
            sortString = "";
            if (date.get(i).getCarsname() != null) {
                sortModel.setName(date.get(i).getCarsname());
                sortModel.setBrandId(date.get(i).getCarsid());
                pinyin_type = characterParser.getSelling(date.get(i).getCarsname());
            }
            else if(date.get(i).getVehiclename()!=null){
                sortModel.setName(date.get(i).getVehiclename());
                sortModel.setBrandId(date.get(i).getVehicleid());
                pinyin_category = characterParser.getSelling(date.get(i).getVehiclename());
            }
            if(pinyin_type!=null){
                sortString = pinyin_type.substring(0, 1).toUpperCase();
            }
            else if(pinyin_category!=null) {
                sortString = pinyin_category.substring(0, 1).toUpperCase();
            }
            if(sortString.matches("[A-Z]")){
                sortModel.setSortLetters(sortString.toUpperCase());
            }else{
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Subscriber(tag =Comonment.SERIES_INQUIRE)
    private void type(HttpMethod method){
        String flag = method.data().getString("flag");
        String msg = method.data().getString("msg");
        if(flag.equals(UserProvider.POSTED_SUCCESS)){
            type = method.data().getJSONArray("data");
            if(!mVehicleList.isEmpty()){
                mVehicleList.clear();
            }
            for (int i=0;i<type.size();i++){
                JSONObject categoryString = (JSONObject) type.get(i);
                mJavaObject =JSON.toJavaObject(categoryString,Vehicle.class);
                // mCategoryString is appended to here and never cleared in this method.
                mCategoryString.add(categoryString);
                mVehicleList.add(mJavaObject);
            }
            SourceDateList  = filledData(mVehicleList);
            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, pinyinComparator);
            adapter = new SortAdapter(mContext, SourceDateList);
            mListView.setAdapter(adapter);
            // The no-data image shows in place of the list when the reply's data array is empty.
            mListView.setEmptyView(img_no_data);
        }else if(flag.equals(UserProvider.POSTED_FAIL)){
            TToast.makeText(mContext,UserProvider.POSTED_FAIL_STRING,2000).show();
        }else if(flag.equals(UserProvider.POSTED_FAIL_BACKGROUND)){
            TToast.makeText(mContext,UserProvider.POSTED_FAIL_BACKGROUND_STRING,2000).show();
        }
        else if(flag.equals(UserProvider.POSTED_UNKNOW)){
            TToast.makeText(mContext,UserProvider.POSTED_UNKNOW_STRING,2000).show();
        }
        else if(flag.equals(UserProvider.POSTED_NOT_OPEN)){
            TToast.makeText(mContext,msg,2000).show();
        }
    }

    private void showToast() {
        mToast = Toast.makeText(mContext,  UserProvider.POSTED_FAIL_STRING, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Writes the chosen entry's text onto the checkbox; a negative or out-of-range pos leaves it
     * unchanged.
     */
    private void setChoice(int pos, List<CustemObject> list, CheckBox ck)
    {
        // checkbox显示选中的选项
        if (pos >= 0 && pos < list.size())
        {
            CustemObject value = list.get(pos);
            ck.setText(value.toString());

        }
    }

    @Subscriber(tag=ReceiveVehicleBrandList.TAG)
    private void obtainBrand(SortModel sortModel){
        title_brand.setText(sortModel.getName());
    }
    @Subscriber(tag = ReceiveVehicleBrandList.TAG_VEHICLE)
    private void obtainBrandInfos(Vehicle vehicle){
        // Brand id and name come from the Vehicle here, whereas init takes them from the
        // SortModel; either way, the next row tap posts them.
        brandid = vehicle.getBrandid();
        brandname = vehicle.getBrandname();
        mObtainVehicleInfos.setBrandid(brandid);
        mObtainVehicleInfos.setBrandname(brandname);
    }

    private void animType() {
        // Acts on the cached instance, which may not be this object.
        sSpinnerPopWindowType = getInstance(mContext,mSortModel,mView);
        sSpinnerPopWindowType.setAnimationStyle(R.style.RightFade);
        // Width is 85% of the screen width, and the x offset below is the other 15%. On a
        // 1080-pixel-wide display that gives a 918-pixel popup shifted 162 pixels right of the
        // anchor, so it reaches the right edge when the anchor starts at x = 0.
        sSpinnerPopWindowType.setWidth((int) (mDisplay.getWidth() * 0.85));
        sSpinnerPopWindowType.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        sSpinnerPopWindowType.setFocusable(false);
        sSpinnerPopWindowType.showAsDropDown(mView,(int) (mDisplay.getWidth() * 0.15),0);
    }
}
