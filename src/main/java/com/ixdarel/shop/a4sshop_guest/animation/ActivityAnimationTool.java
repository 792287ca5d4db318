/*
 * Static front for one shared BaseEffect. init stores the effect and every other method delegates
 * to it, so init must run before any of them.
 */
package com.ixdarel.shop.a4sshop_guest.animation;

import android.app.Activity;
import android.content.Intent;

public class ActivityAnimationTool {

    private static BaseEffect mEffect;

    /**
     * 此处整合了不同的动画效果
     */
    public static void init(BaseEffect effect) {
        mEffect = effect;
    }

    public static void startActivity(Activity currActivity, Intent intent) {
        // The effect prepares on the current activity before the next one starts.
        mEffect.prepare(currActivity);
        currActivity.startActivity(intent);
        //关闭系统默认的进场和离场动画
        currActivity.overridePendingTransition(0, 0);
    }

    public static void animate(Activity destActivity, int duration){
        mEffect.animate(destActivity, duration);
    }

    public static void cancel(Activity destActivity){
        // The effect is stopped first, then cleaned up on the destination activity.
        mEffect.cancel();
        mEffect.clean(destActivity);
    }

    public static void prepareAnimation(Activity destActivity){
        mEffect.prepareAnimation(destActivity);
    }
}
