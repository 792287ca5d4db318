/*
 * Popup menu of ActionItem rows. The list adapter is built over the same mActionItems list that
 * addAction appends to, so each added item appears once the adapter is notified. A tap dismisses
 * the popup and passes the item and its position to the listener. show anchors the popup below a
 * view.
 */
package com.ixdarel.shop.a4sshop_guest.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 标题栏弹窗：列出各项，点击某项后关闭并通知该项及其位置
 */
public class TitlePopup extends PopupWindow {
    private final Context mContext;
    private final ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private final ListView mListView;
    private OnItemOnClickListener mItemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        mContext = context;
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        // Outside touches reach the popup, which, together with the background set next, lets it
        // close when the user taps elsewhere.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mListView = new ListView(context);
        mListView.setAdapter(new ArrayAdapter<ActionItem>(context, 0, mActionItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are plain TextViews built in code, so a recycled row is always a TextView,
                // and the resource id 0 passed to the adapter is never inflated.
                TextView textView = convertView != null ? (TextView) convertView : new TextView(mContext);
                // 12 dp, for example 24 px at density 2; the right padding is doubled.
                int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding, padding * 2, padding);
                textView.setTextColor(Color.DKGRAY);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setCompoundDrawablePadding(padding);
                ActionItem item = mActionItems.get(position);
                textView.setText(item.mTitle);
                // Icon on the left at its intrinsic size; a null drawable leaves the row as text
                // only.
                textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
                return textView;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
        setContentView(mListView);
    }

    /**
     * 在锚点视图下方右对齐显示
     */
    public void show(View view) {
        // Gravity.END aligns the popup's end edge with the anchor's end edge.
        showAsDropDown(view, 0, 0, Gravity.END);
    }

    public void addAction(ActionItem action) {
        // Null items are skipped, so positions match the items actually shown.
        if (action != null) {
            mActionItems.add(action);
            ((ArrayAdapter) mListView.getAdapter()).notifyDataSetChanged();
        }
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
