/*
 * Command 11050 attachment asking for a template list. It carries a session id, an account id and
 * an optional list of template ids. It also carries the filter and sort strings fromType, sortBy,
 * order, status, templateName and version, each filled by its own setter before the request is
 * used; fields never set stay 0 or null.
 */
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.CmdId;

import java.util.List;

/**
 * 请求模版列表
 */
@CmdId(11050)
public class TemplateListRequest extends BaseAttachment {

    /**
     * The Java field is sessionId, but its tag is the lowercase "sessionid".
     */
    @AttachTag("sessionid")
    private long sessionId;

    @AttachTag("accId")
    private String accId;

    /**
     * The list passed to setTemplateIds is kept by reference, not copied, so the caller must not
     * change it afterwards if the requested ids are to stay fixed.
     */
    @AttachTag("templateIds")
    private List<Long> templateIds;

    @AttachTag("fromType")
    private String fromType;

    @AttachTag("sortBy")
    private String sortBy;
    @AttachTag("order")
    private String order;

    @AttachTag("status")
    private String status;

    @AttachTag("templateName")
    private String templateName;

    @AttachTag("version")
    private String version;

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setAccId(String accId) {
        this.accId = accId;
    }

    public final void setTemplateIds(List<Long> ids) {
        this.templateIds = ids;
    }

    public final void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public final void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public final void setOrder(String order) {
        this.order = order;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTemplateName(String templateName){
        this.templateName = templateName;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

}
