/*
 * Builds two c.b values tagged "pre" from fixed string arrays, passing the arguments in the same
 * order each time: strings, ints, strings, ints, tag.
 */
package com.alibaba.sdk.android.httpdns.d;

// Resolver endpoint sets for the "pre" environment.
public class e {
    private static final int[] a_4 = null;
    private static final int[] b = null;
    private static final String[] a_5 = {"106.11.190.18"};
    private static final String[] b_4 = {"resolvers-cn-pre.httpdns.aliyuncs.com"};
    private static final String[] c = {"resolvers-cn-pre.httpdns.aliyuncs.com"};
    private static final String[] d = {"resolvers-cn-pre.httpdns.aliyuncs.com"};

    /**
     * Both int arguments are null here, unlike in b().
     */
    public static com.alibaba.sdk.android.httpdns.c.b a() {
        return new com.alibaba.sdk.android.httpdns.c.b(a_5, a_4, b_4, b, "pre");
    }

    public static com.alibaba.sdk.android.httpdns.c.b b() {
        // The single p.a.a reference goes into both int positions, so both receive the same array.
        int[] sharedValues = com.alibaba.sdk.android.httpdns.p.a.a;
        return new com.alibaba.sdk.android.httpdns.c.b(c, sharedValues, d, sharedValues, "pre");
    }
}
