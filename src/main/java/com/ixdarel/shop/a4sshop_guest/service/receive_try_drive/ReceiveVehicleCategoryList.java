/*
 * Lists the series of one brand, which arrives as a SortModel intent extra, sorted by pinyin
 * initial with a side letter bar for jumping to a letter. myInit sets up the title bar before
 * initView. initView reads the extra, registers on the event bus and sends the series request,
 * whose SERIES_INQUIRE reply brand() turns into the sorted adapter. Tapping any series or pressing
 * back only clears the no-data image and closes the screen; no selection is passed on.
 */
package com.ixdarel.shop.a4sshop_guest.service.receive_try_drive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.common.Comonment;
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

public class ReceiveVehicleCategoryList extends SubscriberActivity {

    private CharacterParser characterParser;
    private JSONArray category;
    private TitleBar mTitleBar;
    private List<Vehicle> mVehicleList = new ArrayList<>();
    private ListView categoryList;
    private SortAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;
    private PinyinComparator pinyinComparator;
    private List<SortModel> SourceDateList;
    private ImageView v_no_data;
    private FrameLayout frame_layout;

    private List<JSONObject> mCategoryString;
    private Vehicle mJavaObject;
    private SortModel mSort;

    @Override
    protected void myInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manual_input_vehicle_brand);
        mCategoryString = new ArrayList<JSONObject>();
        initTitleBar();
        initView();
    }

    private void initView() {
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();
      /*获取品牌信息*/
        mSort = (SortModel) this.getIntent()
                .getSerializableExtra(ReceiveTryDriveActivity.TAG);

      /*缺省页面布局*/
        v_no_data = (ImageView) findViewById(R.id.v_no_data);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        sideBar.setTextView(dialog);
        // Registers before getCategory sends the request so the reply event has a receiver.
        EventBus.getDefault().register(this);

        categoryList = (ListView) findViewById(R.id.exbrand_list);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter != null) {
                    // A result of -1 means no series starts with that letter, and the list
                    // position is kept.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        categoryList.setSelection(position);
                    }
                }

            }
        });

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is not read; the screen simply closes.
                closeNoDataImage();
                finish();
            }
        });
        getCategory();
    }

    private void getCategory() {
        mLoading.show();
        if (mSort != null) {
        }
        Map<String, String> params = new HashMap<>();
        params.put("s4Token", Comonment.TOKEN);
        params.put("key", Comonment.SERIES_INQUIRE_KEY);
        // The brand's id is sent as brandid to select which brand's series the server returns.
        params.put("brandid", mSort.getBrandId());
        mProvider.carSeriesInquire(params);
    }

    /*车系条目数据事件*/
    @Subscriber(tag = Comonment.SERIES_INQUIRE)
    private void brand(HttpMethod method) {
        loadFinish();
        String flag = method.data().getString("flag");

        if (flag.equals(UserProvider.POSTED_SUCCESS)) {
            category = method.data().getJSONArray("data");
            // Clearing first stops a repeated reply from doubling the list; the rebuilt adapter
            // replaces the old one.
            if (!mVehicleList.isEmpty()) {
                mVehicleList.clear();
            }
            for (int i = 0; i < category.size(); i++) {
                JSONObject term = (JSONObject) category.get(i);
                mJavaObject = JSON.toJavaObject(term, Vehicle.class);
                mCategoryString.add(term);
                mVehicleList.add(mJavaObject);
            }
            SourceDateList = filledData(mVehicleList);
            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, pinyinComparator);
            adapter = new SortAdapter(this, SourceDateList);
            categoryList.setAdapter(adapter);

        } else if (flag.equals(UserProvider.POSTED_FAIL)) {
            toastMsg("请检查网络连接");
        } else if (flag.equals(UserProvider.POSTED_UNKNOW)) {
            toastMsg(UserProvider.POSTED_UNKNOW_STRING);
        }
    }

    private void initTitleBar() {
        mTitleBar = new TitleBar(this);
        mTitleBar.setAddVisibility(View.GONE);
        mTitleBar.setTitle("预约车系");
        mTitleBar.setHeadLayout(View.GONE);
        mTitleBar.setUserName("");
        mTitleBar.setLineBackVisibale(View.VISIBLE);
        mTitleBar.setShareVisibility(View.GONE);
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeNoDataImage();
                finish();
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    @SuppressLint("DefaultLocale")
    public List<SortModel> filledData(List<Vehicle> date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).getCarsname());
            sortModel.setBrandId(date.get(i).getCarsid());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getCarsname());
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on ACTION_DOWN clears the no-data image; the default handling then closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeNoDataImage();
        }
        return super.onKeyDown(keyCode, event);
    }
}
