package com.tencent.bugly.proguard;

/**
 * ForegroundNet1Collector collects traffic with net type 1 and fore type 2.
 */
public final class ForegroundNet1Collector extends TrafficCollector {


    @Override
    public final int getNetType() {
        return 1;
    }

    @Override
    public final int getForeType() {
        return 2;
    }

}
