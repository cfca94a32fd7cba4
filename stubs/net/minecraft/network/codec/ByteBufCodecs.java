// Stand-in for the game's ByteBufCodecs.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        public String decode(ByteBuf buffer) { return buffer.readCharSequence(buffer.readInt(), StandardCharsets.UTF_8).toString(); }

        // Int length prefix; the game uses a capped VarInt.
        public void encode(ByteBuf buffer, String value) { buffer.writeInt(ByteBufUtil.utf8Bytes(value)).writeCharSequence(value, StandardCharsets.UTF_8); }
    };
}
