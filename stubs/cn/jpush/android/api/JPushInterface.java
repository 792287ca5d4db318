/*
 * Plain stand-in for the JPush push service SDK (cn.jpush.android.api): there is no push service
 * here. Setting an alias and tags answers at once with what it was given; a tapped notification
 * reaches the app as the broadcast ACTION_NOTIFICATION_OPENED whose EXTRA_EXTRA holds the
 * notification's JSON extras.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String TAG = "JPushInterface";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "debug mode " + debug);
    }

    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        Log.d(TAG, "latest notification number " + maxNum);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        Log.d(TAG, "alias " + alias + " tags " + tags);
        callback.gotResult(0, alias, tags);
    }
}
