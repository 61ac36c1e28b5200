/*
 * Checks file helpers used for run data: FileUtil appends log lines to a text file under
 * RunderfulData in external storage and copies it, UnZip unpacks an archive keeping its folder
 * paths, and DateUtils gives the number of days in a month.
 */
package com.peldanor.runderful.util;

import android.app.Application;
import android.os.Environment;

import com.peldanor.runderful.common.UnZip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;

/** The run logs that Splash uploads, and the voice packs that the settings unpack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilTest {

    /**
     * Reads the whole file as UTF-8, so line endings can be compared exactly.
     */
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void logLinesAreAppendedAndCopiedOnlyWhenAllowed() throws Exception {
        FileUtil.writeSaveState(Arrays.asList("a\r\n", "b\r\n"), "lcy_dis_log");
        // A second write to the same name appends rather than overwrites, giving three lines in
        // order.
        FileUtil.writeSaveState(Arrays.asList("c\r\n"), "lcy_dis_log");
        File log = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_log.txt");
        assertEquals("a\r\nb\r\nc\r\n", read(log));
        File copy = new File(Environment.getExternalStorageDirectory(), "RunderfulData/up/1_log.txt");
        FileUtil.copyFile(log, copy, true);
        assertEquals(read(log), read(copy));
        // The extra line changes the source, so an unchanged copy shows that copyFile with false
        // keeps an existing target.
        FileUtil.writeSaveState(Arrays.asList("d"), "lcy_dis_log");
        FileUtil.copyFile(log, copy, false);
        assertEquals("kept without rewrite", "a\r\nb\r\nc\r\n", read(copy));
    }

    @Test
    public void voicePackIsUnzippedWithItsFolders() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        File zip = new File(dir, "voice.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry sits in a subfolder, so the unpacked file exists only if UnZip creates the
            // folders inside the target directory.
            out.putNextEntry(new ZipEntry("cn/one.mp3"));
            out.write("1".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        UnZip.UnZipFolder(zip.getPath(), dir.getPath() + "/voice");
        assertEquals("1", read(new File(dir, "voice/cn/one.mp3")));
    }

    @Test
    public void daysOfAMonthFollowLeapYears() {
        // February of a leap year gives 29 days, of other years 28, and other months keep their
        // fixed lengths.
        assertEquals(29, DateUtils.getDayNum(2024, 2));
        assertEquals(28, DateUtils.getDayNum(2023, 2));
        assertEquals(31, DateUtils.getDayNum(2023, 12));
    }
}
