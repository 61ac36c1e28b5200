package com.peldanor.runderful;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host here, as Android would: Robolectric creates the manifest's Application,
 * then the launcher activity, and the app routes by itself. Each screen it shows is printed and saved
 * as target/screens/NN-Name.png. Not part of the test run; README gives the command.
 * Settings: -Dstart.user and -Dstart.password log in at the login screen; -Dstart.screens caps the count;
 * -Dstart.tab=N chooses home's tab N (4: Me) and saves the screen again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // shared storage, as a phone has
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            File dir = new File("target/screens");
            dir.mkdirs();
            int max = Integer.getInteger("start.screens", 8);
            for (int n = 1; next != null && n <= max; n++) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(type, next).setup().get();
                next = settle(app, 3000);
                save(screen, new File(dir, String.format("%02d-%s.png", n, type.getSimpleName())));
                System.out.println("screen " + n + ": " + type.getName());
                if (next == null) {
                    act(screen);
                    next = settle(app, 8000);
                    if (next == null && System.getProperty("start.tab") != null) {
                        save(screen, new File(dir, String.format("%02d-%s-tab%s.png", n, type.getSimpleName(), System.getProperty("start.tab"))));
                    }
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper (and its delayed messages) while requests come back; the next screen started, if any. */
    private static Intent settle(Application app, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** What a person does on a screen that waits for them: the welcome page's start, the login form. */
    private static void act(Activity screen) {
        click(screen, "welcome_start");
        String user = System.getProperty("start.user");
        if (user != null && find(screen, "login_user") instanceof TextView) {
            ((TextView) find(screen, "login_user")).setText(user);
            ((TextView) find(screen, "login_pass")).setText(System.getProperty("start.password", ""));
            click(screen, "loginbtn_ll");
        }
        View tabs = find(screen, "bottom_bar");
        if (tabs instanceof ViewGroup && System.getProperty("start.tab") != null) {
            ((ViewGroup) tabs).getChildAt(Integer.getInteger("start.tab")).performClick();
        }
    }

    private static View find(Activity screen, String idName) {
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        return id == 0 ? null : screen.findViewById(id);
    }

    private static void click(Activity screen, String idName) {
        View view = find(screen, idName);
        if (view != null) {
            view.performClick();
        }
    }

    private static void save(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
