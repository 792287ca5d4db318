/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): key/value data kept in the
 * app's shared preferences.
 */
package com.ixdarel.android.frame.publisher;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPublisher {
    private final SharedPreferences mPreferences;

    public SharedPublisher(Context context) {
        mPreferences = context.getSharedPreferences(context.getPackageName() + "_shared", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public void clear(String key) {
        mPreferences.edit().remove(key).commit();
    }
}
