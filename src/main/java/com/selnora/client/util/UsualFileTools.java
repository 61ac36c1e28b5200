/*
 * Moves files over HttpURLConnection using the timeouts from UsualCommTools. getFileFromServer
 * streams a download into the app's default file folder while updating an optional progress
 * dialog, and installApk hands a saved package to the system installer. uploadImageFile builds a
 * multipart form by hand, with authTxt and upType as text parts and the JPEG from
 * UsualImageUtil.compress as the last part, and returns the reply body.
 */
package com.selnora.client.util;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.selnora.client.app.UsualApplication;
import com.selnora.client.frame.comm.UsualCommTools;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads, installs and uploads files.
 */
public final class UsualFileTools {

    private UsualFileTools() {
    }

    /** Downloads url into the app's file folder under fileName, showing progress on dialog. */
    public static File getFileFromServer(ProgressDialog dialog, String url, String fileName) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // setConnectTimeout and setReadTimeout take milliseconds, so the constants are treated as
        // seconds.
        conn.setConnectTimeout(UsualCommTools.CONNECT_TIME_OUT * 1000);
        conn.setReadTimeout(UsualCommTools.READ_TIME_OUT * 1000);
        if (dialog != null) {
            // getContentLength is -1 when the server sends no length; the dialog's max is then -1.
            dialog.setMax(conn.getContentLength());
        }
        // FileOutputStream truncates any existing file of this name, so an earlier download is
        // replaced.
        File file = new File(UsualApplication.DEFAULT_FILE_DIR, fileName);
        // Both streams close when the block ends, and the finally disconnects even when a read
        // throws; the IOException goes on to the caller.
        try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int len, total = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                // The total counts bytes, the same unit as setMax: after three full 4096-byte
                // reads the progress is 12288.
                total += len;
                if (dialog != null) {
                    dialog.setProgress(total);
                }
            }
        } finally {
            conn.disconnect();
        }
        return file;
    }

    public static void installApk(Application app, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the activity is started from an Application, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    /**
     * Posts the picture, as a JPEG of at most maxKb, with authTxt and upType as form fields.
     * Returns the server's answer, or null when the upload failed.
     */
    public static String uploadImageFile(String authTxt, Bitmap image, String url, int upType, int maxKb) {
        String boundary = UsualCommTools.BOUNDARY;
        String end = UsualCommTools.LINE_END;
        String prefix = UsualCommTools.PREFIX;
        HttpURLConnection conn = null;
        try {
            conn = UsualCommTools.getUpHttpConnection(url, boundary);
            try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
                StringBuilder sb = new StringBuilder();
                // Each part is the prefix and boundary, a line end, its headers, a blank line,
                // then the value. The file part's headers end the builder, so the JPEG bytes
                // follow directly.
                sb.append(prefix).append(boundary).append(end)
                        .append("Content-Disposition: form-data; name=\"authTxt\"").append(end).append(end)
                        .append(authTxt).append(end)
                        .append(prefix).append(boundary).append(end)
                        .append("Content-Disposition: form-data; name=\"upType\"").append(end).append(end)
                        .append(upType).append(end)
                        .append(prefix).append(boundary).append(end)
                        .append("Content-Disposition: form-data; name=\"file\"; filename=\"image.jpg\"").append(end)
                        .append("Content-Type: image/jpeg").append(end).append(end);
                // The header text is encoded as UTF-8, so a non-ASCII authTxt becomes several
                // bytes per character.
                out.write(sb.toString().getBytes("UTF-8"));
                // The compressed JPEG lowers quality in steps of 10 until it fits maxKb or reaches
                // quality 10.
                out.write(UsualImageUtil.compress(image, maxKb));
                // The closing delimiter is a line end, the prefix, the boundary and the prefix
                // again, which ends the form after the image bytes.
                out.write((end + prefix + boundary + prefix + end).getBytes("UTF-8"));
            }
            // Reading the response comes after the output stream is closed, which completes the
            // request body.
            try (InputStream is = conn.getInputStream()) {
                return UsualCommTools.inputStreamToString(is, "UTF-8");
            }
        } catch (IOException ex) {
            UsualLog.error("UsualFileTools", ex.getMessage());
            // HttpURLConnection's getInputStream throws on an error status, so a rejected upload
            // also ends here with null.
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
