/*
 * Title of a bubble node list, carrying only a label string.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.nimlib.ysf.attach.a_2;

public final class BubbleNodeTitle implements a_2 {
    @a(a = "label")
    private String label;

    public final String getLabel() {
        return label;
    }
}
