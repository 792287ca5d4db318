/*
 * Fragment counterpart of SubscriberActivity. onInit takes the UserProvider singleton and its
 * current user, then delegates to the subclass's myInit, and the view myInit returns is what
 * onInit hands back. The fragment also keeps a single no-data popup, built on first request
 * against the host activity and dismissed through closeNoDataImage.
 */
package com.ixdarel.shop.a4sshop_guest.subscriber;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdarel.android.frame.subscriber.BaseSubscriberFragment;
import com.ixdarel.shop.a4sshop_guest.bean.UserInfo;
import com.ixdarel.shop.a4sshop_guest.common.SpinnerPopWindowNoDataImage;
import com.ixdarel.shop.a4sshop_guest.user.UserProvider;

public abstract class SubscriberFragment extends BaseSubscriberFragment {
    protected UserProvider mProvider;
    protected UserInfo mUserInfo;
    protected SpinnerPopWindowNoDataImage mSpinnerPopWindowNoDataImage;
    @Override
    protected View onInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mProvider = UserProvider.getInstance();
        mUserInfo = mProvider.getUser();
        return myInit(inflater, container, savedInstanceState);
    }

    /**
     * Runs after mProvider and mUserInfo are set. It must return the fragment's root view.
     */
    protected abstract View myInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    /**
     * Saved before no data
     */
    protected SpinnerPopWindowNoDataImage noDataShowImage(View anchor, int height) {
        // Created once per fragment. Later calls return the same popup and ignore the new anchor
        // and height.
        if (mSpinnerPopWindowNoDataImage == null) {
            // Uses getActivity(), so the first call must come while the fragment is attached to
            // its activity.
            mSpinnerPopWindowNoDataImage = new SpinnerPopWindowNoDataImage(getActivity(), anchor, height);
        }
        return mSpinnerPopWindowNoDataImage;
    }

    /**
     * Close no data
     */
    protected void closeNoDataImage() {
        // Does nothing if the popup was never built or is not showing.
        if (mSpinnerPopWindowNoDataImage != null && mSpinnerPopWindowNoDataImage.isShowing()) {
            mSpinnerPopWindowNoDataImage.dismiss();
        }
    }
}
