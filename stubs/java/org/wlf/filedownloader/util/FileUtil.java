// Stand-in for FileDownloader's FileUtil: copies a file.
package org.wlf.filedownloader.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {
    /** Returns false when the source is missing, the target exists and may not be replaced, or copying fails. */
    public static boolean copyFile(File from, File to, boolean overwriteExist) {
        if (from == null || !from.isFile() || to == null || (to.exists() && !overwriteExist)) {
            return false;
        }
        try {
            File dir = to.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
