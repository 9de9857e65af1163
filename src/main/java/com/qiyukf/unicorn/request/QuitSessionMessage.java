/*
 * Command 26 attachment for quitting a session, carrying a session id, a type and an optional
 * message. Its display content falls back through three sources.
 */
package com.qiyukf.unicorn.request;

import android.text.TextUtils;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.CmdId;

/**
 * 退出会话
 */
@CmdId(26)
public class QuitSessionMessage extends BaseAttachment {

    @AttachTag("sessionid")
    private long sessionId;

    @AttachTag("type")
    private int type;

    @AttachTag("message")
    private String message;

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void markAsQuit() {
        // type starts at 0, and this is the only place here that changes it.
        this.type = 1;
    }

    @Override
    public String getContent() {
        // A non-empty message wins; otherwise the localized tip from the app context is used, and
        // the fixed English text only when UnicornCore.getContext() returns null.
        if (!TextUtils.isEmpty(message)) {
            return message;
        } else if (UnicornCore.getContext() != null) {
            return UnicornCore.getContext().getString(R.string.ysf_msg_quit_session_tips);
        } else {
            return "[already quit session]";
        }
    }

}
