package com.tencent.bugly.traffic;

/** Bugly's traffic record, absent from the bundle: bytes received and sent for one host, net and fore state. */
public class TrafficMsg {
    public String mCollectType;
    public String mHost;
    public int mFore;
    public int mNet;
    public long mRx;
    public long mTx;

    public TrafficMsg(TrafficMsg other) {
        mCollectType = other.mCollectType;
        mHost = other.mHost;
        mFore = other.mFore;
        mNet = other.mNet;
        mRx = other.mRx;
        mTx = other.mTx;
    }
}
