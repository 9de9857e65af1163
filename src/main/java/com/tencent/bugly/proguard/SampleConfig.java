/*
 * Holds mutable sampling settings with built-in defaults, which reset restores and copyFrom
 * overwrites from another instance.
 */
package com.tencent.bugly.proguard;

public final class SampleConfig {

    public float ratio = 0.1f;
    public long threshold = 200L;
    public long timeoutMs = 3000L;
    public long limit = 52;
    public boolean enabled = true;
    public String tag = "msg";

    public final void reset() {
        this.ratio = 0.1f;
        this.threshold = 200L;
        this.timeoutMs = 3000L;
        this.limit = 52;
        this.enabled = true;
        this.tag = "msg";
    }

    public final void copyFrom(SampleConfig config) {
        // A null source leaves every field unchanged instead of resetting to defaults.
        if (config != null) {
            this.ratio = config.ratio;
            this.threshold = config.threshold;
            this.timeoutMs = config.timeoutMs;
            this.limit = config.limit;
            this.enabled = config.enabled;
            this.tag = config.tag;
        }
    }

    @Override
    public final String toString() {
        // Prints limit before timeoutMs, so the defaults render as [0.1,200,52,3000,true,msg].
        return "[" + ratio + "," + threshold + "," + limit + "," + timeoutMs + "," + enabled + "," + tag + "]";
    }
}
