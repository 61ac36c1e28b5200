/*
 * Lets the user create a running team: they enter a name, choose a city from an AddressPop, pick a
 * photo from the gallery and write a description. The picked image is decoded, saved as a PNG on
 * external storage, and its path is kept in mImgUrls. When every field passes validation, setData
 * posts a multipart form with OkHttp. Its background callback reports the outcome through the
 * handler, which shows toasts and locks the form. On success the server's group ids are stored and
 * VipCommanderCard is opened. The cancel button and an EventBus close event can instead open the
 * group detail screen once those ids are set.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.SpacesItemDecoration;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.VIPCard;
import com.peldanor.runderful.ui.PersonalCenter.mycash.CashAndCodeRecyclerViewAdapter;
import com.peldanor.runderful.ui.pop.AddressPop;
import com.peldanor.runderful.util.UIutils;
import com.easemob.chatuidemo.ui.ImGroupDetial;
import com.google.gson.Gson;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.wlf.filedownloader.util.NetworkUtil;

public class VipCommander extends UsualActivity implements View.OnClickListener,
        View.OnTouchListener {
    private static final MediaType MEDIA_TYPE_PNG = MediaType
            .parse("image/png");
    /**
     * A single static client is shared by every instance of this activity, so all uploads use one
     * connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Request code for the gallery pick; onActivityResult only handles results that carry it.
     */
    private final int FROM_PICS = 20;
    /**
     * Public static flag that other classes can read: onCreate resets it to false and the return
     * button sets it to true before finishing.
     */
    public static boolean isTO = false;
    private LinearLayout returnll;
    private LinearLayout send_vip_card;
    private LinearLayout upload_photo_ll;
    private ImageView upload_photo;
    private TextView tv_upload;
    private EditText run_group_name;
    private TextView place;
    /**
     * Holds only the city name from AddressPop, not the province-plus-city text shown in place;
     * this value is what setData uploads as cityName.
     */
    private String city = "";
    private View popAddressView;
    private EditText run_group_txt;
    private AddressPop popAddressSelect;
    /**
     * Stays true until a picked image has been saved and shown; while it is true the submit button
     * refuses to send.
     */
    private boolean isPhoto = true;
    /**
     * Set by the handler after a successful create; the return button then opens VipList before
     * finishing.
     */
    public boolean isSuc = false;
    private RelativeLayout sharerll;
    private LinearLayout cancel_ll;
    /**
     * Both ids stay empty until a successful response fills them, so the navigation to
     * ImGroupDetial, which needs both to be non-empty, cannot happen before then.
     */
    private String imChildGroupId = "";
    private String iMGroupID = "";
    /**
     * Set true only when a share URL response is shown; after that, onResume hides the keyboard
     * every time the screen comes back.
     */
    private Boolean HideKey = false;

    /**
     * Paths of the images to upload; setPhoto clears it before adding, so it holds at most one
     * entry.
     */
    private List<String> mImgUrls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so that onEventMainThread receives String
        // events only while the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.vipcommander);
        isTO = false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see com.selnora.client.app.UsualActivity#initControl()
     */
    @Override
    protected void initControl() {
        returnll = (LinearLayout) findViewById(R.id.returnll);
        send_vip_card = (LinearLayout) findViewById(R.id.send_vip_card);
        upload_photo_ll = (LinearLayout) findViewById(R.id.upload_photo_ll);
        upload_photo = (ImageView) findViewById(R.id.upload_photo);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        run_group_name = (EditText) findViewById(R.id.run_group_name);
        place = (TextView) findViewById(R.id.place);
        // Inflated once and reused when AddressPop is first built in onClick.
        popAddressView = getLayoutInflater().inflate(R.layout.pop_address,
                null);
        run_group_txt = (EditText) findViewById(R.id.run_group_txt);
        // Lets onTouch stop the parent from scrolling while the multi-line description box can
        // still scroll itself.
        run_group_txt.setOnTouchListener(this);
        sharerll = (RelativeLayout) findViewById(R.id.sharerll);
        cancel_ll = (LinearLayout) findViewById(R.id.cancel_ll);

        // Closing the share panel leaves this screen for the group detail, but only after creation
        // has filled both ids; otherwise it just hides the panel.
        cancel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharerll.setVisibility(View.GONE);
                if (!iMGroupID.equals("") && !imChildGroupId.equals("")) {
                    startActivity(new Intent(VipCommander.this, ImGroupDetial.class)
                            .putExtra("imgroupId", iMGroupID)
                            .putExtra("groupId", imChildGroupId));
                    finish();
                }
            }
        });
        returnll.setOnClickListener(this);
        upload_photo.setOnClickListener(this);
        send_vip_card.setOnClickListener(this);
        place.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
        upload_photo.setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     * @see com.selnora.client.app.UsualActivity#initData()
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every click is handled by this one method, which switches on the view id, so the
        // keyboard is hidden before any branch runs.
        if (HideKey) {
            UIutils.hideKeyBoradAll(VipCommander.this);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        final long id = v.getId();
        UIutils.hideKeyBoradAll(VipCommander.this);
        if (id == R.id.returnll) {
            // When creation succeeded, returning first opens VipList and then finishes; otherwise
            // it only finishes.
            isTO = true;
            if (isSuc) {
                startActivity(new Intent(this, VipList.class));
            }
            finish();
        } else if (id == R.id.upload_photo || id == R.id.tv_upload) {
            selectImg();
        } else if (id == R.id.send_vip_card) {
            // 提交团队
            if (!NetworkUtil.isNetworkAvailable(VipCommander.this)) {
                Toast.makeText(VipCommander.this, R.string.run_share_fail_no_net, Toast.LENGTH_SHORT).show();
            } else if (run_group_name.getText().toString().trim().equals("")) {
                Toast.makeText(VipCommander.this, R.string.run_group_name_nodata,
                        Toast.LENGTH_SHORT).show();
            } else if (place.getText().toString().trim().equals("")) {
                Toast.makeText(VipCommander.this, R.string.city_nodata,
                        Toast.LENGTH_SHORT).show();
            } else if (isPhoto) {
                Toast.makeText(VipCommander.this, R.string.Photo_nodata, Toast.LENGTH_SHORT).show();
            } else if (run_group_txt.getText().toString().trim().equals("")) {
                Toast.makeText(VipCommander.this, R.string.run_group_txt_nodata, Toast.LENGTH_SHORT).show();
            } else {
                setData();
            }
        } else if (id == R.id.place) {
            // Tapping the city field toggles the picker. The popup is built once with the screen
            // size and then reused, so the selection made in it carries over between openings.
            if (popAddressSelect != null && popAddressSelect.isShowing()) {
                popAddressSelect.dismiss();
            } else {
                if (popAddressSelect == null) {
                    popAddressSelect = new AddressPop(popAddressView,
                            UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
                            UsualContainer.getInstance().getApplication().SCREEN_HEIGHT,
                            VipCommander.this, VipCommander.this);
                }
                popAddressSelect.show();
            }
        } else if (id == R.id.tvOk) {
            if (AddressPop.mCurrentCityName.equals(AddressPop.mCurrentProviceName)) {
                place.setText(AddressPop.mCurrentProviceName);
            } else {
                place.setText(AddressPop.mCurrentProviceName + AddressPop.mCurrentCityName);
            }
            city = AddressPop.mCurrentCityName;
        }
    }

    private void selectImg() {
        // Opens the system gallery for one image; the result arrives in onActivityResult with
        // request code FROM_PICS.
        Intent getAlbumIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(getAlbumIntent, FROM_PICS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a pick that returns no Intent data is ignored.
        if (requestCode == FROM_PICS && data != null) {
            Uri pic_Uri = data.getData();
            try {
                Bitmap mBitmap = UIutils.getBitmapFormUri(VipCommander.this, pic_Uri);
                // The bitmap is written to disk first because setData uploads the file at the path
                // stored in mImgUrls, not the bitmap in memory.
                setPhoto("run_group_photo",mBitmap);
                upload_photo.setImageBitmap(mBitmap);
                // The same bitmap is shown again as a circular drawable, replacing the plain image
                // set just above.
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
                        .create(context.getResources(), mBitmap);
                circularBitmapDrawable.setCircular(true);// 设置成圆形
                upload_photo.setImageDrawable(circularBitmapDrawable);
                // Cleared only after saving and display succeed; if decoding or saving throws, the
                // catch below leaves isPhoto true and submission stays blocked.
                isPhoto = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setData() {
        // The loading indicator stays up until one of the two OkHttp callbacks stops it.
        loadingPop.start();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Each saved image becomes a "file" part with type image/png; with setPhoto's naming, the
        // single part is named run_group_photo.png.
        for (int i = 0; i < mImgUrls.size(); i++) {
            File f = new File(mImgUrls.get(i));
            if (f != null) {
                builder.addFormDataPart("file", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
            }
        }
        // The text fields are sent as plain form parts after the file part; teamName and des are
        // sent as typed, without the trim used in validation.
        builder.addFormDataPart("token", PreferenceUtils.getToken(this));
        builder.addFormDataPart("lang", SysConstants.LANG);
        builder.addFormDataPart("teamName", run_group_name.getText().toString());
        builder.addFormDataPart("cityName",  city);
        builder.addFormDataPart("des", run_group_txt.getText().toString());
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url("http://app.example:9999/marathon/im/saveRunTeam")
                .post(requestBody)
                .build();
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, so UI feedback
        // is routed through the handler, which was created with this activity.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                // Message 4 makes the handler show the no-network toast.
                handler.sendEmptyMessage(4);
                loadingPop.stop();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadingPop.stop();
                try {
                    String json = response.body().string();
                    Gson gson = new Gson();
                    // The body is parsed into VIPCard, and its result string decides the outcome;
                    // a non-numeric result throws NumberFormatException, which the catch below
                    // swallows with no message shown.
                    VIPCard bean = gson.fromJson(json, VIPCard.class);
                    String result = bean.result;
                    if (result != null) {
                        int resultnum = Integer.parseInt(result);
                        // Any positive result counts as success: the group ids are saved, message
                        // 0 locks the form, and VipCommanderCard is opened with the child group id
                        // as "groupId" and the IM group id as "userId".
                        if (resultnum > 0) {
                            imChildGroupId = bean.imChildGroupId;
                            iMGroupID = bean.iMGroupID;
                            handler.sendEmptyMessage(0);
                            startActivity(new Intent(VipCommander.this, VipCommanderCard.class)
                                    .putExtra("groupId", imChildGroupId).putExtra("userId", iMGroupID)
                                    .putExtra("GroupName", run_group_name.getText().toString()));
                            finish();
                        } else if (resultnum == 0) {
                            handler.sendEmptyMessage(1);
                        } else if (resultnum == -1) {
                            handler.sendEmptyMessage(2);
                        } else if (resultnum == -2) {
                            handler.sendEmptyMessage(3);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setPhoto(String bitName,Bitmap mBitmap) {
        // Everything is stored under RunderfulFileDownloader/runGroup on external storage; mkdirs
        // creates any missing parent folders.
        File filedir = new File(Environment.getExternalStorageDirectory()+"/RunderfulFileDownloader/runGroup");
        if(!filedir.exists()){
            filedir.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/RunderfulFileDownloader/runGroup", bitName+".png");
        // An existing file of the same name is deleted and recreated, so each new pick overwrites
        // the previous image.
        if (file.exists()) {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Clearing before adding keeps exactly one path in the list, so only the latest pick is
        // uploaded.
        mImgUrls.clear();
        mImgUrls.add(Environment.getExternalStorageDirectory() + "/RunderfulFileDownloader/runGroup/" + bitName+".png");
        FileOutputStream fOut = null;
        try {
            // If the file cannot be opened, a toast is shown and an IllegalStateException is
            // thrown; onActivityResult catches it, so isPhoto stays true.
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(VipCommander.this, "图片保存失败", Toast.LENGTH_SHORT).show();
            throw new IllegalStateException(e);
        }
        // The bitmap is written as PNG, which is lossless, so the quality value 50 does not reduce
        // image quality.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 50, fOut);
        try {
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

    /**
     * Runs on the thread that created it and turns the upload outcome codes 0 to 4 into toasts and
     * UI changes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success the static group_type on ImGroupDetial is set to "3", and every input
            // plus the submit button is disabled so the same team cannot be sent twice.
            if (msg.what == 0) {
                Toast.makeText(VipCommander.this, R.string.create_runteam_ok, Toast.LENGTH_SHORT).show();
                ImGroupDetial.group_type="3";
                isSuc = true;
                run_group_name.setEnabled(false);
                place.setEnabled(false);
                upload_photo.setEnabled(false);
                run_group_txt.setEnabled(false);
                send_vip_card.setEnabled(false);
                send_vip_card.setBackgroundResource(R.drawable.button_shape_cancel_gray);
            } else if (msg.what == 1) {
                Toast.makeText(VipCommander.this, "城市不存在", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                Toast.makeText(VipCommander.this, R.string.wu_run_team, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 3) {
                Toast.makeText(VipCommander.this, R.string.had_create_team, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 4) {
                Toast.makeText(VipCommander.this, R.string.run_share_fail_no_net, Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Makes onEventMainThread act only on the first close event this activity receives.
     */
    private boolean isShareFirst = true;

    @Subscribe
    public void onEventMainThread(String s) {
        // Only the "Invite_Share_Close_Dialog" string is handled, and only once. It hides the
        // share panel and, if creation has filled both ids, opens the group detail and finishes,
        // the same as the cancel button.
        if (isShareFirst && "Invite_Share_Close_Dialog".equals(s)) {
            isShareFirst = false;
            if (null != sharerll) {
                sharerll.setVisibility(View.GONE);
                if (!iMGroupID.equals("") && !imChildGroupId.equals("")) {
                    startActivity(new Intent(VipCommander.this, ImGroupDetial.class)
                            .putExtra("imgroupId", iMGroupID)
                            .putExtra("groupId", imChildGroupId));
                    finish();
                }
            }
        }
    }

    //-----------------------分享----------------------------//
    private void getShareUrl() {
        loadingPop.start();
        Map<String, String> param = new HashMap<String, String>();
        param.put("groupId", imChildGroupId);
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(context));
        VolleyJson.postJson("http://app.example:9999/marathon/users/getTeamSharePicUrl", hand, param, VipCommander.this);
    }

    SpacesItemDecoration spacesItemDecoration = null;

    private void setLayoutVisible(String path_url) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.share_recyclerView);
        if (spacesItemDecoration != null) {
            recyclerView.removeItemDecoration(spacesItemDecoration);
        } else {
            spacesItemDecoration = new SpacesItemDecoration(50);
        }
        recyclerView.addItemDecoration(spacesItemDecoration);
        recyclerView.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 3));
        String[] datasetTV = new String[]{"微信", "朋友圈", getString(R.string.tencent_qq), "新浪微博", "FaceBook"};
        int[] bitmap = new int[]{R.drawable.logo_wechat, R.drawable.logo_wechatmoments, R.drawable.logo_qq, R.drawable.logo_sinaweibo, R.drawable.logo_facebook};
        RecyclerView.Adapter recyclerViewAdapter = new CashAndCodeRecyclerViewAdapter(datasetTV, bitmap, this, "", "", path_url,"");
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingPop.stop();
            switch (msg.what) {
                case 100:
                    String json = (String) msg.obj;
                    try {
                        if (0 == JsonUtils.getResult(json).getRetCode()) {
                            JSONObject jsStr = new JSONObject(json);
                            String path = jsStr.optString("path");
                            UIutils.hideKeyBoradAll(VipCommander.this);
                            sharerll.setVisibility(View.VISIBLE);
                            HideKey = true;
                            setLayoutVisible(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    loadingPop.stop();
                    break;
                default:
                    break;
            }
        }
    };

    // 上下滑动更改content
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.run_group_txt) {
            if (canVerticalScroll(run_group_txt)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Decides whether the box holds more text than it can show. Its layout height is compared with
     * its visible height, which is the view height minus the compound top and bottom padding.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // 滑动范围
        int scrollRange = editText.getLayout().getHeight();
        // 控件的可见高度
        int scrollExtent = editText.getHeight()
                - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom();
        // Example: a layout of 300px and a visible height of 200px give 100, and at scrollY 0 the
        // result is true because 0 < 99. With a 150px layout the difference is -50, so at scrollY
        // 0 both tests fail and the result is false. A difference of exactly 0 returns false at
        // once.
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

}
