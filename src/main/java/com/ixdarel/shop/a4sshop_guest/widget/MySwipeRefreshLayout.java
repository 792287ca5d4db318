/*
 * Adds no behaviour to SwipeRefreshLayout; its two-argument constructor is the one that layout
 * inflation calls.
 */
package com.ixdarel.shop.a4sshop_guest.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 我的消息列表外层的下拉刷新布局
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
