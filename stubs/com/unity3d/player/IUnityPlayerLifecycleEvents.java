/*
 * Stand-in for the Unity engine's interface of the same name (the engine is not available here):
 * the player calls these when it unloads or quits.
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
