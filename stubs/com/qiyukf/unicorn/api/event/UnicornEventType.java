/* Stand-in for the customer-service SDK's public API: the event types the SDK hands to the app. */
package com.qiyukf.unicorn.api.event;

public class UnicornEventType {
    public static final int REQUEST_PERMISSION = 5;
}
