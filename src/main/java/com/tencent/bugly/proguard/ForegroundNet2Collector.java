package com.tencent.bugly.proguard;

/**
 * ForegroundNet2Collector collects traffic with net type 2 and fore type 2.
 */
public final class ForegroundNet2Collector extends TrafficCollector {

    @Override
    public final int getNetType() {
        return 2;
    }

    @Override
    public final int getForeType() {
        return 2;
    }
}
