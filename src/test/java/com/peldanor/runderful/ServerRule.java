package com.peldanor.runderful;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.easemob.chatuidemo.DemoHelper;
import com.google.gson.JsonParser;
import com.peldanor.runderful.ui.login.LoginActivity;
import com.selnora.client.util.PreferenceUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app's server stand-in around each test, and waits for what its answers set off. */
public class ServerRule extends ExternalResource {

    private AppServer server;
    private Intent home;

    @Override
    protected void before() throws Throwable {
        server = AppServer.start();
        freshGlide();
    }

    /**
     * Glide keeps one engine for the whole JVM, where a phone has one per process: a load that an earlier
     * test's app left unfinished would hold every later load of that picture. Each test starts with its own.
     */
    private static void freshGlide() throws ReflectiveOperationException {
        java.lang.reflect.Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        java.lang.reflect.Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
    }

    @Override
    protected void after() {
        if (home != null) { // the chat stand-in outlives the test's app here, as it wouldn't on a phone
            DemoHelper.getInstance().logout(true, null);
        }
        // the app's last requests are answered before the server stops: an answer cut off would reach the next test's app
        int seen = -1;
        for (int still = 0, i = 0; still < 10 && i < 300; i++) {
            int now = server.log().size();
            still = now == seen ? still + 1 : 0;
            seen = now;
            LockSupport.parkNanos(10_000_000L);
        }
        server.stop();
    }

    public AppServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds (answers come back on other threads), at most 10 s. */
    public void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L); // Thread.sleep only moves Robolectric's clock
        }
        throw new AssertionError("timed out");
    }

    /**
     * Taps a view as a user can: after the main looper has laid out the screen, the view must be shown, have a
     * size on it and lie, at least partly, inside the screen once it is scrolled to as a user scrolls, else the
     * test fails.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("can't be tapped: " + name(view)
                    + (view.isShown() ? " is " + view.getWidth() + "x" + view.getHeight() + " px" : " isn't shown"));
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.getGlobalVisibleRect(new Rect())) {
            throw new AssertionError("can't be tapped: " + name(view) + " lies outside the screen");
        }
        view.performClick();
    }

    /** Lets the screen draw its frames for a while, as a phone does: a pager slides to a page as it is drawn. */
    public static void frames(View view, long millis) {
        View root = view.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long shown = 0; shown < millis; shown += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }

    /** A switch turns on a touch, not on a click: it is tapped as a user can, then touched. */
    public static void toggle(View view) {
        tap(view);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** The row of a list at this position (headers counted) as the screen shows it, scrolled to as a user scrolls. */
    public View shownRow(ListView list, int position) {
        waitFor(() -> {
            if (list.getChildCount() > 0 && list.getLastVisiblePosition() < position) {
                list.scrollListBy(list.getHeight() / 2);
            }
            return list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition();
        });
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The next screen the app starts. */
    public Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The SMS code the server last "sent" to a number, read from its log. */
    public String smsCode(String phone) {
        String code = null;
        for (String line : server.log()) {
            if (line.startsWith("SMS code for " + phone + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /**
     * Logs in the seeded runner 10001 (password 123456) at the login screen, as a user does: the app keeps
     * what a login keeps (token, chat account, height, weight, email) and is logged into chat. The login
     * screen is closed; the home screen it started is kept for {@link #homeAfterLogin()}. Returns the token.
     */
    public String logInRunner() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_user)).setText("runner@mail.example");
        ((EditText) login.findViewById(R.id.login_pass)).setText("123456");
        tap(login.findViewById(R.id.loginbtn_ll));
        waitFor(login::isFinishing);
        waitFor(() -> PreferenceUtils.containStr(app, "10001n")); // the chat profile that the login fetches
        home = shadowOf(app).getNextStartedActivity();
        controller.pause().stop().destroy();
        return PreferenceUtils.getToken(app);
    }

    /** The home screen that the last {@link #logInRunner()} started, with what the login handed it. */
    public Intent homeAfterLogin() {
        return home;
    }

    /** Logs in at the server as the login screen does, and returns the session token it hands out. */
    public String logIn(String user, String md5Password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:9999/marathon/users/login/emailLogin").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + user + "&pwd=" + md5Password).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject().get("token").getAsString();
        }
    }
}
