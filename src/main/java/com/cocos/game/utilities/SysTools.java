/*
 * Static bridge from the game layer to Android device, clipboard, file, image and install
 * services. init must run first: it stores the activity in app and caches the clipboard manager,
 * and most methods later read app for system services, permission checks or UI work. Device
 * identifiers follow one pattern: check the phone-state permission for the SDK level, return ""
 * when it is denied, then call the TelephonyManager API for that level, often by reflection, and
 * swallow exceptions. File helpers return booleans or small int codes, and image saving hands
 * bitmap creation to ImageComposite and ImageCompositeRules.
 */
package com.cocos.game.utilities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.cocos.game.AppActivity;
import com.cocos.game.utilities.img.ImageComposite;
import com.cocos.game.utilities.img.ImageCompositeRules;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class SysTools {
    private static String TAG = "SysTools";
    
    /**
     * Set by init. Most methods use it without a null check, so calling them before init throws
     * NullPointerException; getMacDefault and installapk check it first.
     */
    private static AppActivity app;
    /**
     * Cached by init. The clipboard helpers test it for null and then do nothing or return "".
     */
    private static ClipboardManager _clipBoardMgr;

    public static void init(AppActivity _app)
    {
        app = _app;
        _clipBoardMgr = (ClipboardManager)app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static String getPhoneBrand() {
        String brand =Build.BRAND;
        Log.d(TAG, "getPhoneBrand: "+ brand);//手机品牌
        return brand;
    }

    public static int getSDKInt() {
        int sdkInt = Build.VERSION.SDK_INT;
        Log.d(TAG, "getSDKInt: "+ sdkInt);
        return sdkInt;
    }

    public static String getPhoneModel() {
        String model = Build.MODEL;
        Log.d(TAG, "getPhoneModel: "+ model);//手机型号
        return model;
    }

    /**
     * A random UUID has 36 characters; removing the four hyphens leaves 32 hex characters.
     */
    public static String CreateUUID() {
        String uuid = UUID.randomUUID().toString().replaceAll("-","");
        Log.d(TAG, "CreateUUID: "+uuid);
        return uuid;
    }



    /**
     * From Android O the given slot is read. Earlier releases have no per-slot query, so slotID is
     * ignored and the default SIM is read. The raw SIM_STATE_* constant is returned, and the
     * switch below only logs it.
     */
    public static int getSimState(int slotID)
    {
        Log.d("getSimState", "entry double"+slotID);
        int simState = 0;
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            simState = tm.getSimState(slotID);
        } else {
            simState = tm.getSimState();
        }

        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                Log.d("getSimState","simState:无卡");
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                Log.d("getSimState","simState:需要NetworkPIN解锁");
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                Log.d("getSimState","simState:需要PIN解锁");
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                Log.d("getSimState","simState:需要PUK解锁");
                break;
            case TelephonyManager.SIM_STATE_READY:
                Log.d("getSimState","simState:良好");
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                Log.d("getSimState","simState:未知状态");
                break;

        }
        Log.d("getSimState","simState:"+simState);

        return simState;
    }


    /**
     * 检测android版本是否双卡双待
     *
     * @return true为支持手机双卡双待 false为不支持手机双卡双待
     */
    public static boolean checkIsDoubleTelephone() {
        TelephonyManager mTelephonyManager = (TelephonyManager)
                app.getSystemService(Context.TELEPHONY_SERVICE);
        // From M the platform reports the phone count directly, and any count above 1 counts as
        // dual.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int count = mTelephonyManager.getPhoneCount();
            return count > 1;
        }
        boolean isdouble = false;
        try
        {
            // Before M, the non-standard getSimStateGemini(int) is looked up and called for slots
            // 0 and 1. Only if both calls complete is the device treated as dual; any exception,
            // such as a missing method, a denied call or a throwing call, means false.
            Method getSimStateGemini = TelephonyManager.class.getMethod("getSimStateGemini", int.class);
            getSimStateGemini.invoke(mTelephonyManager, 0);
            getSimStateGemini.invoke(mTelephonyManager, 1);
            isdouble = true;
        } catch (NoSuchMethodException e)
        {
            isdouble = false;
            e.printStackTrace();
        } catch (SecurityException e)
        {
            isdouble = false;
            e.printStackTrace();
        } catch (IllegalArgumentException e)
        {
            isdouble = false;
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            isdouble = false;
            e.printStackTrace();
        } catch (Exception e)
        {
            isdouble = false;
            e.printStackTrace();
        }
        Log.d("checkIsDoubleTelephone", isdouble?"YES":"NO");
        return isdouble;
    }




    public static String getProgramVersion() {
        // Returns the versionName of this app's own package, or "" when the lookup throws.
        try {
            // 获取packageManager的实例
            PackageManager packageManager = app.getPackageManager();
            // getPackageName()是你当前类的包名，0代表不附加额外标志
            PackageInfo packInfo = packageManager.getPackageInfo(app.getPackageName(), 0);
            String version =  packInfo.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceId(int slotID)
    {
        Log.d("getDeviceId", ""+slotID+"===>");
        String deviceid = "";
        int version = Build.VERSION.SDK_INT;
        // Up to P the check is for READ_PHONE_STATE, and above P for READ_PRIVILEGED_PHONE_STATE
        // by its string name. A denial returns "" before any telephony call is made.
        if (version <= Build.VERSION_CODES.P) {
            //检查读取手机状态权限。
            int per = ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE);
            if (per != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }

        if (version > Build.VERSION_CODES.P) {
            //检查读取手机状态权限。
            int per = ContextCompat.checkSelfPermission(app, "android.permission.READ_PRIVILEGED_PHONE_STATE");
            if (per != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }
        try {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            // Below LOLLIPOP the slot-less getDeviceId() is used and slotID is ignored. From
            // LOLLIPOP, getImei(int) is found by reflection, so a missing method becomes an
            // exception caught below and the result stays "".
            if (version < Build.VERSION_CODES.LOLLIPOP) {
                deviceid = tm.getDeviceId();
            } else {
                Method method = tm.getClass().getMethod("getImei", int.class);
                deviceid = (String) method.invoke(tm, slotID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("getDeviceId", ""+slotID+" -> "+ deviceid);
        return deviceid;
    }

    /**
     * Uses the same permission gates as getDeviceId(int), but calls getImei() with no slot, which
     * reads the default slot.
     */
    public static String getDeviceId()
    {
        String deviceid = "";
        //检查权限是否允许。
        int version = Build.VERSION.SDK_INT;
        if (version <= Build.VERSION_CODES.P) {
            //检查读取手机状态权限。
            int per = ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE);
            if (per != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }

        if (version > Build.VERSION_CODES.P) {
            //检查读取手机状态权限。
            int per = ContextCompat.checkSelfPermission(app, "android.permission.READ_PRIVILEGED_PHONE_STATE");
            if (per != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }
        try
        {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (version < Build.VERSION_CODES.LOLLIPOP) {
                deviceid = tm.getDeviceId();
            }
            else {
                Method method = tm.getClass().getMethod("getImei");
                deviceid = (String) method.invoke(tm);
            }
            Log.d("getDeviceId", deviceid);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return deviceid;
    }

    public static String getMeId()
    {
        // OS version and model are fetched only to be logged; they do not affect the result.
        String OSVersion = getOSVersion();
        Log.d("getOSVersion: ", OSVersion );
        String OSBrand = getOSBrand();
        Log.d("getOSBrand: ", OSBrand);
        String meid = "";
        int version = Build.VERSION.SDK_INT;
        if (version <= Build.VERSION_CODES.P) {
            //检查读取手机状态权限。
            int per = ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE);
            if (per != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }

        if (version > Build.VERSION_CODES.P) {
            //检查读取手机状态权限。
            int per = ContextCompat.checkSelfPermission(app, "android.permission.READ_PRIVILEGED_PHONE_STATE");
            if (per != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }
        try
        {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            // Below M, getDeviceId() is used. From M up to but not including O, the system
            // property "ril.cdma.meid" is read through reflection on SystemProperties, with "" as
            // the default. From O, getMeid() is called by reflection.
            if (version < Build.VERSION_CODES.M) {
                meid = tm.getDeviceId();
            } else if (version < Build.VERSION_CODES.O) {
                try {
                    Class<?> cls = Class.forName("android.os.SystemProperties");
                    Method get = cls.getMethod("get", String.class, String.class);
                    meid = (String) get.invoke(null, "ril.cdma.meid", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                Method method = tm.getClass().getMethod("getMeid");
                meid = (String) method.invoke(tm);
            }
            Log.d("getMeId", meid);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return meid;
    }

    public static String getOAID() {
        // Always returns the constant "0"; no lookup is done.
        String oaid = "0";
        return oaid;
    }

    public static String getOSVersion()
    {
        String version = Build.VERSION.RELEASE;
        return version;
    }

    public static String getOSBrand()
    {
        String model = Build.MODEL;
        return model;
    }

    /**
     * Chooses the source by SDK level. Below M it asks WifiManager, from M to before N it reads
     * the wlan0 sysfs file, and from N it scans the network interfaces.
     */
    public static String getMAC() {
        String mac = "";
        int version = Build.VERSION.SDK_INT;
        // Android < 6.0
        if(version < Build.VERSION_CODES.M){
            mac = getMacDefault();
        }
        // Android >= 6.0  Android < Android 7.0
        else if(version >= Build.VERSION_CODES.M && version < Build.VERSION_CODES.N){
            mac = getMacAddress();
        }
        // Android >= 7.0
        else if(version >= Build.VERSION_CODES.N){
            mac = getMacFromHardware();
        } else {
            mac = "02:00:00:00:00:00";
        }

        return mac;
    }

    // 通过WifiManager获取MAC地址
    private static String getMacDefault(){
        Context context = app;
        if (context == null) {
            return "02:00:00:00:00:00";
        }

        // A missing context or WifiManager yields the fixed fallback address.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "02:00:00:00:00:00";
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        // When no connection info can be read, this returns null instead of the fallback string,
        // so getMAC can return null on releases below M.
        if (info == null) {
            return null;
        }
        String mac = info.getMacAddress();
        if (!mac.isEmpty()) {
            // Uppercased with a fixed locale so the result does not depend on the device language.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    private static String getMacAddress() { //根据文件/sys/class/net/wlan0/address获取mac地址
        String macStr;
        try {
            // Only the first line of the file is read. An unreadable file gives the fallback
            // address, and an empty file gives null from readLine.
            BufferedReader br = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
            macStr = br.readLine();
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            macStr = "02:00:00:00:00:00";
        }
        return macStr;
    }

    /**
     * 根据设备硬件信息获取Mac地址
     * @return String
     */
    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> allNetInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface netInterface : allNetInterfaces) {
                // Only the interface named wlan0 (ignoring case) is used. If wlan0 has no hardware
                // address the result is "", and if there is no wlan0 the fallback address is
                // returned.
                if (!netInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = netInterface.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon. For example, bytes
                    // 0x0A, 0x1B give "0A:1B:", and the trailing colon is removed below to give
                    // "0A:1B".
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 获取User Agent
     * @return String
     */
    public static String getUserAgent() {
        // The JVM's http.agent property; when it is unset, "" is returned so callers never get
        // null.
        String ua = System.getProperty("http.agent");
        if (ua == null) {
            ua = "";
        }
        Log.d("getUserAgent: ", ua);
        return ua;
    }

    public static String getGlesVersion() {

        try {
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = am.getDeviceConfigurationInfo();

            // reqGlEsVersion holds the major version in the upper 16 bits and the minor version in
            // the lower 16. It is printed in hex, so 0x30002 (3.2) gives "30002" and 0x20000 gives
            // "20000". Any exception gives "0".
            String openglesdevice = Integer.toString(info.reqGlEsVersion,16);

            Log.d("systemtool","getGlesVersion: "+openglesdevice);

            return openglesdevice;
        }catch (Exception e){
            return "0";
        }

    }

    /**
     * The lint warning about the missing permission is suppressed, and the VIBRATE permission is
     * not checked at runtime here. A device without a vibrator makes this a no-op.
     */
    @SuppressLint("MissingPermission")
    public static void vibrate(int timeInMiliseconds) {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator())
            vibrator.vibrate(timeInMiliseconds);
    }

    public static void cpy2clp(String value) {
        // "simple text" is only the clip label; the copied content is value.
        ClipData cd = ClipData.newPlainText("simple text", value);
        if (_clipBoardMgr != null) {
            _clipBoardMgr.setPrimaryClip(cd);
        }
    }

    public static String getValueFromClp() {
        if (_clipBoardMgr == null)
        {
            return "";
        }
        if (!_clipBoardMgr.hasPrimaryClip()){
            return "";
        }
        ClipData clipData = _clipBoardMgr.getPrimaryClip();
        // Joins the text of every item with no separator, so items "ab" and "cd" give "abcd".
        // coerceToText also turns URI or intent items into text.
        int itemCount = clipData.getItemCount();
        String temp = "";
        for (int i = 0;i < itemCount;i ++) {
            ClipData.Item item = clipData.getItemAt(i);
            temp += item.coerceToText(app);
        }
        return temp;
    }

    public static void saveADPolicy(String policy) {
        // Stores the string under "ad_policy" in the default shared preferences. commit writes
        // synchronously on the calling thread, and its success result is ignored.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext()).edit();
        editor.putString("ad_policy", policy);
        editor.commit();
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     * @param sPath 被删除目录的文件路径
     * @return目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String sPath) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            // For example, "/a/b" becomes "/a/b/".
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Files are deleted and subdirectories are handled recursively, depth first. The first
        // child that fails stops the loop, and the whole call returns false with the remaining
        // entries and this directory left in place.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     * @param sPath 被删除文件的文件名
     * @return单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String sPath) {
        // Returns false for a missing path or for a directory; otherwise it returns the result of
        // delete.
        boolean flag = false;
        File file = new File(sPath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return flag;
    }

    /**
     * 删除文件或文件夹
     * @param folderPath 文件夹完整绝对路径
     */
    public static boolean deleteFolder(String folderPath) {
        // Sends files to deleteFile and anything else to deleteDirectory. A missing path returns
        // false.
        File f = new File(folderPath);
        if(!f.exists()){
            return false;
        }
        if(f.isFile()){
            return deleteFile(folderPath);
        }
        return deleteDirectory(folderPath);
    }

    public static String getExternalStoragePublicDirectory(String type) {
        // Only the fully mounted state counts, so read-only or absent storage returns "" and logs
        // a warning.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File path = Environment.getExternalStoragePublicDirectory(type);
            if (path != null) {
                return path.getAbsolutePath();
            }
            return "";
        }

        Log.w("systools", "getExternalStoragePublicDirectory: no sdcard" );
        return "";
    }

    public static String getDownloadCacheDirectory() {
        File dir = Environment.getDownloadCacheDirectory();
        return dir.getAbsolutePath();
    }

    public static boolean createQRImageToFile(String url, int sizeX, int sizeY, int backgdColor, String filePath){
        // Delegates to ImageComposite and returns its success flag unchanged.
        return ImageComposite.createQRImageToFile(url, sizeX, sizeY,backgdColor, filePath);
    }

    /**
     * The rule is removed once its bitmap is built, so each ruleId produces one image. Returns
     * false when the picture cannot load or the PNG is not written.
     */
    public static boolean saveCombieImg(String ruleId, String filePath) {
        Bitmap bitmap = ImageComposite.generateBitmap(ruleId);
        ImageCompositeRules.delRule(ruleId);
        if (bitmap == null) {
            return false;
        }
        // Any existing file at filePath is overwritten. PNG is lossless, so the quality value 100
        // has no effect.
        File file = new File(filePath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return saved;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Re-encodes the image at path as PNG, writes it over the same file, then registers it in the
     * gallery. Return codes: 0 success, 1 no write permission, 2 file could not be read as an image
     * or opened, 3 I/O error, 4 gallery insert failed.
     */
    public static int saveTextureToLocal(String path) {
        Log.d("图片地址",path);
        if (!verifyStoragePermissions()) {
            Toast.makeText(app, "权限不足，无法保存", Toast.LENGTH_SHORT).show();
            return 1;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return 2;
        }

        String name = "file";
        // Backslashes are normalised to slashes and the last segment becomes the gallery title.
        // For example, "C:\\x\\pic.png" gives "pic.png", while a bare "pic.png" splits into one
        // part and keeps the title "file".
        String tmp[] = path.replaceAll("\\\\","/").split("/");
        if(tmp.length > 1) {
            name = tmp[tmp.length - 1];
        }

        //生成路径
        File file = new File(path);
        try {
            // Writes the decoded bitmap back over the source file as PNG. A file named "a.jpg"
            // keeps its name but now holds PNG data.
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Log.d("保存成功",path);
        } catch (FileNotFoundException e) {
            Log.d("保存错误1",e.toString());
            e.printStackTrace();
            return 2;
        } catch (IOException e) {
            Log.d("保存错误2",e.toString());
            e.printStackTrace();
            return 3;
        }
        //保存图片后发送广播通知更新数据库
        try
        {
            // Inserts a copy into the MediaStore image collection under the derived title. Only
            // FileNotFoundException maps to code 4.
            MediaStore.Images.Media.insertImage(app.getApplicationContext().getContentResolver(), file.getAbsolutePath(), name, null);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return 4;
        }
        // Asks the media scanner to index the rewritten file at its own path as well.
        app.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return 0;
    }

    /**
     * 检查权限文件操作权限
     * @return 是否已获得写外部存储权限
     */
    public static boolean verifyStoragePermissions() {
        // Only checks the WRITE_EXTERNAL_STORAGE permission; it never asks the user for it.
        int permission = ContextCompat.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static void showToast(final String msg) {
        // The toast is posted to the UI thread, so this can be called from threads without a
        // Looper.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void cleanWebviewGPUCache(){
        try {
            String filesPath = app.getFilesDir().getAbsolutePath();
            // Removes the last path segment of the files directory and appends the WebView GPU
            // cache folder. For example, "/d/files" becomes "/d/app_webview/GPUCache/". Any
            // exception is printed and ignored.
            String path = filesPath.substring(0, filesPath.lastIndexOf("/"));
            path = path + "/app_webview/GPUCache/";
            Log.d("Systools", "cleanWebviewGPUCache: "+filesPath + ", "+path);
            deleteFolder(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void installapk(String filepath){
        // Returns silently when init has not run. A missing file shows a toast and returns instead
        // of starting the installer.
        if (SysTools.app==null){
            return;
        }
        File file=new File(filepath);
        if(!file.exists()){
            Toast.makeText(app, "安装文件不存在: "+filepath, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent=new Intent();
        Uri uri;
        // From N, file URIs cannot be passed to other apps, so a FileProvider URI is built with
        // the authority packageName + ".DispelInstallProvider". That authority must match a
        // provider declared for the app, or getUriForFile throws. The read grant lets the
        // installer open the file.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            String packageName = app.getApplicationInfo().packageName;
            Log.d(TAG, "installapk: packageName" + " " + packageName);
            uri = FileProvider.getUriForFile(app, packageName + ".DispelInstallProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else
        {
            uri=Uri.fromFile(file);
        }
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        app.startActivity(intent);
    }

}
