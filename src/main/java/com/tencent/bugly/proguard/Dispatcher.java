/*
 * Contract for passing an Event onward with an int mode, where Mode groups the constants 1, 2 and
 * 3.
 */
package com.tencent.bugly.proguard;

public interface Dispatcher {

    public static final class Mode {
        private static final int[] VALUES;
        public static final int MODE_ONE = 1;
        public static final int MODE_THREE = 3;
        public static final int MODE_TWO = 2;

        static {
            VALUES = new int[]{MODE_ONE, MODE_TWO, MODE_THREE};
        }

        protected Mode() {
        }
    }

    void dispatch(Event event, int mode);
}
