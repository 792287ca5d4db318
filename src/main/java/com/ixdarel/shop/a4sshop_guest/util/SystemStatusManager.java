/*
 * Tints the status bar by adding a full-width view to the activity's decor view and letting window
 * insets set its height to the top system inset. setStatusBarTintEnabled creates the view once and
 * toggles its visibility. setStatusBarTintResource colours it and does nothing until the view
 * exists.
 */
package com.ixdarel.shop.a4sshop_guest.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

/**
 * 透明状态栏着色：在状态栏位置放一块有颜色的视图，高度随状态栏而定
 */
public class SystemStatusManager {
    private final Activity mActivity;
    private View mStatusBarTintView;

    public SystemStatusManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && mStatusBarTintView == null) {
            mStatusBarTintView = new View(mActivity);
            mStatusBarTintView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Reapplied on every inset change. For example, a 72 px status bar makes the
                    // view 72 px tall.
                    v.getLayoutParams().height = insets.getSystemWindowInsetTop();
                    v.requestLayout();
                    return insets;
                }
            });
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mStatusBarTintView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintResource(int res) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }
}
