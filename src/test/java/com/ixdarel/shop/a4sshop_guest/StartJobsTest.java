package com.ixdarel.shop.a4sshop_guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.ixdarel.shop.a4sshop_guest.animation.ActivityAnimationTool;
import com.ixdarel.shop.a4sshop_guest.animation.WaterEffect;
import com.ixdarel.shop.a4sshop_guest.message.SetDefaultShopActivity;
import com.ixdarel.shop.a4sshop_guest.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartJobsTest extends AppTestBase {

    /** The splash checks for updates and goes on to login when no user is stored. */
    @Test
    public void splashGoesToLoginWithoutStoredUser() {
        Activity welcome = splash();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** With a stored user the splash goes straight to Main. */
    @Test
    public void splashGoesToMainWithStoredUser() {
        logInAs(0);
        Activity welcome = splash();
        assertEquals(MainActivity.class.getName(), nextStarted(welcome));
    }

    /** A GSM SMS-DELIVER PDU from 10690000 with the text in UCS-2. */
    private static byte[] pdu(String text) {
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        byte[] head = {0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
                0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x23, (byte) body.length};
        byte[] pdu = java.util.Arrays.copyOf(head, head.length + body.length);
        System.arraycopy(body, 0, pdu, head.length, body.length);
        return pdu;
    }

    /** A seed phone gets a code, and logging in with it leads to the shop list. */
    @Test
    public void loginWithSmsCodeOpensShopList() {
        // The splash (or the logout path) installs the transition effect before login opens.
        ActivityAnimationTool.init(new WaterEffect());
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13800138000");
        click(login, R.id.tv_obtain_code);
        waitForToast("获取验证码成功，请稍等");
        assertTrue(((Button) login.findViewById(R.id.tv_obtain_code)).getText().toString().contains("秒后可重新发送"));
        // The phone receives the server's text as an SMS; the screen picks the code out of it.
        String sms = server.smsLog().get(server.smsLog().size() - 1);
        String code = sms.replaceAll(".*验证码是(\\d{6}).*", "$1");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu(sms.substring(sms.indexOf(' ') + 1))}).putExtra("format", "3gpp"));
        waitFor(() -> code.equals(((EditText) login.findViewById(R.id.et_input_check_code)).getText().toString()));
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SetDefaultShopActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
