package com.tencent.bugly.proguard;

/**
 * BackgroundNet2Collector collects traffic with net type 2 and fore type 1.
 */
public final class BackgroundNet2Collector extends TrafficCollector {


    @Override
    public final int getNetType() {
        return 2;
    }

    @Override
    public final int getForeType() {
        return 1;
    }

}
