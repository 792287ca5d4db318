/*
 * ListView with a text header that is pulled down from the top to refresh, and a text footer shown
 * while more rows load. onInterceptTouchEvent arms a pull only when the first row is visible.
 * onTouchEvent grows the header as the finger moves and, on release, either starts a refresh or
 * collapses the header. onScrollStateChanged starts a load when scrolling stops at the last row.
 * mIsRefreshing and mIsLoadingMore block new requests until the caller calls setOnRefreshComplete
 * or setOnLoadMoreComplete.
 */
package com.ixdarel.shop.a4sshop_guest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表：列表在顶部时下拉超过头部高度即刷新，滚到底部时加载更多
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this, so the header moves a third as far as the finger.
     */
    private static final int RATIO = 3;
    private final TextView mHeadView;
    private final TextView mFootView;
    private final int mHeadHeight;
    private OnRefreshListener mRefreshListener;
    private boolean mCanLoadMore = true;
    private boolean mIsRefreshing;
    private boolean mIsLoadingMore;
    /**
     * Y of the down event, or -1 when no pull is armed.
     */
    private float mStartY = -1;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50 dp in pixels. At density 2 this is 100 px, which is both the header height and the
        // pull needed to trigger a refresh.
        mHeadHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mHeadView = new TextView(context);
        mHeadView.setGravity(Gravity.CENTER);
        mHeadView.setText("下拉刷新");
        setHeadTop(-mHeadHeight);
        // Not selectable, so taps on the header are not reported as item clicks.
        addHeaderView(mHeadView, null, false);
        mFootView = new TextView(context);
        mFootView.setGravity(Gravity.CENTER);
        mFootView.setText("正在加载...");
        mFootView.setHeight(mHeadHeight);
        mFootView.setVisibility(GONE);
        addFooterView(mFootView, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mRefreshListener = onRefreshListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /**
     * 按下总是先经过这里（无论落在头部还是有点击事件的行上），在此记录下拉起点
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mStartY >= 0 && !mIsRefreshing) {
                    // For example, 300 px of finger travel gives pulled 100. With a 100 px header
                    // that sets top 0 and shows the release text, while 150 px gives top -50 and
                    // hides half the text.
                    int pulled = (int) ((ev.getY() - mStartY) / RATIO);
                    setHeadTop(Math.max(-mHeadHeight, pulled - mHeadHeight));
                    mHeadView.setText(pulled >= mHeadHeight ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStartY >= 0 && !mIsRefreshing) {
                    // A release past the threshold keeps the header open and calls onRefresh once;
                    // a shorter release collapses the header.
                    if ((ev.getY() - mStartY) / RATIO >= mHeadHeight) {
                        mIsRefreshing = true;
                        setHeadTop(0);
                        mHeadView.setText("正在刷新...");
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh();
                        }
                    } else {
                        setHeadTop(-mHeadHeight);
                    }
                }
                mStartY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 头部上边距：拉出时头部高度固定，文字随边距露出；收起（-mHeadHeight）时不占位置
     */
    private void setHeadTop(int top) {
        // Height 0 when fully collapsed, so the header row takes no space. Otherwise the header
        // keeps its fixed height, and a negative top padding shifts the text up out of view.
        mHeadView.setHeight(top > -mHeadHeight ? mHeadHeight : 0);
        mHeadView.setPadding(0, top, 0, 0);
    }

    /**
     * 刷新完成，收起头部
     */
    public void setOnRefreshComplete() {
        mIsRefreshing = false;
        mHeadView.setText("下拉刷新");
        setHeadTop(-mHeadHeight);
    }

    /**
     * 加载更多完成，隐藏底部
     */
    public void setOnLoadMoreComplete() {
        mIsLoadingMore = false;
        mFootView.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this holds when scrolling stops with the
        // footer row as the last visible position.
        if (scrollState == SCROLL_STATE_IDLE && mCanLoadMore && !mIsLoadingMore && !mIsRefreshing
                && getLastVisiblePosition() == getCount() - 1 && mRefreshListener != null) {
            mIsLoadingMore = true;
            mFootView.setVisibility(VISIBLE);
            mRefreshListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
