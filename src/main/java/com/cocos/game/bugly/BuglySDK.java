/*
 * Sets up crash reporting through the CrashReport library and forwards game data to it. Init must
 * run first: it takes the context from AppActivity, keeps it in _context, and limits uploads to
 * the app's main process. Later calls set the user id or the app version, or post a caught
 * exception. InitVersion does nothing until Init has stored the context.
 */
package com.cocos.game.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.cocos.game.AppActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BuglySDK {

    private static final BuglySDK ourInstance = new BuglySDK();
    private static Context _context = null;

    public static BuglySDK getInstance()
    {
        return ourInstance;
    }

    private BuglySDK()
    {

    }

    /**
     * Reads the first line of /proc/<pid>/cmdline as the process name and trims it. Any failure is
     * printed and gives null.
     */
    private static String GetProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static void Init( String appid, boolean isDebug )
    {
        _context = AppActivity.getContext();

        String packageName = _context.getPackageName();
        String processName = GetProcessName(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(_context);
        // Uploads are enabled when the name equals the package name or cannot be read. For
        // example, "pkg" with package "pkg" gives true, and "pkg:remote" gives false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(_context, appid, isDebug, strategy);
    }

    public static void InitPlayer( String curPlayer )
    {
        CrashReport.setUserId(curPlayer);
    }

    public static void InitVersion( String version )
    {
        if(null != _context) {
            CrashReport.setAppVersion(_context, version);
        }
    }

    public static void ReportException( String tag ) {
        // The tag is wrapped in a new Throwable, so the reported stack trace starts at this
        // method.
        CrashReport.postCatchedException( new Throwable(tag) );
    }


    public static void testPost(){
        CrashReport.postException(7,"test0","test 1","test 3", null );
    }


}
