/*
 * Logs each message to Logcat with the given tag and also appends it to log.txt in
 * ASWear.AppSoreDir. The file line is the timestamp, a tab and the message text, without the tag.
 */
package com.teltetec.utils;

import android.util.Log;

import com.teltetec.aswear.ASWear;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class ALog {
	public static void i(String TAG,String str){
		Log.i(TAG, str);
        appendLog(str);
	}
	public static void e(String TAG,String str){
		Log.e(TAG, str);
        appendLog(str);
	}
    /**
     * Creates the file if it is missing and writes only if it exists afterwards. Each call opens
     * it in append mode, writes one line, flushes and closes. I/O failures are printed and not
     * rethrown.
     */
    public static void appendLog(String text)
    {
        File logFile = new File(ASWear.AppSoreDir,"log.txt");
        if (!logFile.exists())
        {
            try
            {
                logFile.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        if (logFile.exists())
        {
            try
            {
                // Encodes the text as UTF-8 and then decodes it with the platform default charset;
                // with a UTF-8 default the text is unchanged.
                String RecText=new String(text.getBytes("UTF-8"));
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = sDateFormat.format(System.currentTimeMillis());
                buf.write(date + "\t" + RecText + "\n");
                buf.flush();
                buf.close();
            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
