/*
 * Runs OpenIdManager.fetchId off the caller's thread for resolveId, discarding its result and any
 * exception.
 */
package com.netease.htprotect.identity;

import android.content.Context;

final class PrefetchTask implements Runnable {
    final Context context;

    PrefetchTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            OpenIdManager.fetchId(this.context);
        }
        catch (Exception e) {
            return;
        }
    }
}
