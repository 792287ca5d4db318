/*
 * Returns the path of an Ixdarel4sApp/DownLoadMapData folder under external storage, creating each
 * level when it is missing. The path ends with a slash so a file name can be appended directly.
 * When external storage is not mounted it returns an empty string.
 */
package com.ixdarel.shop.a4sshop_guest.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OffLineMapUtils {
    /**
     * 获取SD卡缓存目录
     *
     * @return 缓存目录
     */
    public static String getSdCacheDir(Context context) {
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            File extStorDir = Environment.getExternalStorageDirectory();// 获取设备的主目录
            // 这里设定制定的一个目录放置一些需要的程序文件
            File dir = new File(extStorDir, "Ixdarel4sApp");
            if (!dir.exists()) {
                dir.mkdir();
            }
            dir = new File(dir, "DownLoadMapData");
            if (!dir.exists()) {
                dir.mkdir();
            }
            return dir.toString() + "/";
        } else {
            return "";
        }
    }

}
