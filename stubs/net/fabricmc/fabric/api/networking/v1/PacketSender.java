// Stand-in for Fabric API's PacketSender, here also the connection and its server end.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class PacketSender {
    private final Set<CustomPacketPayload.Type<?>> accepted;
    public final List<CustomPacketPayload> received = new ArrayList<>();

    public PacketSender(CustomPacketPayload.Type<?>... accepted) { this.accepted = Set.of(accepted); }

    public boolean canSend(CustomPacketPayload.Type<?> type) { return accepted.contains(type); }

    @SuppressWarnings("unchecked")
    public void sendPacket(CustomPacketPayload payload) {
        var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) PayloadTypeRegistry.CODECS.get(payload.type());
        if (codec == null) throw new IllegalArgumentException("Unregistered payload type " + payload.type().id());
        RegistryFriendlyByteBuf bytes = new RegistryFriendlyByteBuf();
        codec.encode(bytes, payload);
        received.add(codec.decode(bytes));
    }
}
