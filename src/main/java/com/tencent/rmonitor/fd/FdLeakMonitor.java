package com.tencent.rmonitor.fd;

/** RMonitor's fd-leak monitor, absent from the bundle (its detector is native): keeps the leak signal and the detect switch. */
public final class FdLeakMonitor {
    private static final FdLeakMonitor INSTANCE = new FdLeakMonitor();
    static volatile boolean detectThisTime = true;
    volatile boolean leakSignalled;

    public static FdLeakMonitor getInstance() {
        return INSTANCE;
    }

    public void onLeakSignal(boolean leak) {
        leakSignalled = leak;
    }

    public static void nEnableLeakDetectThisTime(boolean enable) {
        detectThisTime = enable;
    }
}
