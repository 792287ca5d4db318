/*
 * Handles two broadcasts. The app-state action sets or clears a process-wide running flag. A
 * notification-opened action parses the notification's extra JSON into a JPushExtra and posts it
 * on EventBus. If the flag is set, the post is direct. If not, the post is sticky and
 * WelcomeActivity is then launched in a new task, so a subscriber that registers after startup
 * still receives it.
 */
package com.ixdarel.shop.a4sshop_guest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.shop.a4sshop_guest.WelcomeActivity;
import com.ixdarel.shop.a4sshop_guest.common.Comonment;

import org.simple.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送接收器：用户点开通知时，把通知附带的 JSON 转成 JPushExtra 发到 EventBus。
 * 程序在运行时发 "JPush message"；否则发粘性事件 "JPush message is first" 并启动程序。
 * 主界面用 "com.ixdarel.shop" 广播告知程序已启动（isFirst）或已退出（isFinish）。
 */
public class JPushReceiver extends BroadcastReceiver {
    public static final String ACTION_APP_STATE = "com.ixdarel.shop";
    /**
     * Static, so it lasts only as long as the process. After the process is killed it reads false
     * again, and the next notification takes the launch path.
     */
    private static boolean sAppRunning = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_APP_STATE.equals(intent.getAction())) {
            if (intent.getBooleanExtra("isFirst", false)) {
                sAppRunning = true;
            }
            // Checked after isFirst, so an intent that carries both extras leaves the flag false.
            if (intent.getBooleanExtra("isFinish", false)) {
                sAppRunning = false;
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            JPushExtra extra = parseExtra(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            if (sAppRunning) {
                EventBus.getDefault().post(extra, Comonment.JPushMessage);
            } else {
                EventBus.getDefault().postSticky(extra, Comonment.JPushMessageIsFirst);
                Intent start = new Intent(context, WelcomeActivity.class);
                // Needed because the context here is not an Activity.
                start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(start);
            }
        }
    }

    /**
     * 缺少的字段为 ""
     */
    private static JPushExtra parseExtra(String json) {
        JSONObject obj = json == null || json.isEmpty() ? new JSONObject() : JSON.parseObject(json);
        JPushExtra extra = new JPushExtra();
        extra.setNewcarmessage(obj.getString("newcarmessage") == null ? "" : obj.getString("newcarmessage"));
        extra.setActivityfavorable(obj.getString("activityfavorable") == null ? "" : obj.getString("activityfavorable"));
        extra.setRenewalofinsurancewarn(obj.getString("renewalofinsurancewarn") == null ? "" : obj.getString("renewalofinsurancewarn"));
        return extra;
    }
}
