/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): opens a screen, with an optional
 * Bundle of extras.
 */
package com.ixdarel.android.frame.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A null Bundle adds no extras; the Fragment overloads start the screen from the fragment's
 * activity.
 */
public class ActivitySkipUtil {

    public static void skipActivity(Activity activity, Class<?> target) {
        skipActivity(activity, target, null);
    }

    public static void skipActivity(Activity activity, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public static void skipActivity(Fragment fragment, Class<?> target) {
        skipActivity(fragment, target, null);
    }

    public static void skipActivity(Fragment fragment, Class<?> target, Bundle bundle) {
        skipActivity(fragment.getActivity(), target, bundle);
    }
}
