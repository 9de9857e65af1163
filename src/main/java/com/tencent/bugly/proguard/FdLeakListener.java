/*
 * Adds dump-file collection and a start callback to the plugin and task-handler contracts.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;

public interface FdLeakListener extends Plugin, TaskHandler {
    ArrayList<String> collectDumpFiles(int i, int i2);

    void onStarted(int i);
}
