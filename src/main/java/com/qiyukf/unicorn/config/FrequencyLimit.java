/*
 * Read-only holder for a rate-limit setting: an enable flag, a forbidden interval, a prompt text
 * and a repeat count. No field has a setter, and each field carries its key through AttachTag.
 */
package com.qiyukf.unicorn.config;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;

public final class FrequencyLimit implements AttachObject {

    @AttachTag("enable")
    private int enableFlag;

    @AttachTag("forbiddenInterval")
    private long forbiddenInterval;

    @AttachTag("prompt")
    private String prompt;

    @AttachTag("repeatCount")
    private int repeatCount;

    /**
     * Only the value 1 gives true; 0, 2 or any other int reads as disabled.
     */
    public final boolean isEnabled() {
        // 1: 开启
        return enableFlag == 1;
    }

    public final long getForbiddenInterval() {
        return forbiddenInterval;
    }

    public final String getPrompt() {
        return prompt;
    }

    public final int getRepeatCount() {
        return repeatCount;
    }
}
