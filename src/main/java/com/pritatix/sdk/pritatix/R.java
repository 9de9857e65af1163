package com.pritatix.sdk.pritatix;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_launcher = 0x7f07018d;

        private drawable() {}
    }
    public static final class id {
        public static int tv_tip = 0x7f080283;

        private id() {}
    }
    public static final class layout {
        public static int activity_main = 0x7f0b001c;

        private layout() {}
    }
    public static final class string {
        public static int app_name = 0x7f0c002c;

        private string() {}
    }
    public static final class xml {
        public static int lt_network_security_config = 0x7f0f0001;

        private xml() {}
    }
}
