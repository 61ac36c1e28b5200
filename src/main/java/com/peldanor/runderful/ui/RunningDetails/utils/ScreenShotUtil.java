package com.peldanor.runderful.ui.RunningDetails.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of the run's map for the finish and share screens.
 */
public class ScreenShotUtil {

    /** Draws the view as it is laid out now into a new bitmap of its size. */
    public static Bitmap printScreen(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves a PNG of the screen showing the map (the activity's window) to the given path. */
    public static void captureMapScreen(Activity activity, GoogleMap map, String path) throws IOException {
        Bitmap bitmap = printScreen(activity.getWindow().getDecorView());
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        } finally {
            out.close();
        }
    }
}
