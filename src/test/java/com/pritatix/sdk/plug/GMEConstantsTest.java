package com.pritatix.sdk.plug;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GMEConstantsTest {

    @Test
    public void engineCodesBecomeTheGamesStatus() {
        assertEquals("1", GMEConstants.getCallbackStatus(0));
        assertEquals("-101", GMEConstants.getCallbackStatus(1));
        assertEquals("1003", GMEConstants.getCallbackStatus(1003));
    }
}
