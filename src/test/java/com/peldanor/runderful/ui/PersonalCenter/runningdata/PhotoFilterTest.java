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
import com.peldanor.runderful.adapter.FilterToolsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** R12: pick a photo, put the run's distance and a filter on it, save it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFilterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void pickedPhotoIsFilteredAndSavedAndTheFlowCloses() throws Exception {
        File photo = File.createTempFile("run", ".png");
        Bitmap plain = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            plain.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent start = new Intent().putExtra("totalKil", "5.20").putExtra("totalTime", "00:30:00").putExtra("totalPace", "5.46");
        Activity picker = Robolectric.buildActivity(PhotoFilterActivity.class, start).setup().get();
        ShadowActivity shadowPicker = shadowOf(picker);
        ShadowActivity.IntentForResult pick = shadowPicker.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowPicker.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent next = shadowPicker.getNextStartedActivity();
        assertEquals(PhotoChooseFilterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5.20", next.getStringExtra("totalKil"));

        ActivityController<PhotoChooseFilterActivity> controller = Robolectric.buildActivity(PhotoChooseFilterActivity.class, next).setup();
        PhotoChooseFilterActivity filters = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        filters.findViewById(R.id.lvjing).performClick();
        RecyclerView bar = (RecyclerView) filters.findViewById(R.id.gallery);
        FilterToolsAdapter adapter = (FilterToolsAdapter) bar.getAdapter();
        assertEquals(6, adapter.getItemCount());
        RecyclerView.Adapter rows = adapter;
        RecyclerView.ViewHolder second = rows.createViewHolder(bar, 0);
        rows.bindViewHolder(second, 1);
        second.itemView.performClick();
        assertEquals(1, adapter.getSelectFilter());

        TextView save = (TextView) filters.findViewById(R.id.tv_save);
        save.performClick();
        for (int i = 0; i < 300 && !save.getText().toString().equals(filters.getString(R.string.finish)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(filters.getString(R.string.finish), save.getText().toString());
        File[] saved = new File(com.peldanor.runderful.ui.PersonalCenter.runningdata.FileUtils.getInst().getSystemPhotoPath()).listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
        // saving closes the picking step
        assertTrue(picker.isFinishing());
    }
}
