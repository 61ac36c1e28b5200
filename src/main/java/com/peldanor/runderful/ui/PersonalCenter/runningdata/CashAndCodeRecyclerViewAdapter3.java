/*
 * Shows a list of share targets, each a label and a background drawable taken at the same index
 * from two parallel arrays, and shares one image through ShareSDK to the platform matching the
 * tapped row. A tap maps the row position to a platform, builds image share parameters from
 * img_url, and registers a listener whose callbacks post messages to the view holder's Handler for
 * toasts and notify OnShareListener. The context, image address, Weibo flag and listener are
 * static, so all adapter instances and view holders share them and the last constructor or setter
 * call wins.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.RecyclerViewAdapter;
import com.peldanor.runderful.ui.login.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CashAndCodeRecyclerViewAdapter3 extends RecyclerView.Adapter<CashAndCodeRecyclerViewAdapter3.ViewHolder> {
    private static Context cxt;
    private String[] mDataset;
    private int[] bitmaparr;
    private static boolean weiboFlag = false;
    private static String img_url = "";// 图片地址
    private static OnShareListener onShareListener = null;

    /**
     * title, content and imgPath are accepted but not stored; only the application context is
     * kept, so the static field does not hold the caller's activity.
     */
    public CashAndCodeRecyclerViewAdapter3(String[] mDataset, int[] bitmaparr, Context cxt,
                                           String title, String content, String img_url, String imgPath) {
        this.cxt = cxt.getApplicationContext();
        this.mDataset = mDataset;
        this.bitmaparr = bitmaparr;
        this.img_url = img_url;
    }

    @Override
    public int getItemCount() {
        // Both arrays are read at the same index, so bitmaparr must be at least as long as
        // mDataset or onBindViewHolder throws ArrayIndexOutOfBoundsException.
        return mDataset.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.mTextView.setText(mDataset[i]);
        viewHolder.mImageView.setBackgroundResource(bitmaparr[i]);
    }

    @Override
    public CashAndCodeRecyclerViewAdapter3.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so layout params on the item's XML root are not applied.
        View v = View.inflate(viewGroup.getContext(), R.layout.share_recycleritem, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public interface OnShareListener {
        void onSuccess();       // 分享成功

        void onError();     // 分享错误
    }

    /**
     * Passing null turns off the success and error callbacks; both call sites check for null
     * first.
     */
    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTextView;
        public ImageView mImageView;

        /**
         * A Handler built with no Looper argument binds to the looper of the thread creating this
         * view holder, so share callbacks on any thread get their toasts on that thread; what 2
         * shows success and 0 shows failure.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        Toast.makeText(cxt, cxt.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        // weiboFlag is set only when Weibo is tapped and cleared here or by each tap. A
                        // Weibo error therefore shows the repeat-click text once, and later errors
                        // show the plain failure text.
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

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.sharetxt);
            mImageView = (ImageView) itemView.findViewById(R.id.shareimg);
            itemView.setOnClickListener(this);
        }

        private byte[] InputStreamToByte(InputStream is) {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            byte imgdata[] = null;
            try {
                while ((ch = is.read()) != -1) {
                    bytestream.write(ch);
                    imgdata = bytestream.toByteArray();
                    bytestream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return imgdata;
        }


        @Override
        public void onClick(View v) {

            weiboFlag = false;
            // The adapter position picks the platform, so mDataset must list rows in this order:
            // WeChat friends, Moments, QQ, Weibo, Facebook; positions above 4 do nothing.
            switch (getPosition()) {
                case 0://微信好友
                    //是否安装微信
                    if (RecyclerViewAdapter.isWeixinAvilible(cxt)) {
                        LoginActivity.WEICHATDLAG = 0;
                        shareWeiChat(Wechat.NAME);
                    }
                    break;

                case 1://朋友圈分享
                    if (RecyclerViewAdapter.isWeixinAvilible(cxt)) {
                        LoginActivity.WEICHATDLAG = 0;
                        shareWeiChat(WechatMoments.NAME);
                    }
                    break;
                case 2://qq
                    shareWeiChat(QQ.NAME);
                    break;
                case 3: //新浪微博
                    weiboFlag = true;
                    shareWeiChat(SinaWeibo.NAME);
                    break;
                case 4: // facebook
                    shareWeiChat(Facebook.NAME);
                    break;
            }
        }

        private void shareWeiChat(String platformToShare) {
            Platform pfWechat = ShareSDK.getPlatform(platformToShare);
            pfWechat.SSOSetting(true);
            // This one params type carries the image for all five platforms; only the share type
            // and image are set, so no title or text is sent.
            SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();
            spWechat.setShareType(Platform.SHARE_IMAGE);
            if (!TextUtils.isEmpty(img_url)) {
                // A value beginning with https also begins with http and is sent as a remote URL;
                // anything else is sent as a local file path, and an empty or null img_url sets
                // neither.
                if (img_url.startsWith("http") || img_url.startsWith("https"))
                    spWechat.setImageUrl(img_url);
                else
                    spWechat.setImagePath(img_url);
            }
            pfWechat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int action, Throwable t) {
                    // Toasts go through the handler so they run on its looper thread whatever
                    // thread this callback runs on.
                    handler.sendEmptyMessage(0);
                    if (onShareListener != null) onShareListener.onError();
                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    handler.sendEmptyMessage(2);
                    if (onShareListener != null) onShareListener.onSuccess();
                    EventBus.getDefault().post("Water_Suc_Close_Dialog");
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    Log.e("devlog0215", "1-action:" + action + "/weiboFlag" + weiboFlag);
                    // Sina Weibo reports a successful share as a cancel with action 9
                    if (platform.getName().equals(SinaWeibo.NAME) && action == 9) {
                        // This path shows the success toast and posts the close event but, unlike
                        // onComplete, does not call onShareListener.onSuccess.
                        handler.sendEmptyMessage(2);
                        EventBus.getDefault().post("Water_Suc_Close_Dialog");
                    } else {
                        // Other cancels post 1, which handleMessage has no case for, so no toast
                        // appears and onShareListener is not called.
                        handler.sendEmptyMessage(1);
                    }
                }
            });
            // The outcome arrives later through the listener set above, not as a return value.
            pfWechat.share(spWechat);
        }
    }
}
