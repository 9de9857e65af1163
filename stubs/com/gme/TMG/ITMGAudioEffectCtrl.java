/*
 * Stand-in for the voice engine's effect control (native engine, download only). It keeps the voice
 * effect chosen for the own voice; there is no sound processing, so the voice is sent unchanged.
 */
package com.gme.TMG;

public class ITMGAudioEffectCtrl {

    private volatile ITMGType.ITMG_VOICE_TYPE mVoiceType = ITMGType.ITMG_VOICE_TYPE.ITMG_VOICE_TYPE_ORIGINAL_SOUND;

    public int SetVoiceType(ITMGType.ITMG_VOICE_TYPE type) {
        if (type == null) {
            return ITMGContext.ERR_ARG;
        }
        mVoiceType = type;
        return ITMGContext.OK;
    }
}
