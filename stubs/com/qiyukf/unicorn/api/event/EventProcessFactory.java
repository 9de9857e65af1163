/* Stand-in for the customer-service SDK's public API: gives the app's handler of an event type, or null for the SDK's own. */
package com.qiyukf.unicorn.api.event;

public interface EventProcessFactory {
    UnicornEventBase eventOf(int eventType);
}
