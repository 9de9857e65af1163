/*
 * Turns incoming template payloads into typed attachment objects. A single shared instance keeps a
 * map from each class's TemplateTag id to that class; the constructor fills the map once.
 * parseNotifyTemplate and parseTemplate both take the value under "id" from the payload JSON and
 * look the class up. They build an instance through its no-argument constructor, let it fill
 * itself through fromJson, and then link it back to the source attachment. Either method returns
 * null when the id has no registered class or when any step throws.
 */
package com.qiyukf.unicorn.bot.template;

import android.text.TextUtils;

import com.qiyukf.module.log.UnicornLog;
import com.qiyukf.unicorn.attachment.ActionAttachment;
import com.qiyukf.unicorn.attachment.TemplateAttachment;
import com.qiyukf.unicorn.attachment.WrapperAttachment;
import com.qiyukf.unicorn.attachment.label.LabelCardTemplate;
import com.qiyukf.unicorn.attachment.label.LabelListTemplate;
import com.qiyukf.unicorn.attachment.template.RichTemplate;
import com.qiyukf.unicorn.attachment.template.SimpleTemplate;
import com.qiyukf.unicorn.protocol.attach.annotation.TemplateTag;
import com.qiyukf.unicorn.protocol.attach.bot.form.FormFieldTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.form.FormResultTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.form.FormTemplate;
import com.qiyukf.unicorn.attachment.template.ActionListTemplate;
import com.qiyukf.unicorn.attachment.template.ActivePageTemplate;
import com.qiyukf.unicorn.attachment.template.AutoWorkSheet;
import com.qiyukf.unicorn.attachment.template.BotFormTemplate;
import com.qiyukf.unicorn.attachment.template.BubbleListTemplate;
import com.qiyukf.unicorn.attachment.template.BubbleNodeListTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.template.CardDetailAttachment;
import com.qiyukf.unicorn.attachment.template.CardLayoutTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.template.CardListAttachment;
import com.qiyukf.unicorn.attachment.template.DetailViewTemplate;
import com.qiyukf.unicorn.attachment.template.DrawerListTemplate;
import com.qiyukf.unicorn.attachment.template.ErrorMessageAttachment;
import com.qiyukf.unicorn.attachment.template.HorizontalSlidingLabelTemplate;
import com.qiyukf.unicorn.attachment.template.HorizontalSlidingListTemplate;
import com.qiyukf.unicorn.attachment.template.OrderDetailAttachment;
import com.qiyukf.unicorn.attachment.template.OrderStatusAttachment;
import com.qiyukf.unicorn.attachment.template.PairTemplate;
import com.qiyukf.unicorn.attachment.template.RadioButtonAttachment;
import com.qiyukf.unicorn.attachment.template.RefundDetailAttachment;
import com.qiyukf.unicorn.attachment.template.ReplyAskedAttachment;
import com.qiyukf.unicorn.attachment.template.StaticUnionAttachment;
import com.qiyukf.unicorn.request.AutoWorksheetTemplate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Final with a private constructor, so getInstance is the only way to reach the registry.
 */
public final class TemplateParser {

    /**
     * Created on the first getInstance call and reused afterwards, so the registration in the
     * constructor runs once.
     */
    private static TemplateParser instance;

    // template id (from TemplateTag) -> template class
    private Map<String, Class<? extends WrapperAttachment>> templateClasses = new HashMap<>();

    /**
     * Lists every template type that can be parsed; a type missing here makes both parse methods
     * return null for its id. registerClass overwrites by id, so when two classes carry the same
     * tag id, the later one in this list wins.
     */
    private TemplateParser() {
        registerClass(CardListAttachment.class);
        registerClass(CardDetailAttachment.class);
        registerClass(OrderDetailAttachment.class);
        registerClass(RefundDetailAttachment.class);
        registerClass(ActivePageTemplate.class);
        registerClass(ActionListTemplate.class);
        registerClass(OrderStatusAttachment.class);
        registerClass(ErrorMessageAttachment.class);
        registerClass(BotFormTemplate.class);
        registerClass(AutoWorkSheet.class);
        registerClass(AutoWorksheetTemplate.class);
        registerClass(StaticUnionAttachment.class);
        registerClass(ReplyAskedAttachment.class);
        registerClass(RadioButtonAttachment.class);
        registerClass(CardLayoutTemplate.class);
        registerClass(DetailViewTemplate.class);
        registerClass(PairTemplate.class);
        registerClass(SimpleTemplate.class);
        registerClass(RichTemplate.class);
        registerClass(BubbleListTemplate.class);
        registerClass(BubbleNodeListTemplate.class);
        registerClass(DrawerListTemplate.class);
        registerClass(HorizontalSlidingLabelTemplate.class);
        registerClass(HorizontalSlidingListTemplate.class);

        registerClass(LabelListTemplate.class);
        registerClass(LabelCardTemplate.class);

        registerClass(FormTemplate.class);
        registerClass(FormFieldTemplate.class);
        registerClass(FormResultTemplate.class);
    }

    /**
     * Creates the parser lazily on first use and returns the same instance on every later call.
     */
    public static TemplateParser getInstance() {
        if (instance == null) {
            instance = new TemplateParser();
        }

        return instance;
    }

    /**
     * Only the types "01" and "11" can produce a result. Any other type, an unknown id, or an
     * exception gives null, with exceptions logged. A null argument also ends this way, because
     * the NullPointerException from getType is caught below.
     */
    public final WrapperAttachment parseNotifyTemplate(TemplateAttachment attachment) {
        try {
            // Type "01" needs no lookup: the raw template string becomes, unchanged, the label of
            // an ErrorMessageAttachment.
            if (TextUtils.equals(attachment.getType(), "01")) {
                ErrorMessageAttachment errorMessage = new ErrorMessageAttachment();
                errorMessage.setLabel(attachment.getTemplate());
                errorMessage.setTemplateAttachment(attachment);
                return errorMessage;
            }
            // type "11" carries a JSON template whose "id" selects the registered class
            if (TextUtils.equals(attachment.getType(), "11")) {
                JSONObject jsonObject = com.qiyukf.nimlib.j.i.a(attachment.getTemplate());
                // When the template string yields no JSON object, the lookup is skipped and the
                // method falls through to return null.
                if (jsonObject != null) {
                    String id = com.qiyukf.nimlib.j.i.e(jsonObject, "id");
                    // For example, a template whose id is "pair" yields PairTemplate and one whose
                    // id is "bot_form" yields BotFormTemplate. An id with no entry leaves clazz
                    // null and ends in null.
                    Class<? extends WrapperAttachment> clazz = templateClasses.get(id);
                    if (clazz != null) {
                        // newInstance needs an accessible no-argument constructor on each
                        // registered class; if it fails, the exception is caught below and null is
                        // returned.
                        WrapperAttachment notifyAttachment = clazz.newInstance();
                        notifyAttachment.fromJson(jsonObject);
                        notifyAttachment.setTemplateAttachment(attachment);
                        return notifyAttachment;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in reading, lookup, construction or fromJson ends here, and the method
            // then returns null.
            UnicornLog.e("BotTemplateParser", "parseNotifyTemplate", e);
        }
        return null;
    }

    /**
     * Uses the same lookup as the type "11" path, but the JSON comes ready-made from the
     * ActionAttachment. The source is stored with setInnerAttachment rather than
     * setTemplateAttachment. An unregistered id or any exception gives null; the exception is only
     * printed, not sent to UnicornLog.
     */
    public final WrapperAttachment parseTemplate(ActionAttachment actionAttachment) {
        try {
            JSONObject json = actionAttachment.getTemplate();
            String id = com.qiyukf.nimlib.j.i.e(json, "id");
            Class<? extends WrapperAttachment> clazz = templateClasses.get(id);
            if (clazz != null) {
                WrapperAttachment attachment = clazz.newInstance();
                attachment.fromJson(json);
                attachment.setInnerAttachment(actionAttachment);
                return attachment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the TemplateTag annotation from the class and maps its id to the class. A class
     * without the annotation is skipped without notice, so neither parse method can ever produce
     * it. An existing entry with the same id is replaced.
     */
    private void registerClass(Class<? extends WrapperAttachment> clazz) {
        TemplateTag tag = clazz.getAnnotation(TemplateTag.class);
        if (tag != null) {
            templateClasses.put(tag.id(), clazz);
        }
    }
}
