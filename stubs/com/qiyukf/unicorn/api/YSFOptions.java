/* Stand-in for the customer-service SDK's public API: the options the app starts the SDK with (its event handlers). */
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.event.SDKEvents;

public class YSFOptions {
    public SDKEvents sdkEvents;
}
