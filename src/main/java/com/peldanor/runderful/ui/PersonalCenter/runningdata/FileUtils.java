/*
 * Gives one shared instance that returns the absolute path of the Camera folder under external
 * storage's public DCIM directory, creating that folder first when it does not exist.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import android.os.Environment;

import java.io.File;

/**
 * 照片保存位置
 */
public class FileUtils {
    private static final FileUtils INSTANCE = new FileUtils();

    public static FileUtils getInst() {
        return INSTANCE;
    }

    /** 系统相册目录（DCIM/Camera），不存在时建立 */
    public String getSystemPhotoPath() {
        // The folder is looked up again on every call, so the path follows the external storage
        // directory current at that time.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
