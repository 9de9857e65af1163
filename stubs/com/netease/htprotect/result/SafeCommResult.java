/* Stand-in for the anti-cheat SDK's API (native, download-only): a secure-channel result, ret 0 is success. */
package com.netease.htprotect.result;

public class SafeCommResult {
    public int ret;
    public byte[] decResult;
    public String encResult;
}
