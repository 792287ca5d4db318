package com.ixdarel.shop.a4sshop_guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.ixdarel.shop.a4sshop_guest.animation.ActivityAnimationTool;
import com.ixdarel.shop.a4sshop_guest.animation.WaterEffect;
import com.ixdarel.shop.a4sshop_guest.message.SetDefaultShopActivity;
import com.ixdarel.shop.a4sshop_guest.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartJobsTest extends AppTestBase {

    /** J1: the splash checks for updates and goes on to login when no user is stored. */
    @Test
    public void splashGoesToLoginWithoutStoredUser() {
        Activity welcome = start(WelcomeActivity.class);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            return welcome.isFinishing();
        });
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** J2: a seed phone gets a code, and logging in with it leads to the shop list. */
    @Test
    public void loginWithSmsCodeOpensShopList() {
        // The splash (or the logout path) installs the transition effect before login opens.
        ActivityAnimationTool.init(new WaterEffect());
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13800138000");
        click(login, R.id.tv_obtain_code);
        waitForToast("获取验证码成功，请稍等");
        assertTrue(((Button) login.findViewById(R.id.tv_obtain_code)).getText().toString().contains("秒后可重新发送"));
        String sms = server.smsLog().get(server.smsLog().size() - 1);
        String code = sms.replaceAll(".*验证码是(\\d{6}).*", "$1");
        ((EditText) login.findViewById(R.id.et_input_check_code)).setText(code);
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SetDefaultShopActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
