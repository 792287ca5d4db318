/*
 * Drives the guest app's screens under Robolectric through the helpers of AppTestBase (start,
 * click, waitFor, waitForToast, field, logInAs) and checks the results both on screen and in the
 * server tables and SMS log that `server` exposes. Most tests log in a seed user first, open one
 * activity, act on its views or on private popups read by reflection, then wait for a toast, a
 * finished activity or a changed table. Tests that stop `server` restart it in a finally block,
 * and the rescue test clears the table it filled, so later tests start from the same server state.
 * The class ends with a recursive search for calendar day views.
 */
package com.ixdarel.shop.a4sshop_guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.shop.a4sshop_guest.animation.ActivityAnimationTool;
import com.ixdarel.shop.a4sshop_guest.animation.WaterEffect;
import com.ixdarel.shop.a4sshop_guest.calendar.CalendarActivity;
import com.ixdarel.shop.a4sshop_guest.calendar.MyDateUtils;
import com.ixdarel.shop.a4sshop_guest.dialog.RightDialog;
import com.ixdarel.shop.a4sshop_guest.individual_centre.ModifyEnterShopSelectActivity;
import com.ixdarel.shop.a4sshop_guest.individual_centre.ReplyQuestionnaireActivity;
import com.ixdarel.shop.a4sshop_guest.message.MymesageActivity;
import com.ixdarel.shop.a4sshop_guest.service.helproute.HelpRouteActivity;
import com.ixdarel.shop.a4sshop_guest.service.receive_repair_maintenance.IncludeConsultantReceiveRepairActivity;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.OptionalReceiveTryDriveActivity;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.ReceiveTryDriveActivity;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.ReceiveVehicleBrandList;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.SpinnerPopWindowCategory;
import com.ixdarel.shop.a4sshop_guest.sortlistview.SideBar;
import com.ixdarel.shop.a4sshop_guest.service.renewal_insurance_enquiry_fee.InsuranceEnquiryFeeActivity;
import com.ixdarel.shop.a4sshop_guest.service.renewal_insurance_enquiry_fee.RenewalInsuranceEnquiryFeeActivity;
import com.ixdarel.shop.a4sshop_guest.user.LoginActivity;
import com.ixdarel.shop.a4sshop_guest.user.UserProvider;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.TimeZone;

public class ShopAndRulesTest extends AppTestBase {

    /**
     * Installs the WaterEffect transition before LoginActivity starts, then fills only the phone
     * field. Callers press the buttons themselves.
     */
    private static LoginActivity login(String phone) {
        ActivityAnimationTool.init(new WaterEffect());
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(phone);
        return login;
    }

    /** Switching shop stores the picked shop as the user; preview shows another shop without storing it. */
    @Test
    public void switchShopStoresPickAndPreviewDoesNot() {
        logInAs(0);
        ModifyEnterShopSelectActivity select = start(ModifyEnterShopSelectActivity.class);
        ListView list = select.findViewById(R.id.listview_modify_shop);
        // The adapter fills asynchronously, so the test waits for both shop rows before it builds
        // row 1's view and ticks its checkbox.
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkBox_modefy).performClick();
        click(select, R.id.btn_setup_default_shop);
        waitFor(select::isFinishing);
        assertEquals("广州番禺大众4S店", UserProvider.getInstance().getUser().getDeptname());
        ModifyEnterShopSelectActivity preview = start(ModifyEnterShopSelectActivity.class);
        ListView shops = preview.findViewById(R.id.listview_modify_shop);
        waitFor(() -> shops.getAdapter().getCount() == 2);
        // Row 0's preview control is pressed, so the preview info must name row 0's shop while the
        // stored user keeps the shop picked from row 1.
        shops.getAdapter().getView(0, null, shops).findViewById(R.id.ll_preview).performClick();
        assertEquals("广州天河宝马4S店", UserProvider.getInstance().getPreViewUserInfo().getDeptname());
        assertEquals("广州番禺大众4S店", UserProvider.getInstance().getUser().getDeptname());
        UserProvider.getInstance().backPreView();
        // Without a tap the saved shop, which is preselected, is the one set.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("shopname", 1).commit();
        logInAs(0);
        ModifyEnterShopSelectActivity saved = start(ModifyEnterShopSelectActivity.class);
        ListView savedShops = saved.findViewById(R.id.listview_modify_shop);
        // Waits for the laid-out child rows, not just the adapter count, because the preselection
        // only shows once both rows exist as views.
        waitFor(() -> savedShops.getChildCount() == 2);
        click(saved, R.id.btn_setup_default_shop);
        waitFor(saved::isFinishing);
        assertEquals("广州番禺大众4S店", UserProvider.getInstance().getUser().getDeptname());
    }

    /** The screens no other screen opens still open and answer their controls. */
    @Test
    public void unlinkedScreensOpen() {
        logInAs(0);
        OptionalReceiveTryDriveActivity optional = start(OptionalReceiveTryDriveActivity.class);
        click(optional, R.id.btn_receive_phone);
        // The phone-booking button only has to produce this toast; no call is checked.
        waitForToast("电话预约");
        assertTrue(start(ReplyQuestionnaireActivity.class).findViewById(R.id.btn_commit_customer_reply_survey).isShown());
        String page = "http://203.0.113.11:11337/cardealer/information/page/1.html";
        // Opens the web screen from another activity. next() then fetches the activity that call
        // started, and the test checks that its WebView loaded exactly this URL.
        InsuranceEnquiryFeeActivity.showWebView(optional, page, "续保", null);
        assertEquals(page, shadowOf((WebView) next(optional).findViewById(R.id.Vechile_webview)).getLastLoadedUrl());
        start(IncludeConsultantReceiveRepairActivity.class);
        // The listener is set before show(), and pressing the shop view inside the dialog must
        // invoke it.
        RightDialog dialog = RightDialog.getInstance(start(MainActivity.class), 0);
        // A one-element array lets the lambda record the call, since a captured local would have
        // to be final.
        boolean[] called = new boolean[1];
        dialog.setCallClickListener(v -> called[0] = true);
        dialog.show();
        dialog.findViewById(R.id.shop).performClick();
        assertTrue(called[0]);
    }

    /** The phone check, a wrong code, an unknown phone (-3) and a stopped server (0X1101) on login. */
    @Test
    public void loginRejectsBadPhoneWrongCodeUnknownPhoneAndNoServer() throws Exception {
        LoginActivity login = login("2380013800");
        click(login, R.id.tv_obtain_code);
        waitForToast("请检查手机号码输入是否正确");
        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13700000000");
        click(login, R.id.tv_obtain_code);
        waitForToast("获取验证码成功，请稍等");
        ((EditText) login.findViewById(R.id.et_input_check_code)).setText("000000".equals(lastCode()) ? "111111" : "000000");
        click(login, R.id.btn_login);
        waitForToast("短信验证码填写错误，请重新检验或重新获取新验证码");
        ((EditText) login.findViewById(R.id.et_input_check_code)).setText(lastCode());
        click(login, R.id.btn_login);
        waitForToast("该手机号尚未开通4S店服务，请联系门店");
        // With the server stopped the same login request fails on the network. The finally block
        // restarts the server even if the toast never comes, so later tests still have it.
        server.stop();
        try {
            click(login, R.id.btn_login);
            waitForToast("请检查网络连接是否正常");
        } finally {
            server.start();
        }
    }

    private static String lastCode() {
        // Takes the newest SMS entry, so the code always comes from the latest request.
        String sms = server.smsLog().get(server.smsLog().size() - 1);
        // The regex keeps the six digits after 验证码是. If no line matches, replaceAll leaves the
        // whole text unchanged, and that text then fails as a code.
        return sms.replaceAll(".*验证码是(\\d{6}).*", "$1");
    }

    /** A server error status (0X1102) on the news list, and 无可用资料 on a renewal enquiry. */
    @Test
    public void serverErrorAndEmptyResultAreShown() throws Exception {
        logInAs(1);
        RenewalInsuranceEnquiryFeeActivity enquiry = start(RenewalInsuranceEnquiryFeeActivity.class);
        click(enquiry, R.id.ck_insurance_record_history);
        // Reaches the private year popup by reflection and clicks position 0, the first offered
        // year, which the server answers with no records.
        ListView years = (ListView) ((PopupWindow) field(enquiry, "mSpinerPopWindowInsuranceRecordHistory")).getContentView();
        years.performItemClick(null, 0, 0);
        waitForToast("无可用资料");
        server.stop();
        // Binds a bare JDK HttpServer on loopback port 11337, the port the app calls, once the
        // regular server has freed it.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 11337), 0);
        broken.createContext("/", exchange -> {
            // Every path gets status 500 with a length of -1, which sends no body at all.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        broken.start();
        try {
            start(MainActivity.class);
            waitForToast("后台异常，请联系后台");
        } finally {
            // Stops the broken server with no delay before restarting the regular one, so the port
            // is free again.
            broken.stop(0);
            server.start();
        }
    }

    /** Two selected messages are deleted together: their ids are joined with a comma. */
    @Test
    public void deletingTwoMessagesSendsBothIds() {
        logInAs(0);
        MymesageActivity activity = start(MymesageActivity.class);
        RecyclerView list = activity.findViewById(R.id.list_mymessage);
        // Both conditions are needed: three messages loaded, and row 1 bound to a view holder so
        // it can be clicked after the long press.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null);
        // The long press on row 0 starts selection. Rows 1 and 0 are then tapped, and before each
        // tap the test waits for the row's view holder again, because the long press and the taps
        // can rebind rows.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(activity, R.id.ib_delete);
        // Deletion only happens after the confirm button in the dialog that ib_delete opens is
        // pressed.
        dialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        // One of three messages left means both selected ids were removed in a single request. The
        // remaining one must be M3.
        waitFor(() -> server.table("messages").size() == 1);
        assertEquals("M3", server.table("messages").getJSONObject(0).getString("id"));
    }

    /** Without a picked date only today's remaining hours are offered; a slot that picking today drops must be picked again. */
    @Test
    public void todayOffersOnlyRemainingHours() {
        logInAs(0);
        // It is noon here, so today's morning slots are gone.
        String today = MyDateUtils.getCurrentYMD();
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Chooses a GMT offset that makes the local hour 12. For example, at 04:xx UTC the offset
        // is 12 - 4 = 8, giving "GMT+08:00". At 20:xx UTC it is -8, giving "GMT-08:00". %+03d
        // always writes a sign and two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
        try {
            // The activity is built after the time zone change, so its slot list is computed at
            // the local hour of 12.
            ActivityController<ReceiveTryDriveActivity> screen = Robolectric.buildActivity(ReceiveTryDriveActivity.class).setup();
            ReceiveTryDriveActivity booking = screen.get();
            PopupWindow slots = field(booking, "mSpinerPopWindowReceiveTryDriveTime");
            // At noon local time the time popup must offer exactly eight slots.
            assertEquals(8, ((ListView) slots.getContentView()).getAdapter().getCount());
            click(booking, R.id.btn_start_receive);
            waitForToast("请选择预约车型");
            // 08:00 picked for tomorrow is dropped when today is picked.
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, 1);
            // Posting a date string under the "CalendarActivity" tag takes the place of a date
            // picked in the calendar. Idling the main looper delivers the post before the slot
            // popup is read again.
            EventBus.getDefault().post(MyDateUtils.date_format.format(day.getTime()), "CalendarActivity");
            shadowOf(Looper.getMainLooper()).idle();
            screen.pause().resume();
            ((ListView) ((PopupWindow) field(booking, "mSpinerPopWindowReceiveTryDriveTime")).getContentView()).performItemClick(null, 0, 0);
            assertEquals("08:00", ((TextView) booking.findViewById(R.id.ck_receive_try_drive)).getText().toString());
            // Switching back to today removes 08:00, so the field falls back to its prompt text.
            EventBus.getDefault().post(today, "CalendarActivity");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请选择时间", ((TextView) booking.findViewById(R.id.ck_receive_try_drive)).getText().toString());
        } finally {
            // Restores the previous default time zone even when an assertion fails, because the
            // default is global to the JVM.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Calls the side bar's private listener directly with a letter, without touch coordinates.
     * This works for bars inside popups that have no layout size.
     */
    private static void touchLetter(View sideBar, String letter) {
        ((SideBar.OnTouchingLetterChangedListener) field(sideBar, "onTouchingLetterChangedListener")).onTouchingLetterChanged(letter);
    }

    /** Touching a letter on the side bar shows it and moves the brand list to that letter; the popups' bars wait for their lists. */
    @Test
    public void sideBarJumpsToLetter() throws Exception {
        logInAs(0);
        // Clears the static popup instance, so getInstance builds a new one here rather than
        // reusing one left by an earlier test.
        resetStatic(SpinnerPopWindowCategory.class, "mSpinerPopWindowReceiveVehicleCategory");
        // The first popup is built for a throwaway activity. The check further down shows that a
        // later getInstance call for another activity builds one bound to that activity.
        SpinnerPopWindowCategory.getInstance(start(ReceiveVehicleBrandList.class), null);
        Activity brands = start(ReceiveVehicleBrandList.class);
        ListView list = brands.findViewById(R.id.exbrand_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        View sideBar = brands.findViewById(R.id.sidrbar);
        // Aims at the middle of the fourth of 27 equal bands of the bar, which must be the letter
        // D. For example, a 540-pixel bar gives y = 70, inside the band from 60 to 80.
        float y = sideBar.getHeight() * 3.5f / 27;
        long t = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("D", ((TextView) brands.findViewById(R.id.dialog)).getText().toString());
        // Any of the three counts as a jump to position 2. The last one covers a list too short to
        // scroll.
        waitFor(() -> list.getFirstVisiblePosition() == 2 || list.getSelectedItemPosition() == 2 || list.getLastVisiblePosition() < 2);
        list.performItemClick(null, 1, 1);
        PopupWindow category = SpinnerPopWindowCategory.getInstance(brands, null);
        assertTrue(category.getContentView().getContext() == brands);
        touchLetter(category.getContentView().findViewById(R.id.sidrbar), "A");
        touchLetter(((PopupWindow) field(brands, "mSpinerPopWindowReceiveVehicleType")).getContentView().findViewById(R.id.sidrbar), "A");
    }

    /** A pending rescue is restored as waiting and can be completed; a finished one is not restored. */
    @Test
    public void rescueScreenRestoresPendingRequest() {
        logInAs(0);
        // Status "0" and cancel "0" mark a rescue that is still open, so the screen must show the
        // cancel label.
        JSONObject pending = new JSONObject().fluentPut("id", "R1").fluentPut("deptid", "101").fluentPut("custid", "5001")
                .fluentPut("status", "0").fluentPut("cancel", "0");
        server.table("assistances").add(pending);
        HelpRouteActivity waiting = start(HelpRouteActivity.class);
        waitFor(() -> "取消救援".equals(((TextView) waiting.findViewById(R.id.btn_commit_help_info)).getText().toString()));
        click(waiting, R.id.btn_commit_help_info_comfirm);
        waitFor(waiting::isFinishing);
        // The confirm updates the same JSONObject held in the table, so its status becomes "1".
        // The next screen then sees a finished rescue and offers a new request.
        assertEquals("1", pending.getString("status"));
        HelpRouteActivity done = start(HelpRouteActivity.class);
        waitForToast("亲~本店上一次为您完成了道路救援，很高兴为您服务");
        assertEquals("提交救援信息", ((TextView) done.findViewById(R.id.btn_commit_help_info)).getText().toString());
        // Empties the table so later tests start without a rescue record.
        server.table("assistances").clear();
    }

    /** The calendar disables the days before today, those of earlier years too, and keeps today. */
    @Test
    public void calendarDisablesPastDays() {
        CalendarActivity calendar = start(CalendarActivity.class);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertTrue(dayView(calendar.getWindow().getDecorView(), String.valueOf(today)).isEnabled());
        // On the 1st of the month the shown month has no earlier day to check.
        if (today > 1) {
            assertTrue(!dayView(calendar.getWindow().getDecorView(), String.valueOf(today - 1)).isEnabled());
        }
        MaterialCalendarView widget = calendar.findViewById(R.id.calendarView);
        // Moves the view to June of last year without animation. Idling the looper lets the days
        // redraw before day 15 is looked up.
        widget.setCurrentDate(CalendarDay.from(Calendar.getInstance().get(Calendar.YEAR) - 1, Calendar.JUNE, 1), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dayView(calendar.getWindow().getDecorView(), "15").isEnabled());
    }

    /**
     * Depth-first search of the view tree. The first CheckBox, or TextView of class DayView, whose
     * text equals `day` and which is shown wins, and null is returned when none matches. Requiring
     * isShown skips day labels that are laid out but not visible.
     */
    private static View dayView(View view, String day) {
        if (view instanceof CheckBox || (view instanceof TextView && view.getClass().getSimpleName().equals("DayView"))) {
            return day.equals(((TextView) view).getText().toString()) && view.isShown() ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
