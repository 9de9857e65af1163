package com.alibaba.sdk.android.httpdns.p;

/** The HTTPDNS SDK's settings, absent from the bundle: a is the resolver ports, null for the defaults. */
public class a {
    public static int[] a;
}
