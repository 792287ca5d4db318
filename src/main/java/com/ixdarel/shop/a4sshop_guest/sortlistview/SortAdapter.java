/*
 * Adapter over a list of SortModel rows. Each row shows its name, and shows a letter header only
 * when it is the first row with that letter, so headers group correctly only when the list is
 * sorted by letter. Both SectionIndexer methods work on the char value of the first letter of
 * sortLetters.
 */
package com.ixdarel.shop.a4sshop_guest.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixdarel.shop.a4sshop_guest.R;

import java.util.List;

/**
 * 按拼音排序的列表，每个字母的第一行上方显示该字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list;
    private Context mContext;

    /**
     * Keeps the caller's list, so later changes to it appear after notifyDataSetChanged.
     */
    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort, parent, false);
        }
        TextView tvLetter = (TextView) view.findViewById(R.id.catalog);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        // 该行是其首字母的第一行时显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(list.get(position).getSortLetters());
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvTitle.setText(list.get(position).getName());
        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 首字母的 char 值
     */
    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 首字母为 section 的第一行，没有则为 -1
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Linear scan from the top. For rows with letters A, A, B, section 'B' (66) gives 2,
            // so rows 0 and 2 show headers.
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
