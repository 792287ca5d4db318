/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): the framework's own server
 * addresses.
 */
package com.ixdarel.android.frame.common;

public class BaseHttpUri {
    /** The update service; the app id follows as the last path segment. */
    public static final String URL_UPDATE = "http://203.0.113.11:11337/cardealer/appVersion";
}
