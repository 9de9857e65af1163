/*
 * Initializes the shared app environment with the context, then installs an InitTask for the
 * process id on the Controller singleton. Each step is skipped if already done.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

public class Initializer {
    public static void initialize(Context context, String processId) {
        if (AppEnvironment.getContext() == null) {
            AppEnvironment.init(context);
        }
        Controller controller = Controller.getInstance();
        if (controller.getTask() == null) {
            controller.setTask(new InitTask(processId));
        }
    }
}
