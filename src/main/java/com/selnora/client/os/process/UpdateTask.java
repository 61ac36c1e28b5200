/*
 * Downloads a release file and applies it: a name ending in .apk is passed to
 * UsualFileTools.installApk, anything else is read as a SQL script and run against the app
 * database in one transaction, after which dbVersion is stored. In both cases update_time is
 * recorded, and the outcome is posted to mHandler as SUCC_CODE or FAIL_CODE with a JSON text kept
 * in the application's shared message map. doInBackground ignores its parameters and returns an
 * empty string on success and null on failure.
 */
package com.selnora.client.os.process;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.selnora.client.frame.UsualContainer;
import com.selnora.client.os.AbstractTask;
import com.selnora.client.util.DatabaseHelper;
import com.selnora.client.util.UsualFileTools;
import com.selnora.client.util.UsualLog;
import com.selnora.client.util.UsualTools;
import com.selnora.client.widget.adapter.UsualAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UpdateTask extends AbstractTask {
    protected int priorityLevel = PRIORITY_THIRD_LEVEL; // 任务优先级，值越小级别越高

    private Handler mHandler;
    private IHandshake shake;

    private String releaseFile;
    private String versionCode;

    public UpdateTask(Handler mHandler, UsualAdapter adapter, IHandshake shake, String releaseFile, String versionCode) {
        super(adapter);
        this.mHandler = mHandler;
        this.shake = shake;

        this.releaseFile = releaseFile;
        this.versionCode = versionCode;
    }

    @Override
    protected String doInBackground(String... params) {
        return doLoad("");
    }

    private String doLoad(String urlStr) {
        try {
            String urlFile;
	        // An absolute http or https address is used as is; any other value is taken as a path
	        // appended to application.SERVER_URL.
	        if(releaseFile.startsWith("http://") || releaseFile.startsWith("https://")) {
                urlFile = releaseFile;
            }
            else {
                urlFile = application.SERVER_URL + releaseFile;
            }
            // The local name is the current milliseconds plus the source extension, e.g.
            // "db/update.sql" becomes "<millis>.sql"; a name with no dot makes substring(-1)
            // throw, which the generic catch reports as a failed load.
            String localFile = System.currentTimeMillis() + releaseFile.substring(releaseFile.lastIndexOf("."));
            // dialog is read here, so any value meant for the download must be assigned before the
            // task runs.
            File downFile = UsualFileTools.getFileFromServer(dialog, urlFile, localFile);
            if(downFile != null) {
                // The extension test is case-sensitive, so only a lowercase .apk is installed;
                // every other file goes to updateDbVersion.
                if(localFile.substring(localFile.lastIndexOf(".")).equals(".apk")) {
                    //安装APK文件
                    UsualFileTools.installApk(UsualContainer.getInstance().getApplication(), downFile);
                }
                else {
                    //执行数据库升级SQL语句
                    this.updateDbVersion(downFile);
                    // Written only after updateDbVersion returns normally; an exception skips it
                    // and the catch blocks report failure.
                    application.writeSharedInfo("dbVersion", versionCode);
                }
                application.writeSharedInfo("update_time", Long.toString(System.currentTimeMillis()));
            }
            else {
                urlStr = null; //返回null则下载文件失败
                sendMessage("load file fail", SoapApiConstants.FAIL_CODE);
                return urlStr;
            }
        }
        catch(IOException e) {
            urlStr = null; //返回null则下载文件失败
            sendMessage("load file fail", SoapApiConstants.FAIL_CODE);
            UsualLog.error("load file fail:", e.getMessage());
            return urlStr;
        }
        catch(Exception e) {
            // Also catches SQL errors thrown by execSQL, in which case the transaction was never
            // marked successful and its changes are rolled back.
            urlStr = null; //返回null则下载文件失败
            sendMessage("load file fail", SoapApiConstants.FAIL_CODE);
            UsualLog.error("load image fail:", e.getMessage());
            return urlStr;
        }

        // 发送消息通知Activity处理
        sendMessage("{\"operateCode\":\"" + SoapApiConstants.CMD_UPDATE_VERSION + "\", \"authTxt\":\"" + application.authTxt + "\"}", SoapApiConstants.SUCC_CODE);
        return urlStr;
    }

    public ProgressDialog dialog = null;

    private SQLiteDatabase sqLiteDatabase;
    private DatabaseHelper openHelper;

    /**
     * Each nonblank line longer than 10 characters is run as one statement, so a statement must
     * fit on a single line; lines of 10 characters or fewer are skipped, and any failure rolls
     * back every line run so far.
     */
    public void updateDbVersion(File sqlFile) throws IOException {
        //从文件中读取Sql语句
        InputStreamReader reader = new FileReader(sqlFile);
        BufferedReader br = new BufferedReader(reader);
        try {
            //数据库打开工具
            openHelper = new DatabaseHelper(UsualContainer.getInstance().getApplication());
            //获取数据库
            sqLiteDatabase = openHelper.getWritableDatabase();

            //启动数据库事务支持
            sqLiteDatabase.beginTransaction();
            try {
                String sqlLine = "";
                while((sqlLine = br.readLine()) != null) {
                    if(UsualTools.isEmptyStr(sqlLine)) continue;
                    if(sqlLine.length() > 10) {
                        sqLiteDatabase.execSQL(sqlLine);
                    }
                }
                sqLiteDatabase.setTransactionSuccessful();
            }
            finally {
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }
        finally {
            //关闭
            br.close();
            reader.close();
        }
    }

    /**
     * 发送消息至主线程
     */
    private void sendMessage(String returnMsg, int what) {
        // The text is kept in application.soapRepMsgMap under the incremented soapRepMsgMaxKey,
        // which goes in arg1 so the receiver can look it up; locking the map keeps counter and
        // entry together across tasks.
        Message msg = new Message();
        synchronized(application.soapRepMsgMap) {
            application.soapRepMsgMaxKey ++;
            application.soapRepMsgMap.put(application.soapRepMsgMaxKey, returnMsg);
            msg.what = what;
            msg.arg1 = application.soapRepMsgMaxKey;
        }
        mHandler.sendMessage(msg);
    }

    public ProgressDialog createProgressDialog(Context context, String title, String msg) {
        ProgressDialog transitionDialog = new ProgressDialog(context);
        transitionDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        if(title != null) transitionDialog.setTitle(title);
        transitionDialog.setMessage(msg);
        transitionDialog.setIndeterminate(true);
        transitionDialog.setCancelable(true);
        return transitionDialog;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
