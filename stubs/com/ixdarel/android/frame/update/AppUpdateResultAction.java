/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): the answer of an update check.
 */
package com.ixdarel.android.frame.update;

public interface AppUpdateResultAction {
    /** The installed version is the latest. */
    void noUpdate();

    /** The check failed: -1 server unreachable, -2 server error, -3 bad reply, -4 unknown app. */
    void fail(int errCode, String errStr);
}
