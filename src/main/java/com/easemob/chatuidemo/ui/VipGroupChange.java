/*
 * Edits a member group's name, city, description and photo, starting from the values in the
 * launching intent's extras. The city comes from an AddressPop, and a picked gallery image is
 * saved as a PNG on external storage with its path queued in mImgUrls. Submitting checks that
 * three fields are non-empty, then posts one multipart form through OkHttp. The server's result
 * code goes through a main-thread Handler, and on success an "editRunGroupInfo" event is posted on
 * EventBus and the screen closes.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.pop.AddressPop;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.util.PreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

//编辑个人会员群聊信息界面
public class VipGroupChange extends UsualActivity implements  View.OnClickListener{
    private EditText run_group_name,run_group_txt;
    private LinearLayout returnll,send_vip_card;
    private TextView commontitle,place;//地点
    private ImageView upload_photo;
    /**
     * Only the city name goes into the request, while the place label shows province plus city.
     */
    private String city = "";
    /**
     * This is the request code that ties the gallery pick to onActivityResult.
     */
    private final int FROM_PICS = 20;
    private AddressPop popAddressSelect;
    private View popAddressView;
    /**
     * Holds at most one path, because setPhoto clears it before adding; it stays empty when no new
     * image was picked, so no file part is sent then.
     */
    private List<String> mImgUrls = new ArrayList<String>();
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * A single static client is shared by every instance of this screen.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * The OkHttp callbacks run off the main thread, so they report only through this handler. Code
     * 1 means success and finishes the screen, 0 means the city is unknown, and any other code
     * means failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                EventBus.getDefault().post("editRunGroupInfo");
                Toast.makeText(VipGroupChange.this,"更新成功！",Toast.LENGTH_SHORT).show();
                finish();
            } else if (msg.what == 0) {
                Toast.makeText(VipGroupChange.this,"城市不存在！",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(VipGroupChange.this,"更新失败！",Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vipgroupchange);
    }

    @Override
    protected void initControl() {
        returnll= (LinearLayout) findViewById(R.id.returnll);
        send_vip_card= (LinearLayout) findViewById(R.id.send_vip_card);
        upload_photo= (ImageView) findViewById(R.id.upload_photo);
        run_group_name= (EditText) findViewById(R.id.run_group_name);
        place= (TextView) findViewById(R.id.place);
        // The popup layout is inflated once here and reused by the AddressPop built later.
        popAddressView = getLayoutInflater().inflate(R.layout.pop_address, null);
        commontitle= (TextView) findViewById(R.id.commontitle);
        run_group_txt= (EditText) findViewById(R.id.run_group_txt);
        returnll.setOnClickListener(this);
        upload_photo.setOnClickListener(this);
        send_vip_card.setOnClickListener(this);
        place.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        commontitle.setText(getResources().getString(R.string.run_team_6));
        Intent intents=getIntent();
        String GroupName=intents.getStringExtra("GroupName");
        String id=intents.getStringExtra("id");
        String pic=intents.getStringExtra("pic");
        String cityName=intents.getStringExtra("cityName");
        String dec=intents.getStringExtra("dec");
        // City starts from the cityName extra, so submitting without choosing a new city sends the
        // original one.
        city=cityName;
        run_group_name.setText(GroupName);
        place.setText(cityName);
        UIutils.setGlideCircle(this,upload_photo,pic);
        run_group_txt.setText(dec);
    }

    @Override
    public void onClick(View v) {
        // The int resource ids widen to long for these comparisons.
        long id = v.getId();
        // The keyboard is hidden before any click is handled.
        UIutils.hideKeyBoradAll(this);
        if (id == R.id.returnll) {
            finish();
        }else if (id == R.id.send_vip_card) {//完成编辑个人跑团
            // The fields are checked in the order name, place label, description, and only the
            // first empty one (after trimming) gets its toast.
            if(run_group_name.getText().toString().trim().equals("")){
                Toast.makeText(this,getResources().getString(R.string.run_team_tip_1),Toast.LENGTH_SHORT).show();
            }else if(place.getText().toString().trim().equals("")){
                Toast.makeText(this,getResources().getString(R.string.run_team_tip_2),Toast.LENGTH_SHORT).show();
            }else if(run_group_txt.getText().toString().trim().equals("")){
                Toast.makeText(this,getResources().getString(R.string.run_team_tip_3),Toast.LENGTH_SHORT).show();
            }else{//保存信息到服务器
                save();
            }
        }else if (id == R.id.place) {//选择城市
            // Tapping place toggles the popup, which is created on first use with the app's screen
            // size.
            if (popAddressSelect != null && popAddressSelect.isShowing()) {
                popAddressSelect.dismiss();
            } else {
                if (popAddressSelect == null) {
                    popAddressSelect = new AddressPop(popAddressView,
                            UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
                            UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
                }
                popAddressSelect.show();
            }
        } else if (id == R.id.tvOk) {
            // The tvOk branch reads AddressPop's static current province and city names: the label
            // shows both, while city keeps only the city part.
            place.setText(AddressPop.mCurrentProviceName+AddressPop.mCurrentCityName);
            city=AddressPop.mCurrentCityName;
        }else if (id == R.id.upload_photo) {//上传头像
            selectImg();
        }
    }

    //保存信息到服务器
    private void save(){
        // The loading popup is stopped in both the failure and the response callbacks.
        loadingPop.start();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < mImgUrls.size(); i++) { // 遍历图片文件
            File f = new File(mImgUrls.get(i));
            if (f != null) {
                // Each queued path is sent as a "file" part with a PNG media type.
                builder.addFormDataPart("file", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
            }
        }
        builder.addFormDataPart("token",PreferenceUtils.getToken(this));
        builder.addFormDataPart("lang", SysConstants.LANG);
        builder.addFormDataPart("teamName",run_group_name.getText().toString());
        builder.addFormDataPart("cityName",city);
        builder.addFormDataPart("des",run_group_txt.getText().toString());
        // The group id is read again from the intent "id" extra at submit time.
        builder.addFormDataPart("groupId",getIntent().getStringExtra("id"));

        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url("http://app.example:9999/marathon/im/editGroupData")
                .post(requestBody)
                .build();
        // enqueue runs the request asynchronously, and the result reaches the UI only through
        // handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                loadingPop.stop();
                handler.sendEmptyMessage(2);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadingPop.stop();
                String json = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optString returns "" for a missing key, so "1" maps to 1, "0" maps to 0, and
                    // anything else, including a missing result, maps to 2.
                    String result = jsonObject.optString("result");
                    if (result != null) {
                        Message message = new Message();
                        message.what = 2;
                        if (result.equals("1")) {
                            message.what = 1;
                        } else if (result.equals("0")) {
                            message.what = 0;
                        }
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unparseable response text is also reported as failure code 2.
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    //选择头像图片
    private void selectImg() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, FROM_PICS);
    }

    //接收选择的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, and only a non-null data intent is handled.
        if (requestCode == FROM_PICS && data != null) {
            Uri picUri = data.getData();
            try {
                Bitmap bitmap = UIutils.getBitmapFormUri(this, picUri);
                // The bitmap is written to disk first, so the upload path is queued, before the
                // view shows it first plain and then replaced by a circular drawable.
                setPhoto("run_group_photo", bitmap);
                upload_photo.setImageBitmap(bitmap);
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                circularBitmapDrawable.setCircular(true);
                upload_photo.setImageDrawable(circularBitmapDrawable);//重新换一个圆形显示
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    //把图片保存到本地
    private void setPhoto(String bitName,Bitmap mBitmap) {
        // The directory is created under external storage when it is missing.
        File filedir = new File(Environment.getExternalStorageDirectory()+"/RunderfulFileDownloader/runGroup");
        if(!filedir.exists()){
            filedir.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory()+"/RunderfulFileDownloader/runGroup",bitName+".png");
        // Every pick reuses the fixed name, so an earlier photo file is deleted and recreated.
        if (file.exists()) {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is queued before the write starts and removed again if the stream cannot be
        // opened, so only the latest saved pick is uploaded.
        mImgUrls.clear();
        mImgUrls.add(Environment.getExternalStorageDirectory()+"/RunderfulFileDownloader/runGroup/"+bitName+".png");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mImgUrls.clear();
            Toast.makeText(this,"图片保存失败！",Toast.LENGTH_SHORT).show();
            return;
        }
        // PNG is lossless, so Bitmap.compress ignores the quality value of 50.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 50, fOut);
        try {
            // Flush and close failures are only printed, and the path stays queued for upload.
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
