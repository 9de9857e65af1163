/*
 * Backs the chat message list: it holds the messages, decides which ones show a time tip, keeps
 * per-message progress values and exposes the listeners the rows call back into. addMessages marks
 * time tips as messages arrive, and removeMessage hands a removed message's tip to a neighbour so
 * the markers stay consistent. Tips and progress are both kept by message UUID rather than by
 * position. lastMessage holds the newest tipped message, and a non-forward addMessages measures
 * its five-minute gap from it.
 */
package com.qiyukf.uikit.session.module.messages;

import android.content.Context;
import android.view.View;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.uikit.common.adapter.BaseListAdapter;
import com.qiyukf.uikit.common.adapter.ListAdapterDelegate;
import com.qiyukf.uikit.session.helper.SendImageHelper;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.unicorn.api.customization.msg_list.UnicornMessageHandler;
import com.qiyukf.unicorn.attachment.template.AutoWorkSheet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MessageListAdapter extends BaseListAdapter<IMMessage> {
    private MessageActionListener actionListener;

    private QueueListener queueListener;

    /**
     * Holds the newest message carrying a time tip, the start point when addMessages continues
     * rather than starts over. It is null when none is known.
     */
    private IMMessage lastMessage;

    /**
     * UUIDs of the messages that show a time tip above them.
     */
    private Set<String> timeTipUuids = new HashSet<>();

    /**
     * Progress per message UUID, as given to setProgress; getProgress reads 0 for a UUID never
     * set.
     */
    private Map<String, Float> progressMap = new HashMap<>();

    public MessageListAdapter(Context context, List<IMMessage> messageList, ListAdapterDelegate listener) {
        super(context, messageList, listener);
    }

    public final void setActionListener(MessageActionListener listener) {
        actionListener = listener;
    }

    public final QueueListener getQueueListener() {
        return queueListener;
    }

    public final void setQueueListener(QueueListener listener) {
        queueListener = listener;
    }

    public final MessageActionListener getActionListener() {
        return actionListener;
    }

    public final void removeMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        // The position is found with isTheSame rather than by reference. If no item matches, index
        // ends equal to getCount() and nothing is removed or refreshed.
        int index = 0;
        for (IMMessage msg : getItems()) {
            if (msg.isTheSame(message)) {
                break;
            }
            index++;
        }
        if (index < getCount()) {
            getItems().remove(index);
            // the removed message carried a time tip: hand it on to the neighbouring message
            if (isTimeTip(message)) {
                markTimeTip(message, false);
                // The item now at the removed position takes over the tip, or the one before it
                // when the removed item was last. For [A(tip), B, C], removing A gives B the tip,
                // while removing a tipped C gives it to B.
                if (getCount() > 0) {
                    IMMessage nextItem = null;
                    if (index == getCount()) {
                        nextItem = getItem(index - 1);
                    } else {
                        nextItem = getItem(index);
                    }
                    // A notification never carries a tip. If the removed message was lastMessage,
                    // lastMessage is instead moved to the newest remaining tipped item.
                    if (isNotification(nextItem)) {
                        markTimeTip(nextItem, false);
                        if (lastMessage != null
                                && (lastMessage == null || lastMessage.isTheSame(message))) {
                            lastMessage = null;
                            for (int i = getCount() - 1; i >= 0; i--) {
                                IMMessage item = getItem(i);
                                if (isTimeTip(item)) {
                                    lastMessage = item;
                                    break;
                                }
                            }
                        }
                    } else {
                        markTimeTip(nextItem, true);
                        if (lastMessage == null
                                || (lastMessage != null && lastMessage.isTheSame(message))) {
                            // lastMessage follows the tip to the neighbour when it was unset or
                            // was the removed message.
                            lastMessage = nextItem;
                        }
                    }
                } else {
                    // The list is now empty, so no tipped message remains.
                    lastMessage = null;
                }
            }
            notifyDataSetChanged();
        }
    }

    public final float getProgress(IMMessage message) {
        Float progress = progressMap.get(message.getUuid());
        if (progress == null) {
            return 0;
        }
        return progress;
    }

    public final void setProgress(IMMessage message, float progress) {
        progressMap.put(message.getUuid(), progress);
    }

    @Override
    protected final void onRefreshView(int position) {
        super.onRefreshView(position);
        IMMessage msg = getItem(position);
        UnicornMessageHandler handler = MsgViewHolderFactory.getMsgHandlerByType(msg);
        if (handler != null) {
            boolean isRead = false;
            if (msg.getStatus() == MsgStatusEnum.read) {
                isRead = true;
            }
            // The handler reports whether it played the message. Only a message that was not read
            // yet and got played is marked read and written back through MsgDBHelper.
            boolean hasPlayed = handler.onMessage(context, msg, isRead);
            if (!isRead && hasPlayed) {
                msg.setStatus(MsgStatusEnum.read);
                MsgDBHelper.updateMessage((IMMessageImpl) msg);
            }
        }
    }

    public final boolean isTimeTip(IMMessage message) {
        return timeTipUuids.contains(message.getUuid());
    }

    public final void addMessages(List<IMMessage> messages, boolean isForward, boolean isLoadHistory) {
        // A forward load starts with no reference point, so its first non-notification message
        // always gets a tip. Otherwise the gap is measured from lastMessage.
        IMMessage last = isForward ? null : lastMessage;
        for (IMMessage message : messages) {
            if (isNotification(message)) {
                markTimeTip(message, false);
                continue;
            }
            // a time tip is shown when at least five minutes passed since the last one
            if (last == null || message.getTime() - last.getTime() >= 5 * 60 * 1000) {
                markTimeTip(message, true);
                last = message;
            } else {
                markTimeTip(message, false);
            }
        }
        // lastMessage only moves on history loads. Other calls mark tips without changing the
        // stored reference.
        if (isLoadHistory) {
            lastMessage = last;
        }
    }

    private void markTimeTip(IMMessage message, boolean isTimeTip) {
        if (isTimeTip) {
            timeTipUuids.add(message.getUuid());
        } else {
            timeTipUuids.remove(message.getUuid());
        }
    }

    private static boolean isNotification(IMMessage message) {
        switch (message.getMsgType()) {
            case notification:
                return true;

            default:
                return false;
        }
    }

    /**
     * Actions the message rows ask of their owner, set through setActionListener.
     */
    public interface MessageActionListener {
        boolean canLoadMore();

        void loadHistory();

        void resendMessage(IMMessage message);

        void quoteMessage(IMMessage message);

        void recallMessage(IMMessage message);

        boolean showMenu(View anchor, IMMessage message);

        void sendImage(SendImageHelper.Callback callback);

        void refreshMessages();

        void sendAttachment(AutoWorkSheet template, String submitMessage, RequestCallback<String> callback);

        void fetchRealUrl(long sessionId, RequestCallback<String> callback);
    }


    /**
     * Callbacks for re-requesting and quitting the queue, set through setQueueListener.
     */
    public interface QueueListener {
        void reRequestEvent();

        void quitQueueEvent();
    }
}
