/*
 * Stand-in for the Alipay payment SDK's environment switch (a billing SDK, not rebuilt): it only
 * remembers whether the sandbox or the live gateway was chosen; PayTask reports it.
 */
package com.alipay.sdk.app;

public class EnvUtils {

    public enum EnvEnum { SANDBOX, ONLINE }

    private static volatile EnvEnum sEnv = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum env) {
        sEnv = env == null ? EnvEnum.ONLINE : env;
    }

    static EnvEnum getEnv() {
        return sEnv;
    }
}
