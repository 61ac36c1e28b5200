/*
 * Stateless static helpers: hashing and device facts, time, distance and pace formatting, and
 * bitmap work. The bitmap helpers save, scale, crop to circles and stack parts into share
 * pictures. Further helpers handle the soft keyboard, launch system screens and sample memory and
 * CPU from /proc. The only shared values are the two directory constants. Every bitmap save goes
 * through writeBitmap, which picks JPEG or PNG from the file name. getProcessCpuRate sleeps, so it
 * blocks whichever thread calls it.
 */
package com.peldanor.runderful.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.easemob.chatuidemo.DemoHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.peldanor.runderful.R;
import com.peldanor.runderful.common.LoadingDialog;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.util.PreferenceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's helpers for screens, bitmaps, device facts and time formats. Share pictures are saved
 * under runderful/share/ on external storage, picked photos under RunderfulFileDownloader/cut/.
 */
public class UIutils {

    /**
     * Each path is appended to the external storage root's string, so it needs its leading slash.
     */
    private static final String SHARE_DIR = "/runderful/share/";
    private static final String CUT_DIR = "/RunderfulFileDownloader/cut/";

    /** Hex MD5 of a text, lower case, as the server expects passwords. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255, so each byte gives
                // exactly two hex digits; byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // MD5 and UTF-8 are required on every Java platform, so this only wraps checked
            // exceptions that do not occur in practice.
            throw new IllegalStateException(e);
        }
    }

    /** The app's version name; the context may be null, then the application's is used. */
    public static String getVersion(Context context) {
        Context ctx = context != null ? context : UsualApplication.getContext();
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not found gives an empty version instead of an exception.
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCurNomalTime(String format) {
        return getCurNomalTime(format, System.currentTimeMillis());
    }

    public static String getCurNomalTime(String format, long time) {
        // The pattern is applied with the device's default locale, so month and day names follow
        // the user's language.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /** Seconds as "HH:mm:ss". */
    public static String formatSecond(int seconds) {
        // Hours do not wrap at a day. For example, 3725 gives "01:02:05" and 90000 gives
        // "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** A distance in metres as kilometres with two decimals. */
    public static String getKim(String metres) {
        if (TextUtils.isEmpty(metres)) {
            return "0.00";
        }
        // Locale.US keeps the decimal point a dot: "5230" gives "5.23". Text that is not a number
        // makes parseDouble throw here.
        return String.format(Locale.US, "%.2f", Double.parseDouble(metres) / 1000);
    }

    public static String getFloat2(float value) {
        // Going through Float.toString lets BigDecimal see the short decimal form, so 2.675f gives
        // "2.68" with half-up rounding instead of the float's exact binary value.
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** A pace as m'ss"; a plain number is taken as km/h and turned into the pace it means. */
    public static String getSpeed(String speed) {
        if (TextUtils.isEmpty(speed)) {
            return "00'00\"";
        }
        double kmh;
        try {
            kmh = Double.parseDouble(speed);
        } catch (NumberFormatException e) {
            // Text that is not a number, such as an already formatted pace, is returned unchanged.
            return speed;
        }
        if (kmh <= 0) {
            return "00'00\"";
        }
        // The seconds per kilometre are truncated. For example, 10 km/h gives 360 s, shown as
        // 06'00", and 7 km/h gives 514 s, shown as 08'34".
        int secondsPerKm = (int) (3600 / kmh);
        return String.format(Locale.US, "%02d'%02d\"", secondsPerKm / 60, secondsPerKm % 60);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static LoadingDialog loadingProgress(Context context) {
        return new LoadingDialog(context);
    }

    public static LoadingDialog loadingProgress(Context context, int themeResId) {
        return new LoadingDialog(context, themeResId);
    }

    /** Logs into chat with the account saved at log-in ("imuser", "impass"). */
    public static void loginHX(Context context) {
        final String user = PreferenceUtils.getString(context, "imuser");
        String pwd = PreferenceUtils.getString(context, "impass");
        // Without both saved values, no chat login is attempted.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
            return;
        }
        EMClient.getInstance().login(user, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // After a successful login, the current user is recorded and groups and
                // conversations are loaded into the chat client.
                DemoHelper.getInstance().setCurrentUserName(user);
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // A failed login is only logged; callers are not told.
                LogUtil.e("loginHX", code + " " + message);
            }
        });
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDeviceWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the metrics of the activity window's default display, whereas getScreenWidth uses
        // the resources' display metrics.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getDeviceHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /** dp to pixels. */
    public static int getWidthPx(Context context, int dp) {
        // Scales by the display density with truncation: 10 dp at density 3.0 gives 30 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getHeightPx(Context context, int dp) {
        // Density is the same on both axes, so this reuses the width conversion.
        return getWidthPx(context, dp);
    }

    /** Saves the map screenshot that the run share picture is built from. */
    public static void saveBitmap(Bitmap bitmap) {
        // The fixed .jpg name means the file is saved as JPEG and each call overwrites the
        // previous screenshot.
        saveBitmap(bitmap, "share_icon.jpg");
    }

    /** Saves a share picture under runderful/share/. */
    public static void saveBitmap(Bitmap bitmap, String name) {
        writeBitmap(bitmap, new File(Environment.getExternalStorageDirectory() + SHARE_DIR, name));
    }

    /** Saves a picked photo as RunderfulFileDownloader/cut/NAME.png, the path uploads read. */
    public static void saveBitmap(String name, Bitmap bitmap) {
        writeBitmap(bitmap, new File(Environment.getExternalStorageDirectory() + CUT_DIR, name + ".png"));
    }

    private static void writeBitmap(Bitmap bitmap, File file) {
        // A null bitmap is skipped without writing any file.
        if (bitmap == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the extension: .jpg gives JPEG and anything else PNG. Quality 100
            // only affects JPEG, since PNG is lossless.
            bitmap.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Write failures are only printed, so callers cannot tell that the file is missing.
            e.printStackTrace();
        }
    }

    public static Bitmap getBitmapByFile(String path) {
        if (!new File(path).exists()) {
            return null;
        }
        // decodeFile also returns null when the file exists but cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /** A picked photo, scaled down so that its longer side is at most 800 pixels. */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // The first pass reads only the dimensions; the stream is consumed, so the second pass
            // opens a new one.
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // Doubles the sample size until the longer side, rounded up, is at most 800. A 3000-pixel
        // side tries 3000, 1500 and 750, so the sample is 4.
        while ((longer + sample - 1) / sample > 800) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Scales a bitmap to the given width, keeping its proportions. */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth) {
        // A null or zero-width bitmap is returned as is, which avoids dividing by zero below.
        if (bitmap == null || bitmap.getWidth() == 0) {
            return bitmap;
        }
        // Multiplying before dividing keeps integer precision: 1000x500 scaled to width 300 gives
        // height 150. The height is at least 1.
        int newHeight = Math.max(1, bitmap.getHeight() * newWidth / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /** A round picture cut from the middle of a bitmap (avatars). */
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        // Shifting the shader by half the excess centres the crop: a 400x300 bitmap is shifted by
        // (-50, 0).
        m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** Draws a view, laid out at the given size, into a bitmap. */
    public static Bitmap getViewBitmap(View view, int width, int height) {
        // Bitmap sizes must be positive, so each side is at least 1. The view is drawn as it is
        // currently laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Measures and lays out a view at the given size, then draws it into a bitmap. */
    public static Bitmap convertViewToBitmap(View view, int width, int height) {
        // EXACTLY specs force the given size; the view is then laid out at the origin so draw
        // paints it fully.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return getViewBitmap(view, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** The run share picture: the given parts one below the other. */
    public static Bitmap addBitmap(Context context, Bitmap pic, Bitmap map, Bitmap data, Bitmap app, Bitmap time) {
        // The parts are stacked in the order pic, map, data, time, app, which differs from the
        // parameter order.
        return stack(pic, map, data, time, app);
    }

    /** The run detail share picture: head, the two data parts, then the app mark. */
    public static Bitmap addBitmapForRunDetail(Context context, Bitmap top, Bitmap data01, Bitmap data02, Bitmap below) {
        return stack(top, data01, data02, below);
    }

    /**
     * The help post share picture: the parts one below the other, with the QR code at the right
     * of the app mark.
     */
    public static Bitmap addBitmapBang(Activity activity, Bitmap title, Bitmap shareTitle, Bitmap headDes, Bitmap margin,
                                       Bitmap data, Bitmap app, Bitmap qr) {
        Bitmap all = stack(title, shareTitle, headDes, margin, data, app);
        if (qr != null && app != null) {
            Canvas canvas = new Canvas(all);
            // The QR code sits at the right edge with its top level with the app mark's top. If
            // the code is taller than the mark, its bottom is flush with the picture's bottom and
            // it reaches up into the part above.
            canvas.drawBitmap(qr, all.getWidth() - qr.getWidth(), all.getHeight() - Math.max(app.getHeight(), qr.getHeight()), null);
        }
        return all;
    }

    private static Bitmap stack(Bitmap... parts) {
        // The width starts at 1 so that a call with only null parts still makes a valid 1x1
        // bitmap.
        int width = 1;
        int height = 0;
        for (Bitmap b : parts) {
            if (b != null) {
                width = Math.max(width, b.getWidth());
                height += b.getHeight();
            }
        }
        Bitmap all = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(all);
        // The white fill shows around parts narrower than the widest one.
        canvas.drawColor(Color.WHITE);
        int y = 0;
        for (Bitmap b : parts) {
            if (b != null) {
                // Each part is centred horizontally: a 600-pixel part in a 720-pixel picture
                // starts at x 60. Null parts take no space.
                canvas.drawBitmap(b, (width - b.getWidth()) / 2f, y, null);
                y += b.getHeight();
            }
        }
        return all;
    }

    /** A drawable with a text written in its middle (the kilometre marks on the run map). */
    public static Bitmap addTextForBitmap(int drawableId, String text) {
        Bitmap src = BitmapFactory.decodeResource(UsualApplication.getContext().getResources(), drawableId);
        // Decoded resources are immutable, so a mutable ARGB copy is drawn on instead.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text size is half the bitmap's height, so a 60-pixel mark gets 30-pixel text.
        paint.setTextSize(out.getHeight() / 2f);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The baseline at (height + text height) / 2 puts the text's bounding box about midway
        // vertically.
        canvas.drawText(text, (out.getWidth() - bounds.width()) / 2f, (out.getHeight() + bounds.height()) / 2f, paint);
        return out;
    }

    /** Shows a round avatar; without a picture, the placeholder for the runner's sex ("2" woman). */
    public static void setGlideCircle(Context context, ImageView view, String url) {
        setGlideCircle(context, view, url, "1");
    }

    public static void setGlideCircle(Context context, ImageView view, String url, String sex) {
        // Only "2" selects the woman placeholder; any other value, null included, gives the man
        // placeholder. The same picture is used while loading and on error.
        int placeholder = "2".equals(sex) ? R.drawable.chat_waman_small : R.drawable.chat_man_small;
        Glide.with(context).load(url).transform(new CircleTransform(context)).placeholder(placeholder)
                .error(placeholder).into(view);
    }

    /** The rank numbers' font. */
    public static void setTextViewTTF(Context context, TextView view) {
        // The font file must be present in the app's assets at this path.
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ziti.ttf"));
    }

    public static void hideKeyBoradAll(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Hiding needs a window token, so nothing happens when no view has focus.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void closeSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void setSoftInput(EditText editText) {
        // Both focusable flags are set before requestFocus so that the field can take focus in
        // touch mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Opens Huawei's list of apps kept running with the screen locked. */
    public static void setProtectApp(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        // If that component is not installed, startActivity throws and the general settings screen
        // opens instead.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /** Opens the music player, to play music while running. */
    public static void playAudio(Activity activity) {
        try {
            activity.startActivity(new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER));
        } catch (Exception e) {
            showToast(activity, activity.getString(R.string.error_params));
        }
    }

    /** The whole text of a file, or "" when it can't be read. */
    public static String readFile(String path) {
        if (path == null || !new File(path).exists()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, gets a trailing '\n'. A read error keeps
                // whatever was read up to that point.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** The app's memory in use, in kB. */
    public static int getAppMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.os.Debug.MemoryInfo[] info = am.getProcessMemoryInfo(new int[]{Process.myPid()});
        // getTotalPss is in kB; an empty result gives 0.
        return info.length > 0 ? info[0].getTotalPss() : 0;
    }

    /** The device's free memory, in MB. */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Integer division turns bytes into whole MB.
        return mi.availMem / (1024 * 1024);
    }

    /** The CPU time of the whole device since boot, in jiffies (/proc/stat). */
    public static long getTotalCpuTime() {
        String[] cpu = readProcLine("/proc/stat");
        long total = 0;
        // Index 0 is the "cpu" label; fields 1 to 8 are the jiffy counters that are summed, and
        // any further fields are left out.
        for (int i = 1; i < cpu.length && i <= 8; i++) {
            total += Long.parseLong(cpu[i]);
        }
        return total;
    }

    /** The CPU time of this process, in jiffies (/proc/PID/stat). */
    private static long getAppCpuTime() {
        String[] stat = readProcLine("/proc/" + Process.myPid() + "/stat");
        // Fields 13 to 16 of the split line are the process's user and system times plus those of
        // its waited-for children. A shorter line gives 0.
        if (stat.length < 17) {
            return 0;
        }
        return Long.parseLong(stat[13]) + Long.parseLong(stat[14]) + Long.parseLong(stat[15]) + Long.parseLong(stat[16]);
    }

    /** This process's share of the CPU, in percent, over a 360 ms sample. */
    public static float getProcessCpuRate() {
        long total1 = getTotalCpuTime();
        long app1 = getAppCpuTime();
        try {
            // The two readings are 360 ms apart. If the sleep is interrupted, the interrupt flag
            // is restored and the sample is shorter.
            Thread.sleep(360);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long total = getTotalCpuTime() - total1;
        // For example, if the device's total advanced by 100 jiffies and the app's by 5, the
        // result is 5%. A total with no change gives 0 instead of dividing by zero.
        return total <= 0 ? 0 : 100f * (getAppCpuTime() - app1) / total;
    }

    private static String[] readProcLine(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            String line = f.readLine();
            // The line is trimmed and split on runs of whitespace; an empty file gives an empty
            // array.
            return line == null ? new String[0] : line.trim().split("\\s+");
        } catch (IOException e) {
            // An unreadable file gives an empty array, so both CPU readers return 0.
            return new String[0];
        }
    }
}
