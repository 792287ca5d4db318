/*
 * Covers the booking and service screens: the test-drive and repair bookings, the vehicle and
 * series pickers, rescue and accident reports, the renewal quote and repair progress. Each test
 * logs in a seed customer and works the screens as a user would. It checks the rows written to the
 * server's tables or the text and intents the screens produce. pick and popupList open popup lists
 * whether or not the list is nested in a layout. pickTomorrow completes the calendar screen that a
 * date button starts. The amap.location property supplies a location fix, and it is cleared after
 * every test so a fix never carries over.
 */
package com.ixdarel.shop.a4sshop_guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.shop.a4sshop_guest.calendar.CalendarActivity;
import com.ixdarel.shop.a4sshop_guest.service.helproute.HelpRouteActivity;
import com.ixdarel.shop.a4sshop_guest.service.helproute.TroubleActivity;
import com.ixdarel.shop.a4sshop_guest.service.receive_repair_maintenance.ReceiveRepairMaintenanceActivity;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.ReceiveTryDriveActivity;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.ReceiveVehicleBrandList;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.ReceiveVehicleCategoryList;
import com.ixdarel.shop.a4sshop_guest.service.receive_try_drive.SpinnerPopWindowCategory;
import com.ixdarel.shop.a4sshop_guest.service.renewal_insurance_enquiry_fee.RenewalInsuranceEnquiryFeeActivity;
import com.ixdarel.shop.a4sshop_guest.service.repairing_process.RepairingProcessActivity;
import com.ixdarel.shop.a4sshop_guest.sortlistview.SortModel;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Each test starts from AppTestBase's shared seeded server and newly reset EventBus and activity
 * stack.
 */
public class ServiceJobsTest extends AppTestBase {

    /**
     * Clearing the location property after each test makes any screen created later see no fix
     * unless its own test sets one.
     */
    @After
    public void clearLocation() {
        System.clearProperty("amap.location");
    }

    /**
     * Some popups nest their list under the exbrand_list id, and others use a bare ListView as
     * their whole content. When the lookup finds nothing, the content view itself is taken as the
     * list. A null view is enough for performItemClick.
     */
    private static void pick(PopupWindow popup, int position) {
        ListView items = (ListView) popup.getContentView().findViewById(R.id.exbrand_list);
        items = items != null ? items : (ListView) popup.getContentView();
        items.performItemClick(null, position, position);
    }

    /**
     * This finds the list only in popups whose layout holds that id, so it is used just for the
     * sorted vehicle popups.
     */
    private static ListView popupList(PopupWindow popup) {
        return popup.getContentView().findViewById(R.id.exbrand_list);
    }

    /** Picks tomorrow in the calendar that the screen opens, as the user would. */
    private static String pickTomorrow(Activity screen) {
        // The screen has just asked for the calendar, so next builds it from that intent.
        CalendarActivity calendar = (CalendarActivity) next(screen);
        MaterialCalendarView widget = calendar.findViewById(R.id.calendarView);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Marking the day on the widget does not by itself deliver the pick, so the listener
        // method is called directly with the same day.
        widget.setDateSelected(CalendarDay.from(tomorrow), true);
        calendar.onDateSelected(widget, CalendarDay.from(tomorrow), true);
        // The calendar hands the date back and closes itself, so the test waits until it is
        // finishing.
        waitFor(calendar::isFinishing);
        // Calendar.add rolls over months and years, so a last day of a month gives the first day
        // of the next. The yyyy-MM-dd form is how the booking screen and server store the date.
        return new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
    }

    /** Brand, series and type are picked from pinyin-sorted lists, the date from the calendar, then booked. */
    @Test
    public void testDriveBookingCarriesTheTappedVehicle() throws Exception {
        // The category popup is held in a static singleton. Clearing it makes getInstance build a
        // new one for this test's brand screen instead of reusing one bound to an earlier
        // activity.
        resetStatic(SpinnerPopWindowCategory.class, "mSpinerPopWindowReceiveVehicleCategory");
        logInAs(0);
        // The controller is kept so the test can later stop and resume the booking screen around
        // the calendar.
        ActivityController<ReceiveTryDriveActivity> screen = Robolectric.buildActivity(ReceiveTryDriveActivity.class).setup();
        ReceiveTryDriveActivity booking = screen.get();
        click(booking, R.id.ck_receivevehicletype);
        Activity brands = next(booking);
        ListView brandList = brands.findViewById(R.id.exbrand_list);
        // The seed table has four brands. They are sorted by pinyin, so item 0 is the one whose
        // name sorts first.
        waitFor(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() == 4);
        assertEquals("奥迪", ((SortModel) brandList.getAdapter().getItem(0)).getName());
        // Item 1 opens the chosen brand's series in a popup held in a private field of the brand
        // screen.
        brandList.performItemClick(null, 1, 1);
        PopupWindow series = field(brands, "mSpinerPopWindowReceiveVehicleType");
        waitFor(() -> popupList(series).getAdapter() != null && popupList(series).getAdapter().getCount() == 3);
        assertEquals("X1", ((SortModel) popupList(series).getAdapter().getItem(0)).getName());
        // Row 1 starts a new section, so its catalog header shows the # group used for names that
        // do not start with a letter. Row 2 is in the same group, so its header is hidden.
        View hashRow = popupList(series).getAdapter().getView(1, null, popupList(series));
        assertEquals("#", ((TextView) hashRow.findViewById(R.id.catalog)).getText().toString());
        assertEquals(View.GONE, popupList(series).getAdapter().getView(2, null, popupList(series)).findViewById(R.id.catalog).getVisibility());
        pick(series, 0);
        // getInstance returns the existing singleton popup that the series pick filled, not a new
        // one.
        PopupWindow types = SpinnerPopWindowCategory.getInstance(brands, null);
        waitFor(() -> popupList(types).getAdapter() != null && popupList(types).getAdapter().getCount() == 1);
        pick(types, 0);
        // Picking the type finishes the brand screen. The booking screen then shows brand, series
        // and type joined by arrows.
        waitFor(brands::isFinishing);
        waitFor(() -> "宝马 -> X1 -> sDrive20Li".equals(((TextView) booking.findViewById(R.id.ck_receivevehicletype)).getText().toString()));
        click(booking, R.id.ck_receivecategory);
        assertEquals(ReceiveVehicleCategoryList.class.getName(), nextStarted(booking));
        // This consumes the series screen's intent, so the next(booking) inside pickTomorrow finds
        // the calendar intent and not this one.
        shadowOf(booking).getNextStartedActivity();
        click(booking, R.id.btn_receive_repair_date);
        // Pausing and stopping the booking screen while the calendar runs, then restarting and
        // resuming it, copies how the screen is covered and comes back. The picked date appears
        // only after it resumes.
        screen.pause().stop();
        String tomorrow = pickTomorrow(booking);
        screen.restart().start().resume();
        waitFor(() -> tomorrow.equals(((TextView) booking.findViewById(R.id.et_receive_repair_date)).getText().toString()));
        click(booking, R.id.ck_receive_try_drive);
        // Slot 2 of the try-drive times is the one that reaches the server as the stored time.
        pick(field(booking, "mSpinerPopWindowReceiveTryDriveTime"), 2);
        click(booking, R.id.btn_start_receive);
        dialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        // The booking row is written by a request, so the test waits for it before reading its
        // fields.
        waitFor(() -> server.table("testDrives").size() == 1);
        JSONObject stored = server.table("testDrives").getJSONObject(0);
        // The stored brand, series and vehicle ids must belong to the brand, series and type
        // tapped above, with the slot time and tomorrow's date.
        assertEquals("B1/S12/V121/10:00/" + tomorrow, stored.getString("brandid") + "/" + stored.getString("carsid") + "/"
                + stored.getString("vehicleid") + "/" + stored.getString("bespeaktime") + "/" + stored.getString("bespeakdate"));
    }

    /** The series screen lists the chosen brand's series, sorted by pinyin, and back closes it; a failed brand list ends its loading. */
    @Test
    public void seriesScreenListsTheBrandsSeries() throws Exception {
        logInAs(0);
        SortModel brand = new SortModel();
        brand.setName("大众");
        brand.setBrandId("B3");
        // The brand goes into the intent under the booking screen's TAG, as the brand screen would
        // send it. The series list queries the server by its brand id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveVehicleCategoryList.class)
                .putExtra(ReceiveTryDriveActivity.TAG, brand);
        Activity series = Robolectric.buildActivity(ReceiveVehicleCategoryList.class, intent).setup().get();
        ListView list = series.findViewById(R.id.exbrand_list);
        // The brand has three series, and pinyin order decides the first and last names checked
        // below.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("高尔夫", ((SortModel) list.getAdapter().getItem(0)).getName());
        assertEquals("帕萨特", ((SortModel) list.getAdapter().getItem(2)).getName());
        // The loading dialog must be gone once the list has loaded.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // A full key down and up pair is sent, so a screen that closes on key up also finishes.
        series.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        series.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(series.isFinishing());
        // With the server stopped, the brand list's request fails. The failure toast must show and
        // the loading dialog must be closed, or the dialog would stay on screen.
        server.stop();
        try {
            start(ReceiveVehicleBrandList.class);
            waitForToast("请检查网络连接是否正常");
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.start();
        }
    }

    /** A repair slot from the server and a date are booked; the booking shows in repair progress. */
    @Test
    public void repairBookingIsStoredAndConfirmed() {
        logInAs(0);
        ReceiveRepairMaintenanceActivity booking = start(ReceiveRepairMaintenanceActivity.class);
        // The date button opens the calendar. The time slots are then loaded for the picked date.
        click(booking, R.id.btn_receive_repair_date_time);
        String tomorrow = pickTomorrow(booking);
        PopupWindow slots = field(booking, "mSpinerPopWindowReceiveRepairMaintenanceTime");
        // The server answers with five slots for that date, and they fill the popup's bare
        // ListView.
        waitFor(() -> ((ListView) slots.getContentView()).getAdapter() != null && ((ListView) slots.getContentView()).getAdapter().getCount() == 5);
        // The same view id opens the slot popup on this screen as it opens the year popup on the
        // renewal screen.
        click(booking, R.id.ck_insurance_record_history);
        pick(slots, 1);
        click(booking, R.id.btn_receive_immediately);
        waitFor(() -> server.table("maintenances").size() == 1);
        // Once the row is stored, the booking's confirmation dialog must also appear.
        dialogWith(R.id.tv_title_receive_commit);
        JSONObject stored = server.table("maintenances").getJSONObject(0);
        assertEquals(tomorrow, stored.getString("bespeakdate"));
        // The repairs table grows to four rows, so the booking is also filed there, next to the
        // seed repairs that the progress screen lists.
        assertEquals(4, server.table("repairs").size());
    }

    /** The rescue screen sends the located address, waits, and cancels. */
    @Test
    public void roadRescueIsSentWaitedOnAndCancelled() {
        // The property here has only two parts and no coordinates. The screen shows the two
        // address parts joined with nothing between them.
        System.setProperty("amap.location", "广州市天河区黄埔大道西100号|1号");
        logInAs(0);
        HelpRouteActivity rescue = start(HelpRouteActivity.class);
        TextView address = rescue.findViewById(R.id.tv_help_address);
        waitFor(() -> "广州市天河区黄埔大道西100号1号".equals(address.getText().toString()));
        click(rescue, R.id.btn_commit_help_info);
        TextView button = rescue.findViewById(R.id.btn_commit_help_info);
        // After the request succeeds, the button's text changes to the cancel label, and the same
        // button then sends the cancel.
        waitFor(() -> "取消救援".equals(button.getText().toString()));
        // stored refers to the server's own row object, so the cancel written later shows up in it
        // without another lookup.
        JSONObject stored = server.table("assistances").getJSONObject(0);
        assertEquals("广州市天河区黄埔大道西100号1号", stored.getString("address"));
        click(rescue, R.id.btn_commit_help_info);
        // The cancel flag is set on that same row, so polling stored is enough to see it.
        waitFor(() -> "1".equals(stored.getString("cancel")));
    }

    /** The accident report sends the located address; without a fix the error line shows. */
    @Test
    public void accidentReportSendsAddress() {
        logInAs(0);
        // No location property is set, so location fails. The error line becomes visible and
        // starts with the failure text and code 12.
        TroubleActivity failed = start(TroubleActivity.class);
        TextView error = failed.findViewById(R.id.location_errInfo_text);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(error.getText().toString().startsWith("定位失败,12"));
        // The property is set only after the first screen has failed, so a second screen gets a
        // fix while the first keeps its error.
        System.setProperty("amap.location", "广州市番禺区市桥大道|200号");
        TroubleActivity report = start(TroubleActivity.class);
        waitFor(() -> "广州市番禺区市桥大道200号".equals(((TextView) report.findViewById(R.id.tv_help_address)).getText().toString()));
        ((TextView) report.findViewById(R.id.edit_vehicle_name)).setText("李四");
        click(report, R.id.btn_commit_help_info);
        waitFor(() -> server.table("disposals").size() == 1);
        assertEquals("广州市番禺区市桥大道200号", server.table("disposals").getJSONObject(0).getString("address"));
        assertEquals("李四", server.table("disposals").getJSONObject(0).getString("custname"));
    }

    /** Picking the current year lists the vehicle's quote lines. */
    @Test
    public void renewalEnquiryListsQuotes() {
        logInAs(0);
        RenewalInsuranceEnquiryFeeActivity enquiry = start(RenewalInsuranceEnquiryFeeActivity.class);
        click(enquiry, R.id.ck_insurance_record_history);
        // Position 0 of the record history popup is the current year, and picking it loads that
        // year's quotes.
        pick(field(enquiry, "mSpinerPopWindowInsuranceRecordHistory"), 0);
        ListView list = enquiry.findViewById(R.id.listview_renewal_insurance);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("交强险", ((TextView) row.findViewById(R.id.tv_renewal_enquiry_fee_name)).getText().toString());
        // The amount shows as a Java double in text, so a whole-yuan premium keeps its .0.
        assertEquals("855.0", ((TextView) row.findViewById(R.id.tv_insurance_money)).getText().toString());
    }

    /** Repair orders show their stage; tapping one offers to call the advisor, who is called. */
    @Test
    public void repairProgressShowsStagesAndCallsAdvisor() {
        logInAs(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        RepairingProcessActivity progress = start(RepairingProcessActivity.class);
        ListView list = progress.findViewById(R.id.listview_repairing_process);
        // The list has a header, so the count is taken from the wrapped adapter. Customer 0 has
        // three repair orders in the seed data.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3);
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        // The first order's stage text comes from its status on the server.
        assertEquals("已接车", ((TextView) row.findViewById(R.id.ck_repairing_process)).getText().toString());
        row.performClick();
        // Tapping a row offers to call the advisor. Confirming starts an ACTION_CALL intent, which
        // the permission granted above allows.
        Dialog dialog = dialogWith(R.id.btn_confirm);
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent call = shadowOf(progress).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: data must carry the advisor number from the order, the same number the main
        // screen shows for after-sale.
        assertEquals("tel:13900000003", call.getDataString());
    }
}
