/*
 * Stand-in for the voice engine's audio control (native engine, download only). Mic, speaker,
 * sending and loopback switches, volumes (0-200, 100 = unchanged) and the audio black list are kept
 * here. While the mic is on in a room or a voice message is recorded (and the engine is not paused),
 * it captures from the device microphone (AudioRecord, 16 kHz mono) and measures the level (0-100) of
 * what it hears, after the mic volume. No remote user exists, so receive levels are 0.
 */
package com.gme.TMG;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ITMGAudioCtrl {

    static final int RATE = 16000;

    private final ITMGContext mCtx;
    private final Set<String> mBlackList = Collections.synchronizedSet(new HashSet<String>());
    private volatile boolean mMic;
    private volatile boolean mSpeaker;
    private volatile boolean mSend;
    private volatile boolean mLoopBack;
    private volatile int mMicVolume = 100;
    private volatile int mSpeakerVolume = 100;
    private volatile int mMicLevel;
    volatile int mPlayLevel;
    private Thread mCapture;

    ITMGAudioCtrl(ITMGContext ctx) {
        mCtx = ctx;
    }

    /** Opens (capture and send) or closes the mic in the room; members hear of it. */
    public int EnableMic(boolean enable) {
        if (mCtx.mRoomId == null) {
            return ITMGContext.ERR_NOT_STARTED;
        }
        if (enable && mCtx.CheckMicPermission() != ITMGType.ITMG_MIC_PERMISSION.ITMG_PERMISSION_GRANTED) {
            return ITMGContext.ERR_ARG;
        }
        if (mMic != enable) {
            mMic = enable;
            mSend = enable;
            syncCapture();
            mCtx.postUsers(enable ? ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_MIC_OPENED
                    : ITMGType.ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_MIC_CLOSED);
        }
        return ITMGContext.OK;
    }

    public int GetMicState() {
        return mMic ? 1 : 0;
    }

    public int GetMicLevel() {
        return mMicLevel;
    }

    public int GetMicVolume() {
        return mMicVolume;
    }

    public int SetMicVolume(int volume) {
        if (volume < 0 || volume > 200) {
            return ITMGContext.ERR_ARG;
        }
        mMicVolume = volume;
        return ITMGContext.OK;
    }

    public int EnableSpeaker(boolean enable) {
        if (!mCtx.mInited) {
            return ITMGContext.ERR_NOT_STARTED;
        }
        mSpeaker = enable;
        return ITMGContext.OK;
    }

    public int GetSpeakerState() {
        return mSpeaker ? 1 : 0;
    }

    /** Level of what the speaker plays: voice messages, and the own voice with loopback on. */
    public int GetSpeakerLevel() {
        return mPlayLevel;
    }

    public int GetSpeakerVolume() {
        return mSpeakerVolume;
    }

    public int SetSpeakerVolume(int volume) {
        if (volume < 0 || volume > 200) {
            return ITMGContext.ERR_ARG;
        }
        mSpeakerVolume = volume;
        return ITMGContext.OK;
    }

    public int GetSendStreamLevel() {
        return mMic && mSend ? mMicLevel : 0;
    }

    /** No other user's stream reaches this engine (there is no voice server). */
    public int GetRecvStreamLevel(String openId) {
        return 0;
    }

    /** Plays the own captured voice back through the speaker. */
    public int EnableLoopBack(boolean enable) {
        if (!mCtx.mInited) {
            return ITMGContext.ERR_NOT_STARTED;
        }
        mLoopBack = enable;
        return ITMGContext.OK;
    }

    public int AddAudioBlackList(String openId) {
        if (TextUtils.isEmpty(openId)) {
            return ITMGContext.ERR_ARG;
        }
        mBlackList.add(openId);
        return ITMGContext.OK;
    }

    public int RemoveAudioBlackList(String openId) {
        if (TextUtils.isEmpty(openId)) {
            return ITMGContext.ERR_ARG;
        }
        mBlackList.remove(openId);
        return ITMGContext.OK;
    }

    public boolean IsUserIDInAudioBlackList(String openId) {
        return mBlackList.contains(openId);
    }

    /** Sending of the captured voice into the room, while the mic stays open. */
    public int EnableAudioSend(boolean enable) {
        if (mCtx.mRoomId == null) {
            return ITMGContext.ERR_NOT_STARTED;
        }
        mSend = enable;
        return ITMGContext.OK;
    }

    public boolean IsAudioSendEnabled() {
        return mSend;
    }

    void leaveRoom() {
        mMic = false;
        mSend = false;
        syncCapture();
    }

    /** Runs the capture thread exactly while someone needs the microphone. */
    synchronized void syncCapture() {
        boolean need = !mCtx.mPaused && (mMic || mCtx.GetPTT().isRecording());
        if (need && mCapture == null) {
            mCapture = new Thread(this::capture, "tmg-capture");
            mCapture.start();
        } else if (!need && mCapture != null) {
            mCapture.interrupt();
            mCapture = null;
        }
    }

    private void capture() {
        Thread self = Thread.currentThread();
        AudioRecord rec = null;
        try {
            int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, RATE / 5));
            rec.startRecording();
            short[] buf = new short[RATE / 20];
            long start = System.nanoTime();
            long samples = 0;
            while (mCapture == self) {
                int n = rec.read(buf, 0, buf.length);
                if (n <= 0) {
                    break;
                }
                mMicLevel = scale(buf, n, mMicVolume);
                if (mLoopBack && mSpeaker) {
                    mPlayLevel = Math.min(100, mMicLevel * mSpeakerVolume / 100);
                }
                mCtx.GetPTT().onCapture(buf, n);
                samples += n;
                // Keeps to real time where the recorder does not block (e.g. a test double).
                long wait = (start + samples * 1000000000L / RATE - System.nanoTime()) / 1000000L;
                if (wait > 0) {
                    Thread.sleep(wait);
                }
            }
        } catch (Exception e) {
            mCtx.log("capture ended: " + e);
        } finally {
            if (rec != null) {
                if (rec.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    rec.stop();
                }
                rec.release();
            }
            if (mCapture == null) {
                mMicLevel = 0;
            }
        }
    }

    /** Applies a volume (100 = unchanged) to the samples in place; returns their peak level 0-100. */
    static int scale(short[] buf, int n, int volume) {
        int peak = 0;
        for (int i = 0; i < n; i++) {
            int v = Math.max(-32768, Math.min(32767, buf[i] * volume / 100));
            buf[i] = (short) v;
            peak = Math.max(peak, Math.abs(v));
        }
        return peak * 100 / 32768;
    }
}
