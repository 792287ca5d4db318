/*
 * Counts down on a verification-code button. Each tick disables it, shows the remaining seconds
 * and greys it; the finish callback restores the label, the clickability and the white background.
 * Like any CountDownTimer, nothing happens until start() is called.
 */
package com.ixdarel.shop.a4sshop_guest.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.ixdarel.shop.a4sshop_guest.R;

/**
 *自定义获取验证码倒计时
 */
public class TimeCountUtil extends CountDownTimer{
    private Button btn;
    private Activity mActivity;
    public TimeCountUtil(Activity activity,long millisInFuture, long countDownInterval,  Button btn) {
        super(millisInFuture, countDownInterval);
        mActivity = activity;
        this.btn = btn;
    }


    @SuppressLint("NewApi")
    /**
     * 倒计时
     */
	public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // Shows whole seconds by integer division, so 59999 ms shows 59. The span then colours the
        // first two characters red, which covers both digits of 59, but the digit and 秒 once only
        // one digit remains.
        btn.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_gray_background));
        Spannable span = new SpannableString(btn.getText().toString());
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(span);

    }

    @SuppressLint("NewApi")
    /**
     * 结束计时，重置时间，重新发送验证码
     */
	public void onFinish() {
        btn.setText("重新获取验证码");
        btn.setClickable(true);
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_white_background));
    }
}
