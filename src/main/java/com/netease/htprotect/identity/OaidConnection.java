/*
 * Holds the state for one callback-based query: an OaidInfo target and two callback stubs that
 * fill its fields from Bundles and release a shared latch. The caller must assign info before
 * registering the callbacks, since each callback skips its write while info is null. The caller
 * then waits on the latch for both callbacks.
 */
package com.netease.htprotect.identity;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

public final class OaidConnection {
    /**
     * Stays null until the caller assigns it; callbacks that arrive before then write nothing.
     */
    public OaidSettings.OaidInfo info;
    public final FlagCallback flagCallback = new FlagCallback();
    public final LimitStateCallback limitCallback = new LimitStateCallback();
    // Released once by each of the two callbacks.
    public final CountDownLatch latch = new CountDownLatch(2);

    public final class LimitStateCallback extends IOAIDCallBack.Stub {

        @Override
        public final void onIdsReceived(int kind, long time, boolean isProgress, float fValue, double dValue, String sValue) throws RemoteException {

        }

        @Override
        public final void onBundleReceived(int kind, Bundle bundle) throws RemoteException {
                try {
                    if (kind == 0) {
                        OaidSettings.OaidInfo oaidInfo = OaidConnection.this.info;
                        if (oaidInfo != null) {
                            // A missing key yields false; a null bundle throws, which is swallowed
                            // here.
                            oaidInfo.limitState = bundle.getBoolean("oa_id_limit_state");
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    try {
                        // Runs for every kind and even after a failed read, so a waiter is never
                        // held up by this callback's own errors.
                        OaidConnection.this.latch.countDown();
                    } catch (Exception ignored) {
                    }
                }

        }
    }

    public final class FlagCallback extends IOAIDCallBack.Stub {

        @Override
        public final void onIdsReceived(int kind, long time, boolean isProgress, float fValue, double dValue, String sValue) throws RemoteException {

        }

        @Override
        public final void onBundleReceived(int kind, Bundle bundle) throws RemoteException {
            // Only kind 0 counts the latch down here; any other kind leaves it untouched, and the
            // waiter then depends on its timeout.
            if (kind == 0) {
                try {
                    OaidSettings.OaidInfo oaidInfo = OaidConnection.this.info;
                    if (oaidInfo != null) {
                        // getString gives null when the key is absent, leaving oaid null.
                        oaidInfo.oaid = bundle.getString("oa_id_flag");
                    }
                } catch (Exception ignored) {
                } finally {
                    try {
                        OaidConnection.this.latch.countDown();
                    } catch (Exception ignored) {
                    }
                }
            }

        }
    }
}
