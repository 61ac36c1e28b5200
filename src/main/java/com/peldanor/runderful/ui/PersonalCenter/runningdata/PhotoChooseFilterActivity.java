/*
 * Lets the user decorate a run photo before saving and sharing it. The image named by the
 * launching intent is scaled to the screen, stamped with the run's distance and shown in a GPU
 * filter view, while a scalable mask sticker sits on an overlay above it. Two tabs swap the single
 * horizontal RecyclerView between a watermark list fetched from the server and local GPU filters.
 * Picking a watermark may download and apply it, check the run distance, ask the server to unlock
 * it, or ask the user to save first, depending on its type and status fields. Saving merges the
 * filtered image and the stickers into one bitmap, writes it on a background task, and then builds
 * a share grid whose path depends on the type and status recorded by the last watermark click. The
 * save button's text doubles as state: it reads save until a save succeeds and finish afterwards.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.FilterToolsAdapter;
import com.peldanor.runderful.adapter.SpacesItemDecoration;
import com.peldanor.runderful.adapter.SpacesItemDecoration2;
import com.peldanor.runderful.adapter.StickerAdapter;
import com.peldanor.runderful.common.LoadingDialog;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.GalleryModel;
import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.realm.RealmTools;
import com.common.util.ImageLoaderUtils;
import com.customview.MyHighlightView;
import com.customview.MyImageViewDrawableOverlay;
import com.stickercamera.app.camera.CameraManager;
import com.stickercamera.app.camera.EffectService;
import com.stickercamera.app.camera.effect.FilterEffect;
import com.stickercamera.app.camera.util.EffectUtil;
import com.stickercamera.app.camera.util.GPUImageFilterTools;
import com.stickercamera.app.model.Addon;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Handles clicks for the tab, cancel and save views through onClick; cancel_ll and the adapter
 * items use their own listeners.
 */
public class PhotoChooseFilterActivity extends UsualActivity implements View.OnClickListener {
    /**
     * Parsed reply of the watermark-list request; stays null until a successful reply arrives, and
     * initStickerToolBar falls back to an empty list while it is null.
     */
    private GalleryModelInfo galleryModelinfo;
    private StickerAdapter stickerToolAdapter;
    private FilterToolsAdapter filterToolsAdapter;
    private LinearLayout photo;
    private LinearLayout lvjing;
    private RecyclerView hListView;
    private TextView photo_txt;
    private TextView lvjing_txt;
    /**
     * The watermarked photo before any filter; savePicture draws it when capturing the filtered
     * view is interrupted.
     */
    private Bitmap currentBitmap;
    private ImageView iv_cancel;

    private LinearLayout cancel_ll;
    private RealmTools realmTools;

    private View photo_line;
    private View lvjing_line;
    /**
     * Run distance from the intent, as a string; it is printed on the photo and parsed as a double
     * when a type 1 watermark is clicked.
     */
    private String kilString;
    private String totalPaceString,totalTimesString;
    private TextView tv_title;
    private TextView tv_save;

    private RelativeLayout sharerll;
    private MyHighlightView stickerImage;
    private MyImageViewDrawableOverlay mImageView;
    /**
     * Copied from the last clicked watermark entry; the save task, the unlock request sent on
     * Water_Suc_Close_Dialog and the share-path choice all read these.
     */
    private String type,status,totalkims,isupdate;
    /**
     * Reused for type 2 watermarks; confirming saves the picture, cancelling only closes it.
     */
    private     AlertDialog alertDialog;


    /**
     * initView has to run before the code below, which uses its views. The watermarking and mask
     * placement are posted to views rather than run at once, so the sizes they read are taken
     * after onCreate returns instead of while they are still 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_gallery);
        EventBus.getDefault().register(this);
        // Lifts every StrictMode thread restriction on SDK levels above 9, so disk or network work
        // on the main thread raises no StrictMode penalty.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ImageLoaderUtils.initLoad(this);

        // The reply is delivered later through waterlistHandler on the main thread, after onCreate
        // has returned and initView has created the adapters it uses.
        initDataInfo();

        initView();
        kilString = getIntent().getStringExtra("totalKil");
        totalPaceString = getIntent().getStringExtra("totalPace");
        totalTimesString = getIntent().getStringExtra("totalTime");

        // The intent data must be a Uri with a file path; the bitmap is decoded against the
        // screen's pixel width and height.
        Uri uri = getIntent().getData();
        final DisplayMetrics dp = ImageUtil.getScreen(PhotoChooseFilterActivity.this);
        final Bitmap bitmap = ImageUtils.decodeBitmapWithOrientation(uri.getPath(),dp.widthPixels, dp.heightPixels);
        //给图片增加公里数水印
        mGPUImageView.post(new Runnable() {
            @Override
            public void run() {

                // Draws kilString plus " KM" onto the photo at the GPU view's size; for example, a
                // total of 10.5 prints 10.5 KM.
                currentBitmap = ImageUtil.createWatermark(PhotoChooseFilterActivity.this, bitmap,mGPUImageView.getWidth(),mGPUImageView.getHeight(),kilString+" KM");
                mGPUImageView.setImage(currentBitmap);
            }
        });
        photo.post(new Runnable() {
            @Override
            public void run() {
                // Starts with the bundled default mask, the same one the default entry at list
                // position 0 reapplies.
                addMask(BitmapFactory.decodeResource(getResources(), R.drawable.mask_def));
            }
        });


        //初始化一个alertDialog
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.mask_text));
        alertDialog = alert.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                savePicture();
                return;

            }
        }).setNegativeButton(getResources().getString(R.string.dl_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

    }

    @Override
    protected void initControl() {

    }

    /**
     * Fetches the server-side share picture path. Only a what of 100 with a result code of 0 sets
     * path_url; any other reply, or an exception while parsing, leaves it as it was (empty at
     * start). loadingPop is stopped for every message, before what is checked.
     */
    @Override
    protected void initData() {
        Map<String, String> param = new HashMap();
        param.put("lang", SysConstants.LANG);

        param.put("token", PreferenceUtils.getToken(context));

        VolleyJson.postJson("http://app.service.example:9999/marathon/users/getSharePicUrl", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingPop.stop();
                switch (msg.what) {
                    case 100:

                        try {
                            String retdata = (String) msg.obj;
                            CommonResult result = JsonUtils.getResult(retdata);
                            if (result.getRetCode() == 0) {
                                JSONObject object = new JSONObject(retdata);
                                String path = object.optString("path");

                                path_url = path;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        }, param, PhotoChooseFilterActivity.this);

    }

    @Override
    protected void onDestroy() {
        // The EventBus registration from onCreate is undone here so events stop reaching this
        // activity, and EffectUtil.clear is called as it is before each new mask.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EffectUtil.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    private void initView() {
        photo = (LinearLayout) findViewById(R.id.photo);
        lvjing = (LinearLayout) findViewById(R.id.lvjing);
        hListView = (RecyclerView) findViewById(R.id.gallery);

        photo_txt = (TextView) findViewById(R.id.photo_txt);
        lvjing_txt = (TextView) findViewById(R.id.lvjing_txt);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_save = (TextView) findViewById(R.id.tv_save);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);

        lvjing_line = findViewById(R.id.lvjing_line);
        photo_line = findViewById(R.id.photo_line);
        mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
        mImageView = (MyImageViewDrawableOverlay) findViewById(R.id.drawable_overlay);


        sharerll = (RelativeLayout) findViewById(R.id.sharerll);
        cancel_ll = (LinearLayout) findViewById(R.id.cancel_ll);
        // Closing the share panel still sets the label to finish, so the next save-button press
        // ends the screen instead of saving again.
        cancel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharerll.setVisibility(View.GONE);
                tv_save.setText(R.string.finish);
            }
        });
        lvjing.setOnClickListener(this);
        photo.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        iv_cancel.setOnClickListener(this);//取消
        findViewById(R.id.iv_cancel_ll).setOnClickListener(this);
        // 初始化工具栏
        LinearLayoutManager lg = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        // This one RecyclerView hosts both the sticker and the filter adapters; tab changes only
        // swap its adapter, so decoration, animator and layout manager are set once here.
        hListView.addItemDecoration(new SpacesItemDecoration2(5));
        hListView.setItemAnimator(new DefaultItemAnimator());
        hListView.setLayoutManager(lg);

        // modelList is still null at this point; initStickerToolBar gives the adapter the real
        // list through setFilterUris before attaching it.
        stickerToolAdapter = new StickerAdapter(PhotoChooseFilterActivity.this, modelList);

        smallImageBackgroud =BitmapFactory.decodeResource(getResources(), R.drawable.filter_bg);
        // Created with no filter list; initFilterToolBar supplies the filters when the filter tab
        // is opened.
        filterToolsAdapter = new FilterToolsAdapter(this, null, smallImageBackgroud);

    }

    /**
     * Replaces the overlay's mask with b: effects are cleared and any previous sticker is passed
     * to EffectUtil.del before the new one is added. The new sticker can be scaled but not deleted
     * and shows no anchors. update places it using a copy of the overlay's display matrix and a
     * rect from 0,0 to the overlay's width and bottom.
     */
    void addMask(Bitmap b) {
        EffectUtil.clear();
        if (stickerImage != null)
            EffectUtil.del(stickerImage);

        stickerImage = EffectUtil.addStickerImage(mImageView, this, b, new EffectUtil.StickerCallback() {
            @Override
            public void onRemoveSticker(Addon localAddon) {

            }
        });
        stickerImage.setScaleable(true);
        stickerImage.setDeleteable(false);
        stickerImage.setmShowAnchors(false);
        Matrix m = new Matrix(mImageView.getDisplayMatrix());
        RectF r = new RectF(0, 0, mImageView.getWidth(), mImageView.getBottom());

        stickerImage.update(m, r);
    }

    /**
     * Null until initStickerToolBar runs; then either the server list with the default entry at
     * index 0, or an immutable empty list when no info is loaded. Sticker click positions index
     * into it.
     */
    List<GalleryModel> modelList = null;
    private WaterOpenLockInfo wateropenlockinfo;

    /**
     * Empty until initData succeeds; while empty, the save task never shares a server path.
     */
    private String path_url = "";

    /**
     * Id of the bundled default mask entry; such entries are never checked against local files,
     * and finding it at index 0 means the default entry is already in the list.
     */
    private String DEF_PIC_ID="mask_def";
    /**
     * Id of the entry whose mask was last applied; set to the default id when the default entry is
     * inserted, and to a clicked id once its mask is applied.
     */
    private String selectPicId = "";
    /**
     * Directory for downloaded watermark images; stickerFile only returns files that resolve
     * inside it.
     */
    private String stickerPath = Environment.getExternalStorageDirectory() + "/runderful/pic";

    private WaterUpLoadInfo wateruploadinfo;


    /**
     * Requests the watermark list unless the skipflag preference is true; with it set, the sticker
     * toolbar is built only when the photo tab is tapped, and then from an empty list.
     */
    private void initDataInfo() {

        if (!PreferenceUtils.getBoolean(this, "skipflag")) {

            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("token", PreferenceUtils.getToken(this));
            params.put("lang", SysConstants.LANG);
            if (this != null) {
                VolleyJson.postJson("http://app.service.example:9999/marathon/eighteen/watermark/findAllWaterMake", waterlistHandler, params, this);
            }
        }
    }

    /**
     * A reply that fails to parse leaves result null and is ignored; only a result code of 0 that
     * maps to a non-null GalleryModelInfo rebuilds the sticker toolbar. Messages whose what is not
     * 100 are ignored.
     */
    Handler waterlistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String data = (String) msg.obj;
                    CommonResult result = null;
                    try {
                        result = JsonUtils.getResult(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null && result.getRetCode() == 0) {
                        galleryModelinfo = JsonUtils.object(data, GalleryModelInfo.class);

                        if (galleryModelinfo != null) {
                            initStickerToolBar();
                        }

                    }
                    break;
            }
        }

    };

    /**
     * Handles the unlock reply. Result "1" sets the clicked model's status to "1", so the next
     * click on that entry takes the non-"0" branch and loads its image; the mask is not applied
     * here, so the user must tap the entry again. Results "0", "2" and "3" each show a different
     * message and change nothing. Any other value does nothing.
     */
    Handler wateropenlockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String data = (String) msg.obj;
                    CommonResult result = null;
                    try {
                        result = JsonUtils.getResult(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null && result.getRetCode() == 0) {
                        wateropenlockinfo = JsonUtils.object(data, WaterOpenLockInfo.class);
                        String result1 = wateropenlockinfo.getResult();
                        LogUtil.e("解锁1:", "解锁11111");
                        if (result1.equals("1")) {
                            if (null != stickerToolAdapter.getClickPicModel()) {
                                stickerToolAdapter.getClickPicModel().setStatus(result1);
                            }
                            stickerToolAdapter.notifyDataSetChanged();

                            LogUtil.e("解锁2:", "成功解锁");
                        } else if (result1.equals("0")) {
                            ToastUtils.showMessage(PhotoChooseFilterActivity.this,getResources().getString(R.string.lock_fail),1);//解锁失败

                        } else if (result1.equals("2")) {
                            ToastUtils.showMessage(PhotoChooseFilterActivity.this,getResources().getString(R.string.no_water),1);//无有效水印

                        } else if (result1.equals("3")) {
                            ToastUtils.showMessage(PhotoChooseFilterActivity.this,getResources().getString(R.string.kilormi_fail),1);//公里数不够
                        }
                    }
                    break;
            }
        }

    };

    /**
     * 更新水印服务器
     */
    Handler wateruploadHandler = new Handler() {
        // The result is read with Integer.parseInt, so it must be a decimal integer string or a
        // NumberFormatException is thrown; any positive value shows the success toast, and zero or
        // a negative value shows nothing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String data = (String) msg.obj;
                    CommonResult result = null;
                    try {
                        result = JsonUtils.getResult(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null && result.getRetCode() == 0) {
                        wateruploadinfo = JsonUtils.object(data, WaterUpLoadInfo.class);

                        int result1 = Integer.parseInt(wateruploadinfo.getResult());

                        if (result1 > 0) {
                            ToastUtils.showMessage(PhotoChooseFilterActivity.this,getResources().getString(R.string.exchange_sucess),1);//更新成功
                            LogUtil.e("更新:", "result>0时更新成功");
                        }

                    }
                    break;
            }
        }
    };
    /**
     * Rebuilds the watermark toolbar from galleryModelinfo and attaches it. It runs when the list
     * reply arrives and again on every tap of the photo tab, so repeated calls must give the same
     * list: download flags are recomputed from disk each time, and the default entry is inserted
     * only when index 0 is not already it.
     */
    private void initStickerToolBar() {
        if (galleryModelinfo == null) {
            modelList = Collections.emptyList();
        }else {
            modelList = galleryModelinfo.data;
        }


        // Non-default entries count as downloaded when a file named after their markname already
        // exists under stickerPath. The parent directory is created so loadImg can write into it
        // later. A markname that resolves outside the directory gives a null file and isDownload
        // false.
        for (GalleryModel galleryModel : modelList) {
            if(!DEF_PIC_ID.equals(galleryModel.getId())) {
                File file = stickerFile(galleryModel.getMarkname());
                if (file != null) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    galleryModel.isDownload = file.exists();
                } else {
                    galleryModel.isDownload = false;
                }
            }
        }

        // The isEmpty check also keeps add from being called on the immutable empty list. The
        // default entry is pre-selected, becomes the adapter's clicked model and gets status "1".
        if (!modelList.isEmpty() && !DEF_PIC_ID.equals(modelList.get(0).getId())) {
            GalleryModel delM = new GalleryModel();
            delM.setId(DEF_PIC_ID);
            delM.setMarkname("run for you");
            delM.setStatus("1");
            delM.isDownload = true;
            delM.isSelected = true;

            selectPicId = DEF_PIC_ID;
            stickerToolAdapter.setClickPicModel(delM);
            modelList.add(0, delM);
        }
        stickerToolAdapter.setFilterUris(modelList);
        stickerToolAdapter.setSelectPicId(selectPicId);
        hListView.setAdapter(stickerToolAdapter);
        // Each click changes what a save would produce, so a finish label goes back to save.
        stickerToolAdapter.setListener(new StickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (getResources().getString(R.string.finish).equals(tv_save.getText().toString())){
                    tv_save.setText(getResources().getString(R.string.save));
                }

                final GalleryModel galleryModel = modelList.get(position);
                stickerToolAdapter.setClickPicModel(galleryModel);

                // These fields are overwritten on every click, including clicks that show a dialog
                // or wait for an unlock, so a later save or event uses the last clicked entry.
                totalkims = galleryModel.totalkims;
                type = galleryModel.type;
                status = galleryModel.status;
                isupdate = galleryModel.isupdate;

                String id = galleryModel.getId();
                String selectPicId = stickerToolAdapter.getSelectPicId();

                // Position 0 is the default entry whenever the list is non-empty; it reapplies the
                // bundled mask without any network call.
                if(position == 0){
                    addMask(BitmapFactory.decodeResource(getResources(), R.drawable.mask_def));
                    PhotoChooseFilterActivity.this.selectPicId = galleryModel.getId();
                    stickerToolAdapter.setSelectPicId(PhotoChooseFilterActivity.this.selectPicId);
                    stickerToolAdapter.notifyDataSetChanged();
                }else{

                    // Status "0" entries are handled by type; any other status loads and applies
                    // the image at once. Status "0" with a type other than "0", "1" or "2" does
                    // nothing.
                    if ("0".equals(galleryModel.getStatus())) {
                        //水印逻辑
                        if ("0".equals(type)){

                            loadImg(galleryModel);

                        }else if ("1".equals(type)){
                            // When the clicked entry is not the current selection, the status
                            // field becomes "1", so a later save shares the local file instead of
                            // path_url; the adapter's selection id keeps the value it already had.
                            String id1 = galleryModel.getId();
                            String selectPicId1 = stickerToolAdapter.getSelectPicId();

                            if(!selectPicId1.equals(id1)){
                                stickerToolAdapter.setSelectPicId(selectPicId1);
                                status = "1";
                            }
                            // Both strings must parse as doubles, or parseDouble throws. Example:
                            // a 5.2 km run against a totalkims of 10 gives 5.2 < 10, so the dialog
                            // shows the required distance; a 12 km run sends the unlock request
                            // instead.
                            Double runkil = Double.parseDouble(kilString);
                            Double datakil = Double.parseDouble(totalkims);

                            if(runkil < datakil){

                                AlertDialog.Builder alerts = new AlertDialog.Builder(PhotoChooseFilterActivity.this);
                                alerts.setMessage(getResources().getString(R.string.kilormi_xuqiu)+totalkims+getResources().getString(R.string.kilormi_huoqu));
                                alerts.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        dialogInterface.dismiss();
                                    }
                                }).setNegativeButton(getResources().getString(R.string.dl_cancel),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();



                            }else {
                                // The reply goes to wateropenlockHandler; with skipflag set, no
                                // request is made and nothing else happens.
                                if (!PreferenceUtils.getBoolean(PhotoChooseFilterActivity.this, "skipflag")) {
                                    if (null != galleryModel) {


                                        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                                        params.put("token", PreferenceUtils.getToken(PhotoChooseFilterActivity.this));
                                        params.put("lang", SysConstants.LANG);
                                        params.put("id", galleryModel.getId());
                                        params.put("type", type);
                                        if (PhotoChooseFilterActivity.this != null)
                                            VolleyJson.postJson("http://app.service.example:9999/marathon/eighteen/watermark/unlockWaterMake", wateropenlockHandler, params, PhotoChooseFilterActivity.this);
                                    }
                                }
                            }
                        }else if("2".equals(type)){

                            // Same status handling as type 1, but with no distance check: the
                            // shared dialog asks the user to save, and confirming calls
                            // savePicture.
                            String id1 = galleryModel.getId();
                            String selectPicId1 = stickerToolAdapter.getSelectPicId();

                            if(!selectPicId1.equals(id1)){
                                stickerToolAdapter.setSelectPicId(selectPicId1);
                                status = "1";
                            }
                            alertDialog.show();
                        }

                    }else{
                        loadImg(galleryModel);
                    }
                }


            }
        });

    }

    /**
     * Loads the watermark through Glide with the application context, so the load follows the
     * application's lifecycle rather than this activity's. When the bitmap arrives it is written
     * under stickerPath (skipped when stickerFile returns null), applied as the mask, and its
     * entry becomes selected and downloaded. This target handles no failure, so a failed load
     * keeps the previous mask.
     */
    private void loadImg(final GalleryModel galleryModel) {
        Glide.with(UsualApplication.mContext)
                .load(galleryModel.getWatermarkurl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                File file = stickerFile(galleryModel.getMarkname());
                if (file != null) {
                    ImageUtils.saveBitmap(file.getPath(), resource);
                }
                addMask(resource);
                galleryModel.isDownload = true;
                PhotoChooseFilterActivity.this.selectPicId = galleryModel.getId();
                stickerToolAdapter.setSelectPicId(PhotoChooseFilterActivity.this.selectPicId);
                stickerToolAdapter.notifyDataSetChanged();

            }


        });
    }

    /**
     * Returns the file only if its canonical path starts with stickerPath's canonical path plus a
     * separator. For example, "a.png" resolves to pic/a.png and is returned, while "../b.png"
     * resolves to runderful/b.png and gives null. The trailing separator also rejects a sibling
     * such as picX, whose path starts with pic but not pic/.
     */
    private File stickerFile(String markname) {
        File file = new File(stickerPath + "/" + markname);
        try {
            String basePath = new File(stickerPath).getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the local filters in the shared RecyclerView. The sticker adapter's listener is
     * cleared, and initStickerToolBar sets a new one when the photo tab is tapped again.
     */
    private void initFilterToolBar() {
        final List<FilterEffect> filters = EffectService.getInst().getLocalFilters();

        filterToolsAdapter.setFilterUris(filters);
        hListView.setAdapter(filterToolsAdapter);

        stickerToolAdapter.setListener(null);
        filterToolsAdapter.setListener(new FilterToolsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicking the filter that is already selected is ignored, so it is not rebuilt.
                // Example: with 2 selected, clicking 2 does nothing; clicking 4 creates the filter
                // for the type of entry 4 and sets it on the GPU view.
                if (filterToolsAdapter.getSelectFilter() != position) {
                    filterToolsAdapter.setSelectFilter(position);
                    GPUImageFilter filter = GPUImageFilterTools.createFilterForType(PhotoChooseFilterActivity.this, filters.get(position).getType());
                    mGPUImageView.setFilter(filter);
                    GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
                    if (mFilterAdjuster.canAdjust()) {

                    }
                }
            }
        });
    }
    private Bitmap smallImageBackgroud;
    private String maskPicPath = "";

    /**
     * The tab branches restyle the two labels and underlines, then rebuild the RecyclerView
     * content for that tab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel_ll:
            case R.id.iv_cancel: {
                finish();
                break;
            }
            case R.id.lvjing: {
                tv_title.setText(getResources().getString(R.string.lvjing));

                lvjing_txt.setTextColor(getResources().getColor(R.color.white));
                lvjing_line.setVisibility(View.VISIBLE);
                lvjing_line.setBackgroundColor(getResources().getColor(R.color.white));

                photo_txt.setTextColor(getResources().getColor(R.color.match_grey_line));
                photo_line.setVisibility(View.INVISIBLE);
                initFilterToolBar();
                break;
            }
            case R.id.photo: {
                tv_title.setText(getResources().getString(R.string.shuiyin));

                photo_txt.setTextColor(getResources().getColor(R.color.white));
                photo_line.setVisibility(View.VISIBLE);
                photo_line.setBackgroundColor(getResources().getColor(R.color.white));

                lvjing_txt.setTextColor(getResources().getColor(R.color.match_grey_line));
                lvjing_line.setVisibility(View.INVISIBLE);
                initStickerToolBar();
                break;
            }
            case R.id.tv_save: {

                // The label text, compared against the string resources, decides the action.
                // Finish closes this screen and the PhotoFilterActivity instance if there is one.
                // Save starts the save and shows the share panel straight away, while the task is
                // still running. Any other text does nothing.
                if (getResources().getString(R.string.finish).equals(tv_save.getText().toString())) {
                    sharerll.setVisibility(View.GONE);
                    finish();
                    if (PhotoFilterActivity.getInstance() != null)
                        PhotoFilterActivity.getInstance().finish();
                } else if (getResources().getString(R.string.save).equals(tv_save.getText().toString())) {
                    savePicture();
                    sharerll.setVisibility(View.VISIBLE);

                }

                break;
            }
        }


    }


    private GPUImageView mGPUImageView;
    SpacesItemDecoration spacesItemDecoration = null;

    /**
     * Builds the share grid for url. A single SpacesItemDecoration is kept and removed before
     * being added again, so repeated saves do not stack the spacing. The label and icon arrays run
     * in parallel, five entries each, shown three per row.
     */
    private void setLayoutVisible(String url) {
        RecyclerView re = (RecyclerView) findViewById(R.id.share_recyclerView);
        if (null != spacesItemDecoration) {
            re.removeItemDecoration(spacesItemDecoration);

        } else {
            spacesItemDecoration = new SpacesItemDecoration(50);
        }
        re.addItemDecoration(spacesItemDecoration);
        re.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        String[] datasetTV = new String[]{"微信", "朋友圈", getResources().getString(R.string.tencent_qq), "新浪微博", "FaceBook"};
        int[] bitmap = {R.drawable.logo_wechat, R.drawable.logo_wechatmoments,
                R.drawable.logo_qq, R.drawable.logo_sinaweibo, R.drawable.logo_facebook};
        CashAndCodeRecyclerViewAdapter3 RecyclerViewAdapter = new CashAndCodeRecyclerViewAdapter3(datasetTV, bitmap, this, "", "", url, "");

        RecyclerViewAdapter.setOnShareListener(new CashAndCodeRecyclerViewAdapter3.OnShareListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {

            }
        });
        re.setAdapter(RecyclerViewAdapter);

    }

    /**
     * Without a threadMode, EventBus uses its default POSTING mode, so despite the method's name
     * this runs on whichever thread posts the event. On Water_Suc_Close_Dialog it sets the finish
     * state, hides the share panel and, unless skipflag is set, asks the server to unlock the last
     * clicked entry using the stored type.
     */
    @Subscribe
    public void onEventMainThread(String action) {

        if ("Water_Suc_Close_Dialog".equals(action)) {
            if (null != sharerll) {
                tv_save.setText(R.string.finish);
                sharerll.setVisibility(View.GONE);
            }
            GalleryModel galleryModel = stickerToolAdapter.getClickPicModel();

            if (!PreferenceUtils.getBoolean(this, "skipflag")) {
                if (null != galleryModel) {

                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("token", PreferenceUtils.getToken(this));
                    params.put("lang", SysConstants.LANG);
                    params.put("id", galleryModel.getId());
                    params.put("type", type);
                    if (this != null)
                        VolleyJson.postJson("http://app.service.example:9999/marathon/eighteen/watermark/unlockWaterMake", wateropenlockHandler, params, this);
                }
            }

        }
    }

    /**
     * 保存图片任务
     */
    private class SavePicToFileTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Holds the bitmap passed to execute. onPreExecute and onPostExecute run on the main
         * thread and doInBackground on a worker thread, so only the last may not touch views.
         */
        Bitmap bitmap;
        /**
         * Created with the task, shown before the write and dismissed afterwards on both the
         * success and the failure path.
         */
        LoadingDialog loadingDialog = new LoadingDialog(PhotoChooseFilterActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LogUtil.i(getResources().getString(R.string.picture_loading));
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            String fileName = null;
            try {
                bitmap = params[0];
                // Names the file by the current local time to the second, in the form
                // yyyyMMddHHmmss plus .jpg, in the system photo directory. Any exception leaves
                // fileName null, which onPostExecute reports as a failure.
                String picName = TimeUtils.dtFormat(new Date(), "yyyyMMddHHmmss");
                fileName = ImageUtils.saveToFile(PhotoChooseFilterActivity.this, FileUtils.getInst()
                        .getSystemPhotoPath() + "/" + picName + ".jpg", false, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i(getResources().getString(R.string.picture_fail));
            }
            return fileName;
        }

        @Override
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);
            loadingDialog.diss();
            // Null means the write failed: the label stays at save so the user can try again, and
            // this task builds no share grid.
            if (fileName == null) {
                ToastUtils.showMessage(PhotoChooseFilterActivity.this,getResources().getString(R.string.picture_fail),1);
                return;
            }
            tv_save.setText(R.string.finish);
            LogUtil.i("图片保存成功 " + fileName);
            ToastUtils.showMessage(PhotoChooseFilterActivity.this,getResources().getString(R.string.picture_save_suc)+fileName,1);//图片保存成功
             maskPicPath = fileName;
            CameraManager.getInst().close();


            // Picks the share path. Type "0" always shares the saved file. Otherwise, status "0"
            // with type "1" or "2" shares path_url; status "0" with another type, or status "1",
            // shares the saved file; any other status shares fileName, which equals maskPicPath
            // here. Each branch needs a non-empty path before the grid is built. Example: type
            // "2", status "0" and an empty path_url build no grid.
            if ("0".equals(type)){

                if (!"".equals(maskPicPath)){

                    setLayoutVisible(maskPicPath);
                    sharerll.setVisibility(View.VISIBLE);
                }
            }else{

                if("0".equals(status)){
                    if ("1".equals(type) || "2".equals(type)){

                        if (!"".equals(path_url)){

                            setLayoutVisible(path_url);
                            sharerll.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if (!"".equals(maskPicPath)){

                            setLayoutVisible(maskPicPath);
                            sharerll.setVisibility(View.VISIBLE);
                        }
                    }


                }else if("1".equals(status)){

                    if (!"".equals(maskPicPath)){

                        setLayoutVisible(maskPicPath);
                        sharerll.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (!"".equals(fileName)){

                        setLayoutVisible(fileName);
                        sharerll.setVisibility(View.VISIBLE);
                    }
                }
            }


        }
    }

    /**
     * Merges two layers at the overlay's size: first the GPU view's filtered capture scaled into
     * the full rect, then the stickers through EffectUtil.applyOnSave. If capture is interrupted,
     * the unfiltered currentBitmap is drawn instead. The overlay needs a non-zero width and
     * height, because Bitmap.createBitmap rejects a size of 0. The disk write happens in
     * SavePicToFileTask.
     */
    private void savePicture() {

        Bitmap shot = Bitmap.createBitmap(mImageView.getWidth(), mImageView
                .getHeight(), Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(shot);
        RectF rec = new RectF(0, 0, mImageView.getWidth(), mImageView.getHeight());
        try {
            cv.drawBitmap(mGPUImageView.capture(), null, rec, null);
        } catch (InterruptedException e) {
            e.printStackTrace();
            cv.drawBitmap(currentBitmap, null, rec, null);
        }
        EffectUtil.applyOnSave(cv, mImageView);

        new SavePicToFileTask().execute(shot);


    }



}
