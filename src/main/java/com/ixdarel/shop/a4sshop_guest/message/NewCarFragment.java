/*
 * Shows the new-car news list with pull-to-refresh and opens each item in DetailmsgeActivity.
 * Every resume and every pull sends a request of type 10002 through mProvider. The reply comes
 * back later as an EventBus event handled by messageList, which rebuilds the adapter contents and
 * ends the refresh. Loading more is switched off, so each reply replaces the whole list. When the
 * adapter is empty, the no-data layout is shown in place of the list.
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
		// Load-more is disabled, and onLoadMore still completes at once if the list ever triggers
		// it.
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
		map.put("token", Comonment.TOKEN);
		map.put("deptcode", mUserInfo.getDeptcode());
		// 类型 供后台和本地进行匹配
		map.put("type", "10002");
		mProvider.webMessage(map);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The reply arrives later through messageList, so this notify only redraws what the
		// adapter already holds.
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

		// The height is read in a posted runnable because the list has no measured size until
		// after layout; before that, getHeight returns 0.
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

				// Thumbnail size is a fixed share of the screen: a third of its width and 14.8% of
				// its height. For example, a 1080x1920 display gives (int) 359.64 = 359 by (int)
				// 284.16 = 284 pixels.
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
						bundle.putString(Comonment.INFOMATTION_CONTENT, data.getContent());
						bundle.putString(Comonment.INFOMATTION_DETAIL, data.getId());
						bundle.putString(Comonment.INFOMATTION_DETAIL_ADDRESS, "http://203.0.113.10:11337/cardealer" + data.getUrl());
						bundle.putString(Comonment.INFOMATTION_DETAIL_TITLE,data.getTitle());
						bundle.putString(Comonment.INFOMATTION_DETAIL_CONTENT, data.getSubTitle());
						ActivitySkipUtil.skipActivity(NewCarFragment.this, DetailmsgeActivity.class, bundle);

					}
				});
			}
		};

		mList.setAdapter(mAdapter);
		// With no rows, the no-data layout replaces the list. This covers both the time before the
		// first reply and an empty reply.
		mList.setEmptyView(mRl_no_data);
		mAdapter.notifyDataSetChanged();
	}

	@Subscriber(tag = Comonment.INFOMATTION_LIST)
	public void messageList(HttpMethod success) {
		String type = success.getParam().get("type");
		// Replies for other request types share this tag and are ignored here, including the
		// refresh completion below.
		if (type.equals("10002")) {
			loadFinish();
			JSONObject obj = success.data();
			String flag = obj.getString("flag");
			String msg = obj.getString("msg");
			if (flag != null && flag.equals(UserProvider.POSTED_SUCCESS)) {
				// A success whose message equals the empty marker clears the list and shows that
				// message as a toast.
				if (msg.equals(UserProvider.POSTED_SUCCESS_EMPTY)) {
					toastMsg(msg);
					if (!mAdapter.isEmpty()) {
						mAdapter.clear();
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// Rows are cleared before the new array is added, so each reply replaces the
					// list rather than appending to it.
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
				// Each failure flag maps to a fixed toast text, except the not-open flag, which
				// shows the server message. An unrecognised flag shows nothing.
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
			// Runs for every type-10002 reply, success or failure, so the pull-to-refresh header
			// always closes.
			mList.setOnRefreshComplete();
		}
	}
}
