/*
 * Opens DatabaseHelper's writable database on the Robolectric application, which creates its
 * schema, then checks that all five lookup tables exist in sqlite_master.
 */
package com.selnora.client.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void createsTheLookupTablesAndNumbersAreas() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN "
                + "('dic_area','service_type','symptom','brand','brand_service')", null)) {
            assertEquals(5, c.getCount());
        }
        ContentValues area = new ContentValues();
        area.put("area_name", "Hong Kong");
        area.put("super_id", 0);
        area.put("grade", 1);
        long first = db.insert("dic_area", null, area);
        // insert returns the new row id, so inserting the same area twice is accepted and the
        // second row gets the next id: if the first is 1, the second is 2.
        assertEquals(first + 1, db.insert("dic_area", null, area));
        db.close();
    }
}
