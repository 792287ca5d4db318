/*
 * Shows a pull-to-refresh list of new-car information entries loaded from the server, and opens a
 * detail screen when a row is tapped. Loading starts in getEnterList, which runs on every resume
 * and every pull-down. The request goes out through mProvider, and the reply comes back
 * asynchronously to messagePriceList through the event bus. That method ignores replies whose
 * request type differs and rebuilds the adapter from the reply's "data" array, or shows a toast
 * for a failure flag. The adapter paints each row and attaches a click listener that carries the
 * row's fields to DetailactivicesActivity in a Bundle.
 */
package com.ixdarel.shop.a4sshop_guest.message;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.common.ImageProvider;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.android.frame.utils.ListAdapter;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.bean.NewCarInformation;
import com.ixdarel.shop.a4sshop_guest.common.Comonment;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberFragment;
import com.ixdarel.shop.a4sshop_guest.user.UserProvider;
import com.ixdarel.shop.a4sshop_guest.widget.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * The list always mirrors the latest successful reply: each accepted reply clears the adapter
 * before adding, so entries never accumulate across refreshes.
 */
public class PriceFragment extends SubscriberFragment {
    private static final String TAG = "PriceFragment";
    // 消息列表
    private PullToRefreshListView mList;
    // 新车资料适配器
    private ListAdapter<NewCarInformation> mAdapter;
    /**
     * Set once the list has been laid out; in the shown code it is only logged.
     */
    private int noDataHeight;
    /**
     * The default display, whose width and height size each row's left image as fixed fractions of
     * the screen.
     */
    private Display mDisplay;
    private RelativeLayout mRl_no_data;
    private ImageView mV_No_Data;
    private View view;

    @Override
    protected View myInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载内容布局
        view = inflater.inflate(R.layout.fragment_message, container, false);
        // InItView must run first, because initRefresh uses the mList it looks up.
        InItView();
        initRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again after returning from the detail
        // screen; the new data only arrives later in messagePriceList.
        getEnterList();
        // Redraws whatever the adapter holds now, before the new reply arrives.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        // The whole list comes back in one reply, so there is no paging to load.
        mList.setCanLoadMore(false);
        mList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            //刷新
            @Override
            public void onRefresh() {
                getEnterList();
            }

            //加载更多
            @Override
            public void onLoadMore() {
                // Ends the load-more state at once without fetching anything.
                mList.setOnLoadMoreComplete();

            }
        });
    }

    /**
     * 获取新车资料列表
     */
    private void getEnterList() {
        // Paired with the loadFinish call in messagePriceList, which runs only for replies that
        // pass its type check.
        loadStart();
        Map<String, String> map = new HashMap<>();
        map.put("token", Comonment.TOKEN);
        map.put("deptcode", mUserInfo.getDeptcode());
        // messagePriceList matches replies on this exact string, so any change here must be made
        // there too, or every reply will be ignored.
        map.put("type", "10000,10001");
        mProvider.webMessage(map);
    }

    private void InItView() {

        mList = (PullToRefreshListView) view.findViewById(R.id.list_message);
        mV_No_Data = view.findViewById(R.id.v_no_data);
        mRl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();

        // The posted runnable runs after layout, so getHeight returns the measured height instead
        // of 0.
        mList.post(new Runnable() {
            @Override
            public void run() {
                noDataHeight = mList.getHeight();
                Log.i(TAG, "ListHeight=" + noDataHeight);
            }
        });

        mAdapter = new ListAdapter<NewCarInformation>(getActivity(), R.layout.list_item_message) {
            @Override
            protected void onPaint(View view, NewCarInformation data, int position) {
                ImageView mImgLeft = view.findViewById(R.id.img_head);
                ImageView mImgRight = view.findViewById(R.id.img_right);
                TextView mTopTitle = view.findViewById(R.id.tv_uptitle);
                TextView mDownTitle = view.findViewById(R.id.tv_downtitle);
                // Sizes come from screen fractions with the fraction dropped; for example, a
                // 1080x1920 screen gives 1080*0.333 = 359 px by 1920*0.148 = 284 px.
                mImgLeft.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) (mDisplay.getWidth() * 0.333), (int) (mDisplay.getHeight() * 0.148)));
                ImageProvider.getInstance().loadImage(mImgLeft, data.getImg());
                mTopTitle.setText(data.getTitle());
                mDownTitle.setText(data.getSubTitle());
                // Set again on every paint so that a recycled row view opens the item it shows
                // now, not the one it showed before.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString(Comonment.INFOMATTION_CONTENT, data.getContent());
                        bundle.putString(Comonment.INFOMATTION_DETAIL, data.getId());
                        // The detail address is a fixed server prefix joined to the item's
                        // relative url.
                        bundle.putString(Comonment.INFOMATTION_DETAIL_ADDRESS, "http://203.0.113.10:11337/cardealer" + data.getUrl());
                        bundle.putString(Comonment.INFOMATTION_DETAIL_TITLE, data.getTitle());
                        bundle.putString(Comonment.INFOMATTION_DETAIL_CONTENT, data.getSubTitle());
                        ActivitySkipUtil.skipActivity(PriceFragment.this, DetailactivicesActivity.class, bundle);
                    }
                });
            }


        };
        mList.setAdapter(mAdapter);
        // The no-data layout takes the list's place whenever the adapter is empty, for example
        // after an empty-success reply clears it.
        mList.setEmptyView(mRl_no_data);
        mAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = Comonment.INFOMATTION_LIST)
    public void messagePriceList(HttpMethod method) {
        // Other replies on the same tag are skipped whole, including loadFinish and the refresh
        // completion.
        if (method.getParam().get("type").equals("10000,10001")) {
            loadFinish();
            String flag = method.data().getString("flag");
            String msg = method.data().getString("msg");
            // A null flag fails this test and matches none of the failure flags below, so it only
            // ends the refresh.
            if (flag != null && flag.equals(UserProvider.POSTED_SUCCESS)) {
                // The success-but-empty reply still clears old rows so stale entries are not left
                // on screen; it ends the refresh itself because the early return skips the call at
                // the end.
                if ((msg.equals(UserProvider.POSTED_SUCCESS_EMPTY))) {
                    toastMsg(msg);
                    if (!mAdapter.isEmpty()) {
                        mAdapter.clear();
                    }
                    mAdapter.notifyDataSetChanged();
                    mList.setOnRefreshComplete();
                    return;
                } else {
                    // Clearing before adding makes a refresh replace the list instead of appending
                    // to it.
                    if (!mAdapter.isEmpty()) {
                        mAdapter.clear();
                    }
                    JSONArray dataArray = method.data().getJSONArray("data");
                    for (int i = 0; i < dataArray.size(); i++) {
                        JSONObject item = (JSONObject) dataArray.get(i);
                        NewCarInformation newPricemessage = JSON.toJavaObject(item, NewCarInformation.class);
                        mAdapter.add(newPricemessage);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // Three failure flags show fixed texts, and the not-open flag shows the server's
                // msg; any other flag shows nothing.
                if (UserProvider.POSTED_FAIL.equals(flag)) {
                    // 请检查网络连接是否正常
                    toastMsg(UserProvider.POSTED_FAIL_STRING);
                } else if (UserProvider.POSTED_FAIL_BACKGROUND.equals(flag)) {
                    // 后台异常，请联系后台
                    toastMsg(UserProvider.POSTED_FAIL_BACKGROUND_STRING);
                } else if (UserProvider.POSTED_UNKNOW.equals(flag)) {
                    // 未知错误
                    toastMsg(UserProvider.POSTED_UNKNOW_STRING);
                } else if (UserProvider.POSTED_NOT_OPEN.equals(flag)) {
                    toastMsg(msg);
                }
            }
            // Stops the refresh spinner for every accepted reply except the empty-success one,
            // which returns early.
            mList.setOnRefreshComplete();
        }
    }
}
