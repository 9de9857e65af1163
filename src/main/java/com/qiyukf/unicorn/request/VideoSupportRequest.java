/*
 * Command 11075 attachment pairing a session id with a userSupportVideo int. Both are set through
 * setters, and the int is stored as given, with no range check.
 */
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.CmdId;

/**
 * 上报当前会话是否支持视频能力
 */
@CmdId(11075)
public class VideoSupportRequest extends BaseAttachment {

    @AttachTag("sessionid")
    private long sessionId;

    @AttachTag("userSupportVideo")
    private int userSupportVideo;

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setUserSupportVideo(int userSupportVideo) {
        this.userSupportVideo = userSupportVideo;
    }
}
