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
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberFragment;
import com.ixdarel.shop.a4sshop_guest.widget.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 
 * 首页-->消息--.新车速递
 */
public class NewCarFragment extends SubscriberFragment {
	private PullToRefreshListView mList;
	private ListAdapter<NewCarInformation> mAdapter;
	private LinearLayout mLinearLayout;
	private ImageView mV_No_Data;
	private Display mDisplay;
	private RelativeLayout mRl_no_data;
	private int noDataHeight;

	public static final String TAG = "NewCarFragment";
	private View view;

	@Override
	protected View myInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_message, container, false);
		InItView();
		initRefresh();
		return view;
	}

	private void initRefresh() {
		// Paging is off. onLoadMore only ends the indicator.
		mList.setCanLoadMore(false);
		mList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getInformationList();
			}

			@Override
			public void onLoadMore() {
				mList.setOnLoadMoreComplete();
			}
		});
	}

	// 获取信息列表
	private void getInformationList() {
		loadStart();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", "1234");
		map.put("deptcode", mUserInfo.getDeptcode());
		// 类型 供后台和本地进行匹配
		map.put("type", "10002");
		mProvider.webMessage(map);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to this screen refetches the list.
		getInformationList();
		mAdapter.notifyDataSetChanged();
	}

	private void InItView() {
		mList = findViewById(view, R.id.list_message, PullToRefreshListView.class);
		mLinearLayout = findViewById(view, R.id.ll_nodata, LinearLayout.class);
		mRl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
		mV_No_Data = findViewById(view, R.id.v_no_data, ImageView.class);

		WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		mDisplay = windowManager.getDefaultDisplay();

		// The height is read after layout. Read directly here it would still be 0.
		mList.post(new Runnable() {

			@Override
			public void run() {
				noDataHeight = mList.getHeight();
				Log.i(TAG, "ListHeight=" + noDataHeight);
			}
		});
		mAdapter = new ListAdapter<NewCarInformation>(getActivity(), R.layout.list_item_message) {
			@Override
			protected void onPaint(View view, final NewCarInformation data, int position) {
				ImageView mImgLeft = (ImageView) view.findViewById(R.id.img_head);
				ImageView mImgRight = (ImageView) view.findViewById(R.id.img_right);
				TextView mTopTitle = (TextView) view.findViewById(R.id.tv_uptitle);
				TextView mDownTitle = (TextView) view.findViewById(R.id.tv_downtitle);

				// The image size follows the display, not the row. On a 1080x1920 display it is
				// (int)(1080*0.333)=359 by (int)(1920*0.148)=284 pixels.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (mDisplay.getWidth() * 0.333),
						(int) (mDisplay.getHeight() * 0.148));
				mImgLeft.setLayoutParams(layoutParams);
				ImageProvider.getInstance().loadImage(mImgLeft, data.getImg());
				mTopTitle.setText(data.getTitle());
				mDownTitle.setText(data.getSubTitle());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳转到web页面
						Bundle bundle = new Bundle();
						bundle.putString("infomation content", data.getContent());
						bundle.putString("infomation detail", data.getId());
						// The relative data.getUrl() is prefixed with a fixed server base. These
						// key strings must match exactly what DetailmsgeActivity reads.
						bundle.putString("infomation detail address", "http://203.0.113.10:11337/cardealer" + data.getUrl());
						bundle.putString("infomation detail title_",data.getTitle());
						bundle.putString("infomation detail content_", data.getSubTitle());
						ActivitySkipUtil.skipActivity(NewCarFragment.this, DetailmsgeActivity.class, bundle);

					}
				});
			}
		};

		mList.setAdapter(mAdapter);
		// The no-data layout appears automatically whenever the adapter is empty.
		mList.setEmptyView(mRl_no_data);
		mAdapter.notifyDataSetChanged();
	}

	@Subscriber(tag = "infomation list")
	public void messageList(HttpMethod success) {
		String key_data1 = (String) success.getParam().get("type");
		// Every result posted on "infomation list" must carry a type param. Only "10002" is
		// handled here, and other types pass through untouched.
		if (key_data1.equals("10002")) {
			loadFinish();
			JSONObject obj = success.data();
			String flag = obj.getString("flag");
			String msg = obj.getString("msg");
			// Flag "0" means success. The msg "无可用资料" then means an empty result, and the list is
			// cleared instead of filled.
			if (flag != null && flag.equals("0")) {
				if (msg.equals("无可用资料")) {
					toastMsg(msg);
					if (!mAdapter.isEmpty()) {
						mAdapter.clear();
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// The list is replaced on each response rather than appended to, so repeated
					// refreshes do not duplicate rows.
					if (!mAdapter.isEmpty()) {
						mAdapter.clear();
					}
					JSONArray obj_array = success.data().getJSONArray("data");
					for (int i = 0; i < obj_array.size(); i++) {
						JSONObject jb = (JSONObject) obj_array.get(i);
						NewCarInformation newCarmessage = JSON.toJavaObject(jb, NewCarInformation.class);
						mAdapter.add(newCarmessage);
					}
					mAdapter.notifyDataSetChanged();
				}

			} else {
				// Unlisted non-zero flags show no toast. The refresh still completes below.
				if ("0X1101".equals(flag)) {
					toastMsg("请检查网络连接是否正常");
				} else if ("0X1102".equals(flag)) {
					toastMsg("后台异常，请联系后台");
				} else if ("-1".equals(flag)) {
					toastMsg("未知错误");
				} else if ("-3".equals(flag)) {
					toastMsg(msg);
				}
			}
			// Refresh completion runs for every "10002" response, success or error, so the pull
			// indicator never stays stuck.
			mList.setOnRefreshComplete();
		}
	}
}
