/* Stand-in for the voice engine's native audio bridge: it reads the levels of the engine stand-in. */
package com.gme.av.jni;

import com.gme.TMG.ITMGContext;

public class GMESDKAudioJni {

    /** Which audio device the bridge reads; the stand-in has one. */
    private final int mDevice;

    public GMESDKAudioJni(int device) {
        mDevice = device;
    }

    public int GetMicLevel() {
        return ITMGContext.GetInstance(null).GetAudioCtrl().GetMicLevel();
    }

    public int GetSpeakerLevel() {
        return ITMGContext.GetInstance(null).GetAudioCtrl().GetSpeakerLevel();
    }
}
