/*
 * Fills a RecyclerView with share targets and turns a tap on a row into a ShareSDK share. Each row
 * is a label and an icon taken from two parallel arrays. The row's position picks the platform.
 * The action string from the ShareParamBean picks how the share parameters are built: either a web
 * page link with text, or a saved image file. The optional close listener is told before the share
 * starts. Share results come back through a PlatformActionListener, are posted as Handler messages
 * and shown as toasts, and the shared weiboFlag field lets the Sina Weibo row swap the failure
 * text.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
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
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.ShareParamBean;
import com.peldanor.runderful.ui.login.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ShareRecycleViewAdapter extends RecyclerView.Adapter<ShareRecycleViewAdapter.ViewHolder> {

    /**
     * Set only by a tap on the Sina Weibo row. Every tap clears it, and so does the handler once
     * it has shown the Weibo-specific error.
     */
    private boolean weiboFlag = false;
    private Context cxt;
    private final ShareParamBean mParamBean;
    private String[] mDataset;
    private int[] bitmaparr;
    /**
     * Matched in shareWeiChat against three fixed action strings to choose which parameter builder
     * runs.
     */
    private final String mAction;
    private String url = "";
    private String title = "";
    private String img = "";
    private String content1 = "";
    private OnClosePopListener mOnClosePopListener;


    /**
     * The bean must not be null, since url, title, img and action are read from it at once.
     * strings and bitmap are parallel arrays: row i shows strings[i] with the background drawable
     * bitmap[i].
     */
    public ShareRecycleViewAdapter(String[] strings, int[] bitmap, Context cxt, ShareParamBean bean) {
        this.cxt = cxt;
        mParamBean = bean;
        mDataset = strings;
        bitmaparr = bitmap;
        url = bean.url;
        title = bean.title;
        if(bean.img != null){
        // Newlines are removed so the image URL stays on one line, and a null image becomes an
        // empty string instead of null.
        img = bean.img.replace("\n", "");
        }else{
        	img ="";
        }
        mAction = bean.action;
        content1 = content1;
    }
    
    /**
     * Optional. shareWeiChat calls it just before each share is sent, so the caller can dismiss
     * the popup that holds this list.
     */
    public void setOnClosePopListener(OnClosePopListener onClosePopListener){
    	mOnClosePopListener = onClosePopListener;
    }

    @Override
    public int getItemCount() {
        // The row count follows the label array only, so bitmaparr must be at least as long or
        // onBindViewHolder throws ArrayIndexOutOfBoundsException.
        return mDataset.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.mTextView.setText(mDataset[i]);
        viewHolder.mImageView.setBackgroundResource(bitmaparr[i]);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.share_recycleritem, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Shares the saved equipment detail image.
     * @param spWechat
     */
    private void shareEquipDetail(SinaWeibo.ShareParams spWechat){
        // Reads a fixed file under external storage. If the file is absent no image path is set,
        // but the share type is still SHARE_IMAGE.
        String path = Environment.getExternalStorageDirectory() + "/runderful/share";
        File file = new File(path, "equipDetail.jpg");
        if (file.exists()) {
            spWechat.setImagePath(file.getAbsolutePath());

        }
        spWechat.setShareType(Platform.SHARE_IMAGE);
    }

    /**
     * Shares a match detail page, tagging the URL with the target platform.
     * @param spWechat
     */
    private void shareMatchDetail(SinaWeibo.ShareParams spWechat, String platname, String URL){
        // Appends a state code per platform: 1 WeChat, 2 Moments, 3 QQ, 4 Weibo, 5 Facebook. Any
        // other platform name leaves the URL unchanged. The "&" expects an existing query string,
        // so "...?id=7" shared to QQ becomes "...?id=7&state=3".
        if (platname.equals(Wechat.NAME)) {
            URL = URL + "&state=1";
        } else if (platname.equals(WechatMoments.NAME)) {
            URL = URL + "&state=2";
        } else if (platname.equals(QQ.NAME)) {
            URL = URL + "&state=3";
        }else if (platname.equals(SinaWeibo.NAME)) {
            URL = URL + "&state=4";
        }else if (platname.equals(Facebook.NAME)) {
            URL = URL + "&state=5";
        }
        String urlstr = "";
        // Only Weibo and Facebook get the link inside the text itself, placed between the title
        // text and a fixed suffix. The other platforms get the text without the link and carry the
        // URL in a separate field.
        if(platname.equals(SinaWeibo.NAME) || platname.equals(Facebook.NAME)){
            urlstr = title + "--\u521a\u770b\u5230\u7bc7\u5f88\u9177\u7684\u9a6c\u62c9\u677e\u8d5b\u4e8b" + URL
                    + "\uff0c@\u60a6\u9a6c\u8dd1\u6b65";
        }else{
            urlstr = title
                    + "--\u521a\u770b\u5230\u7bc7\u5f88\u9177\u7684\u9a6c\u62c9\u677e\u8d5b\u4e8b\uff0c@\u60a6\u9a6c\u8dd1\u6b65";
        }
        spWechat.setImageUrl(img);
        spWechat.setTitle(title);
        // QQ takes the link as titleUrl and the text unchanged. Every other platform gets a
        // trailing newline on the text, the link in url, and the web-page share type.
        if(platname.equals(QQ.NAME)){
            spWechat.setTitleUrl(URL);
            spWechat.setText(urlstr);
        } else {
            spWechat.setText(urlstr + "\n");
            spWechat.setUrl(URL);
            spWechat.setShareType(Platform.SHARE_WEBPAGE);
        }
    }

    public interface OnClosePopListener{
    	void onClosePop();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Cleared on every tap so that a Weibo flag left from an earlier tap never changes the
            // failure text for another platform.
            weiboFlag = false;
            // Position maps to a platform in a fixed order that must match the order of the label
            // array. Positions above 4 do nothing.
            switch (getPosition()) {
                case 0://WeChat
                    // Both WeChat rows share only when the WeChat check in RecyclerViewAdapter
                    // passes; otherwise the tap does nothing.
                    if (RecyclerViewAdapter.isWeixinAvilible(cxt)) {
                        LoginActivity.WEICHATDLAG = 0;
                        shareWeiChat(Wechat.NAME);
                    }
                    break;
                case 1://WeChat Moments
                    if (RecyclerViewAdapter.isWeixinAvilible(cxt)) {
                        LoginActivity.WEICHATDLAG = 0;
                        shareWeiChat(WechatMoments.NAME);
                    }
                    break;
                case 2://QQ
                    shareWeiChat(QQ.NAME);
                    break;
                case 3://Sina Weibo
                    // Makes the next error show the sina_repeat_click text instead of the generic
                    // failure. Every tap clears it first.
                    weiboFlag = true;
                    shareWeiChat(SinaWeibo.NAME);
                    break;
                case 4://fb
                    shareWeiChat(Facebook.NAME);
                    break;
            }
        }

        private Bitmap bitmapic = BitmapFactory.decodeResource(cxt.getResources(), R.drawable.ic_launcher);
        private String URL = url;
        public TextView mTextView;
        public ImageView mImageView;
        /**
         * Created with no Looper argument, so it is bound to the thread that builds the
         * ViewHolder, which is the UI thread during onCreateViewHolder. Share callbacks are posted
         * here so that the toasts run on that thread.
         */
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 2 means success and 0 means error. The 1 sent on cancel matches no case, so a
                // cancelled share shows no toast.
                switch (msg.what) {
                    case 2:
                        Toast.makeText(cxt, cxt.getResources().getString(R.string.share_success),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        if(weiboFlag){
                            weiboFlag = false;
                            Toast.makeText(cxt, cxt.getResources().getString(R.string.sina_repeat_click),
                                    Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(cxt, cxt.getResources().getString(R.string.share_fail),
                                    Toast.LENGTH_SHORT).show();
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

        // inputstream to byte[]
        private byte[] InputStreamToByte(InputStream is) {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            byte imgdata[] = null;
            try {
                while ((ch = is.read()) != -1) {
                    bytestream.write(ch);
                    imgdata = bytestream.toByteArray();
                }
                bytestream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return imgdata;
        }

        private void shareWeiChat(String platName) {
            // Each tap fetches the platform and builds a fresh SinaWeibo.ShareParams, used for
            // every platform, so no share data carries over between taps.
            Platform pfWechat = ShareSDK.getPlatform(platName);
            pfWechat.SSOSetting(true);
            SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();

            // Any action other than the three matched here leaves the parameters empty, and the
            // share still runs.
            if ("share_match_detail".equals(mAction)) {

                shareMatchDetail(spWechat, platName, url);

            }else if("share_equip_detail".equals(mAction)) {
            	
               shareEquipDetail(spWechat);

            }else if("share_mara_zixun".equals(mAction)) {
                
                shareMatchDetail(spWechat, platName, url);

            }

            // Runs before the listener is set and before share is called, so the popup closes
            // whatever the result.
            if (mOnClosePopListener != null) {
            	mOnClosePopListener.onClosePop();
            }


            // Must be registered before share is called, since results only arrive through it.
            // Each callback just posts its message code to the handler.
            pfWechat.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action, Throwable t) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    handler.sendEmptyMessage(1);
                }
            });
            pfWechat.share(spWechat);

        }

        public byte[] Bitmap2Bytes(Bitmap bm) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            return baos.toByteArray();
        }
    }

}
