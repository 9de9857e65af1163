/*
 * Compares the value returned by ax() on the PrivacyInformation singleton against fixed levels,
 * using an inclusive >= test. The companion object holds the static entry points. For levels 14,
 * 16, 21, 23 and 28 it forwards to ApiLevelChecks, and for the other levels it compares directly.
 * Nothing is cached, so each call fetches the instance and reads ax() again.
 */
package com.tencent.bugly.proguard

/**
 * 设备工具类
 */
class DeviceUtils {

    /**
     * Holds the checks for levels 14, 16, 21, 23 and 28; the same-named companion methods only
     * forward here, so editing a threshold here changes both entry points.
     */
    object ApiLevelChecks {
        @JvmStatic
        fun isAtLeastApi14(): Boolean = PrivacyInformation.getInstance().ax() >= 14

        @JvmStatic
        fun isAtLeastApi16(): Boolean =
            PrivacyInformation.getInstance().ax() >= 16

        @JvmStatic
        fun isAtLeastApi21(): Boolean =
            PrivacyInformation.getInstance().ax() >= 21

        @JvmStatic
        fun isAtLeastApi23(): Boolean =
            PrivacyInformation.getInstance().ax() >= 23

        @JvmStatic
        fun isAtLeastApi28(): Boolean =
            PrivacyInformation.getInstance().ax() >= 28
    }

    companion object {
        /**
         * 是否至少达到了API17
         */
        @JvmStatic
        fun isAtLeastApi17(): Boolean {
            // Inclusive test: a value of 17 gives true, and 16 gives false.
            return PrivacyInformation.getInstance().ax() >= 17
        }

        /**
         * 是否至少达到API18
         */
        @JvmStatic
        fun isAtLeastApi18(): Boolean {
            return PrivacyInformation.getInstance().ax() >= 18
        }

        @JvmStatic
        fun isAtLeastApi14(): Boolean {
            // Delegates rather than repeating the comparison, so both static entry points give the
            // same answer.
            return ApiLevelChecks.isAtLeastApi14()
        }

        @JvmStatic
        fun isAtLeastApi16(): Boolean {
            return ApiLevelChecks.isAtLeastApi16()
        }

        /**
         * 是否至少达到了API19
         */
        @JvmStatic
        fun isAtLeastApi19(): Boolean {
            return PrivacyInformation.getInstance().ax() >= 19
        }

        @JvmStatic
        fun isAtLeastApi21(): Boolean {
            return ApiLevelChecks.isAtLeastApi21()
        }

        @JvmStatic
        fun isAtLeastApi23(): Boolean {
            return ApiLevelChecks.isAtLeastApi23()
        }

        @JvmStatic
        fun isAtLeastApi28(): Boolean {
            return ApiLevelChecks.isAtLeastApi28()
        }

        /**
         * 是否至少达到了API24
         */
        @JvmStatic
        fun isAtLeastApi24(): Boolean {
            return PrivacyInformation.getInstance().ax() >= 24
        }

        /**
         * 是否至少达到了API26
         */
        @JvmStatic
        fun isAtLeastApi26(): Boolean {
            return PrivacyInformation.getInstance().ax() >= 26
        }

        /**
         * 是否至少达到了API30
         */
        @JvmStatic
        fun isAtLeastApi30(): Boolean {
            return PrivacyInformation.getInstance().ax() >= 30
        }

        /**
         * 是否至少达到了API34
         */
        @JvmStatic
        fun isAtLeastApi34(): Boolean {
            // This is the highest level checked here; a value of exactly 34 passes.
            return PrivacyInformation.getInstance().ax() >= 34
        }
    }
}
