package com.peldanor.runderful.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * File helpers for the run logs kept in RunderfulData/ on external storage and the share pictures.
 */
public class FileUtil {

    /** Appends the lines to RunderfulData/NAME.txt. */
    public static void writeSaveState(List<String> lines, String name) {
        File file = new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + name + ".txt");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            for (String line : lines) {
                writer.write(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies from to to; an existing to is replaced only when rewrite is true. */
    public static void copyFile(File from, File to, boolean rewrite) {
        if (!from.exists() || !from.isFile() || (to.exists() && !rewrite)) {
            return;
        }
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
