/*
 * Holds eight fields under tags 0 to 7: the byte PD, the int Pr, the byte array s, the string Pb,
 * the long PE, the strings PF and lt, and the string map mP. The static block builds w and Pj once
 * for all instances.
 */
package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Map;

public final class tn extends m {
    static byte[] w;
    static Map<String, String> Pj;
    public int Pr = 0;
    public Map<String, String> mP = null;
    public byte PD = 0;
    public String Pb = "";
    public byte[] s = null;
    public String PF = "";
    public long PE = 0;
    public String lt = "";

    static {
        byte[] bytes = new byte[1];
        bytes[0] = 0;
        w = bytes;
        HashMap hashMap = new HashMap();
        Pj = hashMap;
        hashMap.put("", "");
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(l jceOutputStream) {
        // PD, Pr and PE are always passed, while s, Pb, PF, lt and mP are skipped when null, so a
        // default instance sends only tags 0, 1, 3, 4, 5 and 6.
        jceOutputStream.b(this.PD, 0);
        jceOutputStream.a(this.Pr, 1);
        byte[] bytes = this.s;
        if (bytes != null) {
            jceOutputStream.a(bytes, 2);
        }
        String tag3Value = this.Pb;
        if (tag3Value != null) {
            jceOutputStream.a(tag3Value, 3);
        }
        jceOutputStream.write(this.PE, 4);
        String tag5Value = this.PF;
        if (tag5Value != null) {
            jceOutputStream.a(tag5Value, 5);
        }
        String tag6Value = this.lt;
        if (tag6Value != null) {
            jceOutputStream.a(tag6Value, 6);
        }
        Map<String, String> map = this.mP;
        if (map != null) {
            jceOutputStream.a(map, 7);
        }
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(k jceInputStream) {
        // Only PD and Pr are read with true, and the current field values are passed in for the
        // primitive tags.
        this.PD = jceInputStream.a(this.PD, 0, true);
        this.Pr = jceInputStream.a(this.Pr, 1, true);
        this.s = (byte[]) jceInputStream.d(2, false);
        this.Pb = jceInputStream.b(3, false);
        this.PE = jceInputStream.a(this.PE, 4, false);
        this.PF = jceInputStream.b(5, false);
        this.lt = jceInputStream.b(6, false);
        // Pj, which holds one empty key mapped to an empty value, goes into the read of tag 7.
        this.mP = (Map) jceInputStream.b(Pj, 7, false);
    }
}
