/*
 * TextView whose paint gets the underline and anti-alias flags on construction. OR-ing the flags
 * keeps those already set, and the style applies to any text shown later.
 */
package com.ixdarel.shop.a4sshop_guest.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带下划线的文字，用来显示可拨打的电话号码
 */
public class LineTextView extends TextView {

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
