/*
 * Stand-in for the customer-service SDK's public API: an app-side handler of an SDK event. The SDK
 * asks it with onEvent, then tells it whether the user granted (onGrantEvent) or denied (onDenyEvent).
 */
package com.qiyukf.unicorn.api.event;

import android.content.Context;
import android.util.Log;

public interface UnicornEventBase<T> {
    void onEvent(T entry, Context context, EventCallback<T> callback);

    /** By default a grant only needs noting. */
    default void onGrantEvent(Context context, T entry) {
        Log.d("Unicorn", "event granted: " + entry);
    }

    /** Returns true when the handler has dealt with the denial itself. */
    boolean onDenyEvent(Context context, T entry);
}
