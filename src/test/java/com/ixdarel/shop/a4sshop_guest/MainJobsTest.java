/*
 * Covers Main and the shop picker, driving each screen under Robolectric with AppTestBase's shared
 * seeded server and helpers. Each test first fixes the logged-in state, either by posting the
 * customer records that login would pass on or by storing one record with logInAs, then starts a
 * real activity. It clicks views, list items, the title popup and dialogs. It checks view text,
 * toasts, log lines, started intents and the stored user. Server replies come back on background
 * threads, so any check that depends on them goes through waitFor, which keeps running the main
 * looper until the check passes.
 */
package com.ixdarel.shop.a4sshop_guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdarel.shop.a4sshop_guest.animation.ActivityAnimationTool;
import com.ixdarel.shop.a4sshop_guest.animation.WaterEffect;
import com.ixdarel.shop.a4sshop_guest.gps.EnterStore;
import com.ixdarel.shop.a4sshop_guest.message.SetDefaultShopActivity;
import com.ixdarel.shop.a4sshop_guest.user.LoginActivity;
import com.ixdarel.shop.a4sshop_guest.user.UserProvider;
import com.ixdarel.shop.a4sshop_guest.widget.TitlePopup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.simple.eventbus.EventBus;

/**
 * Each test inherits the server start and the EventBus and ActivityStackManager reset from
 * AppTestBase, so it begins with no sticky events and an empty activity stack.
 */
public class MainJobsTest extends AppTestBase {

    /** The shops sent on by login are listed; checking one stores it and opens Main. */
    @Test
    public void choosingDefaultShopStoresUserAndOpensMain() {
        // The records are posted as a sticky event before the activity exists, so the picker's
        // subscriber still gets them when it registers during creation; a plain post would have
        // gone to nobody.
        EventBus.getDefault().postSticky(JSON.parseArray(server.table("customers").toJSONString()), LoginActivity.TAG_LOGIN_INFOS);
        SetDefaultShopActivity activity = start(SetDefaultShopActivity.class);
        ListView list = activity.findViewById(R.id.list_shop);
        // The seed customers table has one record per shop, and the later tests use indexes 0 and
        // 1, so a two-row list shows that every record became a row.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Passing a null convertView makes the adapter build a new row for the second record, as
        // it would on first display.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("广州番禺大众4S店", ((CheckBox) row.findViewById(R.id.checkBox)).getText().toString());
        ((CheckBox) row.findViewById(R.id.checkBox)).setChecked(true);
        // This is checked right after setChecked with no waitFor, so checking the box must store
        // the record on the same call.
        assertEquals("广州番禺大众4S店", UserProvider.getInstance().getUser().getDeptname());
        // The checked row repainted into a recycled unchecked view asks nothing again.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Row 0 is built with its box unchecked and then handed back as the convertView for row 1,
        // so the adapter rebinds a recycled view into the checked state. The unchanged dialog
        // count shows that rebinding does not fire the check listener as a new user choice.
        list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Main is opened after a delay or a reply, so this polls. nextStarted only peeks, which
        // leaves the intent in the queue.
        waitFor(() -> MainActivity.class.getName().equals(nextStarted(activity)));
    }

    /** The drawer shows user and shop; the title popup's hotline item shows the shop's number; back twice exits. */
    @Test
    public void mainShowsUserShopHotlineAndExitsOnSecondBack() {
        logInAs(0);
        MainActivity main = start(MainActivity.class);
        // The drawer's user name and shop name come from the stored record of customer 0.
        assertEquals("李明", ((TextView) main.findViewById(R.id.tv_user_name_title)).getText().toString());
        assertEquals("广州天河宝马4S店", ((TextView) main.findViewById(R.id.tv_business_name)).getText().toString());
        // The push setup logs its success text under the MainActivity tag while Main is created,
        // and the ShadowLog buffer keeps it for this check.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> "推送设置成功".equals(log.msg)));
        click(main, R.id.ib_share);
        // titlePopup is private, so the field helper reads it by reflection.
        TitlePopup popup = field(main, "titlePopup");
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView();
        // The adapter builds a real view for item 0, the hotline entry. Its click then reaches the
        // popup's item listener as a tap would.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        // dialogWith waits past any progress dialog until the hotline dialog with its confirm
        // button is on top.
        Dialog dialog = dialogWith(R.id.btn_confirm);
        assertEquals("020-88880001", ((TextView) dialog.findViewById(R.id.tv_title_receive_commit)).getText().toString());
        click(main, R.id.rb_service);
        // The service radio button moves Main's pager to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_fragment_container)).getCurrentItem());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only arms the exit and leaves Main running; the second one, below,
        // finishes it.
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** The service staff item needs a role before it calls that role's number. */
    @Test
    public void serviceStaffDialogCallsThePickedRole() {
        logInAs(0);
        // The permission is granted before Main starts, because the confirm button here ends in an
        // ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = start(MainActivity.class);
        ListView items = (ListView) ((TitlePopup) field(main, "titlePopup")).getContentView();
        // A null view is enough for performItemClick, and position 2 is the service staff entry.
        items.performItemClick(null, 2, 2);
        Dialog dialog = dialogWith(R.id.btn_confirm);
        // The dialog fills the pre-sale and after-sale numbers from customer 0's shop record.
        assertEquals("13900000001", ((TextView) dialog.findViewById(R.id.tv_sale_before)).getText().toString());
        assertEquals("13900000003", ((TextView) dialog.findViewById(R.id.tv_sale_after)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming with no role picked only shows a prompt toast. Nothing is started yet, so the
        // next started activity below is the call.
        waitForToast("请选择服务类型");
        dialog.findViewById(R.id.rl_sale_before).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue. Its action and tel: data must
        // carry the pre-sale number picked one line earlier.
        assertEquals(Intent.ACTION_CALL + " tel:13900000001", call.getAction() + " " + call.getDataString());
    }

    /** A shop without a hotline shows "- -" and calling it only says there is no number. */
    @Test
    public void hotlineWithoutNumberSaysSo() {
        // Customer 1's shop has no hotline in the seed data.
        logInAs(1);
        MainActivity main = start(MainActivity.class);
        // A load that Main starts for this shop comes back empty and shows the no-data toast, so
        // the test waits for it before using the popup.
        waitForToast("无可用资料");
        ListView items = (ListView) ((TitlePopup) field(main, "titlePopup")).getContentView();
        items.performItemClick(null, 0, 0);
        Dialog dialog = dialogWith(R.id.btn_confirm);
        // With no number, the hotline dialog shows the dash placeholder instead of an empty field.
        assertEquals("- -", ((TextView) dialog.findViewById(R.id.tv_title_receive_commit)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitForToast("亲，暂无可用电话哦！");
        // A null next intent shows that confirming without a number only toasts and starts no
        // call.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** The navigation item opens the enter-store screen with the shop's name and address and the location layer. */
    @Test
    public void navigationShowsTheShop() {
        // The amap.location property supplies the located position. The navi view later shows text
        // starting with its coordinate part. The finally block clears the property so later tests
        // run without a fix.
        System.setProperty("amap.location", "广州市天河区|1号|23.13,113.26");
        try {
            logInAs(0);
            MainActivity main = start(MainActivity.class);
            ListView items = (ListView) ((TitlePopup) field(main, "titlePopup")).getContentView();
            items.performItemClick(null, 1, 1);
            // next builds the activity that Main asked for, with the same intent, as Android
            // would.
            Activity store = next(main);
            assertEquals(EnterStore.class, store.getClass());
            assertEquals("广州天河宝马4S店", ((TextView) store.findViewById(R.id.tv_shop_name)).getText().toString());
            assertEquals("广州市天河区黄埔大道西100号", ((TextView) store.findViewById(R.id.tv_shop_address)).getText().toString());
            // The location arrives after the screen starts, so the test polls until the navi view
            // shows the coordinates.
            waitFor(() -> ((TextView) store.findViewById(R.id.navi_view)).getText().toString().startsWith("23.13"));
        } finally {
            System.clearProperty("amap.location");
        }
    }

    /** Logging out from the drawer clears the stored login and any previewed shop; the launcher then leads to login. */
    @Test
    public void logoutClearsStoredUserAndOpensLogin() {
        logInAs(0);
        // A previewed shop is stored as well, so the logout below must clear both the logged-in
        // user and the preview.
        UserProvider.getInstance().savePreViewUserInfo(server.table("customers").getJSONObject(1));
        // The animation tool gets an effect before Main is created, so the logout click runs with
        // one in place.
        ActivityAnimationTool.init(new WaterEffect());
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rl_cancel_login);
        // A null dept code and an empty phone show that logout replaced the stored user and the
        // application's phone, instead of only leaving the screen.
        assertEquals(null, UserProvider.getInstance().getUser().getDeptcode());
        assertEquals("", FoursShopApplication.getApplication().getPhone());
        assertEquals(LoginActivity.class.getName(), nextStarted(main));
        assertTrue(main.isFinishing());
        // Starting the splash again with nothing stored must now lead to login rather than to
        // Main.
        Activity welcome = splash();
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome));
    }
}
