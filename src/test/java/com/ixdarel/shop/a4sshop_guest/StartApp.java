/*
 * Starts the app the way a launcher would, then tracks each screen the app opens in turn. show()
 * builds each activity, prints its visible texts and saves a PNG of it, and follow() polls for the
 * next started intent and recurses on it. When app.phone is set and a login screen is reached,
 * start() asks for a code, reads it back from an SMS log file and submits it. idle() mixes real
 * sleeps with simulated main-looper time, so background work and posted UI work both advance.
 */
package com.ixdarel.shop.a4sshop_guest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * Not a test: the host's part of starting the app, against a server stand-in that is already
 * running (see README). Android would make the Application from the manifest and start the launcher
 * activity; this does the same under Robolectric, follows the screens the app opens, and prints each
 * screen's visible texts. With -Dapp.phone it logs in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launch intent is resolved from the manifest's launcher entry, so no activity class
        // is named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(launch);
        screen = follow(screen);
        String phone = System.getProperty("app.phone");
        if (phone != null && screen.findViewById(R.id.et_phone_num) != null) {
            ((EditText) screen.findViewById(R.id.et_phone_num)).setText(phone);
            screen.findViewById(R.id.tv_obtain_code).performClick();
            String code = null;
            // Polls up to 100 times at 100 ms of looper time each, about ten simulated seconds. It
            // stops as soon as the code shows up in the log.
            for (int i = 0; i < 100 && code == null; i++) {
                idle(100);
                code = readCode(phone);
            }
            System.out.println("code from the server's log: " + code);
            ((EditText) screen.findViewById(R.id.et_input_check_code)).setText(code);
            screen.findViewById(R.id.btn_login).performClick();
            // Follows the screens opened after login. The screen returned is not used.
            follow(screen);
        }
    }

    private static String readCode(String phone) throws Exception {
        // The log path comes from the app.smslog property, defaulting to target/sms.log. A file
        // that does not exist yet simply means no code so far.
        File log = new File(System.getProperty("app.smslog", "target/sms.log"));
        if (!log.exists()) {
            return null;
        }
        List<String> lines = Files.readAllLines(Paths.get(log.getPath()));
        // Scans from the last line backwards, so the newest SMS to this phone wins over older
        // ones.
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith("SMS to " + phone)) {
                return lines.get(i).replaceAll(".*验证码是(\\d{6}).*", "$1");
            }
        }
        return null;
    }

    /** Waits for the screen to open another one, then shows that one. */
    private static Activity follow(Activity screen) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle(100);
            // An intent started from the application context is recorded on the application, not
            // on the activity, so both are checked.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                // Recurses on each newly opened screen. The chain ends when a screen opens nothing
                // within the 100 polls.
                return follow(show(next));
            }
        }
        return screen;
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, the state in which its
        // views can be drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(200);
        System.out.println("screen: " + type.getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // Each side is at least 1 pixel, because createBitmap rejects a width or height of zero,
        // which an unmeasured window can have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        // The file is named after the activity class, so showing the same class again overwrites
        // its image.
        try (FileOutputStream out = new FileOutputStream("target/screens/" + type.getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void idle(long millis) throws InterruptedException {
        // Sleeps half the span in real time so that background threads can progress, then advances
        // the main looper by the full span. For example, idle(100) waits 50 ms of real time and
        // runs 100 ms of queued UI work.
        Thread.sleep(millis / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
