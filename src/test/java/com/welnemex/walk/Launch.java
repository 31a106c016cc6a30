/*
 * Starts an activity under Robolectric the way the system would, driven by system properties, then
 * prints what it logged and the messages collected by UnityPlayer. start resolves an intent
 * through the app's package manager and builds the matching activity up to resumed. run can then
 * deliver a second link, a trim level or a low-memory call, and tears the activity down before
 * dumping the logs.
 */
package com.welnemex.walk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    static ActivityController<Activity> start(String uri) throws Exception {
        // A null uri means a launcher start; any other value becomes a VIEW intent, so deep links
        // are matched against the manifest's intent filters.
        Intent intent = uri == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Null when no activity in the app handles the intent, so every caller must check for it.
        if (info == null) return null;
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return Robolectric.buildActivity((Class<Activity>) Class.forName(info.activityInfo.name), intent).setup();
    }

    @Test
    public void run() throws Exception {
        // The trim property must parse as an int, for example -Dtrim=20, or parseInt throws.
        String uri = System.getProperty("uri"), next = System.getProperty("next"), trim = System.getProperty("trim");
        ActivityController<Activity> app = start(uri);
        if (app == null) {
            System.out.println("No activity opens " + uri);
        } else {
            if (next != null) app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(next)));
            if (trim != null) app.get().onTrimMemory(Integer.parseInt(trim));
            // Boolean.getBoolean is true only when the property low equals "true", ignoring case.
            if (Boolean.getBoolean("low")) app.get().onLowMemory();
            app.pause().stop().destroy();
        }
        // Logs are printed even when no activity opened, so a failed resolve still shows what
        // happened.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        System.out.println("Unity messages: " + UnityPlayer.messages);
    }
}
