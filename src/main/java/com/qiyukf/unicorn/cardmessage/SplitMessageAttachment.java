/*
 * Describes one fragment of a message split into parts under command 405. split_id groups the
 * fragments, split_count gives how many there are, and split_index places this one among them.
 * split_content carries its text, alongside the original msg_id and msg_type. The command is
 * registered with persist set to false, and every field is read-only once parsed.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(id = 405, persist = false)
public class SplitMessageAttachment extends BaseAttachment {

    @AttachField(key = "msg_type")
    private int msgType;

    @AttachField(key = "msg_id")
    private String msgId;

    @AttachField(key = "split_id")
    private String splitId;

    @AttachField(key = "split_count")
    private int splitCount;

    @AttachField(key = "split_index")
    private int splitIndex;

    @AttachField(key = "split_content")
    private String splitContent;


    public final int getMsgType() {
        return msgType;
    }

    public final String getMsgId() {
        return msgId;
    }

    public final String getSplitId() {
        return splitId;
    }

    public final int getSplitCount() {
        return splitCount;
    }

    public final int getSplitIndex() {
        return splitIndex;
    }

    public final String getSplitContent() {
        return splitContent;
    }
}
