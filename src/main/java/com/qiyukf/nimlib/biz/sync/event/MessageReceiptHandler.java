/*
 * Handles read-receipt traffic: the server confirming a receipt this client sent, a single receipt
 * pushed from a peer, and a batch of receipts from sync. A failed response is dispatched with no
 * data. The peer and sync paths both go through saveAndNotifyReceipts, which writes the records to
 * the database, caches them and notifies listeners with MessageReceipt objects. The sync path also
 * saves the receipt sync time.
 */
package com.qiyukf.nimlib.biz.sync.event;

import com.qiyukf.nimlib.biz.ProtocolSender;
import com.qiyukf.nimlib.biz.SessionTimeSync;
import com.qiyukf.nimlib.biz.request.msg.ReceiptSendRequest;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.msg.ReceiptAckResponse;
import com.qiyukf.nimlib.biz.response.msg.ReceiptSendResponse;
import com.qiyukf.nimlib.biz.response.msg.ReceiptSyncResponse;
import com.qiyukf.nimlib.biz.sync.BaseResponseHandler;
import com.qiyukf.nimlib.notify.NotifyDispatcher;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.session.ReceiptRecord;
import com.qiyukf.nimlib.session.receipt.cache.ReceiptCache;
import com.qiyukf.nimlib.sdk.msg.model.MessageReceipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息回执处理
 */
public final class MessageReceiptHandler extends BaseResponseHandler {

    @Override
    public void handle(BaseResponse response) {
        if (!response.isSuccess()) {
            dispatch(response, null);
            return;
        }

        if (response instanceof ReceiptSendResponse) {
            ReceiptSendRequest request = (ReceiptSendRequest) ProtocolSender.getInstance().findRequest(response);
            // The stored time is the smaller of the request's time and the server's reply, so a
            // request time of 1000 with a server reply of 990 stores 990.
            MessageReceipt receipt = new MessageReceipt(request.getUuid(),
                Math.min(request.getTime(), ((ReceiptSendResponse) response).getPayload()));
            MsgDBHelper.saveSendReceiptRecord(receipt);
            ReceiptCache.cacheReceipt(receipt);
            dispatch(response, null);
        } else if (response instanceof ReceiptAckResponse) {
            ReceiptAckResponse resp = (ReceiptAckResponse) response;
            String account = resp.getAccount();
            String uuid = resp.getUuid();
            long sendTime = resp.getTime();
            // The receipt time is the local time of the message with that uuid; when the message
            // is not found (0 or less), the peer's send time is used instead.
            long time = MsgDBHelper.getMessageTimeByUuid(uuid);
            if (time <= 0) {
                time = sendTime;
            }
            ReceiptRecord record = new ReceiptRecord(account, time, sendTime);
            List<ReceiptRecord> list = new ArrayList<>(1);
            list.add(record);
            saveAndNotifyReceipts(list);
        } else if (response instanceof ReceiptSyncResponse) {
            handleReceiptSync((ReceiptSyncResponse) response);
        }
    }

    private static void handleReceiptSync(ReceiptSyncResponse response) {
        List<ReceiptRecord> payload = response.getPayload();
        List<ReceiptRecord> list = new ArrayList<>(payload.size());
        List<String> accounts = new ArrayList<>(payload.size());
        for (ReceiptRecord e : payload) {
            accounts.add(e.account);
        }
        // A single query looks up the stored receipt for every account in the payload, keyed by
        // account.
        Map<String, ReceiptRecord> map = MsgDBHelper.queryMessageReceipt(accounts);
        for (ReceiptRecord r : payload) {
            // A record is kept only when its account has no stored receipt or its send time is
            // newer. Against a stored 100, an incoming 120 is kept and an incoming 100 is dropped.
            // Duplicate accounts in the payload are each compared with the same stored record.
            if (!map.containsKey(r.account) || r.sendTime > map.get(r.account).sendTime) {
                r.receiptTime = r.sendTime;
                list.add(r);
            }
        }
        saveAndNotifyReceipts(list);
        // The sync time is saved even when no record was newer.
        SessionTimeSync.saveReceiptTime(response.getSyncTime());
    }

    private static void saveAndNotifyReceipts(List<ReceiptRecord> records) {
        // An empty list returns before any database write, cache update or notification.
        if (records.isEmpty()) {
            return;
        }
        MsgDBHelper.saveMessageReceipt(records);
        ReceiptCache.cacheReceipts(records);
        NotifyDispatcher.notifyReceipts(toMessageReceipts(records));
    }

    private static List<MessageReceipt> toMessageReceipts(List<ReceiptRecord> records) {
        if (records == null || records.isEmpty()) {
            return null;
        }
        List<MessageReceipt> output = new ArrayList<>(records.size());
        for (ReceiptRecord e : records) {
            // Each receipt keeps only the account and receipt time; the send time is dropped.
            output.add(new MessageReceipt(e.account, e.receiptTime));
        }
        return output;
    }
}
