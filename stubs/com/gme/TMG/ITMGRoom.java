/*
 * Stand-in for the voice engine's room control (native engine, download only): switching rooms,
 * sharing the room with a user of another room, and the room's audio quality type.
 */
package com.gme.TMG;

import android.text.TextUtils;

public class ITMGRoom {

    private final ITMGContext mCtx;

    ITMGRoom(ITMGContext ctx) {
        mCtx = ctx;
    }

    public int SwitchRoom(String roomId, byte[] authBuffer) {
        synchronized (mCtx) {
            if (mCtx.mRoomId == null) {
                return ITMGContext.ERR_NOT_STARTED;
            }
            if (TextUtils.isEmpty(roomId) || !mCtx.authOk(authBuffer, roomId, mCtx.mOpenId)) {
                return ITMGContext.ERR_ARG;
            }
            if (roomId.equals(mCtx.mRoomId)) {
                return ITMGContext.ERR_STATE;
            }
            mCtx.mRoomId = roomId;
            mCtx.mSharing = null;
            mCtx.post(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_SWITCH_ROOM, ITMGContext.result(ITMGContext.OK, null));
            return ITMGContext.OK;
        }
    }

    /** Answered by a ROOM_SHARING_START event, also on failure. */
    public int StartRoomSharing(String roomId, String openId, byte[] authBuffer) {
        synchronized (mCtx) {
            int code = ITMGContext.OK;
            String info = null;
            if (mCtx.mRoomId == null) {
                code = ITMGContext.ERR_NOT_STARTED;
                info = "not in a room";
            } else if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(openId) || !mCtx.authOk(authBuffer, roomId, openId)) {
                code = ITMGContext.ERR_ARG;
                info = "bad target or auth buffer";
            } else {
                mCtx.mSharing = roomId + "/" + openId;
            }
            mCtx.post(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_SHARING_START, ITMGContext.result(code, info));
            return code;
        }
    }

    /** Answered by a ROOM_SHARING_STOP event, also when nothing was shared. */
    public int StopRoomSharing() {
        synchronized (mCtx) {
            int code = mCtx.mSharing != null ? ITMGContext.OK : ITMGContext.ERR_STATE;
            mCtx.mSharing = null;
            mCtx.post(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ROOM_SHARING_STOP,
                    ITMGContext.result(code, code == ITMGContext.OK ? null : "not sharing"));
            return code;
        }
    }

    public int ChangeRoomType(ITMGType.ITMG_ROOM_TYPE type) {
        synchronized (mCtx) {
            if (mCtx.mRoomId == null) {
                return ITMGContext.ERR_NOT_STARTED;
            }
            if (type == null) {
                return ITMGContext.ERR_ARG;
            }
            mCtx.mRoomType = type;
            return ITMGContext.OK;
        }
    }

    /** The room's type as its native value, 0 outside a room. */
    public int GetRoomType() {
        synchronized (mCtx) {
            return mCtx.mRoomId == null ? 0 : mCtx.mRoomType.getNativeValue();
        }
    }
}
