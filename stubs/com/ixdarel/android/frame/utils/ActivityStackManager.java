/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): the open screens, so that all of
 * them can be closed at once.
 */
package com.ixdarel.android.frame.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackManager {
    private static ActivityStackManager sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized ActivityStackManager create() {
        if (sInstance == null) {
            sInstance = new ActivityStackManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
