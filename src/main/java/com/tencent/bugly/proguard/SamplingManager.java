package com.tencent.bugly.proguard;

/**
 * Per-event-type sampling manager.
 *
 * Stores incoming {@link SamplingConfig} values and
 * randomly decides whether a report of a given type should be uploaded.
 * The sampling rate is expressed as a value between 0.0 (never) and
 * 1.0 (always).
 */
public final class SamplingManager {

    public static final class InstanceHolder {
        private static final SamplingManager INSTANCE = new SamplingManager();

        public static SamplingManager get() {
            return INSTANCE;
        }
    }

    public static SamplingManager getInstance() {
        return InstanceHolder.get();
    }

    // -----------------------------------------------------------------------

    protected SamplingManager() {}

    private boolean configLoaded = false;
    private final SamplingConfig sampleConfig = new SamplingConfig();

    /**
     * Merges the given sampling configuration into the current one.
     *
     * @param config SamplingConfig object
     */
    public final void addConfig(SamplingConfig config) {
        sampleConfig.merge(config);
        configLoaded = true;
    }

    private void loadConfig() {
        if (!Utils2.isEnabled()) {
            return;
        }
        if (!configLoaded) {
            ConfigCenter configCenter = ConfigCenter.INSTANCE;
            BaseJsonParser config = ModuleRegistry.getInstance().getModule("atta");
            if (config instanceof SamplingConfig) {
                addConfig((SamplingConfig) config);
            }
        }
    }

    /**
     * Decides whether a report of the given type should be uploaded.
     *
     * @param reportType the type string of the report
     * @return true if the report should be uploaded
     */
    public final boolean shouldSample(String reportType) {
        loadConfig();
        double rate = sampleConfig.getRate(reportType);
        return Math.random() < rate;
    }
}
