/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): the shared date format.
 */
package com.ixdarel.android.frame.utils;

import java.text.SimpleDateFormat;

public class DateUtils {
    public static SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
}
