/*
 * Hosts the Unity player and hands it app launch links and memory-pressure signals. On first
 * creation and on each later intent, the intent's data URI is checked, and one whose text starts
 * with "welnemex" is sent to the Unity object "LoadObject" as project details, followed by a Play
 * message. Low-memory and trim callbacks log the event, and some of them request garbage
 * collection. Only onLowMemory notifies Unity of memory pressure.
 */
package com.welnemex.walk;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        // The base call does not change what getIntent returns, so the new intent is passed to the
        // handler directly.
        super.onNewIntent(intent);

        handleAccessToken(intent);
    }


    @Override
    protected void onResume() {
      try{
        Log.i("Unity", "============== ON RESUME CALLED ==============");
          // An Error thrown by the base resume is caught and logged, so the activity keeps running
          // instead of crashing.
          super.onResume();
      }
      catch(Error e){
        Log.i("Unity", "onResume: " + e.toString());
      }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("Unity", "============== ON CREATE CALLED ==============");
        super.onCreate(savedInstanceState);

        // get intent and check for Access Token
        Intent launchIntent = getIntent();
        // This runs after super.onCreate, so the Unity player set up by the base activity exists
        // before messages are sent to it.
        handleAccessToken(launchIntent);
    }


    @Override
    public void onLowMemory()
    {
        Log.i("Unity", "============== ON LOW MEMORY CALLED==============");
        Log.i("Unity", "============== Try stopp loading more items ==============");
        Log.i("Unity", "============== Run Garbage Collector ==============");
        super.onLowMemory();
        // Unity gets an empty argument here; the method name alone signals the warning.
        UnityPlayer.UnitySendMessage("LoadObject", "ReceivedMemoryWarning", "");

        System.gc();
    }

    @Override
    @SuppressLint("NewApi")
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);

        Log.i("Unity", "==============ON TRIM MEMORY :: LEVEL IS " + level);

        // These checks are independent, not else-if, so one level can enter several branches. For
        // example, level 20 (UI_HIDDEN) also passes RUNNING_MODERATE (5) and RUNNING_CRITICAL
        // (15), so it runs System.gc twice.
        if(level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            Log.i("Unity", "==============ON TRIM MEMORY, TRIM_MEMORY_BACKGROUND==============");
            Log.i("Unity", "============== Do nothing ==============");
        }
        if(level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
            Log.i("Unity", "==============ON TRIM MEMORY, TRIM_MEMORY_RUNNING_MODERATE==============");
            Log.i("Unity", "============== Run Garbage Collector ==============");
            System.gc();
        }
        if(level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            Log.i("Unity", "==============ON TRIM MEMORY, TRIM_MEMORY_COMPLETE==============");
            Log.i("Unity", "============== Do nothing ==============");
        }
        if(level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            Log.i("Unity", "==============ON TRIM MEMORY, TRIM_MEMORY_MODERATE==============");
            Log.i("Unity", "============== Do nothing ==============");
        }
        if(level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Log.i("Unity", "==============ON TRIM MEMORY, TRIM_MEMORY_UI_HIDDEN==============");
        }

        if(level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            Log.i("Unity", "==============ON TRIM MEMORY, TRIM_MEMORY_RUNNING_CRITICAL==============");
            Log.i("Unity", "============== Run Garbage Collector ==============");
            System.gc();
        }
    }

    /**
     * Forwards a launch URI to the Unity object "LoadObject". It does nothing when the intent is
     * null, carries no data, or its URI text does not start with "welnemex".
     */
    private void handleAccessToken(Intent intent) {

        if(intent != null)
        {
            Uri launchedUri = intent.getData();
            if (launchedUri != null && launchedUri.toString().startsWith("welnemex")) {
                // The launch URI may carry an access token, so it is not written to the log
                Log.i("Unity", "Found launch URI with scheme: " + launchedUri.getScheme());
                UnityPlayer.UnitySendMessage("LoadObject", "SetProjectDetailsFromLaunchUrl", launchedUri.toString());
                // Play is sent after the project details, so Unity receives the URL before it
                // starts.
                UnityPlayer.UnitySendMessage("LoadObject", "Play", "");
            }
        }
    }
}
