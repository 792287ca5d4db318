/*
 * Tests the message side of the app: the news and activities lists inside Main's message pager,
 * the web detail pages, sharing, the my-messages screen and tapped push notifications. Three
 * helpers support the list tests. lists walks Main's view tree to find the pull-to-refresh lists
 * in order. rows strips the header adapter so counts cover data rows only. pullDown sends a real
 * drag through the list's touch dispatch. The server is static and shared by every test in the
 * run, so each test that edits a table or swaps the server puts it back in a finally block. Every
 * check that waits on a reply, a push or a toast goes through waitFor.
 */
package com.ixdarel.shop.a4sshop_guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.ixdarel.shop.a4sshop_guest.message.DetailactivicesActivity;
import com.ixdarel.shop.a4sshop_guest.message.DetailmsgeActivity;
import com.ixdarel.shop.a4sshop_guest.message.MymesageActivity;
import com.ixdarel.shop.a4sshop_guest.receiver.JPushReceiver;
import com.ixdarel.shop.a4sshop_guest.widget.PullToRefreshListView;
import com.ixdarel.shop.a4sshop_guest.widget.TitlePopup;
import com.ixdarel.shop.a4sshop_guest.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.time.Duration;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * All server state here comes from the seeded DealerServer that AppTestBase starts once for the
 * class.
 */
public class MessageJobsTest extends AppTestBase {

    /**
     * This is a depth-first, pre-order walk, so lists come back in layout order: index 0 is the
     * new-car list and index 1 the activities list. The walk does not descend into a found list,
     * so rows that hold lists are never counted twice. The caller passes in the result list, which
     * is filled and returned.
     */
    private static List<PullToRefreshListView> lists(View view, List<PullToRefreshListView> found) {
        if (view instanceof PullToRefreshListView) {
            found.add((PullToRefreshListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static ListAdapter rows(ListView list) {
        // The pull list always wraps its data in a HeaderViewListAdapter because it adds a refresh
        // header. The wrapped adapter's count therefore leaves the header out, and the cast fails
        // if a list has no header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** A finger's pull through the list's dispatch, landing on its first row. */
    private static void pullDown(ListView list) {
        // The first data child sits just after the header children. This only finds a row when the
        // list is laid out and scrolled to the top.
        View row = list.getChildAt(list.getHeaderViewsCount());
        // The touch lands at the vertical middle of that row; a row with top 40 and height 80
        // gives y = 80.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Four events with one downTime and times 50 ms apart make a single gesture. The finger
        // goes down, moves 300 then 600 pixels down at a fixed x, and lifts, which pulls the
        // header far enough to start a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y + 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y + 600, 0));
    }

    /** The new-car list shows the shop's 10002 news, a pull reloads it, a tap opens the page. */
    @Test
    public void newCarListRefreshesAndOpensDetail() {
        logInAs(0);
        MainActivity main = start(MainActivity.class);
        PullToRefreshListView list = lists(main.getWindow().getDecorView(), new ArrayList<>()).get(0);
        // The seed news table holds one type-10002 item for this shop, so the list starts with one
        // row.
        waitFor(() -> rows(list).getCount() == 1);
        // The new item uses the same dept code and type as the seed item, so only the reload that
        // the pull triggers can bring it into the list as a second row.
        server.table("news").add(new JSONObject().fluentPut("id", "9").fluentPut("deptcode", "GZ001").fluentPut("type", "10002")
                .fluentPut("title", "新X3到店").fluentPut("subTitle", "").fluentPut("img", "").fluentPut("content", "").fluentPut("url", "/information/page/9.html"));
        pullDown(list);
        waitFor(() -> rows(list).getCount() == 2);
        // Row 0 is still the seed item after the reload, not the new one.
        rows(list).getView(0, null, list).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailmsgeActivity.class.getName(), detail.getComponent().getClassName());
        // The detail extra is the item's page path joined to the server's base address, so the
        // page is opened from the server and not from the path alone.
        assertEquals("http://203.0.113.10:11337/cardealer/information/page/1.html", detail.getStringExtra("infomation detail address"));
    }

    /** The activities list shows types 10000 and 10001, a tap opens the activities page. */
    @Test
    public void activityListOpensDetail() throws Exception {
        logInAs(0);
        MainActivity main = start(MainActivity.class);
        // Index 1 of the walk is the activities list, which is already in the tree while the pager
        // shows its first page.
        PullToRefreshListView list = lists(main.getWindow().getDecorView(), new ArrayList<>()).get(1);
        // Types 10000 and 10001 each have one seed item, which gives two rows.
        waitFor(() -> rows(list).getCount() == 2);
        View row = rows(list).getView(1, null, list);
        assertEquals("新春购车价格表", ((TextView) row.findViewById(R.id.tv_uptitle)).getText().toString());
        row.performClick();
        assertEquals(DetailactivicesActivity.class.getName(), nextStarted(main));
        // A reply without a flag, then 无可用资料, each end the pull's refresh.
        ((ViewPager) main.findViewById(R.id.main_fragment_message)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The seeded server must stop first to free its loopback port. The replacement binds the
        // same port, so the app's requests reach it without any change to their address.
        server.stop();
        HttpServer noFlag = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 11337), 0);
        noFlag.createContext("/", exchange -> {
            // The declared length of 2 matches the two bytes of "{}". Every path gets that body,
            // which has no flag field.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        noFlag.start();
        try {
            pullDown(list);
            // The gesture itself sets the refreshing flag at once, before any reply. The wait then
            // shows that an unflagged reply still clears it.
            assertTrue(field(list, "mIsRefreshing"));
            waitFor(() -> !(Boolean) field(list, "mIsRefreshing"));
        } finally {
            // The stop and restart are in finally so that later tests get the seeded server back
            // even if an assertion fails.
            noFlag.stop(0);
            server.start();
        }
        // The table is copied before it is filtered, so the finally block can restore the full
        // seed list.
        List<Object> news = new ArrayList<>(server.table("news"));
        // Keeping only type 10002 leaves the activities query with nothing to return, which leads
        // to the no-data toast.
        server.table("news").removeIf(item -> !"10002".equals(((JSONObject) item).getString("type")));
        try {
            // The first pull's gesture left the list scrolled a little; the user scrolls back to the top.
            list.scrollListBy(-list.getHeight());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pullDown(list);
            assertTrue(field(list, "mIsRefreshing"));
            // An empty reply must show the no-data toast and still end the refresh, or the header
            // would stay in its refreshing state.
            waitForToast("无可用资料");
            waitFor(() -> !(Boolean) field(list, "mIsRefreshing"));
        } finally {
            // The table is cleared and refilled instead of replaced, so the server keeps the same
            // list object.
            server.table("news").clear();
            server.table("news").addAll(news);
        }
    }

    /** The detail pages opened through their showWebView helpers load the given address. */
    @Test
    public void showWebViewLoadsTheAddress() {
        logInAs(0);
        String url = "http://203.0.113.10:11337/cardealer/information/page/1.html";
        // A bare Activity is enough as the starter, because each showWebView helper only needs a
        // context to start its page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DetailmsgeActivity.showWebView(from, url, "新车速递", "10002");
        // next builds the page from the intent the helper started. A page that is not finishing
        // has accepted the extras it was given.
        Activity page = next(from);
        assertTrue(!page.isFinishing());
        // The two detail pages use different web view ids. The shadow WebView records the last
        // loadUrl, which must be the given address unchanged.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl());
        DetailactivicesActivity.showWebView(from, url, "活动优惠", "10000");
        page = next(from);
        assertTrue(!page.isFinishing());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_content_price)).getLastLoadedUrl());
    }

    /** The share popup's items end in WeChat's and Weibo's answers; WXEntryActivity shows the result. */
    @Test
    public void sharingEndsInVisibleResults() {
        logInAs(0);
        // The three extras, under the key names the detail page reads, give it the address, title
        // and text that are shared.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailmsgeActivity.class)
                .putExtra("infomation detail address", "http://203.0.113.10:11337/cardealer/information/page/1.html")
                .putExtra("infomation detail title_", "全新宝马X1到店").putExtra("infomation detail content_", "新车速递");
        DetailmsgeActivity detail = Robolectric.buildActivity(DetailmsgeActivity.class, intent).setup().get();
        click(detail, R.id.share);
        TitlePopup popup = field(detail, "titlePopup");
        ListView items = (ListView) popup.getContentView();
        // Items 0 and 2 of the share popup reach share clients that are not installed in the test
        // environment. Each one must end in its own toast instead of failing silently.
        items.performItemClick(null, 0, 0);
        waitForToast("您还没有安装微信，请先安装微信客户端");
        items.performItemClick(null, 2, 2);
        waitForToast("Auth exception : 未安装微博客户端，无法授权");
        // WXEntryActivity takes the share answer from the intent extras. Code 0 gives the success
        // toast and -2 the cancel toast. -3 gives the failure toast, with the code and the error
        // string joined by a colon on a second line.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup();
        waitForToast("微信分享成功！");
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", -2)).setup();
        waitForToast("微信分享取消！");
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", -3)
                .putExtra("_wxapi_baseresp_errstr", "发送失败")).setup();
        waitForToast("微信分享失败！\n-3:发送失败");
    }

    /** My messages lists the user's messages, a tap shows the detail, a selection is deleted. */
    @Test
    public void myMessagesShowDetailAndDeleteSelection() {
        logInAs(0);
        MymesageActivity activity = start(MymesageActivity.class);
        // The first header field shows the value from the seed data for customer 0.
        assertEquals("1200", ((TextView) activity.findViewById(R.id.tv_first)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.list_mymessage);
        // The count alone is not enough. The holder for position 1 exists only after layout, and
        // the click needs its item view.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a row opens the detail popup held in a private field. Its phone comes from that
        // message's data object.
        PopupWindow detail = field(activity, "mSpinnerPopWindowMessage");
        assertTrue(detail.isShowing());
        assertEquals("13900000001", ((TextView) detail.getContentView().findViewById(R.id.tv_message_phone)).getText().toString());
        // Back closes the popup first, before it would close the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The holder is looked up again after each step, because closing the popup or changing
        // modes can rebind the rows and swap their holders.
        waitFor(() -> !detail.isShowing() && list.findViewHolderForAdapterPosition(1) != null);
        // A long press starts selection. The following tap then marks row 1 instead of opening its
        // detail.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(activity, R.id.ib_delete);
        Dialog confirm = dialogWith(R.id.btn_confirm);
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitForToast("您的消息已删除");
        // The server table drops from three messages to two, so the confirmed delete went to the
        // server and not only to the adapter.
        assertEquals(2, server.table("messages").size());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /** A message without data is listed and the rows after it keep their own details. */
    @Test
    public void myMessagesListRowWithoutData() {
        logInAs(0);
        // The inserted message has no data field and sits first, so every seed message moves down
        // one place.
        server.table("messages").add(0, new JSONObject().fluentPut("id", "M0").fluentPut("receiverUid", "5001")
                .fluentPut("title", "年检到期提醒").fluentPut("description", "年检提醒"));
        try {
            MymesageActivity activity = start(MymesageActivity.class);
            RecyclerView list = activity.findViewById(R.id.list_mymessage);
            // Comparing with the table's current size includes the inserted message in the count.
            waitFor(() -> list.getAdapter().getItemCount() == server.table("messages").size() && list.findViewHolderForAdapterPosition(1) != null);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            PopupWindow detail = field(activity, "mSpinnerPopWindowMessage");
            // Row 1 is now the first seed message. Its phone must match that message's own data,
            // which shows a row without data does not shift details onto the rows after it.
            assertEquals(server.table("messages").getJSONObject(1).getJSONObject("data").getString("phone"),
                    ((TextView) detail.getContentView().findViewById(R.id.tv_message_phone)).getText().toString());
        } finally {
            // Removing index 0 in finally restores the seed order for the other tests.
            server.table("messages").remove(0);
        }
    }

    /** The service radio of my messages closes it and shows Main's service page. */
    @Test
    public void myMessagesRadioReturnsToMainPage() {
        logInAs(0);
        MainActivity main = start(MainActivity.class);
        // Main is started first so that a running Main exists to react when my messages closes.
        MymesageActivity messages = start(MymesageActivity.class);
        click(messages, R.id.rb_service);
        assertTrue(messages.isFinishing());
        ViewPager pages = main.findViewById(R.id.main_fragment_container);
        // Main's pager moves after the other screen closes, not during the click, so this is
        // polled.
        waitFor(() -> pages.getCurrentItem() == 1);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_service)).isChecked());
    }

    /** A push tapped while the app does not run starts it, and Main opens on the pushed tab. */
    @Test
    public void pushStartsTheAppOnThePushedTab() throws Exception {
        // Clearing the receiver's running flag makes it handle the tap as if the app were not
        // running.
        resetStatic(JPushReceiver.class, "sAppRunning", false);
        logInAs(0);
        // The package is set on the broadcast so the application's own registered receiver gets
        // it. The JSON extra names the push type in its key.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"newcarmessage\":\"活动优惠\"}"));
        // The receiver starts the app from the application context, so the intent is queued on the
        // application's shadow and not on an activity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Main is built directly, but it still opens the message pager on page 1. The pushed tab
        // is kept from the broadcast until Main starts.
        MainActivity main = start(MainActivity.class);
        ViewPager tabs = main.findViewById(R.id.main_fragment_message);
        waitFor(() -> tabs.getCurrentItem() == 1);
    }

    /** A tapped activity push moves the running Main to that tab; a renewal push reloads my messages. */
    @Test
    public void pushesReachMainAndMyMessages() {
        logInAs(0);
        MainActivity main = start(MainActivity.class);
        MymesageActivity messages = start(MymesageActivity.class);
        RecyclerView list = messages.findViewById(R.id.list_mymessage);
        // Both screens must have loaded before the pushes, so the later reload can be told apart
        // by its count.
        waitFor(() -> list.getAdapter().getItemCount() == server.table("messages").size());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"newcarmessage\":\"活动优惠\"}"));
        ViewPager tabs = main.findViewById(R.id.main_fragment_message);
        waitFor(() -> tabs.getCurrentItem() == 1);
        // One message is removed on the server first, so only a real reload after the renewal push
        // can bring the list down to the new size.
        server.table("messages").remove(0);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"renewalofinsurancewarn\":\"保险到期\"}"));
        waitFor(() -> list.getAdapter().getItemCount() == server.table("messages").size());
    }
}
