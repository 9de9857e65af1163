/*
 * Wraps a CommonRequest as a task and, right before delegating to the parent's execute, sets tag
 * 13 to 1 on that request's PacketField. Responses are ignored.
 */
package com.qiyukf.nimlib.biz.packet.session;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.task.RequestTask;
import com.qiyukf.nimlib.biz.task.TaskCallback;
import com.qiyukf.nimlib.push.packet.field.PacketField;

public final class ReadReceiptRequest extends RequestTask {

    private PacketField packet;

    public ReadReceiptRequest(CommonRequest request, TaskCallback callback) {
        super(request, callback);
        // The CommonRequest must already have its packet set when this task is constructed,
        // because the reference is captured here. The tag is added to that same object, so the
        // CommonRequest sees it too.
        packet = request.getPacket();
    }

    @Override
    public final boolean execute() {
        packet.put(13, 1);
        return super.execute();
    }

    @Override
    public final void onResponse(BaseResponse response) {
    }
}
