/* Stand-in for the anti-cheat SDK's API (native, download-only): a token answer, code 200 is success. */
package com.netease.htprotect.result;

public class AntiCheatResult {
    public int code;
    public String codeStr;
    public String token;
}
