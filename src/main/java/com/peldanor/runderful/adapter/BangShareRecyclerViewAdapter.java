/*
 * RecyclerView adapter for a row of share targets, each row showing a label and a background
 * drawable taken from two parallel arrays. Tapping a row posts an EventBus string and requires a
 * pre-rendered image at /runderful/share/bang113.jpg on external storage. By row position, 0 to 4,
 * it then checks that the client app is installed and shares the image through ShareSDK. The
 * platform result comes back as a message code to a per-holder Handler, which shows a toast. The
 * application context and the Weibo flag are static, so they are shared by every adapter and
 * holder.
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
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.RunningDetails.RunFinishHisGaode;
import com.peldanor.runderful.ui.login.LoginActivity;
import com.peldanor.runderful.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BangShareRecyclerViewAdapter extends RecyclerView.Adapter<BangShareRecyclerViewAdapter.ViewHolder> {
    /**
     * Set from the constructor to the application context; the ViewHolder field initializer and
     * both static availability checks read it. An adapter must therefore be constructed before
     * either is used.
     */
    private static Context cxt;
    /**
     * mDataset's length sets the item count, so bitmaparr must hold at least as many drawable
     * resource ids.
     */
    private String[] mDataset;
    private int[] bitmaparr;
    private static String kilString;
    public BangShareRecyclerViewAdapter(String[] myDataset, int[] bitmap, Context context) {
        cxt = context.getApplicationContext();
        mDataset = myDataset;
        bitmaparr = bitmap;
    }

    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The drawable id is applied as the row image's background, not its source.
        holder.mTextView.setText(mDataset[position]);
        holder.mImageView.setBackgroundResource(bitmaparr[position]);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView mTextView;
        public ImageView mImageView;
        private Bitmap bitmapic = BitmapFactory.decodeResource(cxt.getResources(), R.drawable.ic_launcher);

        /**
         * Built once, when the holder is created, from RunFinishHisGaode.mapID; later changes to
         * mapID are not seen by existing holders.
         */
        private String URL = "http://app.sportapp.example:9999/marathon/HtmlFile/index.html?runId=" + RunFinishHisGaode.mapID;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.sharetxt);
            mImageView = (ImageView) itemView.findViewById(R.id.shareimg);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The EventBus string is posted before the existence check, so it goes out even when
            // the image is missing and the tap ends with the retry toast.
            String imagePath = Environment.getExternalStorageDirectory() + "/runderful/share/" + "bang113.jpg";
            File ff = new File(imagePath);
            EventBus.getDefault().post("share_cancel_btn_from_BangShare");
            if (!ff.exists()) {
                ToastUtils.showMessage("网络开小差啦，重新分享吧！");
                return;
            }
            // Reset on every tap and set true only for position 3, so the Handler can tell a Weibo
            // failure from the others.
            weiboFlag = false;
            // Positions map 0 WeChat, 1 Moments, 2 QQ, 3 Sina Weibo, 4 Facebook; any other
            // position does nothing. Weibo and Facebook are shared without an install check.
            switch (getPosition()) {
                case 0:
                    //分享到微信
                    if (isWeixinAvilible(cxt)) {
                        // Set to 0 before either WeChat share, and not for the other targets.
                        LoginActivity.WEICHATDLAG = 0;
                        shareWeiChat(Wechat.NAME);
                    }
                    break;
                case 1:
                    //分享到朋友圈
                    if (isWeixinAvilible(cxt)) {
                        LoginActivity.WEICHATDLAG = 0;
                        shareWeiChat(WechatMoments.NAME);
                    }
                    break;
                case 2:
                    //分享到QQ
                    if (isQQClientAvailable(cxt)) {
                        shareWeiChat(QQ.NAME);
                    }
                    break;
                case 3:
                    //分享到新浪微博
                    weiboFlag = true;
                    shareWeiChat(SinaWeibo.NAME);
                    break;
                case 4:
                    //分享到Facebook
                    shareWeiChat(Facebook.NAME);
                    break;
            }
        }

        /**
         * Looks up the platform by name and enables SSO. Every platform receives a
         * SinaWeibo.ShareParams whose image path is set only when the file exists. The EventBus
         * string is posted a second time before sharing.
         */
        private void shareWeiChat(String weiChatType) {
            String urlString = URL;
            OnekeyShare oksWechat = new OnekeyShare();
            oksWechat.setSilent(true);
            Platform wechat = ShareSDK.getPlatform(weiChatType);
            wechat.SSOSetting(true);

            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();

            String filePath = Environment.getExternalStorageDirectory() + "/runderful/share";
            File ff = new File(filePath, "bang113.jpg");
            if (ff.exists()) {
                String imagePath = ff.getAbsolutePath();
                sp.setImagePath(imagePath);
            }
            sp.setShareType(2);
            EventBus.getDefault().post("share_cancel_btn_from_BangShare");
            // Callbacks are not shown directly; they are forwarded as codes 0 on error, 1 on
            // cancel and 2 on success to the Handler below.
            wechat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    handler.sendEmptyMessage(1);
                }
            });
            wechat.share(sp);
        }
        /**
         * 实例Handler类
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 2:
                        //分享成功提示
                        Toast.makeText(cxt, cxt.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        //分享失败提示
                        if (weiboFlag) {
                            weiboFlag = false;
                            Toast.makeText(cxt, cxt.getResources().getString(R.string.sina_repeat_click), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(cxt, cxt.getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }

        };
    }

    private static String speedString;
    private static String kcalString;
    /**
     * Static, so it is shared across all holders; a tap on any row resets it.
     */
    private static boolean  weiboFlag = false;


    @Override
    public BangShareRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = View.inflate(parent.getContext(), R.layout.share_recycleritem, null);
        ViewHolder holder = new ViewHolder(v);

        return holder;
    }


    /**
     * 判断QQ客户端是否可用
     *
     * @param context 上下文
     * @return 是否可用
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                if (pInfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        Toast.makeText(cxt, cxt.getResources().getString(R.string.qq_client_inavailable), Toast.LENGTH_SHORT).show();
        return false;
    }


    /**
     * 判断微信是否可用
     *
     * @param context 上下文
     * @return 是否可用
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        Toast.makeText(cxt, cxt.getResources().getString(R.string.wechat_client_inavailable), Toast.LENGTH_SHORT).show();
        return false;
    }

}
