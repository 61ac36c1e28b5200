/*
 * Shows a row of share targets, each a label and icon taken from parallel arrays, and shares a
 * finished run's picture and figures to the chosen platform through ShareSDK. The constructor
 * stores the application context and the distance, pace and calorie strings in static fields. The
 * static ViewHolder reads those fields when it builds its share text, so the latest adapter's
 * values apply to every holder. A tap checks that the share image exists, maps the row position to
 * a platform, and each platform callback becomes a Handler message shown as a toast.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.RunningDetails.GaodeRunningActivity;
import com.peldanor.runderful.ui.login.LoginActivity;
import com.peldanor.runderful.util.FileUtil;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * Application context, set by the constructor; the ViewHolder's field initializers read it, so
     * an adapter must be constructed before any holder exists.
     */
    private static Context cxt;

    private String[] mDataset;
    static private String kilString;
    static private String speedString;
    static private String kcalString;
    private int[] bitmaparr;
    /**
     * Set just before a Weibo share so that an error reported for it shows the repeat-click
     * message; any result message clears it.
     */
    private static boolean weiboFlag = false;

    /**
     * myDataset and bitmap are parallel arrays: row i shows myDataset[i] with bitmap[i], so bitmap
     * needs at least as many entries as the dataset.
     */
    public RecyclerViewAdapter(String[] myDataset, int[] bitmap, Context context, String kilString, String speedString, String kcalString) {
        cxt = context.getApplicationContext();
        mDataset = myDataset;
        this.bitmaparr = bitmap;
        RecyclerViewAdapter.kilString = kilString;
        RecyclerViewAdapter.speedString = speedString;
        RecyclerViewAdapter.kcalString = kcalString;
    }


    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, int i) {
        viewholder.mTextView.setText(mDataset[i]);
        viewholder.mImageView.setBackgroundResource(bitmaparr[i]);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = View.inflate(viewGroup.getContext(), R.layout.share_recycleritem, null);
        ViewHolder Holder = new ViewHolder(view);
        return Holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mTextView;
        public ImageView mImageView;
        /**
         * Decoded once per holder from the launcher icon; only the no-argument shareWeiChat sends
         * it.
         */
        private Bitmap bitmapic = BitmapFactory.decodeResource(cxt.getResources(), R.drawable.ic_launcher);

        /**
         * The run id is read from GaodeRunningActivity.shareID when the holder is created, so a
         * holder built before that id changes keeps the old link.
         */
        private String URL = "http://share.sportapp.example:9999/marathon/HtmlFile/index.html?runId=" + GaodeRunningActivity.shareID;
        /**
         * Created on the thread that builds the holder and uses that thread's looper. Platform
         * callbacks post here so the toasts run on that thread: 0 is error, 1 is cancel and 2 is
         * success.
         */
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (weiboFlag) {
                            weiboFlag = false;
                            Toast.makeText(cxt, cxt.getResources().getString(R.string.sina_repeat_click), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(cxt, cxt.getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case 1:
                        weiboFlag = false;
                        break;
                    case 2:
                        weiboFlag = false;
                        Toast.makeText(cxt, cxt.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        };

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.sharetxt);
            mImageView = (ImageView) itemView.findViewById(R.id.shareimg);
            // The holder itself handles taps on the whole item view.
            itemView.setOnClickListener(ViewHolder.this);

        }

        @Override
        public void onClick(View v) {
            String path = Environment.getExternalStorageDirectory() + "/runderful/share/113.png";
            File file = new File(path);

            // Announces the share tap before any checks, whether or not a share follows.
            EventBus.getDefault().post("share_cancel_btn_from_RunFinishGaode");
            // Every share path attaches the same saved image, so nothing is shared when it is
            // missing.
            if (!file.exists()) {
                ToastUtils.showMessage("网络开小差啦，重新分享吧！或到跑步记录分享");
            } else {
                // Positions 0 to 5 map in order to WeChat, Moments, QQ, QZone, Weibo and Facebook;
                // the two WeChat targets and QZone first check that the client app is installed.
                switch (getPosition()) {
                    case 0:
                        if (isWeixinAvilible(cxt)) {
                            LoginActivity.WEICHATDLAG = 0;
                            shareWeiChat(Wechat.NAME);
                        }

                        break;
                    case 1:
                        if (isWeixinAvilible(cxt)) {
                            LoginActivity.WEICHATDLAG = 0;
                            shareWeiChat(WechatMoments.NAME);
                        }
                        break;
                    case 2:
                        shareWeiChat(QQ.NAME);
                        break;
                    case 3:
                        if (isQQClientAvailable(cxt))
                            shareWeiChat(QZone.NAME);
                        break;
                    case 4:
                        weiboFlag = true;
                        shareWeiChat(SinaWeibo.NAME);
                        break;
                    case 5:
                        shareWeiChat(Facebook.NAME);
                        break;

                }
            }
        }

        /**
         * Sends the saved run image to the named platform. WeChat and QQ get share type 2 with
         * only the image path. Every other platform gets share type 4 with a title, the distance,
         * pace and calorie text and the run link.
         */
        private void shareWeiChat(String plateName) {
            final String urlstr = URL;
            OnekeyShare oksWechat = new OnekeyShare();
            oksWechat.setSilent(true);
            Platform pfWechat = ShareSDK.getPlatform(plateName);
            pfWechat.SSOSetting(true);
            SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();
            String path = Environment.getExternalStorageDirectory() + "/runderful/share";
            File file = new File(path, "113.png");
            if (file.exists())
                spWechat.setImagePath(path + "/113.png");
            if (plateName.equals(Wechat.NAME) || plateName.equals(QQ.NAME)) {
                spWechat.setShareType(2);
            } else {
                // The resource title contains "xx", which is replaced by the distance, so with
                // "5.20" that placeholder reads "5.20".
                spWechat.setTitle(cxt.getResources().getString(R.string.yuema_share_url).replace("xx", kilString));
                // The run link is appended straight after the calorie figure with no separator.
                spWechat.setText(cxt.getResources().getString(R.string.licheng) + kilString + "km\n" + cxt.getResources().getString(R.string.pace) + "：" + UIutils.getSpeed(speedString) + "/km\n" + "消耗：" + kcalString + "kcal" + urlstr);
                spWechat.setShareType(4);
                // QZone takes the link as its title URL, while the other type-4 platforms take it
                // as the share URL.
                if (QZone.NAME.equals(plateName)) {
                    spWechat.setTitleUrl(urlstr);

                } else {
                    spWechat.setUrl(urlstr);
                }

            }

            EventBus.getDefault().post("share_cancel_btn_from_RunFinishGaode");
            // The listener must be set before share() so that the result of this share reaches the
            // handler.
            pfWechat.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    handler.sendEmptyMessage(0);

                }

                @Override
                public void onComplete(Platform arg0, int arg1,
                                       HashMap<String, Object> arg2) {
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {
                    handler.sendEmptyMessage(1);
                }
            });
            pfWechat.share(spWechat);
        }

        /**
         * Shares the description text followed by the run link to Facebook with SSOSetting(false),
         * reporting through the same handler codes.
         */
        private void shareFaceBook() {
            OnekeyShare oksSina = new OnekeyShare();
            oksSina.setSilent(true);
            Platform pfSina = ShareSDK.getPlatform(Facebook.NAME);
            pfSina.SSOSetting(false);
            SinaWeibo.ShareParams spSina = new SinaWeibo.ShareParams();
            spSina.setText(cxt.getResources().getString(R.string.run_sharedescription) + URL);
            pfSina.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onComplete(Platform arg0, int arg1,
                                       HashMap<String, Object> arg2) {
                    handler.sendEmptyMessage(2);
                }
            });

            pfSina.share(spSina);
        }

        /**
         * Shares the launcher icon as a type-4 post to WeChat Moments with a fixed title,
         * description and link, independent of the run figures.
         */
        private void shareWeiChat() {
            OnekeyShare oksWechat = new OnekeyShare();
            oksWechat.setSilent(true);
            Platform pfWechat = ShareSDK.getPlatform(WechatMoments.NAME);
            pfWechat.SSOSetting(true);
            SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();
            spWechat.setShareType(4);
            spWechat.setImageData(bitmapic);
            spWechat.setTitle(cxt.getResources().getString(R.string.run_sharetitle));
            spWechat.text = cxt.getResources().getString(R.string.run_sharedescription);
            spWechat.setUrl("http://api.sportapp.example:9999/marathon/users/start?token=YOUR_TOKEN&id=139");
            pfWechat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    handler.sendEmptyMessage(0);

                }

                @Override
                public void onComplete(Platform arg0, int arg1,
                                       HashMap<String, Object> arg2) {
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {
                    handler.sendEmptyMessage(1);
                }
            });
            pfWechat.share(spWechat);
        }

        /**
         * Weibo counterpart of shareFaceBook: the description plus the run link, with
         * SSOSetting(false).
         */
        private void shareSina() {
            OnekeyShare oksSina = new OnekeyShare();
            oksSina.setSilent(true);
            Platform pfSina = ShareSDK.getPlatform(SinaWeibo.NAME);
            pfSina.SSOSetting(false);
            SinaWeibo.ShareParams spSina = new SinaWeibo.ShareParams();
            spSina.setText(cxt.getResources().getString(R.string.run_sharedescription) + URL);
            pfSina.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onComplete(Platform arg0, int arg1,
                                       HashMap<String, Object> arg2) {

                    handler.sendEmptyMessage(2);
                }
            });

            pfSina.share(spSina);

        }

        public byte[] Bitmap2Bytes(Bitmap bm) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            return baos.toByteArray();
        }

    }


    /**
     * Scans the installed packages for the WeChat package name and returns true at the first
     * match. Otherwise it saves the collected log lines with the "other_error" tag, shows a toast
     * saying the client is unavailable and returns false.
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> lis = new ArrayList<String>();
        lis.add("check install weixin");
        if ("yes".equals("no")) {
            if (pinfo != null) {
                lis.add("get pacakge object,count:" + pinfo.size());
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    lis.add("cur package name:" + pn);
                    if (pn.equals("com.tencent.mm")) {
                        lis.add("contain weixin=============");
                        FileUtil.writeSaveState(lis, "other_error");
                        return true;
                    }
                }
            }
        } else {
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }
        }


        FileUtil.writeSaveState(lis, "other_error");
        Toast.makeText(context, context.getResources().getString(R.string.wechat_client_inavailable), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Returns true as soon as the QQ package is among the installed packages; otherwise it shows a
     * toast saying the client is unavailable and returns false.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mobileqq"))
                    return true;
            }
        }

        Toast.makeText(context, context.getResources().getString(R.string.qq_client_inavailable), Toast.LENGTH_SHORT).show();
        return false;
    }


}
