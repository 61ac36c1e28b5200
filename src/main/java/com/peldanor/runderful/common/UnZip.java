/*
 * Streams a zip archive to disk one entry at a time. All entries share one 8 KB buffer. Each
 * entry's resolved path is checked against the target folder before anything is written, and the
 * first entry outside it ends the whole unpacking with an IOException. Entries written before that
 * point stay on disk.
 */
package com.peldanor.runderful.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded zip (the voice packs) into a folder.
 */
public class UnZip {

    /** Writes every entry of zipFile under outPath, making the folders it names. */
    public static void UnZipFolder(String zipFile, String outPath) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            // The canonical form resolves "..", so the prefix check below compares real paths.
            String base = new File(outPath).getCanonicalPath();
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outPath, entry.getName());
                String targetPath = target.getCanonicalPath();
                // The added separator keeps a sibling folder from passing as inside. With base
                // /data/voice, the entry "../voice2/a" resolves to /data/voice2/a, which does not
                // start with "/data/voice/", so it is refused.
                if (!targetPath.equals(base) && !targetPath.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry can come before its folder entry, or without one, so its parent
                // folders are made here as well.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // On a ZipInputStream, read ends at the end of the current entry, so this loop
                    // copies exactly one file.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
