/*
 * Stands in a gallery whose every query returns one PNG the test writes. The test then picks that
 * photo on CreditLine and checks that its upload button hides once the upload is done. A second
 * CreditLine, built fresh, must read the same state back from the server: the used slot stays
 * hidden while the other slot is still shown. Gallery's static path carries the file from the test
 * into the provider that Robolectric creates itself.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A photo picked from the gallery is uploaded for review; its upload button is gone then, also on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class CreditLineTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** The gallery: every picture is the one file the test made. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric makes the provider instance itself. The test sets it before
         * any query runs.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection and selection are ignored. The one row's DATA column holds the
            // file path the app reads for the picked uri.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a PNG, matching the file the test writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedPhotoIsUploadedForReview() throws Exception {
        server.logInRunner();
        File photo = File.createTempFile("shoes", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 60x60 PNG on disk, so the app has an actual image file to read and upload
            // from the path.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        Activity credit = Robolectric.buildActivity(CreditLine.class).setup().get();
        View mine = credit.findViewById(R.id.upload_image_my);
        tap(mine);
        // The tap starts a pick for a result. The intent is read off the shadow; nothing actually
        // runs it.
        Intent pick = shadowOf(credit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands back RESULT_OK with a gallery uri. Gallery answers any uri with the same path, so
        // the uri's last part has no effect.
        shadowOf(credit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The button hides only after the upload answer, which comes on another thread, so the
        // test polls for it.
        server.waitFor(() -> mine.getVisibility() == View.GONE);

        // the next visit reads the photo's state from the server: mine waits for review, the other may still be sent
        Activity again = Robolectric.buildActivity(CreditLine.class).setup().get();
        // A new activity holds no state from the first one, so this hidden button must come from
        // the server's record.
        server.waitFor(() -> again.findViewById(R.id.upload_image_my).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.upload_image_run).getVisibility());
    }
}
