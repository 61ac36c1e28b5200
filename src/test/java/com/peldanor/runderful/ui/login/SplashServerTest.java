/*
 * Writes an error file and a log file under RunderfulData on external storage, starts Splash with
 * the server rule, and waits for the server log to record a real upload and for the error file to
 * be deleted. It then checks that no other file ending in _log.txt remains beside the original
 * log.
 */
package com.peldanor.runderful.ui.login;

import android.os.Environment;

import com.peldanor.runderful.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertFalse;

/** A start uploads the error log left by a crashed run, and drops the files once the server has it. */
@RunWith(RobolectricTestRunner.class)
public class SplashServerTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static File write(String name, String text) throws IOException {
        // Writes under the same RunderfulData directory on external storage that Splash reads,
        // creating it first and overwriting any earlier file.
        File file = new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + name);
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    @Test
    public void errorLogIsUploadedThenDeleted() throws IOException {
        File error = write("lcy_dis_error.txt", "crash in the run service");
        File log = write("lcy_dis_log.txt", "run log line one");

        Robolectric.buildActivity(Splash.class).setup();
        // A line ending in "no file" records an upload with nothing in it, so only a line with
        // content satisfies the wait.
        server.waitFor(() -> server.server().log().stream().anyMatch(l -> l.startsWith("error log from") && !l.endsWith("no file")));
        server.waitFor(() -> !error.exists());
        // the copy that was sent goes too
        assertFalse(java.util.Arrays.stream(log.getParentFile().list()).anyMatch(n -> n.endsWith("_log.txt") && !n.equals(log.getName())));
    }
}
