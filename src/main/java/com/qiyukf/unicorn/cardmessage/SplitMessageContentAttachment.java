/*
 * Command-406 attachment with the same split_id, split_count, split_index and split_content keys
 * as the command-405 fragment. Callers fill it through setters rather than reading it, since it
 * has no getters.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(id = 406)
public final class SplitMessageContentAttachment extends BaseAttachment {

    @AttachField(key = "split_id")
    private String splitId;

    @AttachField(key = "split_count")
    private int splitCount;

    @AttachField(key = "split_index")
    private int splitIndex;

    @AttachField(key = "split_content")
    private String splitContent;


    public final void setSplitId(String splitId) {
        this.splitId = splitId;
    }

    public final void setSplitCount(int splitCount) {
        this.splitCount = splitCount;
    }

    public final void setSplitIndex(int splitIndex) {
        this.splitIndex = splitIndex;
    }

    public final void setSplitContent(String splitContent) {
        this.splitContent = splitContent;
    }
}
