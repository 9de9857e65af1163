/*
 * Holds five strings and passes them, tagged 0 to 4, to the l and k arguments of m's a methods for
 * output and input, with every field starting as an empty string.
 */
package com.tencent.bugly.proguard;

public final class th extends m implements Cloneable {
    /**
     * Declaration order differs from tag order: OF is tag 1, OG tag 2, OH tag 3 and OI tag 4.
     */
    public String OH = "";
    public String OG = "";
    public String name = "";
    public String OI = "";
    public String OF = "";

    public th() {
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(l jceOutputStream) {
        // name is passed with no null check and read with true, while tags 1 to 4 are skipped when
        // null and read with false.
        jceOutputStream.a(this.name, 0);
        String tag1Value = this.OF;
        if (tag1Value != null) {
            jceOutputStream.a(tag1Value, 1);
        }
        String tag2Value = this.OG;
        if (tag2Value != null) {
            jceOutputStream.a(tag2Value, 2);
        }
        String tag3Value = this.OH;
        if (tag3Value != null) {
            jceOutputStream.a(tag3Value, 3);
        }
        String tag4Value = this.OI;
        if (tag4Value != null) {
            jceOutputStream.a(tag4Value, 4);
        }
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(k jceInputStream) {
        this.name = jceInputStream.b(0, true);
        this.OF = jceInputStream.b(1, false);
        this.OG = jceInputStream.b(2, false);
        this.OH = jceInputStream.b(3, false);
        this.OI = jceInputStream.b(4, false);
    }

    @Override // com.tencent.bugly.proguard.m
    public final void a(StringBuilder sb, int level) {
    }
}
