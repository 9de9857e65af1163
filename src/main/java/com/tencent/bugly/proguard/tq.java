/*
 * Holds one record of eight fields and passes them to out, then reads them back from in, under tag
 * numbers 0 to 7. a(l) and a(k) use the same tag for each field, so a written record reads back
 * into the same fields.
 */
package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Map;

public final class tq extends m {
    static Map<String, String> Pj = new HashMap();
    public String Pb = "";
    public boolean Pc = true;
    public Map<String, String> mP = null;
    public String PO = "";
    public long startTime = 0;
    public byte PN = 0;
    public String lk = "";
    public String userId = "";

    public tq() {
    }

    public final void a(l out) {
        out.write(this.startTime, 0);
        out.b(this.PN, 1);
        // Null strings and a null map are skipped, so their tags are left out. The reader passes
        // false for tags 2 to 7 and accepts their absence.
        if (this.userId != null) {
            out.a(this.userId, 2);
        }
        if (this.PO != null) {
            out.a(this.PO, 3);
        }
        if (this.lk != null) {
            out.a(this.lk, 4);
        }
        if (this.mP != null) {
            out.a(this.mP, 5);
        }
        if (this.Pb != null) {
            out.a(this.Pb, 6);
        }
        // Pc is always written because a primitive boolean cannot be null.
        out.a(this.Pc, 7);
    }

    public final void a(k in) {
        // Only tags 0 and 1 are read with true. The current field values are passed in along with
        // those two tags.
        this.startTime = in.a(this.startTime, 0, true);
        this.PN = in.a(this.PN, 1, true);
        this.userId = in.b(2, false);
        this.PO = in.b(3, false);
        this.lk = in.b(4, false);
        this.mP = (Map) in.b(Pj, 5, false);
        this.Pb = in.b(6, false);
        this.Pc = in.a(7, false);
    }

    static {
        // sample entry gives the reader the map's key and value types
        Pj.put("", "");
    }
}
