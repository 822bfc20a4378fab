/*
 * Checks that BuglySDK.Init sets up crash reporting with the given app id. It also checks that the
 * player id and version set afterwards reach CrashReport.
 */
package com.cocos.game.bugly;

import com.cocos.game.AppActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BuglySDKTest {
    @Test
    public void crashReportsSetUpWithUserAndVersion() {
        Robolectric.setupActivity(AppActivity.class);
        // The JVM's own process: its name is not the package's, so Bugly uploads nothing from here.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        // A version set before Init is not kept: after Init the version is still 1.0.0, the same
        // as SysTools.getProgramVersion. The version set after Init does replace it.
        BuglySDK.InitVersion("9.9.9");
        BuglySDK.Init("a1b2c3d4e5", true);
        assertEquals("a1b2c3d4e5", CrashReport.getAppID());
        assertEquals("1.0.0", CrashReport.getAppVer());

        BuglySDK.InitPlayer("player-7");
        BuglySDK.InitVersion("2.3.4");
        // ReportException and testPost are called only to show that they run without throwing once
        // reporting is set up.
        BuglySDK.ReportException("lost connection");
        BuglySDK.testPost();
        assertEquals("player-7", CrashReport.getUserId());
        assertEquals("2.3.4", CrashReport.getAppVer());
    }
}
