/*
 * Checks each SysTools helper against the Robolectric device after the game activity has started.
 * It covers device facts, phone ids and their permission, vibration, the clipboard, the stored ad
 * policy, file and cache deletion, storage folders, toasts from other threads and the APK install
 * intent. Every test starts a fresh AppActivity so that SysTools works with that instance.
 */
package com.cocos.game.utilities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.cocos.game.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's JS calls SysTools once AppActivity has started and called SysTools.init. */
@RunWith(RobolectricTestRunner.class)
public class SysToolsTest {
    private AppActivity app;

    @Before
    public void startGame() {
        app = Robolectric.setupActivity(AppActivity.class);
    }

    /**
     * Creates the parent folders and an empty file, and fails the test if the file already exists.
     */
    private static File touch(File file) throws IOException {
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void deviceFacts() {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("Rocket 7");
        ShadowBuild.setVersionRelease("15");
        ConfigurationInfo gles = new ConfigurationInfo();
        // reqGlEsVersion packs the major version in the high 16 bits and the minor in the low
        // ones, so 0x30002 is version 3.2. getGlesVersion returns it as hex without a prefix,
        // 30002.
        gles.reqGlEsVersion = 0x30002;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");

        assertEquals("Acme", SysTools.getPhoneBrand());
        assertEquals("Rocket 7", SysTools.getPhoneModel());
        // getOSBrand returns the model, not the brand.
        assertEquals("Rocket 7", SysTools.getOSBrand());
        // getSDKInt reports the simulated SDK level, 35 in this run. The release string set above
        // does not change it.
        assertEquals(35, SysTools.getSDKInt());
        assertEquals("15", SysTools.getOSVersion());
        String uuid = SysTools.CreateUUID();
        // The id is 32 lowercase hex digits with no dashes, and two calls give different ids.
        assertTrue(uuid, uuid.matches("[0-9a-f]{32}"));
        assertNotEquals(uuid, SysTools.CreateUUID());
        assertEquals("1.0.0", SysTools.getProgramVersion());
        assertEquals("02:00:00:00:00:00", SysTools.getMAC());
        assertEquals("Dalvik/2.1.0 (Linux; U; Android 15)", SysTools.getUserAgent());
        assertEquals("30002", SysTools.getGlesVersion());
        assertEquals("0", SysTools.getOAID());
    }

    @Test
    public void phoneIdsNeedThePermissionElseEmpty() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Slot 1 gets its own IMEI and the default slot another, so the two calls below can be
        // told apart.
        shadowOf(tm).setSimState(1, TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setPhoneCount(2);
        shadowOf(tm).setImei(1, "356938035643809");
        shadowOf(tm).setImei("356938035643817");
        shadowOf(tm).setMeid("A0000041234567");
        // Both permissions are granted. Denying only the privileged one below is enough to make
        // all three ids empty strings rather than errors.
        shadowOf(app.getApplication()).grantPermissions("android.permission.READ_PRIVILEGED_PHONE_STATE", Manifest.permission.READ_PHONE_STATE);

        assertEquals(TelephonyManager.SIM_STATE_READY, SysTools.getSimState(1));
        assertTrue(SysTools.checkIsDoubleTelephone());
        assertEquals("356938035643809", SysTools.getDeviceId(1));
        assertEquals("356938035643817", SysTools.getDeviceId());
        assertEquals("A0000041234567", SysTools.getMeId());

        shadowOf(app.getApplication()).denyPermissions("android.permission.READ_PRIVILEGED_PHONE_STATE");
        assertEquals("", SysTools.getDeviceId(1));
        assertEquals("", SysTools.getDeviceId());
        assertEquals("", SysTools.getMeId());
    }

    @Test
    public void vibrateRunsTheVibrator() {
        // A 300 ms vibration; the shadow records that it is running and for how long.
        SysTools.vibrate(300);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void clipboardRoundTripsTextAndIsEmptyFirst() {
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", SysTools.getValueFromClp());
        SysTools.cpy2clp("room 42");
        assertEquals("room 42", SysTools.getValueFromClp());
    }

    @Test
    public void adPolicyIsStored() {
        SysTools.saveADPolicy("{\"splash\":1}");
        // The policy is stored verbatim under ad_policy in the default shared preferences.
        assertEquals("{\"splash\":1}", PreferenceManager.getDefaultSharedPreferences(app).getString("ad_policy", null));
    }

    @Test
    public void deleteFoldersFilesAndTheWebviewCache() throws IOException {
        File tree = new File(app.getFilesDir(), "tree");
        touch(new File(tree, "a/b/c.txt"));
        touch(new File(tree, "d.txt"));
        File single = touch(new File(app.getFilesDir(), "single.txt"));
        // The WebView GPU cache lives under app_webview in the app's data folder, which is the
        // parent of files.
        File gpuCache = new File(app.getFilesDir().getParentFile(), "app_webview/GPUCache");
        touch(new File(gpuCache, "data_0"));

        // deleteFolder removes nested trees and single files alike and returns true. It returns
        // false for a missing path.
        assertTrue(SysTools.deleteFolder(tree.getPath()));
        assertFalse(tree.exists());
        assertTrue(SysTools.deleteFolder(single.getPath()));
        assertFalse(single.exists());
        assertFalse(SysTools.deleteFolder(new File(app.getFilesDir(), "missing").getPath()));
        SysTools.cleanWebviewGPUCache();
        assertFalse(gpuCache.exists());
    }

    @Test
    public void storageFolders() {
        // Without mounted external storage the folder is an empty string. Once storage is mounted,
        // it is the absolute Pictures path.
        assertEquals("", SysTools.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                SysTools.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        assertTrue(SysTools.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).endsWith("/Pictures"));
        assertEquals(Environment.getDownloadCacheDirectory().getAbsolutePath(), SysTools.getDownloadCacheDirectory());
    }

    @Test
    public void toastFromAnotherThread() throws InterruptedException {
        // The toast is requested from a plain thread, as a JS call might be. It appears only after
        // the main looper runs.
        Thread js = new Thread(new Runnable() {
            @Override
            public void run() {
                SysTools.showToast("saved");
            }
        });
        js.start();
        js.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installApkStartsViewerWithContentUriOrToastsWhenMissing() throws IOException {
        File apk = touch(new File(Environment.getExternalStorageDirectory(), "Download/update.apk"));
        SysTools.installapk(apk.getPath());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The APK is offered through a content URI from the app's file provider, with read
        // permission granted to the installer.
        assertEquals("com.qile76y.bullcoming.DispelInstallProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        String missing = new File(app.getFilesDir(), "gone.apk").getPath();
        SysTools.installapk(missing);
        // A missing file gives a toast naming the missing path and starts no activity.
        assertEquals("安装文件不存在: " + missing, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
