/*
 * Copies text to the system clipboard through the clipboard system service, and does nothing when
 * that service lookup returns null.
 */
package com.qiyukf.unicorn.util.clipboard;

import android.content.Context;
import android.text.ClipboardManager;

public final class ClipboardUtils {

    public static final void copyText(Context context, CharSequence charSequence) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.setText(charSequence);
        }
    }
}
