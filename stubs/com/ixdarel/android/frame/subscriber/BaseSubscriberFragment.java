/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): the base of every fragment. Its
 * view comes from onInit; it is on the event bus while it lives and routes clicks to onClick.
 */
package com.ixdarel.android.frame.subscriber;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.simple.eventbus.EventBus;

/**
 * Registers on the event bus in onCreateView, before onInit builds the view, and unregisters in
 * onDestroy; the progress dialog is created on the first loadStart, which, like toastMsg, does
 * nothing without an activity.
 */
public abstract class BaseSubscriberFragment extends Fragment {
    private ProgressDialog mLoading;

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseSubscriberFragment.this.onClick(v);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return onInit(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        loadFinish();
        super.onDestroy();
    }

    protected abstract View onInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void onClick(View view) {
    }

    public <T extends View> T findViewById(View parent, int id, Class<T> type) {
        return type.cast(parent.findViewById(id));
    }

    protected void addClickListener(View parent, int id) {
        parent.findViewById(id).setOnClickListener(mClickListener);
    }

    protected void toastMsg(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    protected void loadStart() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoading == null) {
            mLoading = new ProgressDialog(getActivity());
            mLoading.setMessage("正在加载数据，请稍候...");
        }
        if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }

    protected void loadFinish() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }
}
