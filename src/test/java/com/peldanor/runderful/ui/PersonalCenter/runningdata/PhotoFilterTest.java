/*
 * Runs the photo flow of a finished run. PhotoFilterActivity opens the system picker at once. The
 * test answers with a small PNG written to a temp file, and the activity passes the run's figures
 * on to PhotoChooseFilterActivity. There the test picks watermarks: one free, one locked behind a
 * longer run, and one that this 21.10 km run unlocks at the server. It then switches the bar to
 * filters and saves. Finally it checks that one photo file was written and that the picker is
 * finishing.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.adapter.FilterToolsAdapter;
import com.peldanor.runderful.adapter.StickerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import static com.peldanor.runderful.ServerRule.tap;

/**
 * Pick a photo, put the run's distance, a filter and a watermark on it, save it. A watermark
 * that a long enough run unlocks is unlocked at the server; one for a longer run stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFilterTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    @SuppressWarnings("unchecked")
    public void pickedPhotoIsFilteredWatermarkedAndSavedAndTheFlowCloses() throws Exception {
        server.logInRunner();
        File photo = File.createTempFile("run", ".png");
        // A 40 x 30 bitmap is enough to stand as the picked photo.
        Bitmap plain = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            plain.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent start = new Intent().putExtra("totalKil", "21.10").putExtra("totalTime", "00:30:00").putExtra("totalPace", "5.46");
        Activity picker = Robolectric.buildActivity(PhotoFilterActivity.class, start).setup().get();
        ShadowActivity shadowPicker = shadowOf(picker);
        // Setup alone has started the pick for a result, so it is taken without any tap.
        ShadowActivity.IntentForResult pick = shadowPicker.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with the temp file's URI, which moves the flow on to the filter screen.
        shadowPicker.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent next = shadowPicker.getNextStartedActivity();
        assertEquals(PhotoChooseFilterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21.10", next.getStringExtra("totalKil"));

        ActivityController<PhotoChooseFilterActivity> controller = Robolectric.buildActivity(PhotoChooseFilterActivity.class, next).setup();
        PhotoChooseFilterActivity filters = controller.get();
        RecyclerView bar = (RecyclerView) filters.findViewById(R.id.gallery);
        // The bar can hold other content at first, so the test waits until the watermark adapter
        // with all five items is in place.
        server.waitFor(() -> bar.getAdapter() instanceof StickerAdapter && bar.getAdapter().getItemCount() == 5);
        StickerAdapter marks = (StickerAdapter) bar.getAdapter(); // the plain mark and the server's four
        click(bar, 1); // free: its picture is fetched and put on the photo
        // The selection is set only after the picture is fetched, so this waits for it.
        server.waitFor(() -> "1".equals(marks.getSelectPicId()));
        click(bar, 3); // for a marathon: this run is too short
        // A locked watermark answers with a dialog, which is closed before the next tap.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(bar, 2); // for ten kilometres: unlocked by this run
        // Status 1 arrives once the server reports the watermark unlocked for this run.
        server.waitFor(() -> "1".equals(marks.getClickPicModel().getStatus()));
        assertEquals("2", marks.getClickPicModel().getId());

        // Switching to filters replaces the bar's adapter, so the adapter is read again after the
        // tap.
        tap(filters.findViewById(R.id.lvjing));
        FilterToolsAdapter adapter = (FilterToolsAdapter) bar.getAdapter();
        assertEquals(6, adapter.getItemCount());
        click(bar, 1);
        assertEquals(1, adapter.getSelectFilter());

        TextView save = (TextView) filters.findViewById(R.id.tv_save);
        tap(save);
        // Polls for at most 300 rounds of 10 ms, about three seconds. It sleeps in real time
        // between idles of the main looper, so work outside that looper can finish and post back.
        for (int i = 0; i < 300 && !save.getText().toString().equals(filters.getString(R.string.finish)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(filters.getString(R.string.finish), save.getText().toString());
        // Exactly one non-empty file in the photo folder shows the save wrote the photo once.
        File[] saved = new File(com.peldanor.runderful.ui.PersonalCenter.runningdata.FileUtils.getInst().getSystemPhotoPath()).listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
        // saving closes the picking step
        assertTrue(picker.isFinishing());
    }

    /** Taps the bar's item at the position, as laid out on the screen. */
    private static void click(RecyclerView bar, int position) {
        // Idles the main looper first, so the bar lays out and the holder at the position exists.
        shadowOf(Looper.getMainLooper()).idle();
        tap(bar.findViewHolderForAdapterPosition(position).itemView);
    }
}
