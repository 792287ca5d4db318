/*
 * Popup holding a ListView for drop-down choices. The caller installs an AbstractSpinerAdapter
 * with setAdatper and a listener with setItemListener, then shows the popup. A row tap closes the
 * popup and reports the tapped position.
 */
package com.ixdarel.shop.a4sshop_guest.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 下拉框：弹出一个列表，点击某行后关闭并通知所选位置
 */
public class SpinnerPopWindow extends PopupWindow implements OnItemClickListener {

	private AbstractSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
	private ListView mListView;

	public SpinnerPopWindow(Context context) {
		super(context);
		mListView = new ListView(context);
		mListView.setBackgroundColor(Color.WHITE);
		mListView.setOnItemClickListener(this);
		setContentView(mListView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes focus while shown. The transparent background leaves the
		// white list as the only visible surface.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void setAdatper(AbstractSpinerAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, android.view.View view, int pos, long id) {
		// Dismissed before notifying, so a listener that shows the popup again is not undone by
		// this call.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
