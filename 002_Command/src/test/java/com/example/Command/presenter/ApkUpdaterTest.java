package com.example.Command.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.calrolix.ffb.desnutilslib.util.KeyValueStore;
import com.example.Command.CommandActivity;
import com.example.Command.TestSupport;
import com.example.Command.util.ConfigManager;
import com.example.server.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The resource pack installed from the assets and updated from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdaterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    /** The screen, counting its onApkLoaded calls. */
    public static class CountingActivity extends CommandActivity {
        int loaded;

        @Override
        public void onApkLoaded(boolean loaded) {
            this.loaded++;
            super.onApkLoaded(loaded);
        }
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void openingInstallsThePackFromTheAssets() {
        CommandActivity activity = TestSupport.open(CommandActivity.class);
        String saveDir = ConfigManager.getInstance().getSaveDir(activity);
        assertEquals("17101201", ConfigManager.getInstance().getApkVersion(activity, saveDir + "/Res.apk"));
        assertEquals("Res.apk", storedName(activity));
    }

    @Test
    public void aNewerPackIsDownloadedOnceUnderTheProgressDialog() throws Exception {
        File pack = new File(folder.getRoot(), "Res_17101202.apk");
        Files.copy(new File("target/assets/Res.apk").toPath(), pack.toPath());
        server = TestSupport.startServer(pack.getPath());
        final CountingActivity activity = TestSupport.open(CountingActivity.class);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.loaded == 2 && "Res_17101202.apk".equals(storedName(activity));
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        File saved = new File(ConfigManager.getInstance().getSaveDir(activity), "Res.apk");
        assertEquals(pack.length(), saved.length());

        // the stored name is the one offered: opening again downloads nothing
        int dialogs = ShadowDialog.getShownDialogs().size();
        CountingActivity reopened = TestSupport.open(CountingActivity.class);
        TestSupport.settle();
        assertEquals(1, reopened.loaded);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anOlderPackIsNotDownloaded() throws Exception {
        server = TestSupport.startServer("Res_17101200.apk");
        CountingActivity activity = TestSupport.open(CountingActivity.class);
        TestSupport.settle();
        assertEquals(1, activity.loaded);
        assertEquals("Res.apk", storedName(activity));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void initReinstallsThePackFromTheAssets() throws Exception {
        server = TestSupport.startServer("init");
        final CountingActivity activity = TestSupport.open(CountingActivity.class);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "init".equals(storedName(activity));
            }
        });
        assertEquals(2, activity.loaded);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aDroppedDownloadKeepsTheInstalledPack() throws Exception {
        final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket client = socket.accept();
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    // the connection drops inside the first chunk of the answer
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\nPK".getBytes());
                    client.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        CommandActivity activity = TestSupport.open(CommandActivity.class);
        File saved = new ApkUpdater(activity, activity).downloadApk("http://127.0.0.1:" + socket.getLocalPort() + "/Res_17101202.apk");
        socket.close();
        assertEquals(new File("target/assets/Res.apk").length(), saved.length());
        assertEquals("Res.apk", storedName(activity));
    }

    private static String storedName(CommandActivity activity) {
        return KeyValueStore.getInstance(activity).getString("apkFullName");
    }
}
