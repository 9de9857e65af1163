/*
 * Stand-in for the Unity engine's player view (the engine itself is not rebuilt here). It is the
 * activity's content, follows the lifecycle it is given, and UnitySendMessage prints each message
 * that the SDK sends to the game's C# objects as one line on standard output:
 * "UnitySendMessage <object> <method> <message>".
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.InputEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {
    private final IUnityPlayerLifecycleEvents mLifecycleEvents;
    private final TextView mStatus;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        mLifecycleEvents = lifecycleEvents;
        setBackgroundColor(Color.rgb(34, 44, 66));
        setFocusable(true);
        setFocusableInTouchMode(true);
        mStatus = new TextView(context);
        mStatus.setTextColor(Color.WHITE);
        mStatus.setText("Unity player stand-in");
        addView(mStatus);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }

    public void newIntent(Intent intent) {
        mStatus.setText("Unity player stand-in: " + intent.getStringExtra("unity"));
    }

    public void onStart() {
    }

    public void onResume() {
        mStatus.setText("Unity player stand-in: running");
    }

    public void onPause() {
        mStatus.setText("Unity player stand-in: paused");
    }

    public void onStop() {
    }

    public void destroy() {
        mLifecycleEvents.onUnityPlayerUnloaded();
        removeAllViews();
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
