/*
 * Handles a click on one entry of a message's long-press menu by matching the clicked label
 * against the label of each action. The matched branch resends, copies, switches the audio output,
 * translates, deletes, recalls or quotes the one selected message, mostly through the module
 * reached from the adapter. The popup is closed after every click. Labels and the message are
 * captured in the constructor, so one instance serves one menu opening.
 */
package com.qiyukf.uikit.session.module.messages;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.preference.UnicornPreferences;
import com.qiyukf.unicorn.protocol.attach.DisplayableAttachment;
import com.qiyukf.unicorn.ui.fragment.TranslateFragment;
import com.qiyukf.unicorn.util.KeyboardUtils;
import com.qiyukf.unicorn.util.ToastUtils;
import com.qiyukf.unicorn.util.clipboard.ClipboardUtils;
import com.qiyukf.unicorn.widget.ItemBlackPopupWindow;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

import java.util.List;

/**
 * Handles a click on one entry of a message's long-press menu; entries are matched by their label.
 */
final class MessageMenuListener implements ItemBlackPopupWindow.OnItemClickListener {
    /**
     * Gives every branch its way into the message module, which supplies the context, the message
     * list, tips and the session's quote listener.
     */
    final MessageListPanel.ActionHandler adapter;
    /**
     * Holds the labels of the menu entries in display order. onClick reads the label at the
     * clicked index and compares it with the label fields below.
     */
    final List options;
    final String resendLabel;
    /**
     * Every action works on this one message, the one the menu was opened for.
     */
    final IMMessage selectedMessage;
    final String copyLabel;
    final String speakerLabel;
    final String translateLabel;
    final String deleteLabel;
    final String recallLabel;
    final String quoteLabel;
    /**
     * Dismissed after every click, whether or not any label matched.
     */
    final ItemBlackPopupWindow popupWindow;

    MessageMenuListener(MessageListPanel.ActionHandler adapter, List options, String resendLabel, IMMessage selectedMessage,
                        String copyLabel, String speakerLabel, String translateLabel, String deleteLabel, String recallLabel,
                        String quoteLabel, ItemBlackPopupWindow popupWindow) {
        this.adapter = adapter;
        this.options = options;
        this.resendLabel = resendLabel;
        this.selectedMessage = selectedMessage;
        this.copyLabel = copyLabel;
        this.speakerLabel = speakerLabel;
        this.translateLabel = translateLabel;
        this.deleteLabel = deleteLabel;
        this.recallLabel = recallLabel;
        this.quoteLabel = quoteLabel;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(int index) {
        // Labels are compared in this fixed order, so if two label fields hold the same text, only
        // the first of those branches runs.
        if (TextUtils.equals((CharSequence) options.get(index), resendLabel)) {
            MessageListPanel.ActionHandler owner = adapter;
            IMMessage message = selectedMessage;
            // The confirm dialog only opens while the message is still in the module's list. A
            // message already gone gets no dialog, and the menu still closes.
            if (owner.module.findMessageIndex(message.getUuid()) >= 0) {
                UnicornDialog.showDoubleBtnDialog(owner.module.session.context, null, owner.module.session.context.getString(R.string.ysf_re_send_message), true, new ResendConfirmListener(owner, message));
            }
        } else if (TextUtils.equals((CharSequence) options.get(index), copyLabel)) {
            MessageListPanel.ActionHandler owner = adapter;
            IMMessage message = selectedMessage;
            // Text messages copy their raw content. Other messages copy only if their attachment
            // can give display text, and any other message copies nothing.
            if (message.getMsgType() == MsgTypeEnum.text) {
                ClipboardUtils.copyText(owner.module.session.context, message.getContent());
            } else if (message.getAttachment() instanceof DisplayableAttachment) {
                DisplayableAttachment attachment = (DisplayableAttachment) message.getAttachment();
                ClipboardUtils.copyText(owner.module.session.context, attachment.getDisplayText(owner.module.session.context));
            }
        } else if (TextUtils.equals((CharSequence) options.get(index), speakerLabel)) {
            // The mode is flipped first and then read back, so the tip names the new mode:
            // earphone mode off becomes on and shows the earphone tip.
            UnicornPreferences.setEarphoneMode(!UnicornPreferences.isEarphoneMode());
            int labelRes = UnicornPreferences.isEarphoneMode() ? R.string.ysf_audio_current_mode_is_earphone : R.string.ysf_audio_current_mode_is_speaker;
            adapter.module.showTip(labelRes);
        } else if (TextUtils.equals((CharSequence) options.get(index), translateLabel)) {
            MessageListPanel.ActionHandler owner = adapter;
            IMMessage message = selectedMessage;
            // An incoming message whose attachment is not yet transferred cannot be translated and
            // only shows a toast.
            if (message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() != AttachStatusEnum.transferred) {
                ToastUtils.showToast(R.string.ysf_no_permission_audio_error);
            } else {
                // Opening an unread incoming message counts as reading it, so its status is set
                // locally and passed to YsfService before the fragment opens.
                if (message.getStatus() != MsgStatusEnum.read && message.getDirect() == MsgDirectionEnum.In) {
                    message.setStatus(MsgStatusEnum.read);
                    NIMClient.getService(YsfService.class).updateIMMessageStatus(message, true);
                }
                KeyboardUtils.hideKeyboard(owner.module.session.context);
                // The fragment is laid over the activity content and put on the back stack, so
                // Back closes it. commitAllowingStateLoss lets the commit run even after the
                // activity state was saved.
                owner.module.session.fragment.getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, TranslateFragment.newInstance(message)).addToBackStack(null).commitAllowingStateLoss();
            }
        } else if (TextUtils.equals((CharSequence) options.get(index), deleteLabel)) {
            MessageListPanel.ActionHandler owner = adapter;
            IMMessage message = selectedMessage;
            // The message is removed from stored history first and then from the adapter, which
            // also passes its time tip on to a neighbour.
            NIMClient.getService(MsgService.class).deleteChattingHistory(message);
            owner.module.messageAdapter.removeMessage(message);
        } else if (TextUtils.equals((CharSequence) options.get(index), recallLabel)) {
            adapter.module.recallMessage(selectedMessage);
        } else if (TextUtils.equals((CharSequence) options.get(index), quoteLabel)) {
            adapter.module.session.quoteListener.onMessageQuote(selectedMessage);
        }
        popupWindow.dismiss();
    }
}
