/* Stand-in for the customer-service SDK's public API: the app's event handlers, made by its factory. */
package com.qiyukf.unicorn.api.event;

public class SDKEvents {
    public EventProcessFactory eventProcessFactory;
}
