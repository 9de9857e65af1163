/*
 * Button-choice template ("radio_button") holding a label, an option list and a button_type string
 * that selects checkbox or date-picker behaviour. Flags for a shown animation, a shown quick entry
 * and a finished checkbox come from the payload, and each mark method can only turn its flag on.
 * The chosen option indexes live in a client-side set that parsing never touches.
 */
package com.qiyukf.unicorn.attachment.template;

import android.text.TextUtils;

import com.qiyukf.nimlib.ysf.attach.AttachObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@com.qiyukf.unicorn.protocol.attachment.annotation.TemplateTag(value = "radio_button")
public class RadioButtonAttachment extends com.qiyukf.unicorn.core.template.BaseTemplate {

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "label")
    private String label;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "list")
    private List<RadioButtonOption> list;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "isAlreadyShowAnimation")
    private boolean alreadyShowAnimation;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "isAlreadyShowQuickEntry")
    private boolean alreadyShowQuickEntry;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "button_type")
    private String buttonType;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "CHECK_BOX_IS_DONE")
    private boolean checkBoxIsDone;

    /**
     * A live set handed out by getSelectedIndexes; callers add or remove indexes into list
     * directly, and the HashSet keeps each index only once.
     */
    private Set<Integer> selectedIndexes = new HashSet<>();

    public final String getLabel() {
        return label;
    }

    public final List<RadioButtonOption> getList() {
        return list;
    }

    public final boolean isAlreadyShowAnimation() {
        return alreadyShowAnimation;
    }

    public final void markAlreadyShowAnimation() {
        this.alreadyShowAnimation = true;
    }

    public final boolean isAlreadyShowQuickEntry() {
        return alreadyShowQuickEntry;
    }

    public final void markAlreadyShowQuickEntry() {
        this.alreadyShowQuickEntry = true;
    }

    public final boolean isCheckbox() {
        // A null or empty buttonType returns false here and in both picker checks, so none of the
        // three modes is reported.
        return !TextUtils.isEmpty(buttonType) && TextUtils.equals("checkbox", buttonType);
    }

    /**
     * True for both picker types, so "dateTimePicker" makes isDatePicker and isDateTimePicker both
     * true; only isDateTimePicker tells the two apart.
     */
    public final boolean isDatePicker() {
        return !TextUtils.isEmpty(buttonType) && (TextUtils.equals("datePicker", buttonType)
                || TextUtils.equals("dateTimePicker", buttonType));
    }

    public final boolean isDateTimePicker() {
        return !TextUtils.isEmpty(buttonType) && TextUtils.equals("dateTimePicker", buttonType);
    }

    public final boolean isCheckBoxDone() {
        return checkBoxIsDone;
    }

    public final void markCheckBoxDone() {
        this.checkBoxIsDone = true;
    }

    public final Set<Integer> getSelectedIndexes() {
        return selectedIndexes;
    }

    public static final class RadioButtonOption implements AttachObject {

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "label")
        private String label;

        public final String getLabel() {
            return label;
        }
    }
}
