/*
 * Stand-in for the voice engine's legacy voice-message API: the com.gme.TMG one, with the effect given
 * by its index and the mic and speaker level and volume calls of the engine's audio control.
 */
package com.tencent.TMG;

import com.gme.TMG.ITMGType;

public class ITMGPTT extends com.gme.TMG.ITMGPTT {

    protected ITMGPTT(com.gme.TMG.ITMGContext ctx) {
        super(ctx);
    }

    public int PlayRecordedFile(String path, int voiceType) {
        ITMGType.ITMG_VOICE_TYPE[] types = ITMGType.ITMG_VOICE_TYPE.values();
        return voiceType < 0 || voiceType >= types.length ? 1004 : PlayRecordedFile(path, types[voiceType]);
    }

    public int GetMicLevel() {
        return mCtx.GetAudioCtrl().GetMicLevel();
    }

    public int SetMicVolume(int volume) {
        return mCtx.GetAudioCtrl().SetMicVolume(volume);
    }

    public int GetMicVolume() {
        return mCtx.GetAudioCtrl().GetMicVolume();
    }

    public int GetSpeakerLevel() {
        return mCtx.GetAudioCtrl().GetSpeakerLevel();
    }

    public int SetSpeakerVolume(int volume) {
        return mCtx.GetAudioCtrl().SetSpeakerVolume(volume);
    }

    public int GetSpeakerVolume() {
        return mCtx.GetAudioCtrl().GetSpeakerVolume();
    }
}
