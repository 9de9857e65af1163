/*
 * Static union template ("static_union") that carries a list of items, each with an outer type and
 * a detail JSON object. Items classify themselves by their type, and links also by the detail's
 * own "type" key. They read label, url, target and params straight from detail on every call
 * instead of storing them.
 */
package com.qiyukf.unicorn.attachment.template;

import android.text.TextUtils;

import com.qiyukf.nimlib.util.JsonUtil;
import com.qiyukf.nimlib.ysf.attach.AttachObject;

import java.util.List;

import org.json.JSONObject;

@com.qiyukf.unicorn.protocol.attachment.annotation.TemplateTag(value = "static_union")
public class StaticUnionAttachment extends com.qiyukf.unicorn.core.template.BaseTemplate {

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "unions")
    private List<StaticUnionItem> unions;

    public final List<StaticUnionItem> getUnions() {
        return unions;
    }

    public static final class StaticUnionItem implements AttachObject {

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "type")
        private String type;

        /**
         * Kept as a raw JSONObject and marked transient, so Java serialization skips it.
         */
        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "detail")
        private transient JSONObject detail;

        public final boolean isImage() {
            return TextUtils.equals(type, "image");
        }

        public final boolean isUrlLink() {
            // A link needs both checks to pass: an outer type of "link" with a detail type of
            // "tel" makes isTelLink true and both isUrlLink and isBlockLink false.
            return TextUtils.equals(type, "link") && TextUtils.equals(JsonUtil.getString(detail, "type"), "url");
        }

        public final boolean isBlockLink() {
            return TextUtils.equals(type, "link") && TextUtils.equals(JsonUtil.getString(detail, "type"), "block");
        }

        public final boolean isTelLink() {
            return TextUtils.equals(type, "link") && TextUtils.equals(JsonUtil.getString(detail, "type"), "tel");
        }

        public final boolean isRichText() {
            return TextUtils.equals(type, "richText");
        }

        public final String getLabel() {
            return JsonUtil.getString(detail, "label");
        }

        public final String getUrl() {
            return JsonUtil.getString(detail, "url");
        }

        public final String getTarget() {
            return JsonUtil.getString(detail, "target");
        }

        public final String getParams() {
            return JsonUtil.getString(detail, "params");
        }
    }
}
