/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): a toast from anywhere in the
 * app; 0 is short, any other number long.
 */
package com.ixdarel.android.frame.utils;

import android.widget.Toast;

import com.ixdarel.android.frame.BaseApplication;

public class CToast {
    public static void toastMessage(String text, int duration) {
        Toast.makeText(BaseApplication.getInstance(), text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
