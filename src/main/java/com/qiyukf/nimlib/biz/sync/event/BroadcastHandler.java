/*
 * Handles broadcast messages from the server, either one pushed broadcast or a batch returned by a
 * sync request. A pushed broadcast is parsed, sent to listeners, has its id added to the JSON list
 * of seen ids kept in SessionTimeSync, and is acknowledged with a broadcast ack. A sync batch
 * skips ids already in that list, notifies and acknowledges the rest, and raises the saved
 * broadcast time to the largest id in the batch. It then rewrites the list so that only ids above
 * that time remain. The seen-id list links the two paths: ids recorded by pushes stop the same
 * messages being delivered again by a later sync.
 */
package com.qiyukf.nimlib.biz.sync.event;

import android.text.TextUtils;

import com.qiyukf.nimlib.biz.ProtocolSender;
import com.qiyukf.nimlib.biz.SessionTimeSync;
import com.qiyukf.nimlib.biz.request.sync.BroadcastAckRequest;
import com.qiyukf.nimlib.biz.request.sync.ReceiptAckRequest;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.msg.BroadcastResponse;
import com.qiyukf.nimlib.biz.response.sync.BroadcastListResponse;
import com.qiyukf.nimlib.biz.send.RequestConstants;
import com.qiyukf.nimlib.biz.sync.BaseResponseHandler;
import com.qiyukf.nimlib.notify.NotifyDispatcher;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.sdk.msg.model.BroadcastMessage;
import com.qiyukf.nimlib.util.JsonArrayUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * 广播消息应答处理
 */
public final class BroadcastHandler extends BaseResponseHandler {

  @Override
  public void handle(BaseResponse response) {
    if (response instanceof BroadcastResponse) {
      PacketField pf = ((BroadcastResponse) response).getPayload();
      BroadcastMessage msg = parseBroadcast(pf);
      if (msg != null) {
        long msgId = msg.getId();
        NotifyDispatcher.notifyBroadcast(msg);
        // A missing or unparsable saved string leaves array null, and a new array holding only
        // this id is saved. Otherwise the scan appends the id only when no element equals it, so
        // the list never holds duplicates: saved "[5,9]" stays as it is for id 9 and becomes
        // "[5,9,12]" for id 12.
        String jsonIds = SessionTimeSync.getSavedBroadcastIds();
        JSONArray array = null;
        if (!TextUtils.isEmpty(jsonIds)) {
          array = JsonArrayUtils.parseArray(jsonIds);
          if (array != null) {
            int i = 0;
            while (true) {
              if (i >= array.length()) {
                array.put(msgId);
                break;
              }
              if (msgId == JsonArrayUtils.getLong(array, i)) {
                break;
              }
              i++;
            }
          }
        }
        if (array == null) {
          array = new JSONArray();
          array.put(msgId);
        }
        SessionTimeSync.saveBroadcastIds(array.toString());
        BroadcastAckRequest br = new BroadcastAckRequest();
        // The ack reuses the request id of the incoming push and names the broadcast being
        // acknowledged.
        br.setRequestId(response.getRequestId());
        br.setBroadcastId(msg.getId());
        ProtocolSender.getInstance().send(br, RequestConstants.SYNC);
      }
    } else if (response instanceof BroadcastListResponse) {
      List<PacketField> pfs = ((BroadcastListResponse) response).getPayload();
      // lastTime starts from the stored broadcast time and only goes up, so the saved time never
      // moves backwards.
      long lastTime = SessionTimeSync.getBroadcastTime();
      if (pfs != null && !pfs.isEmpty()) {
        HashSet<Long> currentIds = loadSavedIds();
        List<Long> ackIds = new ArrayList<>();
        for (PacketField pf : pfs) {
          BroadcastMessage msg = parseBroadcast(pf);
          if (msg != null) {
            if (msg.getId() > lastTime) {
              lastTime = msg.getId();
            }
            // An id already in the saved set is not notified or acked again, and it is removed
            // from the set because this batch has now covered it.
            if (!currentIds.contains(msg.getId())) {
              NotifyDispatcher.notifyBroadcast(msg);
              ackIds.add(msg.getId());
            } else {
              currentIds.remove(msg.getId());
            }
          }
        }
        SessionTimeSync.saveBroadcastTime(lastTime);
        // Example: saved {3, 20}, batch ids 3 and 10, stored time 0. Id 3 is skipped and removed,
        // and id 10 is notified. lastTime becomes 10, and {20} is kept because 20 > 10.
        saveIdsNewerThan(currentIds, lastTime);
        ReceiptAckRequest receiptAck = new ReceiptAckRequest();
        receiptAck.setServiceId((byte) 7);
        receiptAck.setCommandId((byte) 17);
        // Only ids that were notified are acknowledged, so the ack is sent with an empty list when
        // every message in the batch was already known.
        receiptAck.setAckIds(ackIds);
        ProtocolSender.getInstance().send(receiptAck, RequestConstants.SYNC);
      }
    }
  }

  /**
   * Returns an empty set when nothing is saved or the saved string does not parse.
   */
  private static HashSet<Long> loadSavedIds() {
    HashSet<Long> ids = new HashSet<>();
    String savedIds = SessionTimeSync.getSavedBroadcastIds();
    if (!TextUtils.isEmpty(savedIds)) {
      JSONArray array = JsonArrayUtils.parseArray(savedIds);
      if (array != null) {
        for (int i = 0; i < array.length(); i++) {
          ids.add(JsonArrayUtils.getLong(array, i));
        }
      }
    }
    return ids;
  }

  /**
   * The saved list is overwritten, not merged, so any id at or below lastTime is removed from it.
   */
  private static void saveIdsNewerThan(HashSet<Long> ids, long lastTime) {
    if (ids == null) {
      return;
    }
    JSONArray array = new JSONArray();
    for (long id : ids) {
      if (id > lastTime) {
        array.put(id);
      }
    }
    SessionTimeSync.saveBroadcastIds(array.toString());
  }

  /**
   * Reads tags 1, 2, 4 and 5 of the packet. A non-numeric id or time makes Long.parseLong throw
   * NumberFormatException, and that exception leaves handle without a notify or an ack.
   */
  private static BroadcastMessage parseBroadcast(PacketField pf) {
    if (pf == null) {
      return null;
    }
    BroadcastMessage msg = new BroadcastMessage();
    msg.setId(Long.parseLong(pf.getString(1)));
    msg.setFromAccount(pf.getString(2));
    msg.setTime(Long.parseLong(pf.getString(4)));
    msg.setContent(pf.getString(5));
    return msg;
  }
}
