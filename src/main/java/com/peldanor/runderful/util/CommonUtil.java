/*
 * Collects static helpers used across the app: day counts between dates, null-to-default string
 * guards, number formatting to two decimals, phone-number matching, network checks, window
 * dimming, DES-plus-Base64 encoding and finding the foreground Activity. The methods hold no
 * shared state except that setSkipPop and darkenBackground work as a pair: the window is dimmed
 * when a popup opens and restored when it is dismissed. Most helpers take strings and return
 * strings, so callers can put their results straight into text views.
 */
package com.peldanor.runderful.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.pop.ToastFramentPop;
import android.util.Base64;
import com.selnora.client.util.DES;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    public static final String REGEX_MOBILE = "^((1[3-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
    /**
     * Matches exactly eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    public static final String REGEX_MOBILE_NEW = "^[1][3-9]\\d{9}$";

    /**
     * Returns whole days from today to endDatestr, which must be in yyyy-MM-dd form; a date three
     * days ahead gives "3", a past date gives a negative count, and null gives "0".
     */
    public static String getDaysBetween(String endDatestr) {
        long result;
        if (endDatestr != null) {
            // Digits are not pattern letters, so "00:00:00" is literal text, and formatting now
            // then parsing it back yields today at midnight.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00");// 初始化Formatter的转换格式。
            Date nowtime = new Date(System.currentTimeMillis());
            String start = formatter.format(nowtime);
            Date startDate = null;
            Date endDate = null;
            try {
                startDate = formatter.parse(start);
                endDate = formatter.parse(endDatestr + " 00:00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(startDate);
            fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
            fromCalendar.set(Calendar.MINUTE, 0);
            fromCalendar.set(Calendar.SECOND, 0);
            fromCalendar.set(Calendar.MILLISECOND, 0);

            Calendar toCalendar = Calendar.getInstance();
            toCalendar.setTime(endDate);
            toCalendar.set(Calendar.HOUR_OF_DAY, 0);
            toCalendar.set(Calendar.MINUTE, 0);
            toCalendar.set(Calendar.SECOND, 0);
            toCalendar.set(Calendar.MILLISECOND, 0);

            // Both calendars are at local midnight, so dividing the millisecond gap by 86,400,000
            // gives whole days, truncated toward zero.
            result = (toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24);
        } else {
            result = 0;
        }

        return result + "";
    }

    /**
     * Replaces null with "0" so the result can be parsed or shown as a number; any other value,
     * including "", is returned unchanged.
     */
    public static String isNumNull(String num) {
        if (num == null) {
            num = 0 + "";
        }
        return num;
    }

    public static String isStrNull(String num) {
        if (num == null) {
            num = "";
        }
        return num;
    }

    /**
     * Enables or disables clicks and gives the view the login-button colour when enabled or the
     * hint-text colour when disabled, so the look follows the state.
     */
    public static void setViewClickble(Context cxt, View v, boolean trueorfalse) {
        v.setClickable(trueorfalse);
        if (trueorfalse) {
            v.setBackgroundColor(cxt.getResources().getColor(R.color.loginbtn_back));
        } else {
            v.setBackgroundColor(cxt.getResources().getColor(R.color.textColorHint));
        }
    }
    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network or any exception gives false.
     */
    public static boolean getIsNetwork(Context context){
        boolean networktrue = false;
        try{
            ConnectivityManager manger = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manger.getActiveNetworkInfo();
            if (info != null){
                networktrue = info.isConnected();
            }
        }catch(Exception e){
            networktrue = false;
        }

        return networktrue;
    }
    /**
     * Dims the activity window to 30% alpha while the popup is up and restores full alpha in the
     * dismiss listener, which must be set after showMenu has created pop.
     */
    public static void setSkipPop(Activity act, String content, int backgroud) {
        ToastFramentPop toastFramentPop = new ToastFramentPop(act, content, backgroud);
        CommonUtil.darkenBackground(act, 0.3f);
        toastFramentPop.showMenu();
        toastFramentPop.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(act, 1f);
            }
        });
    }

    /**
     * Rounds values with a decimal point half-up to two places: "3.14159" becomes "3.14" and "2.5"
     * stays "2.5" because doubleValue drops trailing zeros. Values without a point, such as "5",
     * pass through unchanged, and null becomes "".
     */
    public static String get2Float(String float_) {
        if (float_ == null) {
            float_ = "";
        } else {
            if (float_.contains(".")) {
                double d = Double.parseDouble(float_);
                BigDecimal bd = BigDecimal.valueOf(d);
                double number = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                float_ = String.valueOf(number);
            }
        }

        return float_;
    }

    public static int getDeviceWidth(Activity context) {
        int width = context.getWindowManager().getDefaultDisplay().getWidth();//获取手机宽度

        return width;
    }

    public static int getDeviceHeight(Activity context) {
        int height = context.getWindowManager().getDefaultDisplay().getHeight();//获取手机高度

        return height;
    }

    /**
     * Converts metres to kilometres rounded half-up to two places, e.g. "12345" becomes 12.345 and
     * then "12.35"; an empty string gives "0" and a null s throws.
     */
    public static String getKM(String s) {
        String sDate;
        if (!s.equals("")){
            double number = Double.parseDouble(s);
            number = number / 1000;
            BigDecimal bd = BigDecimal.valueOf(number);
            number = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            sDate = String.valueOf(number);
        } else {
            sDate = "0";
        }

        return sDate;
    }

    /**
     * Encrypts with the library DES class, then Base64-encodes the bytes of that result;
     * Base64.DEFAULT wraps long output and ends with a newline, so callers may need to trim.
     */
    public static String getDES(String s) {
        DES des = new DES();
        byte[] data = des.encrypt(s).getBytes();
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Sets the whole window's alpha rather than a separate dim layer, so 1f must be applied again
     * afterwards to undo it.
     */
    public static void darkenBackground(Activity act, Float bgcolor) {
        WindowManager.LayoutParams lp = act.getWindow()
                .getAttributes();
        lp.alpha = bgcolor;
        act.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        act.getWindow().setAttributes(lp);
    }

    /**
     * 手机号验证
     * @param str
     * @return 验证通过返回true
     */
    public static boolean isMobile(String str) {
        Pattern p;
        Matcher m;
        boolean b;
        p = Pattern.compile(REGEX_MOBILE_NEW);
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

    /**
     * Reads the private activity list of android.app.ActivityThread by reflection and returns the
     * first record not marked paused, or null if none is found or a listed reflection exception
     * occurs.
     */
    public static Activity getCurrentActivity() {
        Activity mCurrentActivity = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            // The records come from a map, so if several activities are unpaused, which one is
            // returned depends on the map's iteration order.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    mCurrentActivity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return mCurrentActivity;
    }
}
