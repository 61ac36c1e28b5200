/*
 * Lists share targets as rows with a label and an icon, and shares an image through ShareSDK to
 * the platform that matches the tapped row's position. The image address, application context,
 * Weibo flag and outside listener are static. Every adapter instance and holder therefore shares
 * them, and the latest constructor or setter call wins. Each tap builds share params and registers
 * a listener whose callbacks post message codes to the holder's Handler. That Handler shows a
 * toast and, on success, a short-lived dialog. The optional OnShareListener hears about success or
 * error.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

public class CashAndCodeRecyclerViewAdapter2 extends RecyclerView.Adapter<CashAndCodeRecyclerViewAdapter2.ViewHolder> {
    /**
     * Set when the Weibo row is tapped and cleared by the handler on either error or success. On
     * error it makes the toast use the repeat-click text instead of the generic failure text.
     */
    private static boolean weiboFlag = false;
    /**
     * Holds the application context rather than the passed one, so this static field keeps no
     * activity alive. Toasts and the availability checks use it.
     */
    private static Context cxt;

    private String[] mDataset;
    private int[] bitmaparr;
    /**
     * A value starting with http is sent as an image URL, and any other non-empty value is sent as
     * a local file path. An empty value attaches no image.
     */
    private static String img_url = "";
    private static OnShareListener onShareListener = null;


    /**
     * dataset and bitmap are read at the same position, so bitmap needs at least dataset's length.
     * Otherwise binding throws ArrayIndexOutOfBoundsException.
     */
    public CashAndCodeRecyclerViewAdapter2(String[] dataset, int[] bitmap, Context context, String url, String title, String url1, String content1) {
        super();
        cxt = context.getApplicationContext();
        mDataset = dataset;
        bitmaparr = bitmap;
        img_url = url1;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Get element from your dataset at this position and replace the contents of the view
        // with that element
        viewHolder.mTextView.setText(mDataset[position]);

        viewHolder.mImageView.setBackgroundResource(bitmaparr[position]);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(viewGroup.getContext(), R.layout.share_recycleritem, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The row count comes from the labels alone, which is why the icon array must keep up with
        // it.
        return mDataset.length;
    }

    /**
     * Each holder is its own click listener and owns a Handler. The row's position at click time
     * chooses the platform.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mTextView;
        public ImageView mImageView;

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

        /**
         * The no-argument Handler binds to the looper of the thread that creates the holder.
         * onCreateViewHolder runs on the UI thread, so toasts and the dialog are shown there. Code
         * 0 means error and 2 means success. Code 1 (cancel) falls to default and is ignored.
         */
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // After a Weibo attempt, the first error shows the repeat-click text and
                        // resets the flag, so later errors show the generic failure text.
                        if (weiboFlag) {
                            weiboFlag = false;
                            Toast.makeText(cxt, cxt.getResources().getString(R.string.sina_repeat_click), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(cxt, cxt.getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        weiboFlag = false;
                        // The dialog is built from the item view's context, which came from the
                        // parent in onCreateViewHolder, not from the application context held in
                        // cxt.
                        final Dialog matchdialog = new Dialog(itemView.getContext(), R.style.MatchDatailDialogStyle);
                        View itemdialog = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_signle, null);
                        matchdialog.setContentView(itemdialog);

                        Window dialogWindow = matchdialog.getWindow();
                        dialogWindow.setGravity(Gravity.CENTER);
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();


                        dialogWindow.setAttributes(lp);
                        matchdialog.show();
                        // Dismisses the dialog 4000 ms after it is shown, by posting on the
                        // dialog's own content view.
                        itemdialog.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                matchdialog.dismiss();

                            }
                        }, 4000);

                        Toast.makeText(cxt, cxt.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();

                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * Used for every platform, not only WeChat. It looks up the platform by name, enables SSO,
         * fills SinaWeibo.ShareParams with share type 2 and the optional image, replaces the
         * platform's listener, and starts the share.
         */
        private void shareWeiChat(String Name) {


            Platform pfWechat = ShareSDK.getPlatform(Name);

            pfWechat.SSOSetting(true);
            SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();
            spWechat.setShareType(2);

            if (!TextUtils.isEmpty(img_url)) {
                // For example, a value beginning with http or https goes to setImageUrl, while a
                // storage path goes to setImagePath.
                if (img_url.startsWith("http") || img_url.startsWith("https")) {
                    spWechat.setImageUrl(img_url);
                } else {
                    spWechat.setImagePath(img_url);
                }
            }

            pfWechat.setPlatformActionListener(new PlatformActionListener() {


                public void onError(Platform platform, int action, Throwable throwable) {
                    handler.sendEmptyMessage(0);
                    if (onShareListener != null)
                        onShareListener.onError();
                }

                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    handler.sendEmptyMessage(2);
                    if (onShareListener != null)
                        onShareListener.onSuccess();
                }

                public void onCancel(Platform platform, int action) {
                    // Cancel posts 1, which the handler ignores, and the outside listener is not
                    // notified.
                    handler.sendEmptyMessage(1);
                }
            });

            pfWechat.share(spWechat);

            // Posted right after the share starts, without waiting for its result, so subscribers
            // can close their dialog at once.
            EventBus.getDefault().post("Invite_Share_Close_Dialog");

        }

        @Override
        public void onClick(View view) {
            // getPosition maps 0 to WeChat, 1 to WeChat Moments, 2 to QQ, 3 to Sina Weibo and 4 to
            // Facebook. Any other position does nothing.
            switch (getPosition()) {
                case 0:
                    // Both WeChat rows share only when the availability check passes. Otherwise
                    // the tap is silently dropped. LoginActivity.WEICHATDLAG is set to 0 before
                    // the share starts.
                    if (RecyclerViewAdapter.isWeixinAvilible(cxt)) {
                        LoginActivity.WEICHATDLAG = 0;

                        shareWeiChat(Wechat.NAME);
                    }
                    break;
                case 1:
                    if (RecyclerViewAdapter.isWeixinAvilible(cxt)) {
                        LoginActivity.WEICHATDLAG = 0;

                        shareWeiChat(WechatMoments.NAME);
                    }
                    break;
                case 2:
                    shareWeiChat(QQ.NAME);
                    break;

                case 3:
                    // Set before sharing so that an error callback shows the repeat-click message.
                    weiboFlag = true;
                    shareWeiChat(SinaWeibo.NAME);
                    break;
                case 4:
                    shareWeiChat(Facebook.NAME);
                    break;

            }

        }
    }

    /**
     * Optional outside hook that receives only success and error. Cancel is never reported.
     */
    public interface OnShareListener {
        void onSuccess();

        void onError();
    }

    /**
     * Stored in a static field, so it applies to every adapter instance until another call
     * replaces it.
     */
    public void setOnShareListener(OnShareListener os) {
        onShareListener = os;
    }
}
