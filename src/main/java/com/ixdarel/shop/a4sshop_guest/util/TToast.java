/*
 * Maps a millisecond duration to the two Toast lengths: 3000 gives LENGTH_LONG and 2000 gives
 * LENGTH_SHORT. The toast is returned without being shown.
 */
package com.ixdarel.shop.a4sshop_guest.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 可指定显示毫秒数的提示：2000 毫秒及以下为短提示，更长为长提示
 */
public class TToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
