/*
 * Processes the server's ack for a message this client sent. It finds the originating request by
 * packet serial id, writes the result into the stored message and the recent-contact record,
 * updates the in-memory message and notifies listeners. It then reports the result and replies to
 * the waiting transaction with the status code. When a second timeout is configured, requests are
 * kept in pendingMessages for that many milliseconds, so an ack for which getRequest yields no
 * Transaction-tagged request can fall back to the stored one.
 */
package com.qiyukf.nimlib.biz.sync.event;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiyukf.nimlib.NimSdk;
import com.qiyukf.nimlib.biz.ProtocolSender;
import com.qiyukf.nimlib.biz.SessionTimeSync;
import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.notify2.BaseSimpleResponse;
import com.qiyukf.nimlib.dispatch.NotifyDispatcher;
import com.qiyukf.nimlib.dispatch.Transaction;
import com.qiyukf.nimlib.log.Logger;
import com.qiyukf.nimlib.push.packet.field.PacketField;
import com.qiyukf.nimlib.report.SendReporter;
import com.qiyukf.nimlib.sdk.SecondTimeoutConfig;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.qiyukf.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MessageUtils;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.session.SendingMessages;
import com.qiyukf.nimlib.session.SessionRecord;
import com.qiyukf.nimlib.team.TeamAckCache;
import com.qiyukf.nimlib.thread.handler.HandlerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MessageAckHandler extends BaseResponseHandler {

	private final Handler handler;
	/**
	 * Keyed by packet serial id. A concurrent map is used because entries are removed from a
	 * scheduler thread while handle reads them.
	 */
	private Map<Short, BaseRequest> pendingMessages = new ConcurrentHashMap<>();

	/**
	 * If the constructing thread has no looper, one is prepared for it; if it still has none, the
	 * shared handler from HandlerProvider is used instead.
	 */
	public MessageAckHandler() {
		Looper myLooper = Looper.myLooper();
		if (myLooper == null) {
			Looper.prepare();
			myLooper = Looper.myLooper();
		}
		if (myLooper == null) {
			this.handler = HandlerProvider.getInstance().getHandler();
			Logger.logMsg("myLooper stays null after prepare");
			return;
		}
		this.handler = new Handler(myLooper);
	}

	@Override
	public final void handle(BaseResponse response) {
		PacketField payload = ((BaseSimpleResponse) response).getPayload();
		long msgTime = 0;
		long serverId = 0;
		String msgUuid = null;
		String callbackExtension = null;
		String pushExtension = null;
		// On failure, the time and server id stay 0 and the extensions stay null, and these values
		// are still written onto the message below.
		if (response.isHttpOk()) {
			msgTime = payload.getLong(0x07);
			serverId = payload.getLong(0x0c);
			callbackExtension = payload.getString(0x28);
			pushExtension = payload.getString(0x2d);
			SessionTimeSync.updateTime(msgTime);
		}
		MsgStatusEnum statusEnum = response.isHttpOk() ? MsgStatusEnum.success : MsgStatusEnum.fail;
		int status = statusEnum.getValue();

		SecondTimeoutConfig secondTimeoutConfig = NimSdk.getOptions().secondTimeoutForSendMessage;
		// A null config or a value of zero or less disables keeping pending requests.
		long messageTimeout = secondTimeoutConfig == null ? 0 : secondTimeoutConfig.sendMessageSecondTimeout;
		BaseRequest request = ProtocolSender.getInstance().getRequest(response);
		short requestKey = response.getPacket().getSerialId();
		// keep the request for a while so that a late second ack can still be matched
		if (!(request == null || messageTimeout <= 0) && request.getTag() instanceof Transaction) {
			pendingMessages.put(requestKey, request);
			// Each stored request gets its own single-thread scheduler. Shutting it down right
			// after scheduling still lets the delayed removal run, because a
			// ScheduledThreadPoolExecutor by default runs already-delayed tasks after shutdown.
			ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
			executor.schedule(() -> pendingMessages.remove(requestKey), messageTimeout, TimeUnit.MILLISECONDS);
			executor.shutdown();
		}
		Transaction callback = null;
		IMMessageImpl message = null;
		// The message is the transaction's first argument. If neither source yields a request,
		// message and callback stay null, and only the send result is reported below.
		if ((request != null) && (request.getTag() instanceof Transaction)) {
			callback = (Transaction) request.getTag();
			message = (IMMessageImpl) callback.getArgs()[0];
		} else {
			BaseRequest requestExtension = pendingMessages.get(requestKey);
			if (requestExtension != null) {
				callback = (Transaction) requestExtension.getTag();
				message = (IMMessageImpl) callback.getArgs()[0];
			}
		}
		if (message != null) {
			String sessionId = message.getSessionId();
			msgUuid = message.getUuid();
			SessionTypeEnum sessionTypeEnum = message.getSessionType();
			if (statusEnum != MsgStatusEnum.fail) {
				MsgDBHelper.setMessageStatus(message.getMessageId(), status, msgTime, serverId);
				SessionRecord oldContact = MsgDBHelper.queryRecentContact(sessionId, sessionTypeEnum);
				IMMessageImpl recentMessage = MsgDBHelper.queryLatestMessage(sessionId, sessionTypeEnum.getValue());
				// If the acked message is still the latest in its session, the latest-message
				// status is updated through MessageUtils; otherwise only the recent record
				// matching the uuid is updated.
				if (recentMessage != null && !TextUtils.isEmpty(msgUuid) && msgUuid.equals(recentMessage.getUuid())) {
					MessageUtils.updateLatestMessageStatus(message, MsgStatusEnum.statusOfValue(status), msgTime);
				} else {
					MsgDBHelper.setRecentStatus(message.getUuid(), status, msgTime);
				}
				MsgDBHelper.updateMessageCallbackExt(message.getMessageId(), callbackExtension);
				// The recent contact is re-read and dispatched only when none existed before, or
				// when the ack time is newer than its stored time.
				if (oldContact == null || msgTime > oldContact.getTime()) {
					SessionRecord recentContact = MsgDBHelper.queryRecentContact(sessionId, sessionTypeEnum);
					// A recent contact that reads as failed while its message is still in the
					// sending set is reported as sending instead.
					if (recentContact.getMsgStatus() == MsgStatusEnum.fail && SendingMessages.getInstance().isSending(recentContact.getRecentMessageId())) {
						recentContact.setMsgStatus(MsgStatusEnum.sending);
					}
					NotifyDispatcher.notifyRecentContact(recentContact);
				}
				if (response.isHttpOk() && message.isInBlackList()) {
					MsgDBHelper.setMessageBlacked(message.getMessageId(), false);
					message.updateInBlackList(false);
				}
			} else if (response.getStatusCode() == 7101) {
				MsgDBHelper.setMessageBlacked(message.getMessageId(), true);
				message.updateInBlackList(true);
			}
			message.setStatus(statusEnum);
			// A zero time, as from a failed ack, leaves the message's time unchanged.
			if (msgTime > 0) {
				message.updateTime(msgTime);
			}
			message.updateServerId(serverId);
			message.updateCallbackExtension(callbackExtension);
			message.updatePushExtension(pushExtension);
			NotifyDispatcher.notifyMessageStatus(message);
			SendingMessages.getInstance().remove(message.getUuid());

			if (response.isHttpOk() && payload != null && payload.has(0x70)) {
				// Field 0x70 carries a team ack index. A value of 0 or more produces one receipt,
				// built from the session id, the uuid, 0 and that index, which is cached and
				// dispatched.
				int ack_index = payload.getInteger(0x70);
				if (ack_index >= 0) {
					TeamMessageReceipt receipt = new TeamMessageReceipt(
							new TeamMsgAckInfo(message.getSessionId(), message.getUuid(), 0, ack_index));
					List<TeamMessageReceipt> receipts = new ArrayList<>(1);
					receipts.add(receipt);
					TeamAckCache.getInstance().saveReceipts(receipts);
					NotifyDispatcher.notifyTeamMessageReceipts(receipts);
				}
			}
		}

		// Reported even when no message was found, in which case null is passed.
		short code = response.getStatusCode();
		SendReporter.getInstance().onSendResult(message, code);
		if (callback == null) {
			return;
		}

		StringBuilder logSb = new StringBuilder();
		if (code == 200) {
			logSb.append("send message ack: ");
		} else {
			logSb.append("send message failed: [response code = ").append(code).append("] ");
		}
		logSb.append("[")
				.append(message.getSessionType()).append(" ")
				.append(message.getSessionId()).append(" ")
				.append(message.getUuid()).append(" ")
				.append(message.getCallbackExtension()).append("]");
		Logger.logMsg(logSb.toString());

		// The reply comes only after all database updates and notifications above have run.
		callback.setResult(code).reply();
	}
}
