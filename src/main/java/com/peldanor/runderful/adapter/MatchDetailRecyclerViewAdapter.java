/*
 * Builds the grid of share targets and sends the match link to whichever platform is tapped,
 * through ShareSDK. The constructor stores the application context and the link, title, image and
 * description in static fields. Every instance therefore shares the values of the most recently
 * constructed adapter, and a holder's decoded bitmap needs that context to be set first. A tap
 * maps the holder's position to a platform, and shareWeiChat fills the parameters that platform
 * reads. The result callbacks post codes to the holder's Handler, which shows the matching toast
 * and resets the Weibo flag.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.peldanor.runderful.ui.login.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class MatchDetailRecyclerViewAdapter extends RecyclerView.Adapter<MatchDetailRecyclerViewAdapter.ViewHolder> {
    private static  Context cxt;
    /**
     * Set to true when the Weibo entry is tapped and cleared by any result; while it is set, an
     * error shows the repeat-click message instead of the generic failure message.
     */
    private static boolean weiboFlag=false;
    public static  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTextView;
        public ImageView mImageView;
        private  Bitmap bitmapic= BitmapFactory.decodeResource(cxt.getResources(),
                R.drawable.ic_launcher);//分享图标
        /**
         * Copied when the holder is created, so a later adapter with a different url does not
         * change holders that already exist.
         */
        private String URL=MatchDetailRecyclerViewAdapter.url;
        /**
         * Created with no Looper argument, so it runs on the thread that created the holder. The
         * share callbacks post here instead of showing toasts themselves: code 0 means error, 1
         * cancel and 2 success.
         */
        Handler handler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch(msg.what)
                {
                    case 0:
                        if(weiboFlag){
                            weiboFlag=false;
                            Toast.makeText(cxt, cxt.getResources().getString(R.string.sina_repeat_click), Toast.LENGTH_SHORT).show();
                        }else
                        Toast.makeText(cxt, cxt.getResources().getString(R.string.share_fail),Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        weiboFlag=false;

                        break;
                    case 2:
                        weiboFlag=false;
                        Toast.makeText(cxt, cxt.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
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
        /**将InputStream转换为byte[]*/
        private  byte[] InputStreamToByte(InputStream is) {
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
        public void onClick(View arg0) {
            // The cases assume the labels passed to the constructor are in this order: WeChat,
            // Moments, QQ, Weibo, Facebook; any other position does nothing.
            switch (getPosition()){
                case 0://微信
                    //判断是否安装微信
                    if (RecyclerViewAdapter.isWeixinAvilible(cxt)) {
                        LoginActivity.WEICHATDLAG=0;
                        shareWeiChat(Wechat.NAME);

                    }
                    break;
                case 1://朋友圈
                    //判断是否安装朋友圈
                    if (RecyclerViewAdapter.isWeixinAvilible(cxt)) {
                        LoginActivity.WEICHATDLAG=0;
                        shareWeiChat(WechatMoments.NAME);

                    }
                    break;
                case 2://QQ
                    shareWeiChat(QQ.NAME);

                    break;
                case 3://新浪微博
                    weiboFlag=true;
                    shareWeiChat(SinaWeibo.NAME);
                    break;
                case 4://Facebook
                    shareWeiChat(Facebook.NAME);
                    break;
            }
        }
        private void shareWeiChat(String name){
            String urlstr =URL;
            // Weibo and Facebook read only a text field, so the title is put in front of the link
            // there; with title "T" and URL "U" the text becomes "TU\n".
            if (name.equals(SinaWeibo.NAME)||name.equals(Facebook.NAME)) {
                urlstr=MatchDetailRecyclerViewAdapter.title+URL;
            }
            Platform pfWechat = ShareSDK.getPlatform(name);
            pfWechat.SSOSetting(true);
            // One SinaWeibo.ShareParams object carries the fields for every platform; each branch
            // below sets only the fields its own platform reads.
            SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();
            spWechat.setImageUrl(MatchDetailRecyclerViewAdapter.img);

            if (name.equals(SinaWeibo.NAME)||name.equals(Facebook.NAME)){
                spWechat.setText(urlstr+"\n");
            }else
                if (name.equals(QQ.NAME)){
                    spWechat.setTitle(MatchDetailRecyclerViewAdapter.title);//标题
                    spWechat.setTitleUrl(urlstr); // 标题的超链接
                    spWechat.setText(MatchDetailRecyclerViewAdapter.content1);//分享的描述
                }else {
                    // This branch handles the two WeChat targets, which read the link from url and
                    // siteUrl along with the title and the description.
                    spWechat.setShareType(4);
                    spWechat.setUrl(urlstr);   //分享的链接
                    spWechat.setTitle(MatchDetailRecyclerViewAdapter.title);  //分享的标题
                    spWechat.setText(MatchDetailRecyclerViewAdapter.content1);    //分享的描述
                    spWechat.setSiteUrl(urlstr);  // 微信、朋友圈分享设置
            }
            // Registered before share() is called, so the outcome of this share reaches this
            // holder's Handler.
            pfWechat.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    handler.sendEmptyMessage(0);

                }

                @Override
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) { // 回调信息，可以在这里获取详细的分享参数和状态信息
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {
                    handler.sendEmptyMessage(1);

                }
            });
            pfWechat.share(spWechat); // 执行图文分享
        }
        public byte[] Bitmap2Bytes(Bitmap bm)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            return  baos.toByteArray();
        }
    }
    private int[] bitmaparr;
    private String[] mDataset;
    private static String url="";
    private static String title="";
    private static String img="";
    private static String content1="";
    public MatchDetailRecyclerViewAdapter(String[] dataSet, int[] bitmap, Context cxt,
                                          String url,String title,String img,String content1) {
        // Keeps the application context in the static field, which stays valid after the calling
        // screen is gone.
        this.cxt=cxt.getApplicationContext();
        mDataset = dataSet;
        bitmaparr = bitmap;
        this.url=url;
        this.title=title;
        // Newlines are stripped from the image URL and null becomes an empty string, so
        // setImageUrl never receives null.
        if (img!=null)
            this.img=img.replace("\n","");
        else
            this.img="";
        this.content1=content1;
    }

    @Override
    public int getItemCount() {
        // The count comes from the labels alone, so the icon array must have at least as many
        // entries, or binding throws.
        return mDataset.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.mTextView.setText(mDataset[position]);
        // Icons are set as background resources and use the same index as the labels.
        viewHolder.mImageView.setBackgroundResource(bitmaparr[position]);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup,int viewType) {
        View v = View.inflate(viewGroup.getContext(), R.layout.share_recycleritem, null);
        MatchDetailRecyclerViewAdapter.ViewHolder holder = new MatchDetailRecyclerViewAdapter.ViewHolder(v);
        return holder;
    }

}
