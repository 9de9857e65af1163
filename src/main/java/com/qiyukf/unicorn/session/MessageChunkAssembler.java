/*
 * Reassembles split messages whose chunks arrive one at a time, keyed by account and split id,
 * inside a process-wide singleton. Partial chunk sets live in an LruCache of five entries. When a
 * sixth split message starts, the least recently used incomplete one is evicted and can never
 * complete. A finished set is joined in index order, Base64-decoded and parsed by
 * AttachmentParser. It is then dispatched either as a message or as a custom notification,
 * depending on the last chunk's msgType.
 */
package com.qiyukf.unicorn.session;

import android.util.Base64;
import android.util.SparseArray;

import androidx.collection.LruCache;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.ysf.a_2;
import com.qiyukf.nimlib.ysf.b_2;
import com.qiyukf.unicorn.protocol.attach.AttachmentParser;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.cardmessage.SplitMessageAttachment;

public final class MessageChunkAssembler {

    /**
     * Key is "accountId/splitId"; each value maps a split index to its chunk.
     */
    private LruCache<String, SparseArray<SplitMessageAttachment>> chunkCache;

    private MessageChunkAssembler() {
        this.chunkCache = new LruCache(5);
    }

    public static MessageChunkAssembler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // Collects the chunks of a split message; once all have arrived, the joined Base64 payload
    // is decoded and delivered as a message or as a custom notification.
    public final void addChunk(long timeTag, String accountId, SplitMessageAttachment attachment) {
        // Drops out-of-range chunks; for example, with splitCount 3 only indexes 0, 1 and 2 are
        // accepted.
        if (attachment.getSplitIndex() < 0 || attachment.getSplitIndex() >= attachment.getSplitCount()) {
            return;
        }
        String key = accountId + "/" + attachment.getSplitId();
        SparseArray<SplitMessageAttachment> segmentArray = this.chunkCache.get(key);
        if (segmentArray == null) {
            segmentArray = new SparseArray();
            this.chunkCache.put(key, segmentArray);
        }
        // A repeated index overwrites the earlier chunk, so duplicates do not raise the count.
        segmentArray.put(attachment.getSplitIndex(), attachment);
        // Example: count 3, with chunks arriving as 2, 0, 1. Only after the third put is the size
        // 3, and because every key lies in 0..2, the keys are exactly 0, 1 and 2.
        if (segmentArray.size() == attachment.getSplitCount()) {
            // Removed before decoding so a bad payload is discarded rather than left in the cache.
            this.chunkCache.remove(key);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < segmentArray.size(); i++) {
                SplitMessageAttachment segment = segmentArray.get(i);
                if (segment == null) {
                    return;
                }
                builder.append(segment.getSplitContent());
            }
            String customAttachment;
            try {
                // Flag 0 is Base64.DEFAULT; invalid input throws IllegalArgumentException and the
                // whole message is dropped.
                customAttachment = new String(Base64.decode(builder.toString(), 0));
            } catch (IllegalArgumentException e) {
                return;
            }
            MsgAttachment msgAttachment = AttachmentParser.getInstance().parse(customAttachment);

            if (msgAttachment == null) {
                return;
            }

            if (attachment.getMsgType() == 1) {
                // For msgType 1, a_2.a wraps the parsed attachment with accountId in its first two
                // arguments, the chunk's msgId and the time tag, and the result is passed to
                // b_2.a.
                b_2.a(a_2.a(accountId, accountId, SessionTypeEnum.Ysf, attachment.getMsgId(), msgAttachment, timeTag));
            } else if (msgAttachment instanceof BaseAttachment) {
                CustomNotification customNotification = new CustomNotification();
                customNotification.setSessionType(SessionTypeEnum.Ysf);
                customNotification.setSessionId(accountId);
                customNotification.setFromAccount(accountId);
                customNotification.setContent(msgAttachment.toJson(true));
                // A non-positive timeTag falls back to the current clock.
                customNotification.setTime(timeTag <= 0 ? System.currentTimeMillis() : timeTag);
                com.qiyukf.nimlib.f.b.a(customNotification);
            }
        }
    }

    private static final class SingletonHolder {

        /**
         * The holder class defers creation until getInstance first runs, relying on class
         * initialization to produce one shared instance.
         */
        private static MessageChunkAssembler INSTANCE = new MessageChunkAssembler();
    }
}
