/*
 * Title and icon for one TitlePopup row. The drawable is loaded from resources when the item is
 * built, so an unknown id fails at construction.
 */
package com.ixdarel.shop.a4sshop_guest.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 标题栏弹窗的一项：文字和图标
 */
public class ActionItem {
    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.mTitle = title;
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }
}
