// Stand-in for the cache utilities of com.killua.ui.utils, which no registry serves: it measures and
// empties the app's internal and external cache folders.
package com.killua.ui.utils;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

public class CacheDataManager {

    public static String getTotalCacheSize(Context context) {
        return ConvertUtils.byte2FitMemorySize(FileUtils.getLength(context.getCacheDir())
                + FileUtils.getLength(context.getExternalCacheDir()), 1);
    }

    public static void clearAllCache(Context context) {
        FileUtils.deleteAllInDir(context.getCacheDir());
        FileUtils.deleteAllInDir(context.getExternalCacheDir());
    }
}
