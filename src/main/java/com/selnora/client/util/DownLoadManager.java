/*
 * Checks a remote endpoint for a newer app version, downloads the APK with FileDownloader while
 * showing progress in a custom notification, and installs it only if its signature matches the
 * installed app; it also fetches splash advert details and caches the advert image. Shared state
 * lives in static fields: app must be set through init before checkAdvert, saveAdvertImg or the
 * failure and install paths of downloadHandler run, and manager, notification and view are set by
 * downloadApk before any progress message arrives. The download listener posts code 1 (progress),
 * 3 (completed) or 2 (failure) to a Handler, which updates the notification, launches the
 * installer or resets the stored version. Preferences carry state between calls: "version_name"
 * records the last version offered or installed, and the "advert_*" keys hold the last advert
 * response.
 */
package com.selnora.client.util;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CheckAdvertUpdate;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.UpdateVersion;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.view.UpdateDialog;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class DownLoadManager {


    /**
     * Notification state created by downloadApk and reused by downloadHandler, which reposts
     * notification under id 0 on each progress update.
     */
    private static NotificationManager manager;
    private static Notification notification;
    private static RemoteViews view;
    private static Application app;
    /**
     * Only one download listener is registered at a time: downloadApk unregisters the previous one
     * before registering a new one, and the listener unregisters itself on completion or failure.
     */
    private static OnFileDownloadStatusListener statusListener;

    /**
     * Must run before checkAdvert, saveAdvertImg or downloadHandler's failure and install paths,
     * which all read app.
     */
    public static void init(Application application){
        app = application;
    }

    /**
     * Fetches the latest version and, if its versionId differs from the stored "version_name",
     * shows UpdateDialog; with showToast set, a matching version shows the
     * check_version_update_tip string as a toast instead.
     */
    public static void updateAppVersion(final Activity activity,final boolean showToast) {
        try {
            // 获取应用程序包名
            String pkName = activity.getPackageName();
            String versionName = activity.getPackageManager().getPackageInfo(pkName, 0).versionName;
            // Seeds "version_name" with the installed versionName only when the key is absent, so
            // later comparisons are against the last version offered, not necessarily the
            // installed one. A failure reading package info is ignored and the check still runs.
            if (!PreferenceUtils.containStr(activity, "version_name")) {
                PreferenceUtils.setString(activity, "version_name", versionName);
            }
        } catch (Exception e) {
        }
        VolleyJson.getJson("http://api.example:9999/marathon/apps/appdownload", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only code 100 is handled; the body is parsed once as CommonResult for retCode
                // and, when that is 0, again as UpdateVersion.
                if (msg.what == 100) {
                    try {
                        CommonResult cr = JsonUtils.getResult(msg.obj.toString());
                        if (cr.getRetCode() == 0) {
                            final UpdateVersion up = JsonUtils.object(msg.obj.toString(), UpdateVersion.class);
                            // Example: stored "1.2.0" and server "1.3.0" differ, so the dialog
                            // appears; equal strings go to the toast branch.
                            if (!up.info.versionId.equals(PreferenceUtils.getString(activity, "version_name"))) {
                                List<String> updateInfo = up.info.contents;
                                StringBuilder upmsg = new StringBuilder();
                                for (int i = 0; i < updateInfo.size(); i++) {
                                    upmsg.append(updateInfo.get(i) + "\n");
                                }
                                UpdateDialog dialog = new UpdateDialog(activity);
                                dialog.updateContent(up.info);
                                dialog.show();
                                // Both choices store the offered versionId so the same version is
                                // not offered again; a failed download later resets it through
                                // downloadHandler code 2.
                                dialog.setListener(new UpdateDialog.onClickListener() {
                                    @Override
                                    public void onYes(DialogInterface dia) {
                                        PreferenceUtils.setString(activity, "version_name", up.info.versionId);
                                        dia.dismiss();
                                        // Progress and results go to the shared static
                                        // downloadHandler.
                                        downloadApk(activity, up.info.url, downloadHandler);
                                    }

                                    @Override
                                    public void onNo(DialogInterface dia) {
                                        PreferenceUtils.setString(activity, "version_name", up.info.versionId);
                                    }
                                });

                            } else {
                                if (showToast) {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.check_version_update_tip), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, activity);
    }

    /**
     * Silent variant: no toast when the version already matches.
     */
    public static void updateAppVersion(Activity activity){
        updateAppVersion(activity,false);
    }

    /**
     * Builds the progress notification layout at 0% and starts downloading url; the notification
     * is first posted only when the handler receives a progress message. The handler receives code
     * 1 with a percent string, 3 with the file name, or 2 on failure.
     */
    public static void downloadApk(Context context, String url, final Handler downloadHandler) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setTicker(UIUtils.getResources().getString(R.string.update_txt));
        builder.setSmallIcon(R.mipmap.ic_logo);
        builder.setAutoCancel(false);
        Intent inet = new Intent(Intent.ACTION_DELETE);
        PendingIntent pinet = PendingIntent.getService(context, 0, inet, 0);
        builder.setContentIntent(pinet);
        notification = builder.build();
        view = new RemoteViews(context.getPackageName(), R.layout.updateapk_notification);
        view.setProgressBar(R.id.pb, 100, 0, false);
        view.setImageViewResource(com.imagezoom.R.id.image, com.easemob.easeui.R.drawable.ic_launcher);
        view.setTextViewText(R.id.tv, UIUtils.getResources().getString(R.string.down_txt) + "0%");
        notification.contentView = view;
        // Drops the listener from a previous call so callbacks tied to an earlier URL stop
        // arriving.
        if (statusListener != null) {
            FileDownloader.unregisterDownloadStatusListener(statusListener);
        }
        final String apkUrl = url;
        statusListener = new OnFileDownloadStatusListener() {
            @Override
            public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {

            }

            @Override
            public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

            }

            @Override
            public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

            }

            @Override
            public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
                // Listeners receive events for every download, so callbacks for other URLs are
                // ignored.
                if (!apkUrl.equals(downloadFileInfo.getUrl())) {
                    return;
                }
                // Both sizes are converted to MiB, which cancels out in the ratio. Example: 5 of
                // 15 MiB gives 33.333…, Math.round(3333.33) is 3333, divided by 100 gives "33.33".
                // A file size of 0 with nothing downloaded gives NaN, which rounds to 0 and sends
                // "0.0".
                double downloadSize = downloadFileInfo.getDownloadedSizeLong() / 1024.0f / 1024.0f;
                double fileSize = downloadFileInfo.getFileSizeLong() / 1024.0f / 1024.0f;
                double percent = (downloadSize / fileSize) * 100;
                String percentstr = Math.round(percent * 100) / 100.0f + "";
                Message message = Message.obtain();
                message.what = 1;
                message.obj = percentstr;
                downloadHandler.sendMessage(message);
            }

            @Override
            public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

            }

            @Override
            public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
                if (!apkUrl.equals(downloadFileInfo.getUrl())) {
                    return;
                }
                // Unregistering here and in the failure callback ends updates for this download;
                // code 3 carries the file name, not a full path.
                FileDownloader.unregisterDownloadStatusListener(this);
                Message message=Message.obtain();
                message.what=3;
                message.obj=downloadFileInfo.getFileName();
                downloadHandler.sendMessage(message);
            }

            @Override
            public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
                // The failure callback carries the URL as a separate argument, so that argument is
                // matched instead of downloadFileInfo.
                if (!apkUrl.equals(url)) {
                    return;
                }
                FileDownloader.unregisterDownloadStatusListener(this);
                // Code 2 makes downloadHandler cancel the notification and reset "version_name".
                downloadHandler.sendEmptyMessage(2);
                String failType = failReason.getType();
                failReason.getUrl();
                if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)
                        || FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)
                        ||FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)){
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
                } else {
                }
            }
        };
        FileDownloader.registerDownloadStatusListener(statusListener);

        FileDownloader.start(url);
    }

    /**
     * Created during class initialization, so it binds to the looper of the thread that first
     * loads DownLoadManager. Code 1 needs view from downloadApk; codes 2 and 3 need app from init.
     */
    public static Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (view != null) {
                    // Example: "33.33" parses to 33.33f and the bar is set to 33, while the text
                    // keeps both decimals.
                    float cur = Float.parseFloat(msg.obj.toString());
                    view.setProgressBar(R.id.pb, 100, (int) cur, false);
                    view.setTextViewText(R.id.tv, UIUtils.getResources().getString(R.string.down_txt) + msg.obj.toString() + "%");
                    notification.contentView = view;
                    manager.notify(0, notification);
                }//进图条显示下载进度
            } else if (msg.what == 3) {
                // Code 3 hands the downloaded file name to installAPK, which looks for it in the
                // download folder on external storage.
                String name=msg.obj.toString();
                installAPK(app,name);
            } else if (msg.what == 2) {
                // Failure removes the progress notification (id 0) and restores "version_name" to
                // the installed version, so the next check compares against that again and can
                // offer the update once more.
                if (manager != null) {
                    manager.cancel(0);
                }
                try {
                    PreferenceUtils.setString(app, "version_name", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                }
                Toast.makeText(app, app.getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Marks "isfirst" true, then opens the system installer for the downloaded file only if
     * hasSameSignature accepts it; otherwise it returns without any message.
     */
    public static void installAPK(Application context, String name) {

        PreferenceUtils.setBoolean(context, "isfirst", true);

        // The path joins the external storage root, the download folder and name with
        // File.separator, where name is the file name reported by FileDownloader.
        File apk = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "RunderfulFileDownloader" + File.separator + name);
        if (!hasSameSignature(context, apk)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // started from the application context, so it needs its own task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reads the archive's package info with signatures and returns false when it cannot be parsed,
     * has no signatures, or declares a different package name. Arrays.equals compares signatures
     * element by element in order, so both sets must match exactly. NameNotFoundException also
     * yields false.
     */
    private static boolean hasSameSignature(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Clears "advert_update", then, only when a token is stored, requests the current splash
     * advert and stores its id, image URL, title, content and a built target URL in preferences.
     * With an empty token nothing is requested.
     */
    public static void checkAdvert() {
        PreferenceUtils.setString(app.getApplicationContext(), "advert_update", "false");
        Map map = new HashMap();
        map.put("token", PreferenceUtils.getToken(app.getApplicationContext()));
        map.put("lang",SysConstants.LANG);
        if (!PreferenceUtils.getToken(app.getApplicationContext()).equals("")) {
            VolleyJson.getJson("http://api.example:9999/marathon/menu/getsplashPages1?token=" + PreferenceUtils.getToken(app.getApplicationContext()) + "&lang=zh-hk", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int what = msg.what;
                    try {
                        if (what == 100) {
                            CommonResult cr = JsonUtils.getResult(msg.obj.toString());
                            if (cr.getRetCode() == 0) {
                                CheckAdvertUpdate checkAdvertUpdate = JsonUtils.object(msg.obj.toString(), CheckAdvertUpdate.class);

                                // A stored advert_url begins with targetUrl plus "?token=" or
                                // "&token=" when it was built from the same target, as below; then
                                // advert_update stays "false". Otherwise the image is downloaded
                                // again and advert_update becomes "true". With no stored
                                // advert_url the image is fetched but the flag stays "false".
                                if (PreferenceUtils.containStr(app.getApplicationContext(), "advert_url")) {
                                    String storedUrl = PreferenceUtils.getString(app.getApplicationContext(), "advert_url");
                                    if (!TextUtils.isEmpty(checkAdvertUpdate.targetUrl) && (storedUrl.startsWith(checkAdvertUpdate.targetUrl + "?token=") || storedUrl.startsWith(checkAdvertUpdate.targetUrl + "&token="))) {
                                        PreferenceUtils.setString(app.getApplicationContext(), "advert_update", "false");
                                    } else {
                                        saveAdvertImg(checkAdvertUpdate.url);
                                        PreferenceUtils.setString(app.getApplicationContext(), "advert_update", "true");
                                    }
                                } else {
                                    saveAdvertImg(checkAdvertUpdate.url);
                                }
                                PreferenceUtils.setString(app.getApplicationContext(), "advert_id", checkAdvertUpdate.id);
                                String url = "";
                                // a target url that already has a query string gets the parameters appended with "&"
                                if (checkAdvertUpdate.status != null && checkAdvertUpdate.status.equals("1")) {
                                    if (!TextUtils.isEmpty(checkAdvertUpdate.targetUrl)) {
                                        if (checkAdvertUpdate.targetUrl.contains("?")) {
                                            url = checkAdvertUpdate.targetUrl + "&token=" + PreferenceUtils.getToken(app.getApplicationContext()) + "&id=" + checkAdvertUpdate.id;
                                        } else {
                                            url = checkAdvertUpdate.targetUrl + "?token=" + PreferenceUtils.getToken(app.getApplicationContext()) + "&id=" + checkAdvertUpdate.id;
                                        }
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(checkAdvertUpdate.targetUrl)) {
                                        if (checkAdvertUpdate.targetUrl.contains("?")) {
                                            url = checkAdvertUpdate.targetUrl + "&token=" + CommonUtil.getDES(PreferenceUtils.getToken(app.getApplicationContext())) + "&id=" + CommonUtil.getDES(checkAdvertUpdate.id);
                                        } else {
                                            url = checkAdvertUpdate.targetUrl + "?token=" + CommonUtil.getDES(PreferenceUtils.getToken(app.getApplicationContext())) + "&id=" + CommonUtil.getDES(checkAdvertUpdate.id);
                                        }
                                    }
                                }
                                // An empty image URL clears advert_url; otherwise lang is
                                // appended. Example: targetUrl "page", status "1", token "t", id
                                // "7" stores "page?token=t&id=7&lang=" followed by
                                // SysConstants.LANG.
                                if (checkAdvertUpdate.url.equals("")) {
                                    PreferenceUtils.setString(app.getApplicationContext(), "advert_url", "");
                                } else {
                                    PreferenceUtils.setString(app.getApplicationContext(), "advert_url", url + "&lang=" +SysConstants.LANG);
                                }
                                PreferenceUtils.setString(app.getApplicationContext(), "advert_img_url", checkAdvertUpdate.url);
                                PreferenceUtils.setString(app.getApplicationContext(), "advert_title", checkAdvertUpdate.title);
                                PreferenceUtils.setString(app.getApplicationContext(), "advert_content", checkAdvertUpdate.content);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, app);
        }
    }

    /**
     * Loads imgurl as a bitmap scaled with fitCenter and, once Glide delivers it, writes it as PNG
     * to advert.png in the download folder on external storage, replacing any existing file.
     */
    public static void saveAdvertImg(String imgurl) {
        Glide.with(app.getApplicationContext())
                .load(imgurl)
                .asBitmap()
                .fitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        String pathurl = Environment.getExternalStorageDirectory()+"/RunderfulFileDownloader/advert.png";
                        File file = new File(pathurl);
                        // An existing file is deleted and recreated before writing;
                        // FileOutputStream creates the file itself when it is absent.
                        if (file.exists()) {
                            file.delete();
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                            try (FileOutputStream out = new FileOutputStream(file)) {
                                // PNG is lossless, so the quality argument 100 has no effect;
                                // try-with-resources closes the stream even when compression
                                // fails.
                                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                                    out.flush();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                });
    }
}
