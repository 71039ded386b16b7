package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the game engine's player view: a plain solid colour that logs each call it gets.
 */
public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(40, 90, 60));
        setFocusable(true);
    }

    public void destroy() { Log.d(TAG, "destroy"); }

    public void pause() { Log.d(TAG, "pause"); }

    public void resume() { Log.d(TAG, "resume"); }

    public void start() { Log.d(TAG, "start"); }

    public void stop() { Log.d(TAG, "stop"); }

    public void lowMemory() { Log.d(TAG, "lowMemory"); }

    public void configurationChanged(Configuration config) { Log.d(TAG, "configurationChanged"); }

    public void windowFocusChanged(boolean hasFocus) { Log.d(TAG, "windowFocusChanged " + hasFocus); }

    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }
}
