package com.pritatix.sdk.pay.alipayservice;

public final class R {
    private R() {
        /* do nothing */
    }

    public static final class string {
        public static int app_name = 2131492908;

        private string() {
            /* do nothing */
        }
    }
}
