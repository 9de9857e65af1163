package com.pritatix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void inputChecksFollowTheRulesTheScreensShow() {
        assertTrue(PreCheck.isAnyBlankOrNull("a", "null"));
        assertFalse(PreCheck.isNoneBlankOrNull("a", " "));
        assertTrue(PreCheck.isPhoneNum("13800138000"));
        assertFalse(PreCheck.isPhoneNum("12800138000"));
        assertTrue(PreCheck.isIdCard("11010519491231002X"));
        assertFalse(PreCheck.isIdCard("110105194912310021"));
        assertTrue(PreCheck.checkPwd("abc123"));
        assertFalse(PreCheck.checkPwd("abcdef"));
        assertFalse(PreCheck.checkPwd_1("abc 123"));
    }

    @Test
    public void jsonAndDigestsOfWhatTheServerSends() {
        assertNull(JsonUtil.getInstance().fromJson("{not json", java.util.Map.class));
        assertEquals("1", JsonUtil.fromJson("{\"status\":\"1\"}").get("status"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5("abc").toLowerCase());
    }
}
