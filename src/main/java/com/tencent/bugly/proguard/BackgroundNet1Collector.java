package com.tencent.bugly.proguard;

/**
 * BackgroundNet1Collector collects traffic with net type 1 and fore type 1.
 */
public final class BackgroundNet1Collector extends TrafficCollector {

    @Override
    public final int getNetType() {
        return 1;
    }

    @Override
    public final int getForeType() {
        return 1;
    }



}
