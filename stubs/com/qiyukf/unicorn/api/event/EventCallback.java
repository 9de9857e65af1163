/* Stand-in for the customer-service SDK's public API: the handler tells the SDK it processed an event. */
package com.qiyukf.unicorn.api.event;

public interface EventCallback<T> {
    void onProcessEventSuccess(T entry);
}
