/*
 * Flags computed once at class load. Each flag is true only when the SDK level exactly equals its
 * named release, not at any later release.
 */
package com.ixdarel.shop.a4sshop_guest.animation;

import android.os.Build;

public class Util {

    static final boolean IS_JBMR2;
    static final boolean IS_ISC;
    static final boolean IS_GINGERBREAD_MR1;

    static {
        IS_JBMR2 = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;
        IS_ISC = Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        IS_GINGERBREAD_MR1 = Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1;
    }
}
