/*
 * Keeps a resource APK in the app's save directory current. On construction it copies the bundled
 * asset into place when needed, reports the load through ApkUpdateView, and then asks UpdateApi
 * for a download URL. The name stored under apkNameKey records which package is in place; it is
 * compared with the last path segment of the server URL to skip repeat downloads, and the digits
 * of that segment are compared with the local APK's version. Downloads run on a worker thread into
 * a .tmp file that is renamed over the APK, and the handler delivers completion to the thread that
 * created the updater. The context must be a CommandHost.
 */
package com.example.Command.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calrolix.common.FileHelper;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.callback.NetCallback;
import com.calrolix.ffb.desnutilslib.util.KeyValueStore;
import com.calrolix.ffb.desnutilslib.util.LogUtil;
import com.example.Command.CommandHost;
import com.example.Command.R;
import com.example.Command.net.api.UpdateApi;
import com.example.Command.util.ConfigManager;
import com.example.Command.util.FileSizeUtil;
import com.example.Command.view.ApkUpdateView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApkUpdater extends BasePresenter {
    private final ApkUpdateView callback;
    private final Context context;
    private String saveDir;
    private String serverUrl;
    private KeyValueStore keyValueStore;

    private ProgressDialog progressDialog;
    private CommandHost host;
    /**
     * Copies and downloads all write this one fixed file name, so a new package always replaces
     * the previous file.
     */
    private String apkFileName = "Res.apk";
    /**
     * KeyValueStore key that holds the name of the package currently in place.
     */
    private String apkNameKey = "apkFullName";

    /**
     * Created on the constructing thread. downloadApk sends message 100 from its worker thread,
     * and onApkLoaded then runs on this handler's thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                callback.onApkLoaded(true);
            }
        }

    };

    public ApkUpdater(ApkUpdateView callback, Context context) {
        this.callback = callback;
        this.context = context;
        // Throws ClassCastException when the context is not a CommandHost.
        host = (CommandHost) context;
        saveDir = ConfigManager.getInstance().getSaveDir(context);
        keyValueStore = KeyValueStore.getInstance(context);
        // Passes the asset file name as the package name, so after a first copy the stored name is
        // "Res.apk". Because isLoad is false, loadApk goes on to checkUpdate.
        loadApk(false, apkFileName);
    }


    /**
     * 复制assets中的apk文件到安装路径
     *
     * @param pakName 保存的包名
     * @param saveDir 保存目录
     * @param target  目标名称
     * @param apkFile apk文件
     * @throws IOException
     */
    private void copyAssetApk(String pakName, String saveDir, String target, File apkFile) throws IOException {
        FileHelper.prepareDir(saveDir, target);
        apkFile.createNewFile();
        AssetManager am = context.getAssets();
        long startTime = System.currentTimeMillis();
        // Always reads the asset "Res.apk" and writes it to saveDir/apkFileName. The apkFile
        // argument is only used to create the empty file first.
        InputStream is = am.open("Res.apk");
        FileOutputStream outputStream = new FileOutputStream(saveDir + "/" + apkFileName);
        byte[] bs = new byte[1024 * 8];
        int len = -1;
        // Copies in 8 KB chunks until read reports end of stream.
        while ((len = is.read(bs)) > 0) {
            outputStream.write(bs, 0, len);
        }
        outputStream.close();
        is.close();


        LogUtil.d("use time:", "" + (System.currentTimeMillis() - startTime));
        //保存版本名称
        keyValueStore.putString(apkNameKey,pakName);
    }

    private String getFileName(String pakUrl) {
        // Returns the text after the last slash, so "a/b/Res12.apk" gives "Res12.apk". A string
        // with no slash is returned whole, because -1 + 1 is 0.
        return pakUrl.substring(pakUrl.lastIndexOf("/") + 1);
    }

    // 将字符串转成数字
    private int parseVersion(String version) {
        // Removes every non-digit and parses the rest. "Res12.apk" gives 12, "v1.2.3" gives 123,
        // and a name with no digits gives -1. A digit run beyond the int range throws
        // NumberFormatException.
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(version);
        version = m.replaceAll("").trim();
        if (TextUtils.isEmpty(version)) {
            version = "-1";
        }
        return Integer.parseInt(version);
    }

    public File downloadApk(String serverUrl) {
        File saveFileFolder = new File(saveDir);
        if (!saveFileFolder.exists()) {
            saveFileFolder.mkdir();
        }
        File saveApk = new File(saveDir + "/" + apkFileName);
        //先下载到临时文件，下载完整后才替换已有的包
        File tempApk = new File(saveDir + "/" + apkFileName + ".tmp");
        try {
            URL url = new URL(serverUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream inputStream = conn.getInputStream();
            FileOutputStream outputStream = new FileOutputStream(tempApk);
            byte[] buf = new byte[1024];
            int len = -1;
            conn.connect();
            // The body goes entirely to the .tmp file first, so an interrupted download never
            // overwrites the existing APK.
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            conn.disconnect();
            outputStream.close();
            inputStream.close();
            tempApk.renameTo(saveApk);
            Message message = new Message();
            message.what = 100;
            // Message 100 is the only code the handler reacts to. It makes the view reload via
            // onApkLoaded(true).
            handler.sendMessage(message);
            String pakName=getFileName(serverUrl);
            //保存版本名称
            keyValueStore.putString(apkNameKey,pakName );
        } catch (Exception e) {
            // On any failure the stored package name is left unchanged. As a result, the next
            // checkUpdate tries the same URL again.
            e.printStackTrace();
        } finally {
            // The dialog is dismissed whether the download succeeded or failed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Returns the target path even when the download failed, so the file may be the old APK or
        // may be missing.
        return saveApk;

    }

    public void checkUpdate() {

        // Returns without asking the server whenever serverUrl already holds a value.
        if (!TextUtils.isEmpty(serverUrl)) {
            return;
        }

        UpdateApi.getUpdateUrl(context, new NetCallback() {
            @Override
            public void onFailure(NetworkReasonEnums networkReasonEnums, String errormessage) {

            }

            @Override
            public void onSuccess(final List list) {

                // Only the first element of the result is read, and it is treated as the download
                // URL.
                final String serverUrl = (String) list.get(0);
                if (TextUtils.isEmpty(serverUrl)) {
                    return;
                }

                String pakName=keyValueStore.getString(apkNameKey);
                String serverPakName=getFileName(serverUrl);

                //已保存的包名与服务器包名相同则不更新
                if(!TextUtils.isEmpty(pakName) && pakName.equals(serverPakName)){
                    return;
                }

                //服务器返回init时从assets重新加载
              if( serverUrl.equals("init")){
                    //复制apk
                    loadApk(true,serverUrl);
                    return;
                }

                // 本地版本不高于服务器版本时才执行更新
                int version = (int) Double.parseDouble(ConfigManager.getInstance().getApkVersion(context, saveDir + "/" + apkFileName));
                int serverVersion = parseVersion(serverPakName);
                // With a local version of 3 and a server name of "Res2.apk", 3 > 2 and no download
                // happens. Equal versions still download.
                if (version > serverVersion) {
                    return;
                }

                // The dialog is shown on the callback's thread before the worker thread starts,
                // and downloadApk dismisses it.
                progressDialog = ProgressDialog.show(context, "", context.getString(R.string.str_update_command));

                progressDialog.setCancelable(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloadApk(serverUrl);
                    }
                }).start();
            }
        });
    }

    /**
     * 加载apk包，优先加载assets中的
     *
     * @param isLoad  是否是主动加载
     * @param pakName 压缩包名称
     */
    public void loadApk(boolean isLoad, String pakName) {
        try {
            String saveDir = ConfigManager.getInstance().getSaveDir(context);
            File saveFileFolder = new File(saveDir);
            if (!saveFileFolder.exists()) {
                saveFileFolder.mkdirs();
            }

            File saveApk = new File(saveDir + "/" + apkFileName);
            double fileSize = FileSizeUtil.getFileSize(saveDir + "/" + apkFileName, 2);
            String savedPakName = keyValueStore.getString(apkNameKey);

            //已存在足够大小的apk包且已保存包名时，仅在版本号低于2时重新拷贝，否则直接拷贝
            if (saveApk.exists() && !(fileSize < 10) && !TextUtils.isEmpty(savedPakName) && !isLoad) {
                int version = (int) Double.parseDouble(ConfigManager.getInstance().getApkVersion(context, this.saveDir + "/" + apkFileName));
                // Below version 2, the bundled asset replaces the file on disk.
                if (version < 2) {
                    //复制apk
                    copyAssetApk(pakName, saveDir, "command", saveApk);
                }
            } else {
                //复制apk
                copyAssetApk(pakName, saveDir, "command", saveApk);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the view is told the APK is loaded even when copying threw.
            callback.onApkLoaded(true);
            // Only the automatic load from the constructor goes on to check for updates, so the
            // "init" path in checkUpdate does not start another check.
            if (!isLoad) {
                checkUpdate();
            }
        }

    }


}
