/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): the base of every screen. It
 * registers the screen on the event bus and in the activity stack while it lives, routes clicks
 * to onClick, and offers typed view look-ups, toasts and a progress dialog.
 */
package com.ixdarel.android.frame.subscriber;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.ixdarel.android.frame.utils.ActivityStackManager;

import org.simple.eventbus.EventBus;

public abstract class BaseSubscriberActivity extends FragmentActivity {
    protected ProgressDialog mLoading;

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseSubscriberActivity.this.onClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoading = new ProgressDialog(this);
        ActivityStackManager.create().addActivity(this);
        EventBus.getDefault().register(this);
        onInit(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ActivityStackManager.create().removeActivity(this);
        loadFinish();
        super.onDestroy();
    }

    protected abstract void onInit(Bundle savedInstanceState);

    protected void onClick(View view) {
    }

    public <T extends View> T findViewById(int id, Class<T> type) {
        return type.cast(findViewById(id));
    }

    public <T extends View> T findViewById(View parent, int id, Class<T> type) {
        return type.cast(parent.findViewById(id));
    }

    protected void addClickListener(int id) {
        addClickListener(findViewById(id));
    }

    protected void addClickListener(View view) {
        view.setOnClickListener(mClickListener);
    }

    protected void toastMsg(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void loadStart() {
        loadStart("正在加载数据，请稍候...", 0);
    }

    /** Shows the progress dialog with the text; the number is the caller's own step count. */
    protected void loadStart(String text, int step) {
        mLoading.setMessage(text);
        if (!isFinishing() && !mLoading.isShowing()) {
            mLoading.show();
        }
    }

    protected void loadFinish() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }
}
