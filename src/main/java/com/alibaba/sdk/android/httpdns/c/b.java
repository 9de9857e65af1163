package com.alibaba.sdk.android.httpdns.c;

/** The HTTPDNS SDK's resolver endpoint set, absent from the bundle: ips, ports, ipv6 ips, ipv6 ports and a region tag. */
public class b {
    public final String[] a;
    public final int[] b;
    public final String[] c;
    public final int[] d;
    public final String e;

    public b(String[] a, int[] b, String[] c, int[] d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
