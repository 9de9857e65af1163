/*
 * Stand-in for the voice engine (a native engine only offered as a download). It keeps the engine and
 * room state in this process: init, one room with its members (only this user: there is no voice
 * server, so no one else ever joins), room sharing, pause. Answers are queued as events and handed to
 * the delegate when the app polls, as the engine does. Error codes the app knows: 1003 already in that
 * state, 1101 not started (not initialised / not in a room); 1004 is this stand-in's
 * invalid argument (also: no microphone permission).
 */
package com.gme.TMG;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ITMGContext implements ITMGType {

    /** Receives the engine's events during Poll. */
    public static abstract class ITMGDelegate {
        public abstract void OnEvent(ITMG_MAIN_EVENT_TYPE type, Intent data);
    }

    static final int OK = 0;
    static final int ERR_STATE = 1003;
    static final int ERR_ARG = 1004;
    static final int ERR_NOT_STARTED = 1101;

    protected static ITMGContext sInstance;
    protected boolean mLog;

    Context mContext;
    volatile boolean mInited;
    volatile boolean mPaused;
    String mAppId;
    String mOpenId;
    volatile String mRoomId;
    ITMG_ROOM_TYPE mRoomType;
    String mSharing;

    private final Queue<Object[]> mEvents = new ConcurrentLinkedQueue<>();
    private volatile ITMGDelegate mDelegate;
    private final ITMGAudioCtrl mAudio = new ITMGAudioCtrl(this);
    private final ITMGRoom mRoom = new ITMGRoom(this);
    private final ITMGAudioEffectCtrl mEffect = new ITMGAudioEffectCtrl();
    private final ITMGPTT mPtt;

    protected ITMGContext(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        mPtt = newPTT();
    }

    public static ITMGContext GetInstance(Context context) {
        synchronized (ITMGContext.class) {
            if (sInstance == null) {
                sInstance = new ITMGContext(context);
            } else if (sInstance.mContext == null && context != null) {
                sInstance.mContext = context.getApplicationContext();
            }
            return sInstance;
        }
    }

    public void SetLogLevel(ITMG_LOG_LEVEL fileLevel, ITMG_LOG_LEVEL consoleLevel) {
        mLog = consoleLevel != null;
    }

    public int SetTMGDelegate(ITMGDelegate delegate) {
        mDelegate = delegate;
        return OK;
    }

    /** The app id is the engine's number; 1003 when already initialised. */
    public synchronized int Init(String appId, String openId) {
        if (TextUtils.isEmpty(appId) || !appId.matches("\\d{1,9}") || TextUtils.isEmpty(openId)) {
            return ERR_ARG;
        }
        if (mInited) {
            return ERR_STATE;
        }
        mAppId = appId;
        mOpenId = openId;
        mInited = true;
        log("init " + appId + " as " + openId);
        return OK;
    }

    public synchronized int Uninit() {
        if (mRoomId != null) {
            leaveRoom();
        }
        GetPTT().CancelRecording();
        GetPTT().StopPlayFile();
        mInited = false;
        mAppId = null;
        mOpenId = null;
        mEvents.clear();
        return OK;
    }

    /** Stops capture and playback while the app is in the background. */
    public int Pause() {
        if (!mInited) {
            return ERR_NOT_STARTED;
        }
        mPaused = true;
        mAudio.syncCapture();
        return OK;
    }

    public int Resume() {
        if (!mInited) {
            return ERR_NOT_STARTED;
        }
        mPaused = false;
        mAudio.syncCapture();
        return OK;
    }

    public synchronized int EnterRoom(String roomId, ITMG_ROOM_TYPE type, byte[] authBuffer) {
        if (!mInited) {
            return ERR_NOT_STARTED;
        }
        if (TextUtils.isEmpty(roomId) || type == null || !authOk(authBuffer, roomId, mOpenId)) {
            return ERR_ARG;
        }
        if (mRoomId != null) {
            return ERR_STATE;
        }
        mRoomId = roomId;
        mRoomType = type;
        post(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, result(OK, null));
        postUsers(ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_ENTER);
        return OK;
    }

    public synchronized int ExitRoom() {
        if (mRoomId == null) {
            return ERR_STATE;
        }
        leaveRoom();
        post(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM, result(OK, null));
        return OK;
    }

    public boolean IsRoomEntered() {
        return mRoomId != null;
    }

    public ITMG_MIC_PERMISSION CheckMicPermission() {
        if (mContext == null) {
            return ITMG_MIC_PERMISSION.ITMG_PERMISSION_ERROR;
        }
        return mContext.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED
                ? ITMG_MIC_PERMISSION.ITMG_PERMISSION_GRANTED : ITMG_MIC_PERMISSION.ITMG_PERMISSION_Denied;
    }

    public ITMGAudioCtrl GetAudioCtrl() {
        return mAudio;
    }

    public ITMGRoom GetRoom() {
        return mRoom;
    }

    public ITMGPTT GetPTT() {
        return mPtt;
    }

    public ITMGAudioEffectCtrl GetAudioEffectCtrl() {
        return mEffect;
    }

    /** Hands the queued events to the delegate, in order, on the calling thread. */
    public void Poll() {
        Object[] event;
        while ((event = mEvents.poll()) != null) {
            ITMGDelegate delegate = mDelegate;
            if (delegate != null) {
                delegate.OnEvent((ITMG_MAIN_EVENT_TYPE) event[0], (Intent) event[1]);
            }
        }
    }

    /** Made once, in the constructor: it must not use the state of a subclass. */
    protected ITMGPTT newPTT() {
        return new ITMGPTT(this);
    }

    protected void post(ITMG_MAIN_EVENT_TYPE type, Intent data) {
        mEvents.add(new Object[]{type, data});
    }

    static Intent result(int code, String errorInfo) {
        return new Intent().putExtra("result", code).putExtra("error_info", errorInfo == null ? "" : errorInfo);
    }

    void postUsers(ITMG_EVENT_ID_USER_UPDATE id) {
        post(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_USER_UPDATE, new Intent()
                .putExtra("event_id", id.getNativeValue()).putExtra("user_list", new String[]{mOpenId}));
    }

    /** Checks app id, room, user and expiry of an auth buffer made for this engine. */
    boolean authOk(byte[] buffer, String roomId, String openId) {
        if (buffer == null || mAppId == null) {
            return false;
        }
        String[] f = new String(buffer, StandardCharsets.UTF_8).split("\n", -1);
        try {
            return f.length == 5 && f[0].equals(mAppId) && f[1].equals(roomId) && f[2].equals(openId)
                    && Long.parseLong(f[3]) > System.currentTimeMillis() / 1000;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void leaveRoom() {
        mAudio.leaveRoom();
        postUsers(ITMG_EVENT_ID_USER_UPDATE.ITMG_EVENT_ID_USER_EXIT);
        mRoomId = null;
        mRoomType = null;
        mSharing = null;
    }

    void log(String msg) {
        if (mLog) {
            Log.i("TMG", msg);
        }
    }
}
