/*
 * Carries a single status string from the client to the server on the "clientguard:handshake"
 * channel. The stream codec encodes the string as UTF-8 and rebuilds the record from it.
 */
package fr.ellazo.clientguard;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record HandshakePayload(String status) implements CustomPacketPayload {
    /**
     * The channel identifier, used both for registration and for the canSend check in ClientGuard.
     */
    public static final CustomPacketPayload.Type<HandshakePayload> ID = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("clientguard", "handshake"));

    /**
     * Writes and reads only the status component, so the wire format is one length-prefixed UTF-8
     * string.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HandshakePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            HandshakePayload::status,
            HandshakePayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return ID; }
}
