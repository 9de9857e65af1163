/*
 * Command 4000 attachment carrying a session type, a sid and a property object. It also carries
 * appKey, terminal and version fields that start with fixed defaults.
 */
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.NimSdk;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.CmdId;

import org.json.JSONObject;

@CmdId(4000)
public class SessionRequest extends BaseAttachment {

    @AttachTag("type")
    private String type;
    @AttachTag("sid")
    private Long sid;
    @AttachTag("prop")
    private JSONObject prop;
    /**
     * Captured once, when the object is built.
     */
    @AttachTag("appKey")
    private String appKey = NimSdk.getAppKey();
    @AttachTag("terminal")
    private int terminal = 1;
    /**
     * Stays 0 when NimSdk.getOptions() is null at construction time; otherwise the constructor
     * raises it to 2000.
     */
    @AttachTag("version")
    private int version = 0;

    public SessionRequest(){
        if(NimSdk.getOptions() != null){
            this.version = 2000;
        }
    }

    public final void setSid(Long sid) {
        this.sid = sid;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setProp(JSONObject prop) {
        this.prop = prop;
    }
}
