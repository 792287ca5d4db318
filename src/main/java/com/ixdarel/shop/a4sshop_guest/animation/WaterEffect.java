/*
 * Runs a grow-and-fade-in transition on the destination window. prepare records the centre of the
 * leaving window's decor view, and prepareAnimation hides the destination. animate then scales the
 * destination from 20% to full size and fades its alpha from 0 to 1 around that recorded centre.
 * clean restores alpha and scale, and cancel stops a running animation. The pivot fields persist
 * between calls, so they hold the last centre recorded.
 */
package com.ixdarel.shop.a4sshop_guest.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 水滴效果：新界面从离开界面的中心像水滴一样由小变大、由淡变清
 */
public class WaterEffect extends BaseEffect {
    /**
     * -1 means no centre has been recorded yet, and animate then keeps the view's own pivot.
     */
    private float mPivotX = -1;
    private float mPivotY = -1;
    private Animator mAnimator;

    //记下离开界面的中心，作为水滴的起点
    @Override
    public void prepare(Activity currActivity) {
        View decor = currActivity.getWindow().getDecorView();
        // For a 1080x1920 decor view the pivot becomes (540, 960).
        mPivotX = decor.getWidth() / 2f;
        mPivotY = decor.getHeight() / 2f;
    }

    //目标界面先隐藏，等待动画
    @Override
    public void prepareAnimation(Activity destActivity) {
        destActivity.getWindow().getDecorView().setAlpha(0f);
    }

    @Override
    public void animate(Activity destActivity, int duration) {
        View decor = destActivity.getWindow().getDecorView();
        if (mPivotX >= 0) {
            decor.setPivotX(mPivotX);
            decor.setPivotY(mPivotY);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(decor, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(decor, "scaleX", 0.2f, 1f),
                ObjectAnimator.ofFloat(decor, "scaleY", 0.2f, 1f));
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        // Kept only so that cancel can stop it.
        mAnimator = set;
        set.start();
    }

    @Override
    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    //恢复目标界面的显示状态
    @Override
    public void clean(Activity destActivity) {
        View decor = destActivity.getWindow().getDecorView();
        decor.setAlpha(1f);
        decor.setScaleX(1f);
        decor.setScaleY(1f);
    }
}
