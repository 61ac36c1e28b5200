/*
 * Opens the gallery picker as soon as the screen is first created. When a photo comes back, it
 * starts PhotoChooseFilterActivity with that photo as its data and every extra this screen was
 * started with. A content Uri is turned into a file Uri through the media store's DATA column when
 * that column holds a path; otherwise the Uri is passed on unchanged. The screen registers with
 * CameraManager and keeps itself in a static instance that other screens can reach through
 * getInstance, and it clears both when destroyed.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;
import com.stickercamera.app.camera.CameraManager;

import java.io.File;

/**
 * 给跑步照片加滤镜和水印的第一步：从相册选一张照片，交给 PhotoChooseFilterActivity（带上本页收到的跑步数据）。
 * 保存或完成后由那一页关闭本页。
 */
public class PhotoFilterActivity extends UsualActivity implements View.OnClickListener {
    private static final int PICK_PHOTO = 1;
    private static PhotoFilterActivity instance;

    public static PhotoFilterActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        CameraManager.getInst().addActivity(this);
        setContentView(R.layout.photo_filter);
        // Skipped when restoring from saved state, so recreation does not open a second picker;
        // the pending pick result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            pickPhoto();
        }
    }

    @Override
    protected void initControl() {
        ((TextView) findViewById(R.id.commontitle)).setText(R.string.shuiyin);
        findViewById(R.id.returnll).setOnClickListener(this);
        findViewById(R.id.tv_choose_photo).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty reply does nothing, and the user stays here, where the
        // choose button opens the picker again.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, PhotoChooseFilterActivity.class);
            // 下一页按文件路径读照片
            intent.setData(toFileUri(data.getData()));
            // Extras are copied only when there are any, because getExtras returns null for an
            // intent started without them.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
        }
    }

    private Uri toFileUri(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            // Only the DATA column is read; a missing row or a null path falls through and returns
            // the original Uri.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return Uri.fromFile(new File(cursor.getString(0)));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.tv_choose_photo:
                pickPhoto();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        CameraManager.getInst().removeActivity(this);
        // Cleared only if it still points here, so a newer instance set in its own onCreate is not
        // wiped when this one is destroyed late.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
