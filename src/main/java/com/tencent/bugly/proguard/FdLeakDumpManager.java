/*
 * Holds what an fd leak dump needs: the file manager, a checker registry, a dump counter, and a
 * composite listener built lazily from every registered plugin.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.List;

public final class FdLeakDumpManager {
    private CompositeFdLeakListener listener;
    final LeakCheckerRegistry checkerRegistry = new LeakCheckerRegistry();
    public int dumpCount = 0;
    private final LeakFileManager fileManager;

    public FdLeakDumpManager(LeakFileManager fileManager) {
        this.fileManager = fileManager;
    }

    public final FdLeakListener getListener() {
        // The listener is built once and cached, so plugins registered after the first call are
        // not included.
        if (this.listener == null) {
            List<FdLeakListener> arrayList = new ArrayList<>();
            for (Plugin plugin : PluginRegistry.INSTANCE.getPlugins()) {
                // Every registered plugin must implement FdLeakListener; any other plugin makes
                // this cast throw ClassCastException.
                arrayList.add((FdLeakListener) plugin);
            }
            this.listener = new CompositeFdLeakListener(arrayList);
        }
        return this.listener;
    }
}
