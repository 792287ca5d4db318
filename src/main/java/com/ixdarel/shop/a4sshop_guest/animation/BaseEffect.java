/*
 * Steps a transition effect supplies for ActivityAnimationTool: preparing on the leaving activity,
 * animating the destination, then cancelling and cleaning.
 */
package com.ixdarel.shop.a4sshop_guest.animation;

import android.app.Activity;

public abstract class BaseEffect {

    //准备动画,初始化相关变量
    public abstract void prepare(Activity currActivity);

    //真正的执行动画效果
    public abstract void animate(Activity destActivity, int duration);

    //动画回收
    public abstract void cancel();

    //完成之后的清除工作,防止内存泄漏
    public abstract void clean(Activity destActivity);

    public abstract void prepareAnimation(Activity destActivity);
}
