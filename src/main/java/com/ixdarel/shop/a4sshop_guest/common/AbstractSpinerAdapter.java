/*
 * Adapter for a drop-down list. Each row is a one-line text view showing the item's toString; the
 * row at the selected index is drawn blue and the rest dark grey. It declares no abstract methods,
 * and refreshData replaces the list and the selection together.
 */
package com.ixdarel.shop.a4sshop_guest.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框的列表适配器，每行显示对象的 toString，选中行高亮
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private Context mContext;
	private List<T> mObjects = new ArrayList<T>();
	private int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list as given and clamps the index into range. For example, size 3 with
	 * selIndex 5 gives 2. An empty list leaves -1, so no row is highlighted.
	 */
	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects;
		if (selIndex < 0) {
			selIndex = 0;
		}
		if (selIndex >= mObjects.size()) {
			selIndex = mObjects.size() - 1;
		}
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos).toString();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = (TextView) LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		textView.setText(getItem(pos).toString());
		textView.setTextColor(pos == mSelectItem ? Color.rgb(0x33, 0x66, 0xCC) : Color.DKGRAY);
		return textView;
	}
}
