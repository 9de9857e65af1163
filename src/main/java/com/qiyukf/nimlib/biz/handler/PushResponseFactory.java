/*
 * Response factory for the push channel. It registers the ack, channel, kick, session-state and
 * routing responses with their decoders, and keeps two keys mapped to KickResponse that are
 * dispatched even though they are registered. shouldDispatch lets IpcDispatcher decide which
 * packets to forward across processes.
 */
package com.qiyukf.nimlib.biz.handler;

import android.util.SparseArray;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.channel.ChannelInfo;
import com.qiyukf.nimlib.push.protocol.handler.BoolResponseDecoder;
import com.qiyukf.nimlib.push.protocol.handler.FlaggedResponseDecoder;
import com.qiyukf.nimlib.push.protocol.handler.FlagResponseDecoder;
import com.qiyukf.nimlib.push.protocol.handler.NoopResponseDecoder;
import com.qiyukf.nimlib.push.protocol.handler.SimpleResponseDecoder;
import com.qiyukf.nimlib.push.protocol.response.KickResponse;
import com.qiyukf.nimlib.push.protocol.response.MessageAckResponse;
import com.qiyukf.nimlib.push.protocol.response.ServerRoutingResponse;
import com.qiyukf.nimlib.push.protocol.response.SessionStateResponse;
import com.qiyukf.nimlib.push.packet.Packet;

final class PushResponseFactory extends ResponseFactory {

    /**
     * Assigned only after super() returns, so registerAll, which runs inside that call, cannot use
     * it.
     */
    private SparseArray<Class<? extends BaseResponse>> specialTypes = new SparseArray<>();

    private PushResponseFactory() {
        super();
        // By makeKey, these keys are type 4 with status 1 and type 4 with status 2.
        specialTypes.append(262145, KickResponse.class);
        specialTypes.append(262146, KickResponse.class);
    }

    final boolean shouldDispatch(Packet packet) {
        // True for any unregistered packet; a registered packet passes only when its key is one of
        // the special kick keys.
        return !isRegistered(packet) || specialTypes.get(makeKey(packet)) != null;
    }

    @Override
    protected final void registerAll() {
        register(MessageAckResponse.class, new FlagResponseDecoder(true));
        register(ChannelInfo.class, new NoopResponseDecoder());
        register(KickResponse.class, new BoolResponseDecoder(true));
        register(SessionStateResponse.class, new SimpleResponseDecoder());
        register(ServerRoutingResponse.class, new FlaggedResponseDecoder(true));
    }

    public static final class Holder {
        /**
         * Built on first access to Holder, giving one lazily created instance shared by all
         * callers.
         */
        static PushResponseFactory instance = new PushResponseFactory();
    }
}
