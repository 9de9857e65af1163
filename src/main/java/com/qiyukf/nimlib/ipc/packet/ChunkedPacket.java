/*
 * Moves a request or response across a Parcel as a marshalled header plus a body, cutting bodies
 * over 131072 bytes into chunks that share one sequence id. writeToParcel sends only one chunk's
 * slice, so a sender calls split() and parcels every chunk in order. On receipt, CREATOR feeds
 * each parcel to ChunkCodec.readChunk. That method parks partial heads in a static map and yields
 * null until the last slice arrives, then returns the assembled packet flipped for reading.
 */
package com.qiyukf.nimlib.ipc.packet;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.pack.PacketBuilder;
import com.qiyukf.nimlib.push.packet.pack.PacketUnpacker;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ChunkedPacket implements Parcelable {

    /**
     * incrementAndGet makes the first id 1, and the id is what ties a head chunk to its
     * continuations.
     */
    private static final class IdGenerator {
        private static AtomicInteger counter = new AtomicInteger(0);

        public static int next() {
            return counter.incrementAndGet();
        }
    }

    private static final class ChunkCodec {
        /**
         * Static, so partial heads persist between createFromParcel calls; an entry is removed
         * only once its body fills.
         */
        private static SparseArray<ChunkedPacket> toRead = new SparseArray<>();

        private static boolean isComplete(ChunkedPacket packet) {
            // An empty body (capacity 0) is complete at once. Otherwise only a head, the sole
            // chunk with totalSize above 0, is complete, once filled exactly to that total.
            return packet.bodyBuffer.capacity() == 0
                    || packet.totalSize > 0 && packet.bodyBuffer.position() == packet.totalSize;
        }

        static void writeChunk(Parcel dest, ChunkedPacket packet) {
            dest.writeInt(packet.sequenceId);
            dest.writeInt(packet.kind);
            if (packet.headerBuffer != null && packet.headerBuffer.remaining() > 0) {
                // This length only flags that a header follows; writeByteArray adds its own length
                // prefix, which createByteArray reads back.
                dest.writeInt(packet.headerBuffer.limit());
                dest.writeByteArray(packet.headerBuffer.array(), 0, packet.headerBuffer.limit());
            } else {
                dest.writeInt(0);
            }
            dest.writeInt(packet.totalSize);
            if (packet.bodyBuffer.remaining() > 0) {
                // A head with a larger body sends only its first 131072 bytes here.
                int copySize = Math.min(packet.bodyBuffer.remaining(), 131072);
                dest.writeInt(copySize);
                dest.writeByteArray(packet.bodyBuffer.array(), packet.bodyBuffer.position(), copySize);
            } else {
                dest.writeInt(0);
            }
        }

        static ChunkedPacket readChunk(Parcel in) {
            ChunkedPacket chunk = new ChunkedPacket();

            chunk.sequenceId = in.readInt();
            chunk.kind = in.readInt();
            if (in.readInt() > 0) {
                chunk.headerBuffer = ByteBuffer.wrap(in.createByteArray());
            }
            chunk.totalSize = in.readInt();
            int length = in.readInt();
            if (length > 0) {
                byte[] bytes = in.createByteArray();
                // A body that fit in one parcel is wrapped with its position at the end, so
                // isComplete sees it filled. Otherwise room for the full total is allocated and
                // this first slice goes at the front.
                if (chunk.totalSize > 0) {
                    if (chunk.totalSize == length) {
                        chunk.bodyBuffer = ByteBuffer.wrap(bytes);
                        chunk.bodyBuffer.position(length);
                    } else {
                        chunk.bodyBuffer = ByteBuffer.allocate(chunk.totalSize);
                        chunk.bodyBuffer.put(bytes);
                    }
                } else {
                    chunk.bodyBuffer = ByteBuffer.wrap(bytes, 0, length);
                }
            } else {
                chunk.bodyBuffer = ByteBuffer.allocate(0);
            }

            if (isComplete(chunk)) {
                return chunk;
            } else if (chunk.totalSize > 0) {
                toRead.put(chunk.sequenceId, chunk);
                return null;
            } else {
                // A continuation without a parked head is dropped. Slices are appended in arrival
                // order, so the head must come first and the rest in the order split() made them.
                // For example, a 300000-byte body arrives as 131072, 131072 and 37856 bytes,
                // moving the head to 131072, 262144 and then 300000, which matches totalSize.
                ChunkedPacket head = toRead.get(chunk.sequenceId);
                if (head != null) {
                    head.bodyBuffer.put(chunk.bodyBuffer);
                    if (isComplete(head)) {
                        toRead.remove(head.sequenceId);
                        return head;
                    }
                }
                return null;
            }
        }

        static List<ChunkedPacket> splitChunks(ChunkedPacket head) {
            // Only the head records the total; continuations keep 0, which is how readChunk tells
            // them apart.
            head.totalSize = head.bodyBuffer.remaining();
            // 每个分片最多携带 131072 字节的包体
            int chunkCount = (head.totalSize - 1) / 131072 + 1;
            List<ChunkedPacket> chunks = new ArrayList<>(chunkCount);
            chunks.add(head);
            for (int i = 1; i < chunkCount; i++) {
                ChunkedPacket chunk = new ChunkedPacket();
                chunk.sequenceId = head.sequenceId;
                chunk.kind = head.kind;
                // The duplicate shares the head's bytes and starts i * 131072 past the head's
                // position. Its limit stays the head's, but writeChunk copies at most 131072
                // bytes, so only its own slice is sent.
                chunk.bodyBuffer = head.bodyBuffer.duplicate();
                chunk.bodyBuffer.position(head.bodyBuffer.position() + i * 131072);
                chunks.add(chunk);
            }
            return chunks;
        }
    }

    public int sequenceId;
    private int kind;
    private ByteBuffer headerBuffer;
    private int totalSize;
    private ByteBuffer bodyBuffer;

    private ChunkedPacket() {
        // 禁止删除，否则导致 ChunkCodec 无法访问
    }

    /**
     * The body comes from buildPacket(), or is empty when that returns null. kind is the request
     * id here, while the response constructor uses result.code.
     */
    public ChunkedPacket(BaseRequest request) throws Exception {
        sequenceId = IdGenerator.next();
        PacketBuilder headerBuilder = new PacketBuilder();
        request.getPacket().marshal(headerBuilder);
        headerBuffer = headerBuilder.buffer();
        PacketBuilder bodyBuilder = request.buildPacket();
        if (bodyBuilder != null) {
            bodyBuffer = bodyBuilder.buffer();
        } else {
            bodyBuffer = ByteBuffer.allocate(0);
        }
        kind = request.getRequestId();
    }

    public ChunkedPacket(BaseResponse.Result result) {
        sequenceId = IdGenerator.next();
        PacketBuilder headerBuilder = new PacketBuilder();
        result.packet.marshal(headerBuilder);
        headerBuffer = headerBuilder.buffer();
        if (result.data != null) {
            bodyBuffer = result.data.buffer();
        } else {
            bodyBuffer = ByteBuffer.allocate(0);
        }
        kind = result.code;
    }

    public final List<ChunkedPacket> split() {
        return ChunkCodec.splitChunks(this);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        ChunkCodec.writeChunk(dest, this);
    }

    public static final Parcelable.Creator<ChunkedPacket> CREATOR = new Parcelable.Creator<ChunkedPacket>() {
        @Override
        public ChunkedPacket createFromParcel(Parcel source) {
            ChunkedPacket packet = ChunkCodec.readChunk(source);
            if (packet != null) {
                // flip sets the limit to the filled length and rewinds to 0, so getBody reads
                // exactly the received bytes.
                packet.bodyBuffer.flip();
            }
            return packet;
        }

        @Override
        public ChunkedPacket[] newArray(int size) {
            return new ChunkedPacket[size];
        }
    };

    /**
     * Returns null when no header was carried, as for a continuation chunk.
     */
    public final Packet toPacket() {
        if (headerBuffer != null) {
            Packet packet = new Packet();
            packet.unmarshal(new PacketUnpacker(headerBuffer));
            return packet;
        } else {
            return null;
        }
    }

    public final int getKind() {
        return kind;
    }

    public final ByteBuffer getBody() {
        return bodyBuffer;
    }
}
