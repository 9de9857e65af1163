package com.pritatix.sdk.core;

import com.gme.av.sig.AuthBuffer;

/** Keeps the voice app id, key and open id of the last successful init and signs rooms with them. */
public class GMEAuthBufferHelper {

    private String mAppId;
    private String mKey;
    private String mOpenId;

    private static class Holder {
        private static final GMEAuthBufferHelper INSTANCE = new GMEAuthBufferHelper();
    }

    public static GMEAuthBufferHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void setGEMParams(String appId, String key, String openId) {
        mAppId = appId;
        mKey = key;
        mOpenId = openId;
    }

    /** Auth buffer for a room; the empty room id gives the one for voice messages (PTT). */
    public byte[] createAuthBuffer(String roomId) {
        return AuthBuffer.getInstance().genAuthBuffer(Integer.parseInt(mAppId), roomId, mOpenId, mKey);
    }
}
