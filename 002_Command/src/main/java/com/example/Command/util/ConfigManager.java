package com.example.Command.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 名称：配置管理
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * 资源包的保存目录
     */
    public String getSaveDir(Context context) {
        return context.getFilesDir().getPath() + "/res";
    }

    /**
     * apk的版本名称，读取不到时为"-1"
     */
    public String getApkVersion(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null || info.versionName == null ? "-1" : info.versionName;
    }
}
