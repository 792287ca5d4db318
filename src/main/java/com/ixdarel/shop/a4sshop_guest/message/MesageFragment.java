/*
 * Hosts two message pages in a ViewPager, new-car news at index 0 and price messages at index 1,
 * and keeps two radio buttons in step with them. A radio click calls switchFragment to move the
 * pager. A swipe comes back through onPageSelected, which checks the matching button. Push
 * notifications arrive as EventBus events carrying the index of the tab to open.
 */
package com.ixdarel.shop.a4sshop_guest.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.common.Comonment;
import com.ixdarel.shop.a4sshop_guest.receiver.JPushExtra;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberFragment;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页-->消息界面
 * 
 */
public class MesageFragment extends SubscriberFragment implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private FragmentStatePagerAdapter fragmentStatePagerAdapter;
	private SubscriberFragment[] fragments = new SubscriberFragment[2];
	private RadioButton[] radioButtons = new RadioButton[2];
	private View view;

	@Override
	protected View myInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main_message, container, false);
		InItView();
		return view;
	}

	private void InItView() {
		// Registering as sticky means a push event posted before this fragment registered is still
		// delivered to the subscriber methods below.
		EventBus.getDefault().registerSticky(this);
		radioButtons[0] = (RadioButton) view.findViewById(R.id.my_newcar);
		radioButtons[1] = (RadioButton) view.findViewById(R.id.my_price);
		mViewPager = (ViewPager) view.findViewById(R.id.main_fragment_message);
		mViewPager.addOnPageChangeListener(this);
		addClickListener(view, R.id.my_newcar);
		addClickListener(view, R.id.my_price);
		// This first call builds the adapter and shows the new-car page.
		switchFragment(0);

	}

	@Override
	protected void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.my_newcar:
			switchFragment(0);
			closeNoDataImage();
			break;
		case R.id.my_price:
			switchFragment(1);
			closeNoDataImage();
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		isSelectRadioButton(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public class MyFragmentAdapter extends FragmentStatePagerAdapter {
		ArrayList<Fragment> mFragments;

		public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> al) {
			super(fm);
			mFragments = al;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}

	private void switchFragment(int position) {
		FragmentManager fm = getChildFragmentManager();
		// The adapter is created only once. Its page order, new-car then price, must match the
		// radio button indices 0 and 1 used throughout. Later calls only refresh it and move to
		// the requested page.
		if (fragmentStatePagerAdapter == null) {
			ArrayList<Fragment> mAl = new ArrayList<Fragment>();
			if (!mAl.isEmpty()) {
				mAl.clear();
			}
			mAl.add(new NewCarFragment());
			mAl.add(new PriceFragment());
			fragmentStatePagerAdapter = new MyFragmentAdapter(fm, mAl);
			mViewPager.setAdapter(fragmentStatePagerAdapter);
		} else {
			fragmentStatePagerAdapter.notifyDataSetChanged();
		}
		mViewPager.setCurrentItem(position);
	}

	@Subscriber(tag = Comonment.JPushMessageFragment)
	private void obtainJPushMessage(JPushExtra jPushExtra) {// 注册广播,接收信息
		// The pushed value must parse to 0 or 1, because it indexes both the radio buttons and the
		// pager. Any other text fails in parseInt or on the array index.
		int value = Integer.parseInt(jPushExtra.getNewcarmessage());
		radioButtons[value].setChecked(true);
		switchFragment(value);
	}

	@Subscriber(tag = Comonment.JPushMessageFragment_)
	private void obtainJPushMessage_(JPushExtra jPushExtra) {// 注册广播,接收信息
		int value = Integer.parseInt(jPushExtra.getNewcarmessage());
		radioButtons[value].setChecked(true);
		switchFragment(value);
		// Unlike the handler above, this one removes its sticky event after use, so the same push
		// is not replayed on the next sticky registration.
		EventBus.getDefault().removeStickyEvent(JPushExtra.class, Comonment.JPushMessageFragment_);
	}

	/**
	 * 设置底部标题显示
	 * 
	 * @param i
	 */
	private void isSelectRadioButton(int i) {
		// Positions other than 0 or 1 leave both buttons unchanged.
		if (i == 0) {
			radioButtons[0].setChecked(true);
			radioButtons[1].setChecked(false);
		} else if (i == 1) {
			radioButtons[1].setChecked(true);
			radioButtons[0].setChecked(false);
		}

	}
}
