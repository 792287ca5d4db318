/*
 * Stand-in for the maker's Android framework (com.ixdarel.android.frame), which no registry
 * serves: the Application base that makes the shared-data and HTTP publishers before a subclass's
 * onCreate uses them.
 */
package com.ixdarel.android.frame;

import android.app.Application;

import com.ixdarel.android.frame.publisher.HttpPublisher;
import com.ixdarel.android.frame.publisher.SharedPublisher;

public class BaseApplication extends Application {
    private static Application sApplication;
    protected SharedPublisher mSharedPublisher;
    protected HttpPublisher mHttpPublisher;

    public static Application getInstance() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        mSharedPublisher = new SharedPublisher(this);
        mHttpPublisher = HttpPublisher.getInstance();
        mHttpPublisher.initialize(this);
    }
}
