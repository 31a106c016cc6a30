/*
 * Checks how MainActivity reacts to each way it can be started, using Launch.start to resolve
 * intents and reading the results from UnityPlayer.messages and the Unity log tag. A welnemex link
 * must send the project link and then Play, both at launch and when it reaches a running activity.
 * Launcher starts and https links send nothing, and the memory callbacks are checked through their
 * message and log text.
 */
package com.welnemex.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String LINK = "welnemex://project/7?token=abc";
    /**
     * Each message prints as [gameObject, method, argument], so the whole link goes to
     * SetProjectDetailsFromLaunchUrl, followed by Play with an empty argument.
     */
    static final String SENT = "[[LoadObject, SetProjectDetailsFromLaunchUrl, " + LINK + "], [LoadObject, Play, ]]";

    @Before
    public void clear() {
        // messages is a static list shared by every test, so without this earlier messages would
        // break the equality checks.
        UnityPlayer.messages.clear();
    }

    @Test
    public void linkOpensTheApp() throws Exception {
        Launch.start(LINK);
        assertEquals(SENT, UnityPlayer.messages.toString());
        String log = ShadowLog.getLogsForTag("Unity").toString();
        assertTrue(log.contains("ON RESUME CALLED"));
        assertTrue(log.contains("scheme: welnemex'"));
        // The scheme must be logged, but the query token must not leak into the log.
        assertFalse(log.contains("token"));
    }

    @Test
    public void otherStartsSendNothing() throws Exception {
        Launch.start(null);
        assertNull(Launch.start("https://welnemex"));
        // Building MainActivity directly skips intent resolution, so the https intent reaches it
        // anyway and must still send nothing.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://welnemex"))).setup();
        assertEquals("[]", UnityPlayer.messages.toString());
    }

    @Test
    public void linkReachesTheRunningApp() throws Exception {
        // newIntent on an activity already resumed from a launcher start delivers the link the way
        // a running app would get it.
        Launch.start(null).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        assertEquals(SENT, UnityPlayer.messages.toString());
    }

    @Test
    public void lowMemoryWarnsUnity() throws Exception {
        Launch.start(null).get().onLowMemory();
        assertEquals("[[LoadObject, ReceivedMemoryWarning, ]]", UnityPlayer.messages.toString());
    }

    @Test
    public void trimRunsEachBlockAtOrBelowTheLevel() throws Exception {
        // Level 20 is TRIM_MEMORY_UI_HIDDEN, so the running levels 5, 10 and 15 plus 20 are
        // expected, while 40, 60 and 80 are not. TRIM_MEMORY_MODERATE is matched in full because
        // RUNNING_MODERATE also contains MODERATE.
        Launch.start(null).get().onTrimMemory(20);
        String log = ShadowLog.getLogsForTag("Unity").toString();
        assertTrue(log.contains("RUNNING_MODERATE") && log.contains("UI_HIDDEN") && log.contains("RUNNING_CRITICAL"));
        assertFalse(log.contains("BACKGROUND") || log.contains("TRIM_MEMORY_MODERATE") || log.contains("COMPLETE"));
    }
}
